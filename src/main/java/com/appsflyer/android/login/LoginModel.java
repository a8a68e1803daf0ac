/*
 * Sends one login POST to the login service in the background and reports the resulting Set-Cookie
 * header values on the thread that created the instance. The two factory methods build a JSON
 * body; the constructor submits the HTTP call to an executor at once, and doLogin starts a waiter
 * thread that blocks on the Future with a timeout and posts the outcome through the Handler.
 * Because the Handler binds to the creating thread's Looper, instances must be created on a thread
 * that has one. cancelLogin drops posted results and cancels the Future, after which the waiter
 * stops without calling the listener.
 */
package com.appsflyer.android.login;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "ThrowablePrintedToSystemOut"})
class LoginModel {

    private static final String TAG = "LoginModel";
    private static final String LOGIN_URL = "https://login-service.example/auth/login";
    // Used both as the socket read timeout and as the waiter's limit on the Future. With the
    // separate 5 s connect timeout, a slow server can take up to 5 s + 10 s inside the request
    // while the waiter gives up at 10 s and reports a TimeoutException.
    private static final int LOGIN_TIMEOUT_MILLIS = 10 * 1000; // 10 sec

    // Passed back to the listener so it can map a failure to a Google or a password error.
    enum LoginType {APPS_FLYER, GOOGLE}

    private final Handler handler;
    private Future<List<String>> future;
    // Not final because doLogin clears it when the wait is interrupted or cancelled.
    private CookieListener cookieListener;

    private LoginModel(final String body, final String endpoint, CookieListener cookieListener) {
        ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
        this.cookieListener = cookieListener;

        // The request starts as soon as it is submitted, before doLogin begins waiting on it.
        future = executor.submit(new Callable<List<String>>() {
            @Override
            public List<String> call() throws IOException {
                return getHttpURLCookie(endpoint, body);
            }
        });

        // Binds to the current thread's Looper; every listener callback runs on that thread.
        handler = new Handler();
    }

    static LoginModel newAuthRequest(final String email, final String pass, final CookieListener cookieListener) {
        JSONObject authJSON = new JSONObject();
        try {
            // The body becomes {"username": email, "password": pass}; if put fails, the error is
            // only logged and the incomplete body is still sent.
            authJSON.put("username", email);
            authJSON.put("password", pass);
        } catch (JSONException e) {
            Log.e(TAG, "AuthRequest JSONException" + e);
        }
        final LoginModel loginModel = new LoginModel(authJSON.toString(), LOGIN_URL, cookieListener);
        loginModel.doLogin(LoginType.APPS_FLYER, email);
        return loginModel;
    }

    static LoginModel newGoogleAuthRequest(final String googleId, final String email, final CookieListener cookieListener) {
        JSONObject authJSON = new JSONObject();
        try {
            // The body carries only the Google ID token; the email is not sent and is only handed
            // back to the listener.
            authJSON.put("googletoken", googleId);
        } catch (JSONException e) {
            Log.e(TAG, "GoogleAuthRequest JSONException" + e);
        }
        final LoginModel loginModel = new LoginModel(authJSON.toString(), LOGIN_URL, cookieListener);
        loginModel.doLogin(LoginType.GOOGLE, email);
        return loginModel;
    }

    // Returns only the Set-Cookie header values and never reads the response body. Redirects are
    // not followed, so cookies on a 3xx response itself are captured. The result is null when the
    // response has no Set-Cookie header, which the presenter treats as a refused login.
    private static List<String> getHttpURLCookie(String address, String data) throws IOException {
        List<String> cookieList = new ArrayList<>(0);
        HttpURLConnection conn = null;

        try {
            URL url = new URL(address);
            conn = (HttpURLConnection) url.openConnection();

            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");
            conn.setReadTimeout(LOGIN_TIMEOUT_MILLIS);
            conn.setConnectTimeout(5 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("charset", "utf-8");
            conn.connect();

            writeData(conn.getOutputStream(), data);

            // Reading the header map waits for the response after the body has been written.
            cookieList = conn.getHeaderFields().get("Set-Cookie");
        } finally {
            // Runs even when writing or reading throws; the IOException still propagates and
            // reaches doLogin as an ExecutionException.
            if (conn != null) conn.disconnect();
        }
        return cookieList;
    }

    private static void writeData(OutputStream outputStream, String data) throws IOException {
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
        writer.write(data);
        writer.flush();
        writer.close();
        outputStream.close();
    }

    @SuppressWarnings("unused")
    private static String readStream(BufferedInputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    void cancelLogin() {
        // Removes results already posted but not yet run, so the listener is not called after
        // cancellation; cancel(true) interrupts the request thread and makes the waiter's get
        // throw CancellationException.
        handler.removeCallbacksAndMessages(null);
        future.cancel(true);
    }

    private void doLogin(final LoginType loginType, final String email) {
        // A separate thread keeps the blocking get off the thread that owns the Handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits at most 10000 ms; the cookies are held in a final local so the posted
                    // runnable can deliver them.
                    final List<String> cookies = future.get(LOGIN_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cookieListener.onCookieReceived(cookies, loginType, email);
                        }
                    });
                } catch (InterruptedException | CancellationException e) {
                    // Cancellation or interruption ends silently, without notifying the listener.
                    Log.e(TAG, "doLogin: interrupt " + e);
                    cookieListener = null;
                } catch (ExecutionException | TimeoutException e) {
                    // ExecutionException wraps the IOException from getHttpURLCookie, and
                    // TimeoutException means the 10 s wait ran out; both reach the listener as
                    // onIOError on the Handler thread.
                    Log.e(TAG, "doLogin: error " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cookieListener.onIOError(e);
                        }
                    });
                }
            }
        }).start();
    }

    // Callbacks run on the Handler's thread; the cookies list may be null.
    interface CookieListener {
        void onCookieReceived(List<String> cookies, LoginType loginType, String email);

        void onIOError(Exception e);
    }
}
