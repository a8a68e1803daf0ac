/*
 * Event name strings shared by the app's in-app event calls.
 */
package com.appsflyer.android.deviceid.utils

const val EVENT_LOGIN = "login"
const val EVENT_SHARE = "share_device"
const val EVENT_CLICK_WHITELIST = "click_whitelist"
const val EVENT_WHITELIST_DEVICE = "whitelist_device"
