/*
 * Records the outcome of a Facebook deferred app-link fetch into the core's с map. Success writes
 * the link, an optional target_url, any promo code nested under extras, and the elapsed time.
 * Failure writes only the error message.
 */
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

final class AppsFlyerLibCore$5 implements AFFacebookDeferredDeeplink.AppLinkFetchEvents {
    private long startTime;
    private AppsFlyerLibCore core;

    AppsFlyerLibCore$5(AppsFlyerLibCore appsFlyerLibCore, long j) {
        this.core = appsFlyerLibCore;
        this.startTime = j;
    }

    @Override
    public final void onAppLinkFetchFinished(String str, String str2, String str3) {
        // A null link is still recorded, as an empty "link" with a ttr, so the map shows the fetch
        // finished.
        if (str != null) {
            AFLogger.afInfoLog("Facebook Deferred AppLink data received: " + str);
            this.core.с.put("link", str);
            if (str2 != null) {
                this.core.с.put("target_url", str2);
            }
            if (str3 != null) {
                // Nested as extras → deeplink_context → promo_code; for example, promo "X" gives
                // {deeplink_context={promo_code=X}}.
                Map hashMap = new HashMap();
                Map hashMap2 = new HashMap();
                hashMap2.put("promo_code", str3);
                hashMap.put("deeplink_context", hashMap2);
                this.core.с.put("extras", hashMap);
            }
        } else {
            this.core.с.put("link", "");
        }
        // Milliseconds since the start time passed to the constructor, stored as text; a start at
        // 1000 and a finish at 1250 give "250".
        this.core.с.put("ttr", String.valueOf(System.currentTimeMillis() - this.startTime));
    }

    @Override
    public final void onAppLinkFetchFailed(String str) {
        // Failure writes no ttr or link, only the error text.
        this.core.с.put("error", str);
    }
}
