/*
 * Reads the advertising ID through the Play services AdvertisingIdClient on the service's worker
 * thread. It sends one local broadcast with the Controller.GET_ADVERTISING_ID action, carrying
 * either the ID or an error flag, for Controller's advertisingIdReceiver.
 */
package com.appsflyer.android.deviceid.data;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GetAdvertisingIdService extends IntentService {

    public static final String ADVERTISING_ID = "advertising_id";
    public static final String GET_ADVERTISING_ID_ERROR = "get_advertising_id_error";

    public GetAdvertisingIdService() {
        super(GetAdvertisingIdService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Intent localIntent = new Intent("get_advertising_id");
        try {
            localIntent.putExtra(ADVERTISING_ID,
                    AdvertisingIdClient.getAdvertisingIdInfo(this).getId());
        } catch (Exception e) {
            localIntent.putExtra(GET_ADVERTISING_ID_ERROR, true);
            Log.d("GetAdvertisingIdService", "Get advertising id error", e);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
