/*
 * Serializable account metadata holding an app list and a user, each nullable.
 */
package com.appsflyer.android.deviceid.network.model.deviceNeta

import kotlinx.serialization.Serializable

@Serializable
internal data class AccountMetaData(
    val apps: List<App>?,
    val user: User?
)
