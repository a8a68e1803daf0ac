/*
 * Serializable base type for the email/password and Google token credentials.
 */
package com.appsflyer.android.deviceid.data

import kotlinx.serialization.Serializable

@Serializable
abstract class AuthInfo
