// Stand-in for the attribution SDK's click radar (com.appsflyer.AppsFlyerClickRadar), which no registry
// serves. It sends nothing: for each tap on the registered view it makes a token, a compact JWS
// (HS256, under a key made once per process) whose payload holds the view's id, the tap's coordinates
// and its time, and hands it to the listener.
package com.appsflyer;

import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AppsFlyerClickRadar {

    private static final int BASE64URL = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final byte[] KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(KEY);
    }

    private AppsFlyerClickRadar() {
    }

    /** Watches taps only: the touch listener returns false, so the view's own handling is untouched. */
    public static void registerView(final View view, final AppsFlyerClickRadarListener listener) {
        final GestureDetector taps = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                String jws;
                try {
                    jws = token(view.getId(), event);
                } catch (Exception e) {
                    listener.onTokenCreationFailed(e);
                    return false;
                }
                listener.onTokenReady(jws, view.getId());
                return false;
            }
        });
        // Each tap counts, a quick second one too.
        taps.setOnDoubleTapListener(null);
        view.setOnTouchListener((v, event) -> {
            taps.onTouchEvent(event);
            return false;
        });
    }

    private static String token(int viewId, MotionEvent event) throws Exception {
        JSONObject payload = new JSONObject()
                .put("viewId", viewId)
                .put("x", event.getX())
                .put("y", event.getY())
                .put("time", System.currentTimeMillis());
        String signed = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        return signed + "." + encode(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, BASE64URL);
    }
}
