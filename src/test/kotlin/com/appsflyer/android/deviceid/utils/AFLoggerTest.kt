/*
 * Checks AFLogger's level filter. printedAt sets a level, clears ShadowLog, logs once at each of
 * five priorities, and returns what reached the AppsFlyer_DeviceID tag. Each level lets through
 * its own priority and every more severe one.
 */
package com.appsflyer.android.deviceid.utils

import android.util.Log
import com.appsflyer.android.deviceid.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class AFLoggerTest : AppTest() {

    /**
     * Resetting to NONE after each test keeps the static level from carrying over into other
     * tests.
     */
    @After
    fun silence() = AFLogger.setLogLevel(AFLogger.LogLevel.NONE)

    /** Logs one message per call at [level] and returns the priorities that reached the log. */
    private fun printedAt(level: AFLogger.LogLevel): List<Int> {
        AFLogger.setLogLevel(level)
        ShadowLog.clear()
        AFLogger.error("e"); AFLogger.warn("w"); AFLogger.info("i"); AFLogger.debug("d"); AFLogger.verbose("v")
        return ShadowLog.getLogsForTag("AppsFlyer_DeviceID").map { it.type }
    }

    @Test
    fun levelPrintsItselfAndMoreSevere() {
        assertEquals(listOf<Int>(), printedAt(AFLogger.LogLevel.NONE))
        assertEquals(listOf(Log.ERROR, Log.WARN), printedAt(AFLogger.LogLevel.WARNING))
        assertEquals(listOf(Log.ERROR, Log.WARN, Log.INFO), printedAt(AFLogger.LogLevel.INFO))
        assertEquals(listOf(Log.ERROR, Log.WARN, Log.INFO, Log.DEBUG, Log.VERBOSE), printedAt(AFLogger.LogLevel.VERBOSE))
    }
}
