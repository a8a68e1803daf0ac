/*
 * Checks which DeviceID_ events the A/B manager logs on AppsFlyerLib.getInstance() per session,
 * and which host and init method a UID picks. State lives in two preference files: ab_prefs_tag
 * holds the stored host and init choices, and appsflyer-data holds the SDK's uid and launch
 * counter. freshInstall clears both files and resets the SDK before each scenario. Time moves only
 * through the main looper, and START_DELAY_MS is idled before any start events are read.
 */
package com.appsflyer.android.deviceid.utils

import android.content.Context
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.appsflyer.android.deviceid.AppTest
import com.appsflyer.android.deviceid.activities.MainActivity
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ABTestingTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()
    private val abPrefs = app.getSharedPreferences("ab_prefs_tag", Context.MODE_PRIVATE)
    private val sdkPrefs = app.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE)
    private val sdk get() = AppsFlyerLib.getInstance()
    /**
     * Only DeviceID_ events are kept, so other recorded events cannot shift the indexes asserted
     * below.
     */
    private fun names() = sdk.events.map { it.name }.filter { it.startsWith("DeviceID_") }
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** As on a fresh install whose SDK UID is [uid]; drops what App.onCreate's start left. */
    private fun freshInstall(uid: String) {
        // Idling first lets the start that App.onCreate scheduled run before the reset, so it
        // cannot log into the next scenario.
        idle(AppsFlyerLib.START_DELAY_MS)
        AppsFlyerLib.resetForTests()
        abPrefs.edit().clear().commit()
        sdkPrefs.edit().clear().putString("uid", uid).commit()
    }

    @Test
    fun firstSessionLogsStartEventsThenTheBatchOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(AppsFlyerLib.START_DELAY_MS)
        // The first session's three start callbacks each log a success event.
        assertEquals(listOf("DeviceID_Install_Android_Success", "DeviceID_UDL_Android_Success", "DeviceID_GCD_Android_Success"), names())
        idle(5_000) // invite, purchase, cross promotion, ad revenue (validations log no DeviceID_ event)
        // Seven in all: three start events, then invite, purchase and two impressions.
        assertEquals(7, names().size)
        assertEquals(listOf("DeviceID_Purchase_Android", "DeviceID_Impression_Android", "DeviceID_Impression_Android"), names().slice(4..6))
        assertTrue(names()[3].startsWith("DeviceID_User_Invite_"))
        assertEquals(2, sdk.validations.size)
        assertEquals(1, sdk.crossPromotionImpressions.size)
        assertEquals(1, sdk.adRevenues.size)
        // Every DeviceID_ event carries ab_data: JSON of the full host and whether the stored init
        // choice is 1, the LATE method.
        val abData = JSONObject(mapOf("host" to sdk.hostPrefix + sdk.hostName,
            "isLateInit" to (abPrefs.getInt("ab_init_key", -1) == 1))).toString()
        sdk.events.filter { it.name.startsWith("DeviceID_") }.forEach { assertEquals(abData, it.values["ab_data"]) }

        controller.pause().resume() // same session again: no second batch
        idle(5_000)
        assertEquals(7, names().size)

        // Next app start, a new process (counter 1 -> 2, not a first session): the launch event.
        AppsFlyerLib.resetForTests()
        // The counter left by the first session means this start is not a first session, so launch
        // is logged instead of install and the batch does not run again.
        ABTestingManager.init(app)
        ABTestingManager.instance.run { startFromApplication(); startFromActivity(); onActivityResumed() }
        idle(AppsFlyerLib.START_DELAY_MS)
        idle(5_000)
        assertEquals(listOf("DeviceID_Launch_Android_Success", "DeviceID_UDL_Android_Success"), names())
    }

    @Test
    fun hostAndInitMethodSplitByUidChosenOnceAndUsed() {
        freshInstall("xx12345") // 12345 % 3 = 0: APPSFLYER_CN, 12345 % 2 = 1: LATE
        ABTestingManager.init(app)
        // Both choices are written at init, which is why the later uid change at 496 cannot move
        // them.
        assertEquals(0, abPrefs.getInt("ab_host_key", -1))
        assertEquals(1, abPrefs.getInt("ab_init_key", -1))
        assertEquals("" to "appsflyer-cn.com", sdk.hostPrefix to sdk.hostName)
        ABTestingManager.instance.startFromApplication()
        // With LATE init, starting from the application sets no dev key, and only
        // startFromActivity does; the REGULAR case below is the reverse.
        assertNull(sdk.devKey)
        ABTestingManager.instance.startFromActivity()
        assertNotNull(sdk.devKey)

        sdkPrefs.edit().putString("uid", "xx2").commit() // stored choice wins over a new UID
        assertEquals(ABTestingValueProvider.ABHost.APPSFLYER_CN, ABTestingValueProvider(app).hostType)

        freshInstall("xx2") // 2 % 3 = 2: SDK, 2 % 2 = 0: REGULAR
        ABTestingManager.init(app)
        assertEquals("" to "appsflyersdk.com", sdk.hostPrefix to sdk.hostName)
        ABTestingManager.instance.startFromActivity()
        assertNull(sdk.devKey)
        ABTestingManager.instance.startFromApplication()
        assertNotNull(sdk.devKey)

        freshInstall("xx4") // 4 % 3 = 1: PREFIXED keeps the SDK's host
        ABTestingManager.init(app)
        // PREFIXED leaves hostName at the SDK default.
        assertEquals(AppsFlyerLib.DEFAULT_HOST_NAME, sdk.hostName)
    }

    @Test
    fun secondCountInFirstSessionLogsAttribution() {
        freshInstall("xx2")
        ABTestingManager.init(app)
        ABTestingManager.instance.onActivityResumed() // counter unset: first session
        // Storing count 1 after the first-session check makes the next start the second count of
        // that session, which logs Attr instead of Install.
        sdkPrefs.edit().putInt("appsFlyerCount", 1).commit()
        ABTestingManager.instance.startFromApplication()
        idle(AppsFlyerLib.START_DELAY_MS)
        assertEquals(listOf("DeviceID_Attr_Android_Success", "DeviceID_UDL_Android_Success"), names())
    }
}
