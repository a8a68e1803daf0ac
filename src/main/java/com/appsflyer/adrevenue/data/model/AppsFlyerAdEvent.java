package com.appsflyer.adrevenue.data.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad revenue event: the network that reported it, the ad type and the extras.
 */
public class AppsFlyerAdEvent {

    private final String networkIdentifier;
    private final String adType;
    private final Map<String, Object> additionalParameters;

    public AppsFlyerAdEvent(String networkIdentifier, String adType, Map<String, Object> additionalParameters) {
        this.networkIdentifier = networkIdentifier;
        this.adType = adType;
        this.additionalParameters = additionalParameters;
    }

    /**
     * The extras plus the identifier and ad type, where set, for the SDK's sendAdRevenue.
     */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>(additionalParameters);
        if (networkIdentifier != null) {
            map.put("network_identifier", networkIdentifier);
        }
        if (adType != null) {
            map.put("ad_type", adType);
        }
        return map;
    }
}
