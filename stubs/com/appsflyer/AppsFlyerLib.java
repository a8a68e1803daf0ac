// Stand-in for the attribution SDK's main entry point (com.appsflyer.AppsFlyerLib), which no registry
// serves. It sends nothing anywhere: it keeps what it is given in public fields a test can read,
// counts launches in the "appsflyer-data" preferences and answers on the main thread.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {

    public static final String PREFS_NAME = "appsflyer-data";
    public static final String LAUNCH_COUNT_KEY = "appsFlyerCount";
    public static final String UID_KEY = "uid";
    public static final String DEFAULT_HOST_NAME = "default-host.example";
    /** Stands for the network round trip of start(). */
    public static final long START_DELAY_MS = 500;
    public static final String VALIDATION_FAILURE_REASON = "purchase could not be validated";

    /** One logged event: its name and the values it was given (null when logged without values). */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    private static AppsFlyerLib instance;

    public final List<Event> events = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> adRevenues = new CopyOnWriteArrayList<>();
    /** Each purchase validation asked for: its arguments under their parameter names. */
    public final List<Map<String, Object>> validations = new CopyOnWriteArrayList<>();
    /** Each cross-promotion impression: "appId", "campaign", "params". */
    public final List<Map<String, Object>> crossPromotionImpressions = new CopyOnWriteArrayList<>();
    public final List<AppsFlyerConversionListener> conversionListeners = new CopyOnWriteArrayList<>();
    public final List<AppsFlyerInAppPurchaseValidatorListener> validatorListeners = new CopyOnWriteArrayList<>();
    public final List<DeepLinkListener> deepLinkListeners = new CopyOnWriteArrayList<>();
    /** The dev key of the last start() call. */
    public volatile String devKey;

    private volatile String hostPrefix = "";
    private volatile String hostName = DEFAULT_HOST_NAME;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /** For tests: forgets everything kept so far (the stored preferences stay). */
    public static synchronized void resetForTests() {
        instance = new AppsFlyerLib();
        AFLogger.warnings.clear();
        AFLogger.errors.clear();
    }

    public void setHost(String hostPrefix, String hostName) {
        this.hostPrefix = hostPrefix;
        this.hostName = hostName;
    }

    public String getHostPrefix() {
        return hostPrefix;
    }

    public String getHostName() {
        return hostName;
    }

    /** Made once, on the first call, and kept in the "appsflyer-data" preferences. */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString(UID_KEY, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(UID_KEY, uid).commit();
        }
        return uid;
    }

    /**
     * Answers START_DELAY_MS later on the main thread: counts the launch, then calls the listener's
     * onSuccess, the deep-link subscribers (no deep link: NOT_FOUND) and the conversion listeners.
     */
    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        this.devKey = devKey;
        Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            SharedPreferences prefs = prefs(appContext);
            int count = prefs.getInt(LAUNCH_COUNT_KEY, 0) + 1;
            prefs.edit().putInt(LAUNCH_COUNT_KEY, count).commit();
            if (listener != null) {
                listener.onSuccess();
            }
            for (DeepLinkListener deepLinkListener : deepLinkListeners) {
                deepLinkListener.onDeepLinking(new DeepLinkResult(DeepLinkResult.Status.NOT_FOUND));
            }
            for (AppsFlyerConversionListener conversionListener : conversionListeners) {
                Map<String, Object> conversionData = new HashMap<>();
                conversionData.put("af_status", "Organic");
                conversionData.put("is_first_launch", count == 1);
                conversionListener.onConversionDataSuccess(conversionData);
            }
        }, START_DELAY_MS);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        logEvent(context, eventName, eventValues, null);
    }

    /** Records the event; the listener is not called. */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        events.add(new Event(eventName, eventValues == null ? null
                : Collections.unmodifiableMap(new LinkedHashMap<>(eventValues))));
    }

    public void sendAdRevenue(Context context, Map<String, Object> adRevenueData) {
        adRevenues.add(Collections.unmodifiableMap(new LinkedHashMap<>(adRevenueData)));
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListeners.add(listener);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListeners.add(listener);
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListeners.add(listener);
    }

    /** Recorded; answered as not valid (onValidateInAppFailure to each validator listener), posted. */
    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature,
                                            String purchaseData, String price, String currency,
                                            Map<String, String> additionalParameters) {
        Map<String, Object> validation = new LinkedHashMap<>();
        validation.put("publicKey", publicKey);
        validation.put("signature", signature);
        validation.put("purchaseData", purchaseData);
        validation.put("price", price);
        validation.put("currency", currency);
        validation.put("additionalParameters", additionalParameters);
        validations.add(validation);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AppsFlyerInAppPurchaseValidatorListener listener : validatorListeners) {
                listener.onValidateInAppFailure(VALIDATION_FAILURE_REASON);
            }
        });
    }

    /** Recorded; answered as not valid (onInAppPurchaseValidationError), posted. */
    public void validateAndLogInAppPurchase(AFPurchaseDetails purchaseDetails,
                                            Map<String, String> additionalParameters,
                                            AppsFlyerInAppPurchaseValidationCallback callback) {
        Map<String, Object> validation = new LinkedHashMap<>();
        validation.put("purchaseDetails", purchaseDetails);
        validation.put("additionalParameters", additionalParameters);
        validations.add(validation);
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, Object> error = new HashMap<>();
            error.put("reason", VALIDATION_FAILURE_REASON);
            callback.onInAppPurchaseValidationError(error);
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
