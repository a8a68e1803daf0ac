/*
 * Decides whether to use the Android KeyStore and, if so, rotates a stored identifier and counter
 * and saves both to AppsFlyerProperties. The minimum API level is 23 when AFb1vSDK.valueOf() is
 * true and 18 otherwise. The preference keyPropDisableAFKeystore, read with default true, must be
 * false for KeyStore use. When ksWrapper.AFInAppEventParameterName() is false, a value from
 * AFb1jSDK seeds the wrapper with counter 0. Otherwise the counter is incremented and the entry
 * under the current alias deleted. The two getters read the saved values back.
 */
package com.appsflyer.internal

import android.os.Build
import com.appsflyer.AFKeystoreWrapper
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerProperties
import java.security.KeyStoreException

object AFb1hSDK {

    @JvmStatic
    fun AFInAppEventParameterName(afdevkeysdk: AFd1nSDK, idSource: AFd1pSDK) {
        val prefs = AppsFlyerProperties.getInstance()

        val osVersion =  if (AFb1vSDK.valueOf()) {
            AFLogger.afRDLog("OPPO device found")
            23
        } else {
            18
        }
        val osSdk = Build.VERSION.SDK_INT

        // Example: on API 21 with AFb1vSDK.valueOf() true, 21 < 23, so the method returns without
        // saving anything.
        if (osSdk < osVersion || prefs.getBoolean("keyPropDisableAFKeystore", true)) {
            AFLogger.afRDLog("OS SDK is=$osSdk; no KeyStore usage")
            return
        } else {
            AFLogger.afRDLog("OS SDK is=$osSdk; use KeyStore")
        }

        val ksWrapper = AFKeystoreWrapper(afdevkeysdk.AFKeystoreWrapper)
        if (!ksWrapper.AFInAppEventParameterName()) {
            val randStr = AFb1jSDK.AFInAppEventType(afdevkeysdk, idSource)
            ksWrapper.valueOf = randStr
            ksWrapper.AFInAppEventType = 0
        } else {
            // The alias is read before the counter is incremented, so the deletion uses the
            // pre-increment alias.
            val alias = ksWrapper.AFInAppEventType()
            synchronized(ksWrapper.values) {
                ksWrapper.AFInAppEventType++
                AFLogger.afInfoLog("Deleting key with alias: $alias")
                try {
                    synchronized(ksWrapper.values) {
                        ksWrapper.AFInAppEventParameterName.deleteEntry(alias)
                    }
                } catch (e: KeyStoreException) {
                    // A KeyStoreException is logged, not rethrown, so the id and counter are still
                    // saved below.
                    AFLogger.afErrorLog("Exception " + e.message + " occurred", e)
                }
            }
        }
        //saving values
        ksWrapper.valueOf(ksWrapper.AFInAppEventType())
        prefs["KSAppsFlyerId"] = ksWrapper.valueOf()
        prefs["KSAppsFlyerRICounter"] = ksWrapper.values().toString()
    }

    @JvmStatic
    fun AFInAppEventType(): String? {
        return AppsFlyerProperties.getInstance().getString("KSAppsFlyerId")
    }

    @JvmStatic
    fun values(): String? {
        return AppsFlyerProperties.getInstance().getString("KSAppsFlyerRICounter")
    }

}
