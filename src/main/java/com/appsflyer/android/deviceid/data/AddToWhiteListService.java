/*
 * Whitelists a device on a worker thread. It reads the login tokens and device data from a
 * parcelable extra and makes a GET for the account metadata of the user's email, using a cookie
 * built from those tokens. From the result it sorts the user into ad network, agency with apps,
 * agency without apps or other. For agency-with-apps and other users, it POSTs a device JSON to
 * the test-devices add endpoint. Exactly one broadcast goes out per valid intent, carrying flags
 * and/or the HTTP code, and Controller's addToWhiteListReceiver decodes it.
 */
package com.appsflyer.android.deviceid.data;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToWhiteListService extends IntentService {

    private static final String USER = "user";
    /**
     * The user counts as an agency if either key spelling holds a non-null value.
     */
    public static final String AGENCY_STRING_KEY = "agency-id";
    public static final String AGENCY_STRING_KEY2 = "agencyId";
    public static final String APPS_LIST_KEY = "apps";
    public static final String ADNET_BOOLEAN_KEY = "isAdnet";
    private static final String TEST_DEVICE_PATH_ADD = "add_single_device";
    public static final String ADNETWORK_ERROR_KEY = "adnetwork_error_key";
    public static final String AGENCY_OWNED_APP_ERROR_KEY = "agency_owned_app_key";
    public static final String AGENCY_NO_APP_ERROR_KEY = "agency_no_app_key";
    public static final String RESPONSE_CODE = "response_code_key";
    public static final String IO_EXCEPTION_KEY = "io_exception_key";
    private static final String TAG = "AddToWhiteListService";

    private static final Uri TEST_DEVICE_BASE = Uri.parse("https://hq1.appsflyer.com/testdevices");
    private static final String COOKIE = "Cookie";
    private static final String ACCOUNT_ID = "accountId";
    private static final String ACCOUNT_URL = "https://hq1.appsflyer.com/cdp/metadata-by-user";

    private static final String WHITE_LIST_DATA_BUNDLE_KEY = "white_list_data_bundle_key";

    public AddToWhiteListService() {
        super(AddToWhiteListService.class.getName());
    }

    /**
     * The WhiteListData travels as a parcelable extra under WHITE_LIST_DATA_BUNDLE_KEY.
     */
    public static void startService(Activity activity, WhiteListData data) {
        Intent intent = new Intent(activity, AddToWhiteListService.class);
        intent.putExtra(WHITE_LIST_DATA_BUNDLE_KEY, data);
        activity.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent, or one without the data, sends no broadcast at all, so the activity gets
        // no whitelist result.
        if (intent != null && intent.getParcelableExtra(WHITE_LIST_DATA_BUNDLE_KEY) != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(getWhitelistIntent(intent));
        }
    }

    private Intent getWhitelistIntent(Intent intent) {
        HttpURLConnection urlConnection = null;
        HttpURLConnection whitelistConnection = null;
        // The action must equal Controller.ADD_TO_WHITE_LIST_ID.
        Intent whitelistIntent = new Intent("add_to_white_list_id");

        try {
            WhiteListData data = intent.getParcelableExtra(WHITE_LIST_DATA_BUNDLE_KEY);
            // Builds two cookie pairs separated by a semicolon, with the auth ticket in double
            // quotes. For example, afarp a and ticket t give JWT_KEY=a;AUTH_TKT_KEY="t" with those
            // constants' values.
            String cookie = String.format("%s=%s;%s=\"%s\"", LoginData.JWT_KEY, data.getAfarp(), LoginData.AUTH_TKT_KEY, data.getAuthTkt());

            URL url = new URL(ACCOUNT_URL + "/" +  data.getEmail());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty(COOKIE, cookie);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // Only the first line of the response is parsed, so the metadata must arrive as
            // single-line JSON.
            JSONObject jsonObject = new JSONObject(bufferedReader.readLine());
            Log.d(TAG, "Get User Data: " + jsonObject.toString());
            // No user object means a 404 code, which the receiver shows as WHITELIST_ERROR.
            if (jsonObject.has(USER)) {
                JSONObject user = jsonObject.getJSONObject(USER);
                // Ad network users get only the flag, and no POST is made.
                if (user.has(ADNET_BOOLEAN_KEY) && user.getBoolean(ADNET_BOOLEAN_KEY)) {
                    whitelistIntent.putExtra(ADNETWORK_ERROR_KEY, true);
                } else if (!user.isNull(AGENCY_STRING_KEY) || !user.isNull(AGENCY_STRING_KEY2)) {
                    // Agencies with a non-empty apps array get the flag and the POST both, but the
                    // receiver checks the flag first.
                    if (!jsonObject.isNull(APPS_LIST_KEY) && jsonObject.getJSONArray(APPS_LIST_KEY).length() > 0) {
                        whitelistIntent.putExtra(AGENCY_OWNED_APP_ERROR_KEY, true);
                        whitelistConnection = whitelist(whitelistIntent, data, cookie, user);
                    } else {
                        whitelistIntent.putExtra(AGENCY_NO_APP_ERROR_KEY, true);
                    }
                } else {
                    whitelistConnection = whitelist(whitelistIntent, data, cookie, user);
                }
            } else {
                whitelistIntent.putExtra(RESPONSE_CODE, HttpURLConnection.HTTP_NOT_FOUND);
            }
        } catch (IOException e) {
            whitelistIntent.putExtra(IO_EXCEPTION_KEY, true);
            Log.e(TAG, "IOException", e);
        } catch (JSONException e) {
            Log.e(TAG,"JSONException" , e);
        } finally {
            // Both connections are released here, including after an exception thrown partway
            // through (a POST that fails is released by whitelist itself).
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (whitelistConnection != null) {
                whitelistConnection.disconnect();
            }
        }

        return whitelistIntent;
    }

    /**
     * Returns null and sets no response code when the user has no accountId. Otherwise it returns
     * the open connection for the caller's finally to release.
     */
    private HttpURLConnection whitelist(Intent whitelistIntent, WhiteListData data, String cookie, JSONObject user) throws JSONException, IOException {
        if (user.has(ACCOUNT_ID)) {
            String accountId = user.getString(ACCOUNT_ID);
            Log.d(TAG, ACCOUNT_ID + ": " + accountId);

            HttpURLConnection urlConnection = openUrlConnection(new URL(TEST_DEVICE_BASE.buildUpon().appendPath(TEST_DEVICE_PATH_ADD).build().toString()), "POST");
            try {
                urlConnection.setRequestProperty(COOKIE, cookie);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = urlConnection.getOutputStream();
                JSONObject postData = new JSONObject();
                JSONObject device = new JSONObject();
                // id2 and id3 carry the Android ID and the advertising ID from the parcel, and id1
                // is sent empty.
                device.put("id1","");
                device.put("id2", data.getAndroidId());
                device.put("id3", data.getAdvertisingId());
                device.put("name", data.getDeviceName());
                device.put("os", "android");

                postData.put("device", device);
                postData.put("account_id", accountId);
                Log.d(TAG, "Payload: " + postData.toString());
                writeData(out,postData.toString());

                // Read after the body is written. For example, 409 becomes ALREADY_EXIST in the
                // receiver and 200 becomes success.
                whitelistIntent.putExtra(RESPONSE_CODE, urlConnection.getResponseCode());
            } catch (IOException | JSONException e) {
                // The caller's finally never sees this connection, so it is released here.
                urlConnection.disconnect();
                throw e;
            }

            return urlConnection;
        }

        return null;
    }

    /**
     * Encodes the body as UTF-8, then flushes and closes the wrapped connection output stream.
     */
    private void writeData(OutputStream outputStream, String dataToWrite) throws IOException {
        DataOutputStream wr = new DataOutputStream(outputStream);
        wr.write(dataToWrite.getBytes("UTF-8"));
        wr.flush();
        wr.close();
    }

    private HttpURLConnection openUrlConnection(URL url, String method) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod(method);
        urlConnection.setReadTimeout(10000);
        urlConnection.setConnectTimeout(5000);
        // setDoOutput is what lets the POST write a request body. The read timeout is 10000 ms and
        // the connect timeout 5000 ms.
        urlConnection.setDoOutput(true);
        return urlConnection;
    }
}
