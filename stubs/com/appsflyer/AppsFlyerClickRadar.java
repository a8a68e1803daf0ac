// Stand-in for the attribution SDK's click radar (com.appsflyer.AppsFlyerClickRadar), which no registry
// serves. There is no click-radar service here: it only keeps the registered view and listener.
package com.appsflyer;

import android.view.View;

public final class AppsFlyerClickRadar {

    public static volatile View registeredView;
    public static volatile AppsFlyerClickRadarListener registeredListener;

    private AppsFlyerClickRadar() {
    }

    public static void registerView(View view, AppsFlyerClickRadarListener listener) {
        registeredView = view;
        registeredListener = listener;
    }
}
