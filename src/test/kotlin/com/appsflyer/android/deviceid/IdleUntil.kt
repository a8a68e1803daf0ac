package com.appsflyer.android.deviceid

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [done] holds, for work on real threads (Dispatchers.IO, executors)
 * that posts back to it; fails after [timeoutMs].
 */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}
