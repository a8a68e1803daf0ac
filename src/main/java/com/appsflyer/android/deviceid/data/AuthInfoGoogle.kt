/*
 * Google token credential, serialized under the key "googletoken".
 */
package com.appsflyer.android.deviceid.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthInfoGoogle(@SerialName("googletoken") val googleToken: String) : AuthInfo()
