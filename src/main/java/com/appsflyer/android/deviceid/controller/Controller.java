/*
 * Connects MainActivity to three background IntentServices that fetch the advertising ID, fetch
 * the public IP address and whitelist the device. Each service replies with a local broadcast, and
 * the matching receiver caches the value, then forwards it or an error to the activity. onResume
 * registers the three receivers and starts a fresh IP fetch, and onPause unregisters them. The
 * OAID is fetched on its own thread into LiveData. The cached advertising ID feeds the whitelist
 * request, and the cached IP address, advertising ID and OAID feed the share text.
 */
package com.appsflyer.android.deviceid.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.android.deviceid.MainActivity;
import com.appsflyer.android.deviceid.R;
import com.appsflyer.android.deviceid.data.AddToWhiteListService;
import com.appsflyer.android.deviceid.data.GetAdvertisingIdService;
import com.appsflyer.android.deviceid.data.GetIpService;
import com.appsflyer.android.deviceid.data.WhiteListData;
import com.appsflyer.android.deviceid.data.LoginData;
import com.appsflyer.oaid.OaidClient;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Controller {

    /**
     * These action strings must equal the literal actions the services use for their result
     * broadcasts, or the receivers never fire.
     */
    public static final String GET_IP_ADDRESS = "get_ip_address";
    public static final String GET_ADVERTISING_ID = "get_advertising_id";
    public static final String ADD_TO_WHITE_LIST_ID = "add_to_white_list_id";

    private static final String IP_KEY = "ip";

    private MainActivity activity;
    /**
     * ipAddress and advertisingId stay null until their receivers get a successful broadcast.
     */
    private String ipAddress, advertisingId, deviceName;
    /**
     * Stays null until fetchOaid's worker thread posts either the ID or the not_available string.
     */
    public final MutableLiveData<String> oaid = new MutableLiveData<>();

    /**
     * addToWhiteListReceiver picks one of these values from the flags and response code of the
     * whitelist broadcast.
     */
    public enum WhitelistError {
        ADNETWORK,
        AGENCY_NO_APPS,
        AGENCY_WITH_APPS,
        ALREADY_EXIST,
        NO_NETWORK,
        WHITELIST_ERROR
    }

    public Controller(MainActivity activity) {
        this.activity = activity;
        // This is the default name, and updateDeviceName replaces it.
        deviceName = android.os.Build.MODEL;
        Intent getAdIdIntent = new Intent(activity, GetAdvertisingIdService.class);
        // The result comes back through advertisingIdReceiver, which onResume registers.
        activity.startService(getAdIdIntent);
        activity.setShareButton();
    }

    public void updateDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void updateData() {
        activity.setDeviceName(deviceName);
        // onResume calls this, so each resume fetches the IP address again.
        activity.startService(new Intent(activity, GetIpService.class));
    }

    public void fetchOaid() {
        new Thread(() -> {
            // Runs on a worker thread, so the result is published with postValue, which LiveData
            // accepts from any thread.
            OaidClient.Info info = new OaidClient(activity.getApplication()).fetch();
            // A null info becomes the not_available string, which getShareText then leaves out.
            oaid.postValue(info != null
                ? info.getId()
                : activity.getApplication().getString(R.string.not_available));
        }).start();
    }

    public void addToWhiteListClick(LoginData loginData, String deviceName) {
        // Uses the cached advertisingId, which is still null if no successful advertising
        // broadcast has arrived. The deviceName argument is used, not the field.
        WhiteListData whiteListData = new WhiteListData.Builder()
                .setAfarp(loginData.getAfarp())
                .setAuthTkt(loginData.getAuthTkt())
                .setAdvertisingId(advertisingId)
                .setDeviceName(deviceName)
                .setEmail(loginData.getEmail())
                .build();
        AddToWhiteListService.startService(activity, whiteListData);
    }

    private BroadcastReceiver ipAddressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(GetIpService.IP_ADDRESS_ERROR, false)) {
                activity.noNetworkConnection();
            } else {
                try {
                    // GetIpService puts the raw response body here. An empty body fails to parse
                    // and lands in the catch.
                    JSONObject json = new JSONObject(intent.getStringExtra(GetIpService.IP_ADDRESS_KEY));
                    ipAddress = json.getString(IP_KEY);
                    activity.showIpAddress(ipAddress);
                } catch (JSONException e) {
                    Log.d("Controller", "Parse ip address error: ", e);
                    activity.showIpError();
                }
            }
        }
    };

    private BroadcastReceiver advertisingIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(GetAdvertisingIdService.GET_ADVERTISING_ID_ERROR, false)) {
                activity.showAdvertisingError();
            } else {
                advertisingId = intent.getStringExtra(GetAdvertisingIdService.ADVERTISING_ID);
                activity.showAdvertisingId(advertisingId);
            }
        }
    };

    private BroadcastReceiver addToWhiteListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flags are checked in a fixed order: ad network, agency with apps, agency without
            // apps, then response code. For example, a broadcast with the agency-owned flag and
            // code 200 shows AGENCY_WITH_APPS, and the code is ignored.
            if (intent.getBooleanExtra(AddToWhiteListService.ADNETWORK_ERROR_KEY, false)) {
                activity.showError(WhitelistError.ADNETWORK);
            } else if (intent.getBooleanExtra(AddToWhiteListService.AGENCY_OWNED_APP_ERROR_KEY, false)) {
                activity.showError(WhitelistError.AGENCY_WITH_APPS);
            } else if (intent.getBooleanExtra(AddToWhiteListService.AGENCY_NO_APP_ERROR_KEY, false)) {
                activity.showError(WhitelistError.AGENCY_NO_APPS);
            } else {
                // A missing code defaults to 404, which is neither OK nor conflict. So a broadcast
                // with no flags and no code, such as after a JSON error in the service, ends in
                // WHITELIST_ERROR.
                if (intent.getIntExtra(AddToWhiteListService.RESPONSE_CODE, HttpURLConnection.HTTP_NOT_FOUND) == HttpURLConnection.HTTP_OK) {
                    activity.addToWhiteListSuccess();
                } else if (intent.getIntExtra(AddToWhiteListService.RESPONSE_CODE, HttpURLConnection.HTTP_NOT_FOUND) == HttpURLConnection.HTTP_CONFLICT) {
                    activity.showError(WhitelistError.ALREADY_EXIST);
                } else {
                    // IO failures carry no response code, so they reach this branch and show
                    // NO_NETWORK.
                    if (intent.getBooleanExtra(AddToWhiteListService.IO_EXCEPTION_KEY, false)) {
                        activity.showError(WhitelistError.NO_NETWORK);
                    } else {
                        activity.showError(WhitelistError.WHITELIST_ERROR);
                    }
                }
            }
        }
    };

    public void onPause() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(ipAddressReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(advertisingIdReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(addToWhiteListReceiver);
    }

    public void onResume() {
        updateData();
        // Receivers are registered only while resumed, so broadcasts sent while paused are not
        // handled.
        LocalBroadcastManager.getInstance(activity).registerReceiver(ipAddressReceiver, new IntentFilter(GET_IP_ADDRESS));
        LocalBroadcastManager.getInstance(activity).registerReceiver(advertisingIdReceiver, new IntentFilter(GET_ADVERTISING_ID));
        LocalBroadcastManager.getInstance(activity).registerReceiver(addToWhiteListReceiver, new IntentFilter(ADD_TO_WHITE_LIST_ID));
    }

    public String getShareText() {
        StringBuilder stringBuilder = new StringBuilder(activity.getString(R.string.device_data));
        // HashMap iteration order is not defined, so the order of the lines in the share text is
        // not fixed.
        Map<Integer, String> dataMap = new HashMap<Integer, String>() {{
            put(R.string.google_advertising_id, advertisingId);
            put(R.string.ip_address_txt, ipAddress);
            put(R.string.oaid, oaid.getValue());
        }};
        
        dataMap.forEach((name, value) -> {
            // Leaves out null, empty and not_available values. For example, if the IP address is
            // still null, only the advertising ID and OAID lines are added.
            if (!TextUtils.isEmpty(value) && !value.equals(activity.getString(R.string.not_available))) {
                stringBuilder.append("\n\n ");
                stringBuilder.append(activity.getString(name));
                stringBuilder.append(": ");
                stringBuilder.append(value);
            }
        });

        return stringBuilder.toString();
    }
}
