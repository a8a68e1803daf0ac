package com.appsflyer.android.deviceid.network

/**
 * Thrown when the login service answers that the account is blocked (HTTP 403).
 */
class BlocksException : Exception("Account is blocked")
