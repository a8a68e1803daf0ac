/*
 * Wraps an ad type, a parameter map and a network identifier into one ad event and passes it
 * straight to the proxy manager for sending.
 */
package com.appsflyer.adrevenue.adnetworks;

import androidx.annotation.NonNull;

import com.appsflyer.adrevenue.AFProxyManager;
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;

import java.util.Map;

public class AFWrapper {
    
    public static void event(String adType, @NonNull Map<String, Object> additionalParameters, String networkIdentifier) {
        AFProxyManager.send(new AppsFlyerAdEvent(networkIdentifier, adType, additionalParameters));
    }
}
