/*
 * Reasons a whitelist request can fail, including network and duplicate cases.
 */
package com.appsflyer.android.deviceid.data

enum class WhitelistError {
    ADNETWORK, AGENCY_NO_APPS, AGENCY_WITH_APPS, ALREADY_EXIST, NO_NETWORK, WHITELIST_ERROR
}
