// Stand-in for the attribution SDK's click-radar listener (com.appsflyer.AppsFlyerClickRadarListener),
// which no registry serves.
package com.appsflyer;

public interface AppsFlyerClickRadarListener {
    void onTokenReady(String jws, int viewId);

    void onTokenCreationFailed(Exception e);
}
