/*
 * Kinds of device or network identifier a card can show.
 */
package com.appsflyer.android.deviceid.data

enum class IDType {
    IP, GAID, OAID, ANDROID_ID, AAID
}
