/*
 * Sends requests to the vendor's HTTP services and to ipify through the shared ktorClient. A login
 * post yields session cookies. Later calls attach the JWT and auth ticket from LoginData as a
 * Cookie header built by getCookie. whitelistDevice posts a device payload, getAccountMetaData
 * fetches metadata for the user's email, and getIPAddress reads the public IP as JSON. Every call
 * suspends, so it must run inside a coroutine.
 */
package com.appsflyer.android.deviceid.network

import com.appsflyer.android.deviceid.data.AuthInfo
import com.appsflyer.android.deviceid.data.LoginData
import com.appsflyer.android.deviceid.network.model.IPModel
import com.appsflyer.android.deviceid.network.model.LoginResultsModel
import com.appsflyer.android.deviceid.network.model.WhiteListPayload
import com.appsflyer.android.deviceid.network.model.deviceNeta.AccountMetaData

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.Cookie
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.setCookie
import io.ktor.util.reflect.TypeInfo

internal object NetworkRepository {

    private const val TEST_DEVICE_BASE = "https://hq1.vendor.example/testdevices"
    private const val WHITE_LIST_DATA_BUNDLE_KEY = "white_list_data_bundle_key"
    private const val TEST_DEVICE_PATH_ADD = "add_single_device"

    /**
     * Returns the numeric status, e.g. 200, leaving its meaning to the caller.
     */
    suspend fun whitelistDevice(data: LoginData, payload: WhiteListPayload): Int {
        val response = ktorClient.post("$TEST_DEVICE_BASE/$TEST_DEVICE_PATH_ADD") {
            setBody(payload)
            header(HttpHeaders.Cookie, getCookie(data))
        }
        return response.status.value
    }

    private fun getCookie(data: LoginData): String {
        // Only the auth ticket value is wrapped in double quotes; the JWT goes in bare, joined by
        // a semicolon.
        return "${LoginData.JWT_KEY}=${data.afarp};${LoginData.AUTH_TKT_KEY}=\"${data.authTkt}\""
    }

    private const val ACCOUNT_URL = "https://hq1.vendor.example/cdp/metadata-by-user"

    /**
     * Uses the same cookie header as whitelistDevice, so it needs LoginData from a completed
     * login.
     */
    suspend fun getAccountMetaData(data: LoginData): AccountMetaData {
        return ktorClient.get("$ACCOUNT_URL/${data.email}") {
            header(HttpHeaders.Cookie, getCookie(data))
        }.body()
    }

    suspend fun getIPAddress(): IPModel {
        return ktorClient.get("https://api.ipify.org?format=json") {
        }.body()
    }

    suspend fun getHttpURLCookie(
        url: String,
        data: AuthInfo
    ): List<Cookie>? {
        val response = ktorClient.post(url) {

            // Sent as its concrete class: AuthInfo itself has no registered subclasses to encode.
            setBody(data, TypeInfo(data::class))

            header("charset", "utf-8")

            // Exceeding either limit ends the call with an exception, not a null result.
            timeout {
                connectTimeoutMillis = 5000
                requestTimeoutMillis = 10000
            }
        }
        // The login service answers 403 for a blocked account.
        if (response.status == HttpStatusCode.Forbidden) throw BlocksException()
        // The body is decoded only after the 403 check, so null means the login was refused, while
        // a blocked account throws.
        val loginResult: LoginResultsModel = response.body()
        if (!loginResult.loginSuccess) {
            return null
        }
        // Cookies sent back by the login response
        return response.setCookie()
    }
}
