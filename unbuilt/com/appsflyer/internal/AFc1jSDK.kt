/*
 * Holds a flag, default true, and an optional DeepLink, with value equality over both.
 */
package com.appsflyer.internal

import com.appsflyer.deeplink.DeepLink

class AFc1jSDK(
        private val valueOf: Boolean = true,
        @JvmField val AFKeystoreWrapper: DeepLink? = null
) {
    fun AFInAppEventType(): Boolean = valueOf

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AFc1jSDK) return false
        if (valueOf != other.valueOf) return false
        return AFKeystoreWrapper == other.AFKeystoreWrapper
    }

    override fun hashCode(): Int {
        // Example: true with a null deep link gives 1 * 31 + 0 = 31; false with null gives 0.
        return (if (valueOf) 1 else 0) * 31 + (AFKeystoreWrapper?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // The flag is labelled with its getter's name, AFInAppEventType.
        return "AFc1jSDK(AFInAppEventType=$valueOf, AFKeystoreWrapper=$AFKeystoreWrapper)"
    }
}
