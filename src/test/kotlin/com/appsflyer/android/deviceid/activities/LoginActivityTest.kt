/*
 * Tests the login screen and its view model against the local login server, with mockHost swapping
 * in scripted answers where a case needs them. Each case opens a fresh screen, submits e-mail
 * credentials or a Google sign-in answer, then pumps the looper until the screen finishes or a
 * snackbar appears. A success is read back as the LoginData parcel in the result intent; a failure
 * shows a snackbar and leaves the buttons usable.
 */
package com.appsflyer.android.deviceid.activities

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.appsflyer.android.deviceid.AppTest
import com.appsflyer.android.deviceid.R
import com.appsflyer.android.deviceid.data.AuthInfoAppsFlyer
import com.appsflyer.android.deviceid.data.LoginData
import com.appsflyer.android.deviceid.answerGoogleSignIn
import com.appsflyer.android.deviceid.clearSnackbarQueue
import com.appsflyer.android.deviceid.googleAccount
import com.appsflyer.android.deviceid.loginAnswer
import com.appsflyer.android.deviceid.mockHost
import com.appsflyer.android.deviceid.snackbarText
import com.appsflyer.android.deviceid.utils.AFLogger
import com.appsflyer.android.deviceid.viewModel.LoginViewModel
import com.appsflyer.android.deviceid.waitUntil
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputLayout
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import servers.LocalServers
import java.util.concurrent.CountDownLatch

class LoginActivityTest : AppTest() {

