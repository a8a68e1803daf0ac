// Stand-in for the attribution SDK's cross-promotion helper (com.appsflyer.share.CrossPromotionHelper),
// which no registry serves. Records the impression in AppsFlyerLib.crossPromotionImpressions.
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CrossPromotionHelper {

    private CrossPromotionHelper() {
    }

    public static void logCrossPromoteImpression(Context context, String appId, String campaign,
                                                 Map<String, String> parameters) {
        Map<String, Object> impression = new LinkedHashMap<>();
        impression.put("appId", appId);
        impression.put("campaign", campaign);
        impression.put("params", parameters);
        AppsFlyerLib.getInstance().crossPromotionImpressions.add(impression);
    }
}
