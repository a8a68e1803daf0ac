// Stand-in for the attribution SDK's logger (com.appsflyer.AFLogger), which no registry serves.
// Writes to android.util.Log and keeps the last messages so a test can see what was logged.
package com.appsflyer;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AFLogger {

    private static final String TAG = "AFLogger";
    private static final int KEEP = 100;

    public static final List<String> warnings = new CopyOnWriteArrayList<>();
    public static final List<String> errors = new CopyOnWriteArrayList<>();

    private AFLogger() {
    }

    public static void afWarnLog(String message) {
        Log.w(TAG, message);
        keep(warnings, message);
    }

    /** The flag (whether the SDK would report the error further) is ignored here. */
    public static void afErrorLog(String message, Throwable throwable, boolean report) {
        Log.e(TAG, message, throwable);
        keep(errors, message);
    }

    private static void keep(List<String> list, String message) {
        list.add(message);
        if (list.size() > KEEP) {
            list.remove(0);
        }
    }
}
