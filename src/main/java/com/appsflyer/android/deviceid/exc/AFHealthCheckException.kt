/*
 * Internal exception whose message is always "Exception Manager Health Check".
 */
package com.appsflyer.android.deviceid.exc

internal class AFHealthCheckException : Exception("Exception Manager Health Check")
