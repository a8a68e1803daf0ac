/*
 * Email and password credentials, with the email serialized under the key "username".
 */
package com.appsflyer.android.deviceid.data

import android.util.Patterns
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthInfoAppsFlyer(@SerialName("username") val email: String, val password: String) : AuthInfo() {
    /**
     * True only when both fields are non-empty and the email matches Android's email pattern.
     */
    fun isCredentialsValid(): Boolean {
        return email.isNotEmpty() && password.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