    private fun open(): LoginActivity {
        // An earlier screen's snackbar still counts as shown and would hold the queue, so a new
        // one could be dropped and snackbarText would stay null.
        clearSnackbarQueue()
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Text goes into the layout's editText, while errors are set on the layout itself.
     */
    private fun LoginActivity.field(id: Int) = findViewById<TextInputLayout>(id)!!

    private fun LoginActivity.submit(email: String, password: String) {
        field(R.id.login_EDT_email).editText!!.setText(email)
        field(R.id.login_EDT_password).editText!!.setText(password)
        findViewById<View>(R.id.appsFlyerLoginBtn)!!.performClick()
    }

    /**
     * The result is only set after a successful login; otherwise !! fails the test.
     */
    private fun LoginActivity.loginData(): LoginData =
        shadowOf(this).resultIntent.getParcelableExtra(LoginActivity.LOGIN_BUNDLE_KEY)!!

    /**
     * The Google button starts the library's sign-in screen, and its answer is fed back at once.
     */
    private fun LoginActivity.googleResult(account: GoogleSignInAccount?) {
        findViewById<View>(R.id.googleLoginBtn)!!.performClick()
        answerGoogleSignIn(account)
    }

    @Test
    fun emailLoginReturnsTheSessionToTheCaller() {
        // Most verbose logging is turned on for this run only, so the check below sees everything
        // that could be logged.
        AFLogger.setLogLevel(AFLogger.LogLevel.VERBOSE)
        val screen = open()
        screen.submit("user@example.com", "user-pass-1")
        waitUntil { screen.isFinishing }
        AFLogger.setLogLevel(AFLogger.LogLevel.NONE)

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val data = screen.loginData()
        // The session values are only checked by prefix.
        assertTrue(data.afarp!!.startsWith("jwt"))
        assertTrue(data.authTkt!!.startsWith("tkt"))
        assertEquals("user@example.com", data.email)
        // Even at the most verbose level, neither the password nor the session is logged.
        val log = ShadowLog.getLogsForTag("AppsFlyer_DeviceID").joinToString { it.msg }
        // Proves the HTTP client's logs reached this tag at all, so the absence check below means
        // something.
        assertTrue(log.contains("Logger Ktor"))
        assertFalse(log.contains("user-pass-1") || log.contains(data.authTkt!!) || log.contains(data.afarp!!))
    }

    @Test
    fun invalidInputMarksTheFieldsAndSendsNothing() {
        // A scripted server, so its request count shows whether anything was sent.
        mockHost(LocalServers.LOGIN_HOST, loginAnswer()).use { server ->
            val screen = open()
            // An address without the e-mail shape fails locally: both fields get the credentials
            // error and no request goes out.
            screen.submit("not-an-email", "secret")
            waitUntil { screen.snackbarText() != null }

            val message = screen.getString(R.string.login_error_credentials)
            assertEquals(message, screen.snackbarText())
            assertEquals(message, screen.field(R.id.login_EDT_email).error)
            assertEquals(message, screen.field(R.id.login_EDT_password).error)
            assertEquals(0, server.requestCount)
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun refusedLoginsShowTheirSnackbar() {
        // Each case is an e-mail, a password and the snackbar message it must produce.
        val cases = listOf(
            Triple("user@example.com", "wrong-pass", R.string.login_error_credentials),
            Triple("blocked@example.com", "blocked-pass-1", R.string.login_blocked),
            // Last, with the login service unreachable:
            Triple("user@example.com", "user-pass-1", R.string.login_error_network),
        )
        for ((email, password, message) in cases) {
            // The unreachable case runs last because LOGIN_HOST stays down for the rest of this
            // test.
            if (message == R.string.login_error_network) LocalServers.down(LocalServers.LOGIN_HOST)
            val screen = open()
            screen.submit(email, password)
            waitUntil { screen.snackbarText() != null }

            assertEquals(screen.getString(message), screen.snackbarText())
            assertFalse(screen.isFinishing)
            // After a refusal the login button is enabled again, so the user can retry.
            assertTrue(screen.findViewById<View>(R.id.appsFlyerLoginBtn)!!.isEnabled)
        }
    }

    @Test
    fun whileTheRequestRunsButtonsAreOffAndProgressShows() {
        // The latch holds back the server's answer, so the in-flight state can be checked.
        val gate = CountDownLatch(1)
        mockHost(LocalServers.LOGIN_HOST, loginAnswer("auth_tkt=t1"), gate).use {
            val screen = open()
            screen.submit("user@example.com", "user-pass-1")
            // A showing progress dialog marks that the request is in flight.
            waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertFalse(screen.findViewById<View>(R.id.appsFlyerLoginBtn)!!.isEnabled)
            assertFalse(screen.findViewById<View>(R.id.googleLoginBtn)!!.isEnabled)

            // Releases the answer, which carries auth_tkt but no af_jwt.
            gate.countDown()
            waitUntil { screen.snackbarText() != null }
            // Cookies without af_jwt: the login is refused as INVALID_COOKIES.
            assertEquals(screen.getString(R.string.login_error_auth), screen.snackbarText())
            // The progress dialog is dismissed on failure too.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertTrue(screen.findViewById<View>(R.id.appsFlyerLoginBtn)!!.isEnabled)
            assertTrue(screen.findViewById<View>(R.id.googleLoginBtn)!!.isEnabled)
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun googleSignInWithAnIdTokenLogsIn() {
        val screen = open()
        // A Google account with an ID token is exchanged with the login server for the same
        // session data as the e-mail path.
        screen.googleResult(googleAccount("google-id-token-user"))
        waitUntil { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("user@example.com", screen.loginData().email)
        assertTrue(screen.loginData().afarp!!.startsWith("jwt"))
    }

    @Test
    fun failedGoogleSignInShowsGoogleAuthError() {
        // null stands for a cancelled sign-in and an account without an ID token also fails; both
        // show the same message.
        for (account in listOf(null, googleAccount(null))) {
            val screen = open()
            screen.googleResult(account)
            waitUntil { screen.snackbarText() != null }
            assertEquals(screen.getString(R.string.login_error_google_sign_in), screen.snackbarText())
            assertFalse(screen.isFinishing)
        }
    }

    /** Cookie parsing: AWSELB is kept apart from auth_tkt; after a Google sign-in, unusable cookies are GOOGLE_AUTH. */
    @Test
    fun cookieParsing() {
        // Each cookie goes to its own LoginData field (af_jwt, auth_tkt, AWSELB), and the e-mail
        // comes from the request.
        mockHost(LocalServers.LOGIN_HOST, loginAnswer("af_jwt=j1", "auth_tkt=t1", "AWSELB=elb1")).use {
            // The model is driven with no screen; LiveData.value can be read without an observer.
            val model = LoginViewModel(org.robolectric.RuntimeEnvironment.getApplication())
            model.doAppsFlyerLogin(AuthInfoAppsFlyer("user@example.com", "user-pass-1"))
            waitUntil { model.loginDataResultLiveData.value != null }
            assertEquals(LoginData("j1", "t1", "elb1", "user@example.com"), model.loginDataResultLiveData.value)
        }
        // Only auth_tkt: after a Google sign-in the missing af_jwt is reported as GOOGLE_AUTH, not
        // INVALID_COOKIES as on the e-mail path.
        mockHost(LocalServers.LOGIN_HOST, loginAnswer("auth_tkt=t1")).use {
            val screen = open()
            screen.googleResult(googleAccount("google-id-token-user"))
            waitUntil { screen.snackbarText() != null }
            assertEquals(screen.getString(R.string.login_error_google_sign_in), screen.snackbarText())
            // ViewModelProvider(screen) gives back the screen's own model, so its error state can
            // be read.
            val model = ViewModelProvider(screen)[LoginViewModel::class.java]
            assertEquals(LoginViewModel.LoginError.GOOGLE_AUTH, model.loginErrorLiveData.value)
            // No LoginData is published when the login fails.
            assertNull(model.loginDataResultLiveData.value)
        }
    }
}
