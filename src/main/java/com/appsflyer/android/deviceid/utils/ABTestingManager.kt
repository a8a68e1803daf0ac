/*
 * Drives the AppsFlyer SDK through test scenarios chosen by ABTestingValueProvider, and tags each
 * event it logs with an ab_data JSON string. init creates the singleton, and its constructor may
 * redirect the SDK host. startFromApplication or startFromActivity then starts the SDK if the
 * provider allows that entry point, registering listeners whose callbacks log deep-link,
 * conversion, install, attribution and launch events. onActivityResumed uses the provider's
 * counter to decide whether this is the first session. Five seconds later, on the main thread, it
 * fires a one-time batch of invite, purchase, validation, cross-promotion and ad-revenue events.
 */
package com.appsflyer.android.deviceid.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFLogger
import com.appsflyer.AFPurchaseDetails
import com.appsflyer.AFPurchaseType
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerInAppPurchaseValidationCallback
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork
import com.appsflyer.android.deviceid.R
import com.appsflyer.android.deviceid.exc.AFHealthCheckException
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLinkResult
import com.appsflyer.share.CrossPromotionHelper
import com.appsflyer.share.ShareInviteHelper
import java.util.Currency
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject

class ABTestingManager private constructor(context: Context) {

    companion object {
        /**
         * Each call to init replaces this instance, and reading it before any init throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ABTestingManager
            private set

        fun init(context: Context) {
            instance = ABTestingManager(context)
        }
    }

    private val valueProvider = ABTestingValueProvider(context)

    private val appContext = context.applicationContext

    /**
     * Built on first use and then cached, so later changes to the SDK host or the provider don't
     * reach it. The init block's setHost runs at construction, so the host read here already
     * includes that override. The result looks like {"host":"<prefix><name>","isLateInit":true}.
     */
    private val abDataString: String by lazy {
        val host = AppsFlyerLib.getInstance().run {
            "${hostPrefix}${hostName}"
        }
        val isLateInit = valueProvider.shouldStartFromActivity()
        JSONObject(
            mapOf(
                HOST_AB_DATA_KEY to host,
                IS_LATE_INIT_AB_DATA_KEY to isLateInit,
            )
        ).toString()
    }

    /**
     * Stays true until onActivityResumed calls checkIsFirstSession. A request result that arrives
     * before the first resume is therefore handled as a first session.
     */
    private var isFirstSession: Boolean = true

    init {
        // Only the SDK and APPSFLYER_CN host types override the host, each with an empty prefix.
        // Any other type leaves the SDK's host as it was.
        val newHost = when (valueProvider.hostType) {
            ABTestingValueProvider.ABHost.SDK -> SDK_HOST
            ABTestingValueProvider.ABHost.APPSFLYER_CN -> APPSFLYER_CN_HOST
            else -> null
        }
        newHost?.let {
            AppsFlyerLib.getInstance().setHost("", newHost)
        }
    }

    private fun checkIsFirstSession() {
        // Only a counter of -1 marks a first session. Any other value, including 0, counts as a
        // later one.
        isFirstSession = valueProvider.counter == -1
    }

    private fun getABData(): Map<String, String> {
        return mapOf(AB_DATA_KEY to abDataString)
    }


    /**
     * Reports a fixed ad revenue of 10.0 USD with no extra parameters. It then logs the impression
     * event with the mediation network nested under the event-name key.
     */
    private fun logAdRevenueImpression() {
        val mediaSource = MediationNetwork.customMediation
        AppsFlyerAdRevenue.logAdRevenue(
            "device_id_monitor",
            MediationNetwork.customMediation,
            Currency.getInstance(Locale.US),
            10.0,
            null
        )
        logEventWithABData(
            DEVICE_ID_IMPRESSION_EVENT_NAME,
            mapOf(DEVICE_ID_IMPRESSION_EVENT_NAME to mapOf("device_id_monitor" to mediaSource))
        )
    }


    /**
     * The timestamp is taken in milliseconds at call time. The same params map goes both to the
     * cross-promotion helper and, nested, into the impression event.
     */
    private fun logCrossPromotionImpression() {
        val params = mapOf(
            "ts" to System.currentTimeMillis().toString(),
            "app_id" to "com.appsflyer.analytics"
        )
        CrossPromotionHelper.logCrossPromoteImpression(
            appContext,
            "com.appsflyer.analytics",
            "device_id_test",
            params
        )
        logEventWithABData(DEVICE_ID_IMPRESSION_EVENT_NAME, mapOf(DEVICE_ID_IMPRESSION_EVENT_NAME to params))
    }

    /**
     * eventValues + getABData() builds a new map, and the right-hand ab_data entry wins over any
     * ab_data key the caller passed. For example, ("X", mapOf("a" to 1)) sends {a=1,
     * ab_data=<json>}.
     */
    fun logEventWithABData(eventName: String, eventValues: Map<String, Any> = mapOf()) {
        val values = eventValues + getABData()
        AppsFlyerLib.getInstance().logEvent(appContext, eventName, values)
    }

    private fun logGcdEvent() {
        val gcdConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(result: MutableMap<String, Any>) {
                // Only a Boolean true matches here. A missing key or any other value logs nothing,
                // and the whole conversion map is nested under gcd_obj_value_data.
                if (result["is_first_launch"] == true) {
                    logEventWithABData(DEVICE_ID_GCD_ANDROID_SUCCESS_EVENT, mapOf(GCD_DATA_KEY to result))
                }
            }

            override fun onConversionDataFail(result: String) {
            }

            override fun onAppOpenAttribution(result: MutableMap<String, String>) {
            }

            override fun onAttributionFailure(result: String) {
            }
        }
        AppsFlyerLib.getInstance().registerConversionListener(appContext, gcdConversionListener)
    }

