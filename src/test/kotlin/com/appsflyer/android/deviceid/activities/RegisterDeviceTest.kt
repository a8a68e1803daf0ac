package com.appsflyer.android.deviceid.activities

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import com.appsflyer.AppsFlyerLib
import com.appsflyer.android.deviceid.AdvertisingCard
import com.appsflyer.android.deviceid.AppTest
import com.appsflyer.android.deviceid.R
import com.appsflyer.android.deviceid.data.LoginData
import com.appsflyer.android.deviceid.clearSnackbarQueue
import com.appsflyer.android.deviceid.dialogAfter
import com.appsflyer.android.deviceid.snackbarText
import com.appsflyer.android.deviceid.waitUntil
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import servers.LocalServers

class RegisterDeviceTest : AppTest() {

    private val androidId = "a1b2c3d4e5f60718"

    private fun mainScreen(): MainActivity {
        clearSnackbarQueue()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, androidId)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { screen.registerButton(R.id.main_ID_gaid).isShown && screen.registerButton(R.id.main_ID_androidId).isShown }
        return screen
    }

    private fun MainActivity.registerButton(card: Int): View =
        findViewById<AdvertisingCard>(card)!!.findViewById(R.id.aid_BTN_register)!!

    /**
     * Register on [card], sign in on the login screen the app starts, and hand its result back;
     * [beforeResult] runs first and may change the returned login data.
     */
    private fun MainActivity.register(card: Int, email: String, password: String, beforeResult: (LoginData) -> Unit = {}) {
        registerButton(card).performClick()
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        login.findViewById<TextInputLayout>(R.id.login_EDT_email)!!.editText!!.setText(email)
        login.findViewById<TextInputLayout>(R.id.login_EDT_password)!!.editText!!.setText(password)
        login.findViewById<View>(R.id.appsFlyerLoginBtn)!!.performClick()
        waitUntil { login.isFinishing }
        val data = shadowOf(login).resultIntent.getParcelableExtra<LoginData>(LoginActivity.LOGIN_BUNDLE_KEY)!!
        beforeResult(data)
        shadowOf(this).receiveResult(started.intent, shadowOf(login).resultCode, Intent().putExtra(LoginActivity.LOGIN_BUNDLE_KEY, data))
    }

    private fun MainActivity.deviceName() = findViewById<TextInputLayout>(R.id.device_name)!!.editText!!.text.toString()

    @Test
    fun registerTheDeviceAndRegisterItAgain() {
        val screen = mainScreen()
        screen.register(R.id.main_ID_gaid, "user@example.com", "user-pass-1")
        waitUntil { screen.snackbarText() != null }

        assertEquals(screen.getString(R.string.add_to_while_list), screen.snackbarText())
        assertTrue(AppsFlyerLib.getInstance().events.any { it.name == "whitelist_device" })
        // Google sign-out was asked for; it fails on this host and is only logged.
        waitUntil { ShadowLog.getLogsForTag("MainActivity").any { it.type == Log.ERROR } }
        // GAID card: the GAID is the error text here, so id3 goes out empty.
        val devices = LocalServers.devices("acc-1001")
        assertEquals(1, devices.size)
        assertEquals(mapOf("id1" to "", "id2" to "", "id3" to "", "name" to screen.deviceName(), "os" to "android"), devices[0])

        val dialog = dialogAfter { screen.register(R.id.main_ID_gaid, "user@example.com", "user-pass-1") }
        assertEquals(screen.getString(R.string.title_notice) to screen.getString(R.string.error_device_already_exist), dialog)
        assertEquals(1, LocalServers.devices("acc-1001").size)
        // The first result is not shown again: one success event, one dialog.
        assertEquals(1, AppsFlyerLib.getInstance().events.count { it.name == "whitelist_device" })
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<TextView>(android.R.id.message)?.text?.isNotEmpty() == true })
    }

    /**
     * Accounts that may not register, an unknown user and an unreachable HQ: each its own dialog.
     * The result map's role flags come before its response code: the agency with apps gets its
     * notice although its device went in (200).
     */
    @Test
    fun refusedRegistrationsShowTheirDialog() {
        class Case(val email: String, val password: String, val title: Int, val message: Int, val beforeResult: (LoginData) -> Unit = {})
        val cases = listOf(
            Case("adnet@example.com", "adnet-pass-1", R.string.title_notice, R.string.error_adnetwork),
            Case("agency@example.com", "agency-pass-1", R.string.title_notice, R.string.error_agency_with_apps),
            Case("agency-noapps@example.com", "agency-pass-2", R.string.title_notice, R.string.error_agency_no_apps),
            Case("user@example.com", "user-pass-1", R.string.title_error, R.string.error_add_to_white) { it.email = "nobody@example.com" },
            Case("user@example.com", "user-pass-1", R.string.title_error, R.string.error_no_network) { LocalServers.down(LocalServers.HQ_HOST) },
        )
        for (case in cases) {
            val screen = mainScreen()
            val dialog = dialogAfter { screen.register(R.id.main_ID_androidId, case.email, case.password, case.beforeResult) }
            assertEquals(case.email, screen.getString(case.title) to screen.getString(case.message), dialog)
            assertEquals(null, screen.snackbarText())
        }
        // The agency's device went in from the Android-ID card, with the Android ID as id2.
        assertEquals(listOf(androidId), LocalServers.devices("acc-1003").map { it["id2"] })
        assertEquals(emptyList<Any>(), LocalServers.devices("acc-1002") + LocalServers.devices("acc-1004"))
    }
}
