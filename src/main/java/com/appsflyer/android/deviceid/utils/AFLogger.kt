/*
 * A global logger with one mutable level; each call logs only if the current level is at least the
 * message's level. Callers set the level through `setDebug` or `setLogLevel`, and every message
 * goes out under one tag.
 */
package com.appsflyer.android.deviceid.utils

import android.util.Log

// Log configs:
object AFLogger {

    private const val TAG = "AppsFlyer_DeviceID"
    /**
     * The default is NONE, so nothing prints until a level is set.
     */
    private var logLevel: LogLevel = LogLevel.NONE

    enum class LogLevel(private val level: Int) {
        NONE(0),
        ERROR(1),
        WARNING(2),
        INFO(3),
        DEBUG(4),
        VERBOSE(5);

        /**
         * If the level is DEBUG (4), an INFO message (3) gives 1 ≥ 0 and prints, while a VERBOSE
         * message (5) gives -1 and does not. NONE prints nothing because every message level is at
         * least 1.
         */
        internal fun shouldPrint(cmpLevel: LogLevel): Boolean = (this.level - cmpLevel.level) >= 0
    }

    fun setDebug(isDebug: Boolean) {
        setLogLevel(if (isDebug) LogLevel.DEBUG else LogLevel.NONE)
    }

    fun setLogLevel(value: LogLevel) {
        logLevel = value
        // This confirmation appears only when the new level is DEBUG or VERBOSE.
        debug("Log level is set to $value")
    }

    fun getLogLevel(): LogLevel {
        return logLevel
    }

    fun error(log: String, error: Throwable, printStackTrace: Boolean) {
        var errorLog = log
        if (printStackTrace) {
            // The message and stack trace are appended only on request, and the result still
            // passes through the ERROR level check.
            errorLog += "\n" + error.message.toString() + "\n" + error.stackTrace.joinToString("\n")
        }
        error(errorLog)
    }

    fun error(log: String) {
        if (logLevel.shouldPrint(LogLevel.ERROR)) {
            Log.e(TAG, log)
        }
    }

    fun warn(log: String) {
        if (logLevel.shouldPrint(LogLevel.WARNING)) {
            Log.w(TAG, log)
        }
    }

    fun info(log: String) {
        if (logLevel.shouldPrint(LogLevel.INFO)) {
            Log.i(TAG, log)
        }
    }

    fun debug(log: String) {
        if (logLevel.shouldPrint(LogLevel.DEBUG)) {
            Log.d(TAG, log)
        }
    }

    fun verbose(log: String) {
        if (logLevel.shouldPrint(LogLevel.VERBOSE)) {
            Log.v(TAG, log)
        }
    }
}