    private fun logManualPurchaseValidationEvent() {

        val afPurchaseDetails = AFPurchaseDetails(
            AFPurchaseType.ONE_TIME_PURCHASE,
            "lbnddkmmiammjjidnjaebpde.AO-J1OwlTQ_Dk3gsz_WBmRGwe5KrxxQzSmWoRpdhvThnwVf4GpBXjR3e77j1y8sUxQF7W96bvfkvKzCFp85bky7R_Ccd-hx1QvYP3BxnPXpsguq44aL5bOY",
            "100_coins",
            "60.00",
            "ILS"
        )

        // Both outcomes log a plain event through the four-argument logEvent, without ab_data and
        // with no request listener.
        val validationCallback = object : AppsFlyerInAppPurchaseValidationCallback {
            override fun onInAppPurchaseValidationFinished(validationResult: Map<String, Any>) {
                //success
                AppsFlyerLib.getInstance().logEvent(appContext, "onInAppPurchaseValidationFinished", mapOf(), null)
            }

            override fun onInAppPurchaseValidationError(validationError: Map<String, Any>) {
                //failure
                AppsFlyerLib.getInstance().logEvent(appContext, "onInAppPurchaseValidationError", mapOf(), null)
            }
        }

        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(afPurchaseDetails, mapOf(), validationCallback)
    }

    private fun logPurchaseInapp() {
        // Revenue is passed as the Int 10, not as a Double or a String.
        logEventWithABData(DEVICE_ID_PURCHASE_INAPP, mapOf(AFInAppEventParameterName.CURRENCY to "USD", AFInAppEventParameterName.REVENUE to 10))
    }

