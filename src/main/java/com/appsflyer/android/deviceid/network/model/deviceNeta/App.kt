/*
 * Holds one app record for kotlinx.serialization, with every field nullable and several JSON keys
 * bound to differently named Kotlin properties.
 */
package com.appsflyer.android.deviceid.network.model.deviceNeta

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class App(
    @SerialName("access-type")
    val access_type: String?,
    val deleted: Boolean?,
    val id: String?,
    val name: String?,
    val owner: String?,
    @SerialName("pending?")
    val pending: Boolean?,
    val platform: String?,
    @SerialName("retargetting_enable?")
    val retargetting_enable: Boolean?,
    val store: String?,
    @SerialName("store-id")
    val storeId: String?,
    @SerialName("unlimited-api-endpoints")
    val unlimitedApiEndpoints: Boolean?
)
