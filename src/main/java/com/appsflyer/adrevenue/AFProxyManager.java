/*
 * Holds the application and optional listener set by init, then sends each ad event to AppsFlyer's
 * sendAdRevenue as a map before handing the same event to the listener.
 */
package com.appsflyer.adrevenue;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;

public class AFProxyManager {

    private static Application application;
    private static Consumer<AppsFlyerAdEvent> listener;

    static void init(@NonNull Application context, @Nullable Consumer<AppsFlyerAdEvent> adEventListener) {
        application = context;
        listener = adEventListener;
    }

    public static void send(@NonNull AppsFlyerAdEvent event) {
        AppsFlyerLib.getInstance().sendAdRevenue(application, event.toHashMap());
        // The static field is copied into a local once, so the null check and the call use the
        // same listener.
        Consumer<AppsFlyerAdEvent> currentListener = listener;
        if (currentListener != null) {
            currentListener.accept(event);
        }
    }
}