    private fun logPurchaseValidationEvent() {
        val params = HashMap<String, String>()
        val publicKey =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3dkBTr2pD2YSqSK2ewlEWwH9Llu0iA4PkwgVOyNRxOsHfrOlqi0Cm51qdNS0aqh/SMZkuQTAroqH3pAr9gVFOiejKRw+ymTaL5wB9+5n1mAbdeO2tv2FDsbawDvp7u6fIBejYt7Dtmih+kcu707fEO58HZWqgzx9qSHmrkMZr6yvHCtAhdBLwSBBjyhPHy7RAwKA+PE+HYVV2UNb5urqIZ9eI1dAv3RHX/xxHVHRJcjnTyMAqBmfFM+o31tp8/1CxGIazVN6HpVk8Qi2uqSS5HdKUu6VnIK8VuAHQbXQn4bG6GXx5Tp0SX1fKrejo7hupNUCgOlqsYHFYxsRkEOi0QIDAQAB"
        val purchaseData =
            "{\"orderId\":\"GPA.3385-5761-9579-49494\",\"packageName\":\"com.appsflyer.testapp\",\"productId\":\"consumable\",\"purchaseTime\":1503494211553,\"purchaseState\":0,\"developerPayload\":\"{\\n  \\\"name\\\": \\\"CoinsPack2\\\",\\n  \\\"quantity\\\": 0\\n}\",\"purchaseToken\":\"hljadjjmkfmdandoobebgpci.AO-J1OzmYh0Ws8VrTvN17HdI8Q_qW0gtWLyteQyWhX8iA6ibInC6ipQ7Qy34jYj5eJ5K43BzsSfpTy1EWezkUywNsf-NsaskGJMd5FpVHSUQhrkM4GLJZyhvPSepjj-P3K9vuI9xttUf\"}"
        val signature =
            "Lg2mc3yma023YBm2KZdxAIofQM2k61MsE5ZaUML/ik/1tc59+Ai5+aHQIWRML3b7h4+UudRa5wafA/WlCXlAtOB2o2Su4YqwCnnWjFeRatDimfISOTiEp/4Wk3tY9MqqRNiy+hvj2GJSdQxd25mbuXY2v1ghTGpDdXoHXqVCCTxA3aYxwjZtBT1aL+2Nu4yj/MbHYtFg/CBfcL2CUlF+QnCkaMTGqpSXpWH8K0HvuQW/bmqBKUmPUt9D3Gzk8RfmU/OdCchHxDTrX2KPafJ2gOvGrCbxKuycVY1XctlqljN9qbJC6nYHSPEmgy1VbhLOy0xipO1EeWHEqheULk3b0Q=="
        val price = "1"
        val currency = "USD"
        // The validation request is sent with an empty params map before the validator listener
        // below is registered.
        AppsFlyerLib.getInstance().validateAndLogInAppPurchase(appContext, publicKey, signature, purchaseData, price, currency, params)

        val inAppPurchaseValidatorListener = object : AppsFlyerInAppPurchaseValidatorListener {
            // On success, logs the raw purchase JSON string under purchaseData. Failures are
            // ignored.
            override fun onValidateInApp() {
                logEventWithABData(DEVICE_ID_PURCHASE_VALIDATION_SUCCESS,
                    mapOf("purchaseData" to purchaseData)
                )
            }

            override fun onValidateInAppFailure(error: String) {

            }
        }

        AppsFlyerLib.getInstance().registerValidatorListener(appContext, inAppPurchaseValidatorListener)
    }

    private fun logUdlEvent() {
        // The result's string form is parsed on every callback, before the status is checked. Only
        // NOT_FOUND logs the UDL event; every other status logs nothing.
        val udlListener: (DeepLinkResult) -> Unit = {
            val jsonObj = JSONObject(it.toString())
            when (it.status) {
                DeepLinkResult.Status.NOT_FOUND -> logEventWithABData(DEVICE_ID_UDL_EVENT_SUCCESS, mapOf(UDL_EVENT_KEY to jsonObj))
                else -> {}
            }
        }
        AppsFlyerLib.getInstance().subscribeForDeepLink(udlListener)
    }

    private fun logUserInvite() {
        val inviteUrl = ShareInviteHelper.generateInviteUrl(appContext)
        val invitationLink = inviteUrl.generateLink()
        logEventWithABData(
            if (invitationLink.contains('?'))
                USER_INVITE_EVENT_LONG
            else
                USER_INVITE_EVENT_SHORT,
            mapOf(USER_INVITE_LINK_KEY to invitationLink)
        )
    }

    private fun onAFRequestResult(result: Boolean) {
        // A counter of 1 logs the install success or error event according to result, followed by
        // the health-check error log.
        if (valueProvider.counter == 1) {
            logEventWithABData(
                if (result) {
                    DEVICE_ID_INSTALL_ANDROID_SUCCESS_EVENT
                } else {
                    DEVICE_ID_INSTALL_ANDROID_ERROR_EVENT
                }
            )

            AFLogger.afErrorLog("** NOT A REAL EXCEPTION ** Health Check Exception for exc manager", AFHealthCheckException(), true)
        }

        // Traced: counter 2 with a first session logs the attribution event even when result is
        // false. Counter 3 in a later session logs the launch success event on success and nothing
        // on failure. A counter of 2 or more in a first session with a counter other than 2 logs
        // nothing.
        if (valueProvider.counter == 2 && isFirstSession) {
            logEventWithABData(DEVICE_ID_ATTR_ANDROID_SUCCESS_EVENT)
        } else if (valueProvider.counter >= 2 && !isFirstSession && result) {
            logEventWithABData(
                if (result) {
                    DEVICE_ID_LAUNCH_ANDROID_SUCCESS_EVENT
                } else {
                    DEVICE_ID_LAUNCH_ANDROID_ERROR_EVENT
                }
            )
        }
    }

