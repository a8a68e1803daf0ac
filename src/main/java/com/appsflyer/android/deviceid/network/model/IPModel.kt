/*
 * Serializable wrapper for one ip string, which must be present when decoding.
 */
package com.appsflyer.android.deviceid.network.model

import kotlinx.serialization.Serializable

@Serializable
data class IPModel(
    val ip: String,
)
