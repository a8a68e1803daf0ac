package com.appsflyer.android.deviceid

import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.android.deviceid.native_poc.NativeSdkManager
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.LocalServers

/**
 * Base of every test: the server stand-ins are reset before each test; after it, the state that
 * outlives a test in the JVM (SDK stand-in, ad revenue singleton, native PoC timer) is cleared,
 * so the next test's Application starts as on a fresh install.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun resetServers() {
        LocalServers.reset()
    }

    @After
    fun clearProcessState() {
        NativeSdkManager.stop()
        AppsFlyerLib.resetForTests()
        AppsFlyerAdRevenue::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
