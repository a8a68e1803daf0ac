package com.appsflyer.android.deviceid

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.android.deviceid.activities.MainActivity
import com.appsflyer.android.deviceid.utils.ABTestingManager
import com.appsflyer.android.deviceid.viewModel.MainViewModel
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The README's start command: starts the app as the manifest does (App, then the launcher
 * activity), waits for the cards and prints the screen's views with their texts. (Robolectric's
 * native graphics, which could save a picture, has no Linux Arm library in this version.)
 */
@Config(qualifiers = "w411dp-h960dp") // tall enough to show every card
class MainScreenStartTest : AppTest() {

    @Test
    fun startShowsMainScreenWithFilledCards() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(app is App)
        ABTestingManager.instance // set by App.onCreate
        assertThrows(IllegalStateException::class.java) { // App already initialised it
            AppsFlyerAdRevenue.initialize(AppsFlyerAdRevenue.Builder(app as App).build())
        }
        // The SDK starts from the Application only when the stored A/B init method is REGULAR (0).
        val regular = app.getSharedPreferences("ab_prefs_tag", 0).getInt("ab_init_key", -1) == 0
        assertEquals(regular, AppsFlyerLib.getInstance().devKey != null)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<MainActivity>(launch).onActivity { activity ->
            assertEquals("devkey-placeholder", AppsFlyerLib.getInstance().devKey)

            val cards = mapOf(
                R.id.main_ID_gaid to "Advertising ID could not be retrieved",
                R.id.main_ID_oaid to "Not available",
                R.id.main_ID_aaid to "Not available",
                R.id.main_ID_ip to "127.0.0.1",
            )
            fun value(id: Int) = activity.findViewById<View>(id)!!.findViewById<TextView>(R.id.aid_LBL_value)!!.text.toString()
            val name = activity.findViewById<TextInputLayout>(R.id.device_name)!!.editText!!
            waitUntil { cards.keys.all { value(it).isNotEmpty() } && name.text.isNotEmpty() }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) // the splash is kept 2 s
            assertFalse(ViewModelProvider(activity)[MainViewModel::class.java].keepSplash)
            println(tree(activity.findViewById(android.R.id.content)!!))

            cards.forEach { (id, text) -> assertEquals(text, value(id)) }
            // Robolectric's Build: the model contains the manufacturer, so the model alone.
            assertTrue(Build.MODEL.contains(Build.MANUFACTURER, ignoreCase = true))
            assertEquals(Build.MODEL.replaceFirstChar { it.uppercase() }, name.text.toString())
        }
    }

    private fun tree(view: View, depth: Int = 0): String = buildString {
        if (view.visibility == View.GONE) return@buildString
        append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (view.id != View.NO_ID) append(" #").append(view.resources.getResourceEntryName(view.id))
        if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
        appendLine()
        if (view is ViewGroup) for (i in 0 until view.childCount) append(tree(view.getChildAt(i), depth + 1))
    }
}
