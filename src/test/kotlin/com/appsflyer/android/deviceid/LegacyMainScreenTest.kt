/*
 * Drives the old main screen under Robolectric. Each test opens MainActivity, runs the services
 * the activity started, and lets the main looper deliver their local broadcasts. It then checks
 * views, toasts, dialogs, the events the SDK recorded and what the local servers stored. The
 * whitelist helper chains the screens: button, old login screen for result, then that result
 * handed back to this screen.
 */
package com.appsflyer.android.deviceid

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.appsflyer.AppsFlyerLib
import com.appsflyer.android.deviceid.controller.Controller
import com.appsflyer.android.deviceid.data.AddToWhiteListService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import servers.LocalServers
import okhttp3.mockwebserver.MockResponse
import com.appsflyer.android.login.LoginActivity as OldLoginActivity

/** The old main screen (deviceid.MainActivity + Controller + the IntentServices). */
class LegacyMainScreenTest : AppTest() {

    /**
     * setup() runs create, start and resume. The services started in those callbacks then run, so
     * their broadcasts have already filled the views before any assert.
     */
    private fun open(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { runStartedServices() }

    /**
     * A missing view fails the test here, at the lookup.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Whitelist button -> old login screen (e-mail) -> its result back to this screen. */
    private fun MainActivity.whitelistAs(email: String, password: String) {
        findViewById<View>(R.id.whitelist_btn)!!.performClick()
        // Takes the next started-for-result activity from the shadow's queue; its request code
        // ties the later result to the whitelist flow.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(MainActivity.LOGIN_REQUEST_CODE, started.requestCode)
        // Builds the login screen from the same intent the main screen sent, so its extras reach
        // it.
        val login = Robolectric.buildActivity(OldLoginActivity::class.java, started.intent).setup().get()
        login.findViewById<EditText>(R.id.login_email)!!.setText(email)
        login.findViewById<EditText>(R.id.login_pass)!!.setText(password)
        login.findViewById<View>(R.id.login_submit)!!.performClick()
        // The login request runs on a background thread, so the looper is pumped until the login
        // screen finishes itself.
        waitUntil { login.isFinishing }
        // Returns the login screen's result code and data as the system would for that request.
        shadowOf(this).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
    }

    @Test
    fun showsTheIdsFromTheServices() {
        val screen = open().get()
        // No advertising ID is available here, so the error string shows; the IP is the address
        // the local IP server answers.
        assertEquals(screen.getString(R.string.google_advertising_id_error), screen.text(R.id.advertising_id))
        assertEquals("127.0.0.1", screen.text(R.id.ip_address))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ip_address)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.dot_progress_bar)!!.visibility)
        assertEquals(Build.MODEL, screen.text(R.id.device_name))
    }

    @Test
    fun ipFailuresShowAToast() {
        // With the IP host down the first load fails; a toast reports no network, and the IP view
        // is hidden rather than left empty.
        LocalServers.down(LocalServers.IP_HOST)
        val controller = open()
        assertEquals(controller.get().getString(R.string.no_network_ip_address), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.ip_address)!!.visibility)

        // A reply that is not JSON is a different failure. Pausing and resuming starts the IP
        // service again, and the toast now shows the IP address error.
        mockHost(LocalServers.IP_HOST, MockResponse().setBody("<html>not json</html>")).use {
            controller.pause().resume()
            runStartedServices()
            assertEquals(controller.get().getString(R.string.ip_address_error), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun editedDeviceNameIsKeptAndSharingSendsTheIds() {
        val controller = open()
        val screen = controller.get()
        screen.findViewById<EditText>(R.id.device_name)!!.setText("Test phone")
        // Resuming must not overwrite the edited name with the model name.
        controller.pause().resume()
        assertEquals("Test phone", screen.text(R.id.device_name))

        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        // Gives ACTION_SEND an activity to resolve to, so the share click has somewhere to go.
        shadowOf(screen.packageManager).addResolveInfoForIntent(send, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.share"; name = "ShareActivity" }
        })
        screen.findViewById<View>(R.id.share_btn)!!.performClick()
        val shared = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals(
            screen.getString(R.string.device_data) + "\n\n " + screen.getString(R.string.ip_address_txt) + ": 127.0.0.1",
            shared.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun collectingTheOaidShowsNotAvailable() {
        val screen = open().get()
        val collect = screen.findViewById<View>(R.id.oaid_collect)!!
        // Collecting finishes off the main thread; the collect button turning GONE marks the end,
        // after which the OAID view shows not available.
        collect.performClick()
        waitUntil { collect.visibility == View.GONE }
        assertEquals(screen.getString(R.string.not_available), screen.text(R.id.oaid))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.oaid)!!.visibility)
    }

    @Test
    fun whitelistThroughTheOldLoginScreen() {
        val screen = open().get()
        screen.whitelistAs("user@example.com", "user-pass-1")
        runStartedServices()

        // Success shows the whitelist toast and reports a whitelist_device event to the SDK.
        assertEquals(screen.getString(R.string.add_to_while_list), ShadowToast.getTextOfLatestToast())
        assertTrue(AppsFlyerLib.getInstance().events.any { it.name == "whitelist_device" })
        // Sign-out was tried; its failed connection is logged with a message (a null one throws on a device).
        waitUntil { ShadowLog.getLogsForTag("MainActivity").any { it.type == Log.ERROR } }
        assertTrue(ShadowLog.getLogsForTag("MainActivity").all { it.msg != null })
        // No advertising ID came back, and the old screen never sends an Android ID.
        assertEquals(
            listOf(mapOf("id1" to "", "id2" to "", "id3" to "", "name" to Build.MODEL, "os" to "android")),
            LocalServers.devices("acc-1001")
        )

        // A second whitelist of the same device with the same account: the server already holds
        // it, so a notice dialog says the device already exists.
        val dialog = dialogAfter {
            screen.whitelistAs("user@example.com", "user-pass-1")
            runStartedServices()
        }
        assertEquals(screen.getString(R.string.title_notice) to screen.getString(R.string.error_device_already_exist), dialog)
    }

    @Test
    fun tapsOnTheScreenLogClickRadarTokens() {
        val root = open().get().findViewById<View>(R.id.activity_main)!!
        // Each ACTION_DOWN and ACTION_UP pair on the root is one tap; the two taps differ only in
        // x.
        for (x in listOf(4f, 8f)) {
            val time = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 4f, 0))
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 4f, 0))
        }
        val taps = AppsFlyerLib.getInstance().events.filter { it.name == "ClickRadar Event V3" }
        // Each tap logs one event carrying the root's view id.
        assertEquals(listOf(R.id.activity_main, R.id.activity_main), taps.map { it.values["viewId"] })
        val tokens = taps.map { it.values["jwt"] as String }
        // Every token has the three dot-separated parts of a JWT, and the two taps get different
        // tokens.
        assertTrue(tokens.all { it.split(".").size == 3 })
        assertNotEquals(tokens[0], tokens[1])
    }

    /** Controller's receivers: role flags come before the response code, the IO flag only after it. */
    @Test
    fun controllerReceivers() {
        val screen = open().get()
        val broadcasts = LocalBroadcastManager.getInstance(screen)

        // Sends the results the services would send: local broadcasts with the Controller's
        // actions and extras.
        broadcasts.sendBroadcast(Intent(Controller.GET_ADVERTISING_ID).putExtra("advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d"))
        broadcasts.sendBroadcast(Intent(Controller.GET_IP_ADDRESS).putExtra("ip_address_key", """{"ip":"10.0.0.7"}"""))
        // The IP extra is raw JSON and only its ip field is shown; the wait covers delivery on the
        // looper.
        waitUntil { screen.text(R.id.ip_address) == "10.0.0.7" }
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", screen.text(R.id.advertising_id))

        val notice = R.string.title_notice
        val error = R.string.title_error
        // Traced cases: adnetwork beats agency-without-apps; agency-owned beats code 200; 409
        // beats the IO flag; 500 with IO gives the no-network error title; and no extras at all
        // gives the generic error.
        val cases = listOf(
            Intent().putExtra(AddToWhiteListService.ADNETWORK_ERROR_KEY, true).putExtra(AddToWhiteListService.AGENCY_NO_APP_ERROR_KEY, true)
                to (notice to R.string.error_adnetwork),
            Intent().putExtra(AddToWhiteListService.AGENCY_OWNED_APP_ERROR_KEY, true).putExtra(AddToWhiteListService.RESPONSE_CODE, 200)
                to (notice to R.string.error_agency_with_apps),
            Intent().putExtra(AddToWhiteListService.RESPONSE_CODE, 409).putExtra(AddToWhiteListService.IO_EXCEPTION_KEY, true)
                to (notice to R.string.error_device_already_exist),
            Intent().putExtra(AddToWhiteListService.RESPONSE_CODE, 500).putExtra(AddToWhiteListService.IO_EXCEPTION_KEY, true)
                to (error to R.string.error_no_network),
            Intent() to (error to R.string.error_add_to_white),
        )
        for ((extras, expected) in cases) {
            // Intent(extras) copies the extras into a new intent, which then gets the whitelist
            // action.
            val dialog = dialogAfter { broadcasts.sendBroadcast(Intent(extras).setAction(Controller.ADD_TO_WHITE_LIST_ID)) }
            assertEquals(screen.getString(expected.first) to screen.getString(expected.second), dialog)
        }
        // No outcome here logs a whitelist_device event, not even the case carrying code 200.
        assertEquals(0, AppsFlyerLib.getInstance().events.count { it.name == "whitelist_device" })
    }
}
