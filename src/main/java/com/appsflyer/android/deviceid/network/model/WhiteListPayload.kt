/*
 * Serializable payload pairing device data with a nullable account identifier serialized as
 * account_id.
 */
package com.appsflyer.android.deviceid.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class WhiteListPayload(
    val device: DeviceDataModel,
    @SerialName("account_id")
    val accountId: String?
)
