/*
 * Creates an instance of a class resolved at run time through AFc1iSDK and calls that class's
 * AFInAppEventParameterName method with the AFa1pSDK passed to this constructor. The Constructor
 * and Method are each looked up only when absent from the map, under fixed integer keys, so later
 * calls skip the reflective lookup.
 */
package com.appsflyer.internal

import android.os.Process
import android.os.SystemClock
import android.view.Gravity
import android.view.ViewConfiguration
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.math.sign

class AFb1sSDK(private val AFKeystoreWrapper: AFa1pSDK) {
    fun afInfoLog() {
        // Reflective members are resolved once and cached in the shared map
        val cache = AFc1iSDK.afDebugLog
        val instance = try {
            var constructor = cache[2118739094]
            if (constructor == null) {
                constructor = (AFc1iSDK.AFInAppEventParameterName(
                    88 - ViewConfiguration.getZoomControlsTimeout().sign,
                    (Gravity.getAbsoluteGravity(0, 0) + 42277).toChar(),
                    36 - ViewConfiguration.getGlobalActionKeyTimeout().sign
                ) as Class<*>).getDeclaredConstructor()
                cache[2118739094] = constructor
            }
            (constructor as Constructor<*>).newInstance()
        } catch (e: Throwable) {
            // Reflection wraps failures, for example in InvocationTargetException; rethrowing the
            // cause surfaces the underlying exception, or the original one when it has no cause.
            throw e.cause ?: e
        }
        try {
            var method = cache[569888260]
            if (method == null) {
                // getMethod finds only public methods, including inherited ones, while
                // getDeclaredConstructor above wants a no-argument constructor declared on the
                // class itself.
                method = (AFc1iSDK.AFInAppEventParameterName(
                    88 - SystemClock.elapsedRealtime().sign,
                    (((Process.getThreadPriority(0) + 20) shr 6) + 42277).toChar(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 35
                ) as Class<*>).getMethod("AFInAppEventParameterName", AFa1pSDK::class.java)
                cache[569888260] = method
            }
            (method as Method).invoke(instance, AFKeystoreWrapper)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

}
