/*
 * Builds MainViewModel on the Robolectric application and waits for its LiveData to fill. It
 * covers the advertising ID read from Settings.Secure, the IP error text when the IP host is down,
 * and which values shareText keeps.
 */
package com.appsflyer.android.deviceid.viewModel

import android.os.Build
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.appsflyer.android.deviceid.AppTest
import com.appsflyer.android.deviceid.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import servers.LocalServers

class MainViewModelTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun amazonIdFollowsLimitAdTrackingSetting() {
        // Build.MANUFACTURER is static final, so ReflectionHelpers sets it; the AAID values below
        // depend on this manufacturer value.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Amazon")
        val resolver = app.contentResolver
        Settings.Secure.putString(resolver, "advertising_id", "amzn-42")
        // Each call builds a new model, so it reads the settings as they stand at that moment.
        fun aaid(): String? = MainViewModel(app).AAID.also { waitUntil { it.value != null } }.value

        assertEquals("This version of Fire OS does not have this setting", aaid()) // setting missing
        Settings.Secure.putInt(resolver, "limit_ad_tracking", 0)
        assertEquals("amzn-42", aaid())
        Settings.Secure.putInt(resolver, "limit_ad_tracking", 1) // limited: still read
        assertEquals("amzn-42", aaid())
    }

    @Test
    fun ipShowsNetworkErrorWhenServiceIsDown() {
        LocalServers.down(LocalServers.IP_HOST)
        val ip = MainViewModel(app).IP
        waitUntil { ip.value != null }
        assertEquals("Network not available", ip.value!!.ip)
    }

    @Test
    fun shareTextKeepsOnlyRealValuesAndErrorTexts() {
        val model = MainViewModel(app)
        model.shareText // starts every fetch
        waitUntil { listOf(model.GAID, model.IP, model.OAID, model.AAID, model.androidID).all { it.value != null } }
        (model.AAID as MutableLiveData).value = ""
        (model.androidID as MutableLiveData).value = null
        // OAID cannot be read here, so it holds its placeholder text.
        assertEquals("Not available", model.OAID.value)
        // The empty AAID, the null androidID and OAID's placeholder are all dropped, while the
        // GAID error text is kept.
        assertEquals(
            "Device data\n\n Google Advertising ID: Advertising ID could not be retrieved\n\n IP address: 127.0.0.1",
            model.shareText
        )
    }
}
