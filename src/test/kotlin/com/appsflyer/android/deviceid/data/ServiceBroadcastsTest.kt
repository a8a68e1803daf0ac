/*
 * Runs the IP, advertising-ID and whitelist services one request at a time. A single local
 * broadcast receiver collects every reply into received, and request starts the service, runs it,
 * and takes its reply off that list. Each whitelist call first logs in through NetworkRepository
 * for cookies and passes af_jwt and auth_tkt into WhiteListData. The test then reads each outcome
 * from the reply's extras. LocalServers hosts are taken down partway through to force error
 * replies, so the order of requests in the test matters.
 */
package com.appsflyer.android.deviceid.data

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.appsflyer.android.deviceid.AppTest
import com.appsflyer.android.deviceid.controller.Controller
import com.appsflyer.android.deviceid.network.NetworkRepository
import com.appsflyer.android.deviceid.runStartedServices
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import servers.LocalServers

/** Each old IntentService answers each request with exactly one local broadcast. */
class ServiceBroadcastsTest : AppTest() {

    /**
     * lazy defers building the activity until the test body first uses it; after that, the same
     * activity serves the receiver and every request.
     */
    private val activity = lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    private val received = mutableListOf<Intent>()

    /** Runs one request and returns its one broadcast (null when it sent none). */
    private fun request(start: (Activity) -> Unit): Intent? {
        start(activity.value)
        runStartedServices()
        // More than one reply to a single request fails here instead of leaking into the next
        // request's result.
        assertTrue("broadcasts: $received", received.size <= 1)
        return received.removeLastOrNull()
    }

    /**
     * sentEmail lets the login use one account while the whitelist request carries another
     * address, as the unknown-user case does.
     */
    private fun whitelist(email: String, password: String, sentEmail: String = email): Intent? {
        val cookies = runBlocking {
            NetworkRepository.getHttpURLCookie("https://hq.service.example/auth/login", AuthInfoAppsFlyer(email, password))
        }!!.associate { it.name to it.value }
        val data = WhiteListData.Builder().setAfarp(cookies["af_jwt"]).setAuthTkt(cookies["auth_tkt"]).setEmail(sentEmail)
            .setAndroidId("a1b2c3d4e5f60718").setAdvertisingId("38400000-8cf0-11bd-b23e-10b96e40000d").setDeviceName("Phone").build()
        return request { AddToWhiteListService.startService(it, data) }
    }

    @Test
    fun oneBroadcastPerRequest() {
        val filter = IntentFilter(Controller.GET_IP_ADDRESS).apply {
            addAction(Controller.GET_ADVERTISING_ID)
            addAction(Controller.ADD_TO_WHITE_LIST_ID)
        }
        LocalBroadcastManager.getInstance(activity.value).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, filter)

        val ip = request { it.startService(Intent(it, GetIpService::class.java)) }!!
        assertEquals("""{"ip":"127.0.0.1"}""", ip.getStringExtra(GetIpService.IP_ADDRESS_KEY))
        // Once the IP host is down, the same request answers with the error flag instead of an
        // address.
        LocalServers.down(LocalServers.IP_HOST)
        val noIp = request { it.startService(Intent(it, GetIpService::class.java)) }!!
        assertTrue(noIp.getBooleanExtra(GetIpService.IP_ADDRESS_ERROR, false))

        val adId = request { it.startService(Intent(it, GetAdvertisingIdService::class.java)) }!!
        // No advertising ID can be read here, so the reply carries only the error flag.
        assertTrue(adId.getBooleanExtra(GetAdvertisingIdService.GET_ADVERTISING_ID_ERROR, false))

        assertEquals(200, whitelist("user@example.com", "user-pass-1")!!.getIntExtra(AddToWhiteListService.RESPONSE_CODE, 0))
        assertEquals(
            listOf(mapOf("id1" to "", "id2" to "a1b2c3d4e5f60718", "id3" to "38400000-8cf0-11bd-b23e-10b96e40000d", "name" to "Phone", "os" to "android")),
            LocalServers.devices("acc-1001")
        )
        // Sending the same device for the same account a second time gets 409.
        assertEquals(409, whitelist("user@example.com", "user-pass-1")!!.getIntExtra(AddToWhiteListService.RESPONSE_CODE, 0))
        assertTrue(whitelist("adnet@example.com", "adnet-pass-1")!!.getBooleanExtra(AddToWhiteListService.ADNETWORK_ERROR_KEY, false))
        val agency = whitelist("agency@example.com", "agency-pass-1")!!
        assertTrue(agency.getBooleanExtra(AddToWhiteListService.AGENCY_OWNED_APP_ERROR_KEY, false))
        // The agency flag and a 200 code come back together in one reply.
        assertEquals(200, agency.getIntExtra(AddToWhiteListService.RESPONSE_CODE, 0))
        assertTrue(whitelist("agency-noapps@example.com", "agency-pass-2")!!.getBooleanExtra(AddToWhiteListService.AGENCY_NO_APP_ERROR_KEY, false))
        // Unknown user ("user": null): an answer without outcome, which the screen shows as a general error.
        assertEquals(null, whitelist("user@example.com", "user-pass-1", "nobody@example.com")!!.extras)
        // Login through hq.service.example still succeeds here (the !! at its call would fail
        // otherwise), so only the whitelist call fails, and that failure comes back as
        // IO_EXCEPTION_KEY.
        LocalServers.down(LocalServers.OLD_HQ_HOST)
        assertTrue(whitelist("user@example.com", "user-pass-1")!!.getBooleanExtra(AddToWhiteListService.IO_EXCEPTION_KEY, false))

        // A request without data is the one that gets no answer.
        assertEquals(null, request { it.startService(Intent(it, AddToWhiteListService::class.java)) })
    }
}
