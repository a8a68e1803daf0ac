/*
 * Checks isCredentialsValid against a table of AuthInfoAppsFlyer pairs. A plain address with a
 * password passes. An empty field, a missing @ or a trailing space fails.
 */
package com.appsflyer.android.deviceid.data

import com.appsflyer.android.deviceid.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class CredentialValidationTest : AppTest() {

    @Test
    fun credentialsNeedAnEmailAddressAndAPassword() {
        val cases = mapOf(
            AuthInfoAppsFlyer("user@example.com", "user-pass-1") to true,
            AuthInfoAppsFlyer("", "user-pass-1") to false,
            AuthInfoAppsFlyer("user@example.com", "") to false,
            AuthInfoAppsFlyer("user.example.com", "user-pass-1") to false,
            AuthInfoAppsFlyer("user@example.com ", "user-pass-1") to false,
        )
        // info.toString() is the failure message, so a failing row names its own pair.
        cases.forEach { (info, valid) -> assertEquals(info.toString(), valid, info.isCredentialsValid()) }
    }
}
