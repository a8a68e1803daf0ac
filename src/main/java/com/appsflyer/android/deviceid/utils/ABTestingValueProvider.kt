/*
 * Assigns this install to an A/B bucket: a backend host variant and an SDK start point, either
 * from the app's Application or from an Activity. On first construction, `init` picks both values
 * and writes their enum ordinals to private preferences. The values come from the AppsFlyer UID
 * or, failing that, at random. Later reads only decode the stored ordinals, so the bucket stays
 * fixed across launches. The class also exposes a persisted send-events flag and reads a counter
 * from the SDK's own preferences file.
 */
package com.appsflyer.android.deviceid.utils

import android.content.Context
import android.content.SharedPreferences
import com.appsflyer.AppsFlyerLib
import java.util.concurrent.ThreadLocalRandom

class ABTestingValueProvider(context: Context) {

    /**
     * Only ordinals are stored, so reordering or inserting entries here silently remaps buckets
     * already saved on devices.
     */
    enum class ABHost {
        APPSFLYER_CN, PREFIXED, SDK
    }

    enum class ABInitMethod {
        REGULAR, LATE
    }

    companion object {
        private const val AF_PREFS = "appsflyer-data"
        private const val SHARED_PREFS_TAG = "ab_prefs_tag"
        private const val HOST_PREFS_KEY = "ab_host_key"
        private const val INIT_METHOD_PREFS_KEY = "ab_init_key"
        private const val SHOULD_SEND_EVENT_PREFS_KEY = "should_send_event_key"
    }

    /**
     * Lazy, but `init` touches it at once, so it is created during construction.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(SHARED_PREFS_TAG, Context.MODE_PRIVATE)
    }

    /**
     * Another preferences file, opened here only to read the counter.
     */
    private val afSharedPrefs: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(AF_PREFS, Context.MODE_PRIVATE)
    }


    val hostType: ABHost
        get() {
            // An install with no stored value reads as PREFIXED.
            return ABHost.values()[sharedPrefs.getInt(HOST_PREFS_KEY, ABHost.PREFIXED.ordinal)]
        }

    private val initType: ABInitMethod
        get() {
            return ABInitMethod.values()[sharedPrefs.getInt(INIT_METHOD_PREFS_KEY, ABInitMethod.REGULAR.ordinal)]
        }


    private fun getHostByAppsflyerId(appsflyerId: String): ABHost {
        // The first two characters are skipped and the rest must parse as an Int. For example,
        // "ab10" gives 10, and 10 rem 3 = 1 gives PREFIXED. Anything non-numeric, or too large for
        // an Int, falls back to a random pick.
        val num = appsflyerId.drop(2).toIntOrNull()
        if (num != null) {
            return ABHost.values()[num.rem(ABHost.values().size)]
        }
        return getRandomizedHost()
    }

    private fun getInitMethodByAppsflyerId(appsflyerId: String): ABInitMethod {
        // The same number also picks the init method: 10 rem 2 = 0 gives REGULAR. Host and init
        // method are therefore derived together from one UID.
        val num = appsflyerId.drop(2).toIntOrNull()
        if (num != null) {
            return ABInitMethod.values()[num.rem(ABInitMethod.values().size)]
        }
        return getRandomizedInitMethod()
    }


    private fun getRandomizedHost(): ABHost {
        val ind = ThreadLocalRandom.current().nextInt(0, ABHost.values().size)
        return ABHost.values()[ind]
    }

    private fun getRandomizedInitMethod(): ABInitMethod {
        val ind = ThreadLocalRandom.current().nextInt(0, ABInitMethod.values().size)
        return ABInitMethod.values()[ind]
    }

    private fun resolveABValues(context: Context) {
        // The UID may be null or empty this early, so a random pick is used instead.
        val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
        val initMethod: ABInitMethod
        if(appsFlyerUID.isNullOrEmpty()){
            setHostType(getRandomizedHost())
            initMethod = getRandomizedInitMethod()
        } else {
            setHostType(getHostByAppsflyerId(appsFlyerUID))
            initMethod = getInitMethodByAppsflyerId(appsFlyerUID)
        }
        // Each setter commits through `apply()`, which is asynchronous, but later in-process reads
        // see the new value.
        setInitType(initMethod)
    }

    private fun setHostType(host:ABHost){
        sharedPrefs.edit().putInt(HOST_PREFS_KEY, host.ordinal).apply()
    }

    private fun setInitType(init:ABInitMethod){
        sharedPrefs.edit().putInt(INIT_METHOD_PREFS_KEY, init.ordinal).apply()
    }

    init {
        // If either one of the ab testing shared preferences
        //     are not set, resolve ab values.
        if(!sharedPrefs.contains(HOST_PREFS_KEY) || !sharedPrefs.contains(INIT_METHOD_PREFS_KEY)) {
            resolveABValues(context)
        }
    }

    /**
     * This and the next method are mutually exclusive because the enum has exactly two entries.
     */
    fun shouldStartFromActivity(): Boolean {
        return initType == ABInitMethod.LATE
    }

    fun shouldStartFromApplication(): Boolean {
        return initType == ABInitMethod.REGULAR
    }

    val counter: Int get() {
        // Returns -1 when the SDK has not yet stored the key.
        return afSharedPrefs.getInt("appsFlyerCount", -1)
    }

    var shouldSendEvents: Boolean
        get() {
            // Events are sent unless turned off explicitly.
            return sharedPrefs.getBoolean(SHOULD_SEND_EVENT_PREFS_KEY, true)
        }
        set(shouldSendEvents) {
            sharedPrefs.edit().putBoolean(SHOULD_SEND_EVENT_PREFS_KEY, shouldSendEvents).apply()
        }
}
