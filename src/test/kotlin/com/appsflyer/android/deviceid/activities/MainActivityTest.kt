/*
 * Drives MainActivity through Robolectric: each test builds the activity with launch, then reads
 * its MainViewModel through the activity's ViewModelProvider, so the assertions see the same model
 * the views are bound to. Time moves in two ways. Idling the main looper runs delayed callbacks
 * such as the splash release and the exit slide without real waiting. waitUntil blocks until the
 * background fetches have filled the views. Clicks go through the card helpers, and their effects
 * are read back from Robolectric shadows: started activities, dialogs, the clipboard and the
 * events recorded on AppsFlyerLib.getInstance().
 */
package com.appsflyer.android.deviceid.activities

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.window.SplashScreenView
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.appsflyer.AppsFlyerLib
import com.appsflyer.android.deviceid.AppTest
import com.appsflyer.android.deviceid.R
import com.appsflyer.android.deviceid.databinding.ActivityLoginBindingImpl
import com.appsflyer.android.deviceid.databinding.ActivityLoginBindingLandImpl
import com.appsflyer.android.deviceid.databinding.ActivityMainBindingImpl
import com.appsflyer.android.deviceid.databinding.ActivityMainBindingLandImpl
import com.appsflyer.android.deviceid.waitUntil
import com.appsflyer.android.deviceid.splash.ExitAnim
import com.appsflyer.android.deviceid.viewModel.MainViewModel
import com.appsflyer.nativelib.NativeLib
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {

    /**
     * setup() takes the activity through create, start, resume and visible, so callers get a
     * resumed activity; tests that later pause or recreate keep the controller rather than calling
     * get() right away.
     */
    private fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * ViewModelProvider(this) returns the MainViewModel already held in the activity's
     * ViewModelStore rather than a new instance, so the values asserted are the ones the layout
     * observes.
     */
    private val MainActivity.model get() = ViewModelProvider(this)[MainViewModel::class.java]

    private fun Activity.card(id: Int) = findViewById<View>(id)!!

    /**
     * The !! turns an id missing from a card's layout into an immediate NullPointerException,
     * before any assertion can run.
     */
    private fun View.child(id: Int) = findViewById<TextView>(id)!!

    /**
     * Advances the main looper's clock by duration and runs every task that falls due in that
     * span.
     */
    private fun idle(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    @Test
    fun splashHeldWhileModelKeepsIt() {
        val activity = launch().get()
        val observer = activity.window.decorView.viewTreeObserver
        assertTrue(activity.model.keepSplash)
        // dispatchOnPreDraw returns true when a pre-draw listener cancels the draw, so true means
        // the first frame is still held back while keepSplash is true.
        assertTrue("first frame held back", observer.dispatchOnPreDraw())
        // 1.8 s is still short of the release point, so the next pre-draw is cancelled as well.
        idle(Duration.ofMillis(1_800))
        assertTrue(observer.dispatchOnPreDraw())
        idle(Duration.ofMillis(300)) // about 2 s after the model was made
        // Once keepSplash is false the listener stops cancelling, and the pre-draw below lets the
        // frame draw.
        assertFalse(activity.model.keepSplash)
        assertFalse(observer.dispatchOnPreDraw())
    }

    @Test
    fun exitAnimSlidesSplashOutThenRemovesIt() {
        val activity = launch().get()
        val splash = SplashScreenView(activity).apply { right = 300 } // 300 px wide
        // The SplashScreenViewProvider constructor that takes a SplashScreenView and an Activity
        // is not public, so reflection builds a provider around the hand-made view.
        val provider = SplashScreenViewProvider::class.java
            .getDeclaredConstructor(SplashScreenView::class.java, Activity::class.java)
            .apply { isAccessible = true }.newInstance(splash, activity)
        ExitAnim().onSplashScreenExit(provider)
        // Right after the call nothing has moved yet, because the animation only advances when the
        // main looper runs.
        assertEquals(0f, splash.translationX, 0f)
        assertEquals(View.VISIBLE, splash.visibility)
        shadowOf(Looper.getMainLooper()).idle() // runs the slide to its end
        // The slide ends at minus the view's width: 300 px wide gives -300.
        assertEquals(-300f, splash.translationX, 0f)
        assertEquals(View.GONE, splash.visibility) // removed after the slide
    }

    @Test
    fun deviceNameIsTwoWayBound() {
        val activity = launch().get()
        val field = activity.findViewById<TextInputLayout>(R.id.device_name)!!.editText!!
        waitUntil { field.text.isNotEmpty() } // the model's own name first
        // setText goes through the two-way binding, and the test asserts right after it without
        // idling, so the LiveData must already hold the new text at that point.
        field.setText("Lab phone 7")
        assertEquals("Lab phone 7", activity.model.deviceName.value)
    }

    @Test
    fun cardCopiesShowsInfoAndRegisterOpensLogin() {
        val activity = launch().get()
        val gaid = activity.card(R.id.main_ID_gaid)
        // Waits for the label to fill first, so the copy click copies the fetch result and not an
        // empty label.
        waitUntil { gaid.child(R.id.aid_LBL_value).text.isNotEmpty() }

        gaid.child(R.id.aid_BTN_copy).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        // No advertising ID can be read on the test host, so the card shows the error text, and
        // that text is what gets copied.
        assertEquals("Advertising ID could not be retrieved", clipboard.primaryClip!!.getItemAt(0).text.toString())

        gaid.child(R.id.aid_BTN_info).performClick()
        // getLatestDialog returns the most recently shown dialog; the info text sits in the
        // platform message view android.R.id.message.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.gaid_info), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.dismiss()

        // Register stays hidden on cards the activity never enables (IP); GAID's is enabled.
        assertEquals(View.GONE, activity.card(R.id.main_ID_ip).child(R.id.aid_BTN_register).visibility)
        val register = gaid.child(R.id.aid_BTN_register)
        assertEquals(View.VISIBLE, register.visibility)
        register.performClick()
        // nextStartedActivity removes the intent it returns, so each call reads one started
        // activity.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareSendsTextDirectlyOrThroughChooser() {
        val activity = launch().get()
        // Waits for the IP so shareText is complete and stays the same between the click and the
        // comparisons below.
        waitUntil { activity.model.IP.value != null }
        val share = activity.findViewById<View>(R.id.main_FAB_share)!!
        // Each call clicks share and pops the next started intent, which is null when the click
        // started nothing.
        val started = { share.performClick(); shadowOf(activity).nextStartedActivity }

        // No installed activity resolves ACTION_SEND for text/plain yet.
        assertNull("no handler, nothing starts", started())

        addShareHandler("one")
        // With exactly one matching handler, the send intent is started directly, without a
        // chooser.
        val direct = started()
        assertEquals(Intent.ACTION_SEND, direct.action)
        assertEquals("text/plain", direct.type)
        assertEquals(activity.model.shareText, direct.getStringExtra(Intent.EXTRA_TEXT))

        addShareHandler("two")
        // A second handler makes two matches, so the click wraps the same send intent in a chooser
        // titled share_title.
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.share_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        val inner = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.model.shareText, inner.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Registers an activity in the shadow package manager with a filter for ACTION_SEND and
     * text/plain. Handlers build up within a test, so the second call makes two matches.
     * CATEGORY_DEFAULT is required because implicit activity starts only match filters that
     * declare it.
     */
    private fun addShareHandler(name: String) {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val component = ComponentName("com.example.$name", "com.example.$name.Share")
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("text/plain")
        })
    }

    @Test
    fun backFromLoginCancelsAndMainDoesNothing() {
        val main = launch().get()
        val gaid = main.card(R.id.main_ID_gaid)
        // Register stays hidden until the GAID card enables it, so the test clicks it only once it
        // is visible.
        waitUntil { gaid.child(R.id.aid_BTN_register).visibility == View.VISIBLE }
        gaid.child(R.id.aid_BTN_register).performClick()
        // nextStartedActivityForResult also keeps the request code, which receiveResult needs to
        // route the reply to the right result handler.
        val request = shadowOf(main).nextStartedActivityForResult

        // Building LoginActivity with the intent MainActivity sent gives it the same extras it
        // gets in the app.
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        val toolbar = login.findViewById<MaterialToolbar>(R.id.topAppBar)!!
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        // The toolbar's navigation ImageButton is its only ImageButton child; clicking it finishes
        // the login screen with RESULT_CANCELED.
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).resultCode)

        // Hands the cancelled result back to MainActivity as the answer to the original request.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // A cancelled login leaves no dialog, no whitelist result and no login event.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(main.model.whiteListResultsData.value)
        assertFalse(AppsFlyerLib.getInstance().events.any { it.name == "login" })
    }

    @Test
    fun nativeSdkEventEveryFiveSecondsWhileResumed() {
        val controller = launch()
        val events = AppsFlyerLib.getInstance().events
        val native = { events.filter { it.name == "test_native_sdk" } }
        // Waits in real time for two native-SDK events, which arrive about five seconds apart
        // while the activity is resumed.
        waitUntil(8_000) { native().size == 2 }
        assertEquals(NativeLib().stringFromJNI(), native()[0].values["nativelib_msg"])
        val gap = (native()[1].values["ts"] as Long) - (native()[0].values["ts"] as Long)
        // The range 4.9 to 7 s allows for scheduling jitter around the five-second period.
        assertTrue("gap $gap", gap in 4_900..7_000)

        // After pause, a real 5.5 s sleep is longer than one period, so a third event would have
        // appeared if the repeat kept running.
        controller.pause()
        Thread.sleep(5_500)
        assertEquals(2, native().size)
    }

    @Test
    fun landscapeBindsThroughLandLayouts() {
        // getBinding returns the binding attached to the content root, and the generated class it
        // belongs to shows which layout variant was inflated.
        fun binding(activity: Activity) =
            DataBindingUtil.getBinding<ViewDataBinding>(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))!!
        val main = launch()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertTrue(binding(main.get()) is ActivityMainBindingImpl)
        assertTrue(binding(login.get()) is ActivityLoginBindingImpl)

        // The leading + adds land to the current qualifiers; recreate() then inflates both screens
        // again from the landscape layouts.
        RuntimeEnvironment.setQualifiers("+land")
        assertTrue(binding(main.recreate().get()) is ActivityMainBindingLandImpl)
        assertTrue(binding(login.recreate().get()) is ActivityLoginBindingLandImpl)
    }
}
