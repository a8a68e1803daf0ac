/*
 * Display data for one identifier, with registration off by default.
 */
package com.appsflyer.android.deviceid.data

data class CardModel(
    val title : String,
    val value : String,
    val infoMessage: String?,
    val enableRegister: Boolean = false,
    val type : IDType
)
