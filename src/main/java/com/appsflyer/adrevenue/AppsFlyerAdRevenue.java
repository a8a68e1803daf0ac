package com.appsflyer.adrevenue;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.appsflyer.AFLogger;
import com.appsflyer.adrevenue.adnetworks.AFWrapper;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Ad Revenue reporting.
 *
 * Build an instance with {@link AppsFlyerAdRevenue.Builder} and pass it to {@link #initialize(AppsFlyerAdRevenue)}.
 * Events are sent to AppsFlyer and passed on to the optional ad event listener.
 */
public class AppsFlyerAdRevenue {

    /**
     * The singleton instance.
     *
     * This instance is created using the {@link AppsFlyerAdRevenue.Builder}.
     */
    private static AppsFlyerAdRevenue instance;
    /**
     * Building an instance already rewires the proxy, so build() alone replaces the application
     * and listener used for sending, even if initialize later throws.
     */
    private AppsFlyerAdRevenue(Application context, Consumer<AppsFlyerAdEvent> adEventListener) {
        AFProxyManager.init(context, adEventListener);
    }

    /**
     * Allows to bind an instance built using the Builder class to be singular.
     *
     * This guarantees that the instance can only be injected once to the singleton instance.
     *
     * @param instance The instance to be singleton.
     *
     * @throws IllegalStateException If there is already an exiting instance.
     */
    public static void initialize(AppsFlyerAdRevenue instance) {
        // Locking on the class stops two threads from both seeing null and both storing their
        // instance.
        synchronized (AppsFlyerAdRevenue.class) {
            if (AppsFlyerAdRevenue.instance == null)
                AppsFlyerAdRevenue.instance = instance;
            else
                throw new IllegalStateException("Singleton instance already exists.");
        }
    }

    public static void logAdRevenue(@NonNull String monetizationNetwork,
                                    @NonNull MediationNetwork mediationNetwork,
                                    @NonNull Currency currency,
                                    @NonNull Double revenue,
                                    @Nullable Map<String, String> additionalParameters) {
        // The @NonNull annotations are not enforced at run time, hence these checks; an empty
        // network name is rejected too. A bad call only logs a warning, and nothing is sent.
        if(monetizationNetwork == null || mediationNetwork == null || currency == null || revenue == null || monetizationNetwork.isEmpty()) {
            AFLogger.afWarnLog("logAdRevenue: null or empty mandatory parameter");
            return;
        }

        Map<String, Object> extrasMap = new HashMap<>();
        extrasMap.put("monetization_network", monetizationNetwork);
        extrasMap.put("mediation_network", mediationNetwork.toString());
        extrasMap.put("event_revenue_currency", currency.getCurrencyCode());
        extrasMap.put("event_revenue", revenue);

        String adType = null;
        if(additionalParameters != null) {
            // Copy so that removing keys below leaves the caller's map unchanged.
            Map<String, String> additionalMap = new HashMap<>(additionalParameters);
            // Drop any null key before the entries are merged into the extras.
            additionalMap.remove(null);

            // ad_type is taken out and passed as the ad type, so it does not also appear among the
            // extras.
            adType = additionalMap.remove("ad_type");
            // Added last, so extra entries that use the fixed key names overwrite the values set
            // above.
            extrasMap.putAll(additionalMap);
        }

        AFWrapper.event(adType, extrasMap, null);
    }

    /**
     * Builder for an Ad Revenue instance.
     */
    public static class Builder {

        private final Application application;
        private Consumer<AppsFlyerAdEvent> listener;

        /**
         * Creates a new instance of Ad Revenue Builder.
         *
         * @param application The application to report for.
         */
        public Builder(@NonNull Application application) {
            this.application = application;
        }

        public Builder adEventListener(Consumer<AppsFlyerAdEvent> adEventListener){
            listener = adEventListener;
            return this;
        }

        /**
         * Instantiates a new Ad Revenue instance.
         *
         * @return A new Ad Revenue instance.
         */
        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue(application, listener);
        }
    }
}
