/*
 * Receives a result for deep-link attribution through the ad.e callbacks. On success, ι merges the
 * incoming entries into the held attribution map, saves the map and passes it to access$3100. On
 * failure, ǃ saves the map and forwards the message to ȷ.onAttributionFailure.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.ad;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$10 implements ad.e {
    private Map attributionData;
    private WeakReference contextReference;

    AppsFlyerLibCore$10(Map map, WeakReference weakReference) {
        this.attributionData = map;
        this.contextReference = weakReference;
    }

    @Override
    public final void ι(Map<String, String> map) {
        // Incoming keys overwrite existing ones; for example, a held "a"→"1" and an incoming
        // "a"→"2" leave "a"→"2".
        for (String str : map.keySet()) {
            this.attributionData.put(str, map.get(str));
        }
        saveAttribution(this.attributionData);
        AppsFlyerLibCore.access$3100(this.attributionData);
    }

    @Override
    public final void ǃ(String str) {
        // When ȷ is null the failure is dropped entirely, and nothing is saved either.
        if (AppsFlyerLibCore.ȷ != null) {
            saveAttribution(this.attributionData);
            AFLogger.afDebugLog("Calling onAttributionFailure with:\n" + str);
            AppsFlyerLibCore.ȷ.onAttributionFailure(str);
        }
    }

    private void saveAttribution(Map<String, String> map) {
        // The context is held weakly; if it has been collected, the JSON string is never passed
        // on.
        if (this.contextReference.get() != null) {
            AppsFlyerLibCore.access$5400((Context) this.contextReference.get(), "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
