/*
 * Logs an AppsFlyer event every five seconds on a single background thread, starting at once, with
 * the current time and a string from the native library. start schedules the task only while no
 * run is active. stop cancels the task, shuts the executor down and clears the flag, so a later
 * start builds a fresh executor.
 */
package com.appsflyer.android.deviceid.native_poc

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.nativelib.NativeLib
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object NativeSdkManager {

    val nativeLib: NativeLib by lazy {
        NativeLib()
    }

    private var executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var task: ScheduledFuture<*>? = null

    private var isStarted = false

    fun start(context: Context) {
        if (!isStarted) {
            // A shut-down executor rejects new tasks, so the one stopped by stop is replaced here.
            if (executor.isShutdown) {
                executor = Executors.newSingleThreadScheduledExecutor()
            }

            isStarted = true
            task = executor.scheduleWithFixedDelay(
                {
                    AppsFlyerLib.getInstance()
                        .logEvent(
                            context, "test_native_sdk",
                            mapOf(
                                "ts" to System.currentTimeMillis(),
                                "nativelib_msg" to nativeLib.stringFromJNI()
                            )
                        )
                }, 0, 5, TimeUnit.SECONDS
            )
        }
    }

    fun stop() {
        task?.cancel(true)
        executor.shutdownNow()
        task = null
        isStarted = false
    }

}
