package com.appsflyer.android.deviceid

import android.app.Activity
import android.app.Dialog
import android.app.IntentService
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import java.time.Duration
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.LocalServers
import kotlin.concurrent.thread

/**
 * Runs the main looper until [done] holds; the app's requests run on real background threads. The
 * looper's clock moves on too, so animations end (a snackbar waits for the one before it to leave).
 */
fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/**
 * Empties the snackbar queue. Screens of earlier tests (and earlier screens of a test) are never
 * destroyed, so their snackbar may still count as shown; a new one then waits behind it, held only
 * weakly, and can be dropped.
 */
fun clearSnackbarQueue() {
    Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
        .apply { isAccessible = true }.set(null, null)
}

/** The text of the snackbar the activity shows, or null. */
fun Activity.snackbarText(): String? =
    window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

/** Runs [action], waits for the next dialog with a message and gives its title and message. */
fun dialogAfter(action: () -> Unit): Pair<String, String> {
    val before = ShadowDialog.getLatestDialog()
    action()
    fun Dialog.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
    waitUntil { ShadowDialog.getLatestDialog()?.takeIf { it != before }?.text(android.R.id.message).isNullOrEmpty().not() }
    val dialog = ShadowDialog.getLatestDialog()
    val title = if (dialog is android.app.AlertDialog) shadowOf(dialog).title else dialog.text(androidx.appcompat.R.id.alertTitle)
    return title.toString() to dialog.text(android.R.id.message)!!
}

/**
 * Runs every service the app has started so far, the way the system would: each one is created and
 * handles its intent on a worker thread; the main looper then delivers the local broadcasts.
 */
fun runStartedServices() {
    val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
    while (true) {
        val intent = app.nextStartedService ?: break
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<IntentService>
        val service = Robolectric.buildService(type, intent).create().get()
        val handle = IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
        handle.isAccessible = true
        thread { handle.invoke(service, intent) }.join()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A local server answering every request with [response], after [gate] (if any) opens; [host] is pointed at it. */
fun mockHost(host: String, response: MockResponse, gate: java.util.concurrent.CountDownLatch? = null): MockWebServer {
    val server = MockWebServer()
    server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            gate?.await()
            return response
        }
    }
    server.start()
    LocalServers.point(host, server.port)
    return server
}

/** A successful login answer whose Set-Cookie headers are [cookies] ("name=value"). */
fun loginAnswer(vararg cookies: String): MockResponse {
    val response = MockResponse().setHeader("Content-Type", "application/json")
        .setBody("""{"LoginSuccess":true,"Message":"ok","NextUrl":"","StatusCode":200}""")
    cookies.forEach { response.addHeader("Set-Cookie", "$it; Path=/") }
    return response
}

/** A signed-in Google account of the plain user, carrying [idToken]. */
fun googleAccount(idToken: String?): GoogleSignInAccount = GoogleSignInAccount.zaa(
    "1", idToken, "user@example.com", "Plain User", null, null, null, 3600L, "1", emptySet()
)

/**
 * Hands the answer of the Google sign-in screen this activity started (the library's own) back
 * the way the library's reader expects: a signed-in account, or null for a cancelled sign-in.
 */
fun Activity.answerGoogleSignIn(account: GoogleSignInAccount?) {
    val started = shadowOf(this).nextStartedActivityForResult
    check(started.intent.component!!.className == "com.google.android.gms.auth.api.signin.internal.SignInHubActivity")
    val data = account?.let {
        Intent().putExtra("googleSignInAccount", it).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }
    shadowOf(this).receiveResult(started.intent, if (account == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
}
