/*
 * Wraps a mutable map with an optional AFc1pSDK listener that receives the whole map after each
 * write through values(key, value). Instances come only from the companion. One kind starts from
 * AFa1pSDK.AFInAppEventType()'s map with no listener; the other starts empty with a listener.
 */
package com.appsflyer.internal

class AFc1oSDK private constructor(
        @JvmField val valueOf: MutableMap<String, Any?>,
        @JvmField val AFInAppEventParameterName: AFc1pSDK? = null
) {

    companion object AFa1ySDK {
        fun AFInAppEventParameterName(sdk: AFa1pSDK): AFc1oSDK {
            // No copy is made here; writes go into whatever map AFa1pSDK returned.
            val map: MutableMap<String, Any?> = sdk.AFInAppEventType()
            return AFc1oSDK(map)
        }

        fun AFKeystoreWrapper(listener: AFc1pSDK): AFc1oSDK {
            return AFc1oSDK(mutableMapOf<String, Any?>(), listener)
        }

        /**
         * JvmStatic alias so Java callers can use it without the companion name.
         */
        @JvmStatic
        fun AFInAppEventType(listener: AFc1pSDK): AFc1oSDK = AFKeystoreWrapper(listener)

        @JvmStatic
        fun AFKeystoreWrapper(sdk: AFa1pSDK): AFc1oSDK = AFInAppEventParameterName(sdk)
    }

    fun values(key: String, value: Any?) {
        valueOf[key] = value
        // With a null listener the write still happens and nobody is notified.
        AFInAppEventParameterName?.AFInAppEventParameterName(valueOf)
    }

    fun values(key: String) = valueOf.containsKey(key)
}
