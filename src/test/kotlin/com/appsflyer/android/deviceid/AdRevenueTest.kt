/*
 * Checks logAdRevenue end to end. A valid call must reach both the SDK's recorded ad revenues and
 * the listener registered before each test. Any null or empty mandatory argument must only log a
 * warning and send nothing.
 */
package com.appsflyer.android.deviceid

import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent
import java.util.Currency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AdRevenueTest : AppTest() {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private val heard = mutableListOf<AppsFlyerAdEvent>()

    @Before
    fun listen() {
        // build() alone points the proxy at this listener (App already initialised the singleton).
        AppsFlyerAdRevenue.Builder(RuntimeEnvironment.getApplication()).adEventListener { heard += it }.build()
    }

    @Test
    fun logAdRevenueReachesSdkAndListener() {
        val extras = mapOf("ad_type" to "banner", "placement" to "home")
        // The expected map below holds the four mandatory arguments under their keys, with the
        // enum as its toString and the currency as its code, plus both extras.
        AppsFlyerAdRevenue.logAdRevenue("admob", MediationNetwork.customMediation, Currency.getInstance("EUR"), 1.5, extras)

        val expected = mapOf(
            "monetization_network" to "admob", "mediation_network" to "customMediation",
            "event_revenue_currency" to "EUR", "event_revenue" to 1.5,
            "placement" to "home", "ad_type" to "banner",
        )
        assertEquals(listOf(expected), AppsFlyerLib.getInstance().adRevenues)
        // The listener's event, flattened by toHashMap, must equal what the SDK received.
        assertEquals(expected, heard.single().toHashMap())
        assertEquals("banner", extras["ad_type"]) // the caller's map is left as it was
    }

    @Test
    fun nullOrEmptyMandatoryArgumentOnlyWarns() {
        val log = AppsFlyerAdRevenue::class.java.getMethod(
            "logAdRevenue", String::class.java, MediationNetwork::class.java, Currency::class.java,
            java.lang.Double::class.java, Map::class.java
        )
        // Index 4, the extras map, is null here and still valid, so each failure comes only from
        // the one replaced argument.
        val ok = arrayOf<Any?>("admob", MediationNetwork.customMediation, Currency.getInstance("USD"), 2.0, null)
        val bad = listOf(0 to null, 0 to "", 1 to null, 2 to null, 3 to null)
        // copyOf leaves ok untouched between cases; for example, the pair (0 to "") calls with an
        // empty first argument.
        for ((index, value) in bad) log.invoke(null, *ok.copyOf().also { it[index] = value })

        // Five bad cases give five identical warnings.
        assertEquals(List(bad.size) { "logAdRevenue: null or empty mandatory parameter" }, AFLogger.warnings)
        assertTrue(AppsFlyerLib.getInstance().adRevenues.isEmpty() && heard.isEmpty())
    }
}
