/*
 * Serializable user account record whose properties are all nullable; kotlinx.serialization maps
 * each one to a JSON key, and SerialName supplies the hyphenated or question-marked keys.
 */
package com.appsflyer.android.deviceid.network.model.deviceNeta

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Several facts appear under two keys: "acc-id" fills accId while "accountId" fills accountId.
 * Each spelling decodes into its own property, so callers must check both.
 */
@Serializable
data class User(

    @SerialName(value = "acc-id") val accId: String?,
    val accountId: String?,
    @SerialName(value = "admin?") val admin: Boolean?,
    @SerialName(value = "adnet?") val adnet: Boolean?,
    @SerialName(value = "agency-id") val agency_id: String?,
    val agencyId: String?,
    @SerialName(value = "demo?") val demo: Boolean?,
    @SerialName(value = "display-name") val display_name: String?,
    val displayName: String?,
    val id: String?,
    val isAdmin: Boolean?,
    val isAdnet: Boolean?,
    @SerialName(value = "isRestricted?") val isRestricted: Boolean?,
    val isSuspended: Boolean?,
    val isTestAccount: Boolean?,
    @SerialName(value = "owner-id") val owner_id: String?,
    val ownerId: String?,
    val tuld: Boolean?,
    val type: String?

)
