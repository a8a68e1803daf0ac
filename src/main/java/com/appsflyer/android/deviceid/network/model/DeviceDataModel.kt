/*
 * Device identifiers for kotlinx serialization, where imei, androidID and gaid are written under
 * the keys id1, id2 and id3.
 */
package com.appsflyer.android.deviceid.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, decoding accepts objects that lack any key.
 */
@Serializable
data class DeviceDataModel(
    @SerialName("id1")
    val imei: String = "",
    @SerialName("id2")
    val androidID: String = "",
    @SerialName("id3")
    val gaid: String = "",
    val name: String = "",
    val os: String = "android",
)
