/*
 * Login response model that maps capitalized JSON keys onto camel-case properties.
 */
package com.appsflyer.android.deviceid.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With no defaults, decoding needs all four keys to be present.
 */
@Serializable
data class LoginResultsModel(
    @SerialName("LoginSuccess")
    val loginSuccess: Boolean,
    @SerialName("Message")
    val message: String,
    @SerialName("NextUrl")
    val nextUrl: String,
    @SerialName("StatusCode")
    val statusCode: Int,
)