    private fun sendEventsOnce() {
        // Needs both the provider flag and a first session. The flag is cleared only after all six
        // calls return, so if one of them throws, the flag stays true and a later run tries the
        // batch again.
        if (valueProvider.shouldSendEvents && isFirstSession) {
            logUserInvite()
            logPurchaseInapp()
            logPurchaseValidationEvent()
            logManualPurchaseValidationEvent()
            logCrossPromotionImpression()
            logAdRevenueImpression()
            valueProvider.shouldSendEvents = false
        }
    }

    private fun sendTestEvents() {
        // Every resume posts its own delayed runnable, and isFirstSession is read when the
        // runnable runs, not when it is posted. The runnables run one after another on the main
        // thread, so after the first one clears the flag, the later ones send nothing.
        Handler(Looper.getMainLooper()).postDelayed({
            sendEventsOnce()
        }, 5000)
    }

    private fun startAppsFlyer() {
        logUdlEvent()
        // Success and error both reach onAFRequestResult, which logs the matching install or
        // launch event.
        AppsFlyerLib.getInstance().start(appContext, appContext.getString(R.string.AppsFlyerKey), object : AppsFlyerRequestListener {
            override fun onSuccess() {
                onAFRequestResult(true)
            }

            override fun onError(errorCode: Int, error: String) {
                onAFRequestResult(false)
            }
        })
        // The conversion listener is registered after start has been called.
        logGcdEvent()
    }

    fun onActivityResumed() {
        // Must run before sendTestEvents so the flag reflects the current counter. The delayed
        // batch reads it again when it runs.
        checkIsFirstSession()
        sendTestEvents()
    }

    fun startFromActivity() {
        // Each call that passes its check calls startAppsFlyer again, which registers another set
        // of listeners.
        if (valueProvider.shouldStartFromActivity()) {
            startAppsFlyer()
        }
    }

    fun startFromApplication() {
        if (valueProvider.shouldStartFromApplication()) {
            startAppsFlyer()
        }
    }

}

private const val UDL_EVENT_KEY = "DeepLink_obj_value_data"

private const val USER_INVITE_EVENT_SHORT = "DeviceID_User_Invite_Short_Android"
private const val USER_INVITE_EVENT_LONG = "DeviceID_User_Invite_Long_Android"

/**
 * The ab_data key holds the JSON built in abDataString from the host and isLateInit keys below.
 */
private const val AB_DATA_KEY = "ab_data"
private const val IS_LATE_INIT_AB_DATA_KEY = "isLateInit"
private const val HOST_AB_DATA_KEY = "host"

private const val USER_INVITE_LINK_KEY = "link"
private const val DEVICE_ID_GCD_ANDROID_SUCCESS_EVENT = "DeviceID_GCD_Android_Success"
private const val DEVICE_ID_PURCHASE_INAPP = "DeviceID_Purchase_Android"
private const val DEVICE_ID_PURCHASE_VALIDATION_SUCCESS = "DeviceID_Purchase_Validation_Success"
private const val DEVICE_ID_INSTALL_ANDROID_SUCCESS_EVENT = "DeviceID_Install_Android_Success"
private const val DEVICE_ID_INSTALL_ANDROID_ERROR_EVENT = "DeviceID_Install_Android_Error"
private const val DEVICE_ID_ATTR_ANDROID_SUCCESS_EVENT = "DeviceID_Attr_Android_Success"
private const val DEVICE_ID_LAUNCH_ANDROID_SUCCESS_EVENT = "DeviceID_Launch_Android_Success"
private const val DEVICE_ID_LAUNCH_ANDROID_ERROR_EVENT = "DeviceID_Launch_Android_Error"
private const val DEVICE_ID_IMPRESSION_EVENT_NAME = "DeviceID_Impression_Android"
private const val DEVICE_ID_ADREVENUE_EVENT_NAME = "DeviceID_Impression_Android"
private const val DEVICE_ID_UDL_EVENT_SUCCESS = "DeviceID_UDL_Android_Success"
private const val GCD_DATA_KEY = "gcd_obj_value_data"

/**
 * Hosts that init passes to setHost for the APPSFLYER_CN and SDK host types.
 */
private const val APPSFLYER_CN_HOST = "appsflyer-cn.com"
private const val SDK_HOST = "appsflyersdk.com"
