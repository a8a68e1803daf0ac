/*
 * Builds one shared Ktor client on the Android engine that sends and reads JSON. Because
 * expectSuccess is false, non-2xx responses come back as normal results instead of exceptions, so
 * callers must check the status. Each status is also logged at debug level.
 */
package com.appsflyer.android.deviceid.network

import com.appsflyer.android.deviceid.utils.AFLogger
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

val ktorClient = HttpClient(Android) {
    expectSuccess = false

    install(ContentNegotiation) {
        json(
            Json {
                // Response fields with no matching property are skipped instead of failing
                // decoding.
                ignoreUnknownKeys = true
                isLenient = true
                // Defaults are sent too, e.g. a device's os "android".
                encodeDefaults = true
            }
        )
    }

    install(Logging) {
        logger = object : Logger {
            override fun log(message: String) {
                AFLogger.verbose("Logger Ktor: $message")
            }
        }
        // Request line and status only: headers carry session cookies and bodies credentials.
        level = LogLevel.INFO
    }
    // Installed without defaults, so timeouts apply only where a request sets them.
    install(HttpTimeout)
    install(ResponseObserver) {
        onResponse { response ->
            AFLogger.debug("HTTP status: ${response.status.value}")
        }
    }
    // Every request gets JSON Content-Type and Accept headers unless it sets its own.
    install(DefaultRequest) {
        header(HttpHeaders.ContentType, ContentType.Application.Json)
        accept(ContentType.Application.Json)
    }
}
