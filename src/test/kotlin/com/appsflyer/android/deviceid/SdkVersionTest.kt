/*
 * Pins what AFc1sSDK.AFInAppEventParameterName returns: one number for a three-part version with a
 * suffix, -1 for a two-part one.
 */
package com.appsflyer.android.deviceid

import com.appsflyer.internal.AFc1sSDK
import org.junit.Assert.assertEquals
import org.junit.Test

class SdkVersionTest : AppTest() {

    @Test
    fun versionEncodedAsNumberOrMinusOne() {
        assertEquals(6012003, AFc1sSDK.AFInAppEventParameterName("6.12.3-beta"))
        assertEquals(-1, AFc1sSDK.AFInAppEventParameterName("6.12"))
    }
}
