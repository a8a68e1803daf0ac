/*
 * Two parallel sets of store identifiers: snake-case values and camel-case flavor names, one of
 * each per store name.
 */
package com.appsflyer.android.deviceid.utils

const val GOOGLE_PLAY_STORE_VALUE  = "google_play"
const val SAMSUNG_GALAXY_STORE_VALUE = "samsung_galaxy_store"
const val SAMSUNG_CLOUD_VALUE = "samsung_cloud_poc"
const val XIAOMI_STORE_VALUE = "xiaomi_getapps"
const val MANUAL_APK_STORE_VALUE = "manual_apk"

const val GOOGLE_PLAY_STORE_FLAVOR  = "googlePlay"
const val SAMSUNG_GALAXY_STORE_FLAVOR = "samsungGalaxyStore"
const val SAMSUNG_CLOUD_POC_FLAVOR = "samsungCloudPoc"
const val XIAOMI_STORE_FLAVOR = "xiaomiGetApps"
const val MANUAL_APK_STORE_FLAVOR = "manualAPK"
