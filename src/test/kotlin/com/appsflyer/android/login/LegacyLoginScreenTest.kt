/*
 * Drives the login screen under Robolectric the way a caller would, and checks what the screen
 * hands back. open() starts it with startActivityForResult from a bare Activity, then builds
 * LoginActivity from the intent that call produced. The extension helpers fill and click the
 * screen's views and read its LoginData result. A test that needs a particular answer sets up the
 * login host with mockHost or LocalServers.down, and each test waits with waitUntil because login
 * answers arrive asynchronously.
 */
package com.appsflyer.android.login

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.appsflyer.android.deviceid.AppTest
import com.appsflyer.android.deviceid.data.LoginData
import com.appsflyer.android.deviceid.answerGoogleSignIn
import com.appsflyer.android.deviceid.clearSnackbarQueue
import com.appsflyer.android.deviceid.googleAccount
import com.appsflyer.android.deviceid.loginAnswer
import com.appsflyer.android.deviceid.mockHost
import com.appsflyer.android.deviceid.snackbarText
import com.appsflyer.android.deviceid.waitUntil
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import servers.LocalServers
import java.util.concurrent.CountDownLatch

/** The old login screen (com.appsflyer.android.login), started the way its callers start it. */
class LegacyLoginScreenTest : AppTest() {

    private fun open(): LoginActivity {
        // Some tests open a second screen and then wait for its snackbar, so the queue is cleared
        // before each open to keep an earlier message from ending that wait.
        clearSnackbarQueue()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        LoginActivity.startActivityForResult(caller, 7, caller.getString(R.string.server_client_id))
        // The screen is built from the intent the caller actually sent, so it gets the same
        // extras, the server client id among them; the check on request code 7 shows that the code
        // passed through.
        val started = shadowOf(caller).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        return Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
    }

    private fun LoginActivity.submit(email: String, password: String) {
        // Both fields are filled before the click, so the submission sees these values.
        findViewById<EditText>(R.id.login_email)!!.setText(email)
        findViewById<EditText>(R.id.login_pass)!!.setText(password)
        findViewById<View>(R.id.login_submit)!!.performClick()
    }

    /**
     * The !! makes a test fail at once when the screen finished without putting LoginData in its
     * result.
     */
    private fun LoginActivity.loginData(): LoginData =
        shadowOf(this).resultIntent.getParcelableExtra(LoginActivity.LOGIN_BUNDLE_KEY)!!

    private fun LoginActivity.googleResult(account: GoogleSignInAccount?) {
        // The Google button forwards clicks from its inner button.
        findViewById<ViewGroup>(R.id.sign_in_button)!!.getChildAt(0).performClick()
        // A null account is the failed sign-in case; googleSignIn expects the Google error message
        // from it.
        answerGoogleSignIn(account)
    }

    /**
     * For bad credentials, the same message must appear in the snackbar and in both input layouts'
     * errors, and submit must be enabled again for another try.
     */
    private fun LoginActivity.assertCredentialsMessageAndSubmitEnabled() {
        val message = getString(R.string.login_error_credentials)
        assertEquals(message, snackbarText())
        assertEquals(message, findViewById<TextInputLayout>(R.id.login_email_input)!!.error)
        assertEquals(message, findViewById<TextInputLayout>(R.id.login_pass_input)!!.error)
        assertTrue(findViewById<View>(R.id.login_submit)!!.isEnabled)
    }

    @Test
    fun emailLoginReturnsTheSessionToTheCaller() {
        val screen = open()
        screen.submit("user@example.com", "user-pass-1")
        waitUntil { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val data = screen.loginData()
        // The prefixes match the values Accounts.login issues: "jwt" or "tkt" followed by a UUID
        // with its dashes removed.
        assertTrue(data.afarp!!.startsWith("jwt"))
        assertTrue(data.authTkt!!.startsWith("tkt"))
        assertEquals("user@example.com", data.email)
        // Closing slides back.
        assertEquals(R.anim.slide_in_left, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun invalidInputMarksBothFieldsAndSendsNothing() {
        mockHost(LocalServers.OLD_LOGIN_HOST, loginAnswer()).use { server ->
            val screen = open()
            // "user@example" has no dot in its domain and the password is empty. Only the main
            // looper is idled, because no network answer should be awaited, and a request count of
            // zero shows that no request was sent.
            screen.submit("user@example", "")
            shadowOf(android.os.Looper.getMainLooper()).idle()

            screen.assertCredentialsMessageAndSubmitEnabled()
            assertEquals(0, server.requestCount)
        }
    }

    /** Cookie parsing: AWSELB is no ticket here, so af_jwt + AWSELB is an incomplete answer. */
    @Test
    fun networkErrorAndInvalidCookies() {
        LocalServers.down(LocalServers.OLD_LOGIN_HOST)
        var screen = open()
        screen.submit("user@example.com", "user-pass-1")
        waitUntil { screen.snackbarText() != null }
        assertEquals(screen.getString(R.string.login_error_network), screen.snackbarText())

        // The answer has no auth_tkt cookie, so the session is incomplete. The screen reports an
        // auth error, keeps submit enabled and stays open.
        mockHost(LocalServers.OLD_LOGIN_HOST, loginAnswer("af_jwt=j1", "AWSELB=e1")).use {
            screen = open()
            screen.submit("user@example.com", "user-pass-1")
            waitUntil { screen.snackbarText() != null }
            assertEquals(screen.getString(R.string.login_error_auth), screen.snackbarText())
            assertTrue(screen.findViewById<View>(R.id.login_submit)!!.isEnabled)
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun refusedLoginShowsTheCredentialsMessageAndAllowsAnotherTry() {
        val screen = open()
        // A refused password re-enables the Google button as well as submit.
        screen.submit("user@example.com", "wrong-pass")
        waitUntil { screen.snackbarText() != null }

        screen.assertCredentialsMessageAndSubmitEnabled()
        assertTrue(screen.findViewById<View>(R.id.sign_in_button)!!.isEnabled)
        assertFalse(screen.isFinishing)
    }

    @Test
    fun closingTheScreenDuringALoginEndsItQuietly() {
        // The latch holds back the server's answer, so the login is still in flight when the
        // screen is destroyed. Uncaught exceptions from any thread are captured in crash, and the
        // previous handler is put back in finally.
        val gate = CountDownLatch(1)
        var crash: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            mockHost(LocalServers.OLD_LOGIN_HOST, loginAnswer("af_jwt=j1", "auth_tkt=t1"), gate).use { server ->
                val screen = open()
                screen.submit("user@example.com", "user-pass-1")
                // The screen is destroyed only after the request has reached the server, so a
                // login is in progress at that moment.
                waitUntil { server.requestCount == 1 }
                screen.onDestroy()
                // The test waits for either a crash or a LoginModel log line, whichever shows that
                // the interrupted login has ended.
                waitUntil { crash != null || ShadowLog.getLogsForTag("LoginModel").isNotEmpty() }
                // The server's answer is let go before the server closes.
                gate.countDown()
                assertNull(crash)
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun googleSignIn() {
        var screen = open()
        screen.googleResult(googleAccount("google-id-token-user"))
        waitUntil { screen.isFinishing }
        assertEquals("user@example.com", screen.loginData().email)
        assertTrue(screen.loginData().afarp!!.startsWith("jwt"))

        screen = open()
        screen.googleResult(null)
        waitUntil { screen.snackbarText() != null }
        assertEquals(screen.getString(R.string.login_error_google_sign_in), screen.snackbarText())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun homeFinishesWithoutAResult() {
        val screen = open()
        // Home finishes the screen with RESULT_CANCELED and sets no LoginData.
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
