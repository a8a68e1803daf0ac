/*
 * Requests this device's public IP as JSON from a public IP-echo service on the service's worker
 * thread. It sends one local broadcast with the Controller.GET_IP_ADDRESS action, carrying either
 * the raw response body or an error flag, and Controller's ipAddressReceiver parses the body's ip
 * field. The scanner and connection are released in finally before the broadcast.
 */
package com.appsflyer.android.deviceid.data;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class GetIpService extends IntentService {

    public static final String IP_ADDRESS_KEY = "ip_address_key";
    public static final String IP_ADDRESS_ERROR = "ip_address_error";

    private static final String IP_IFY = "https://api.ipify.org?format=json";

    public GetIpService() {
        super(GetIpService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent ipIntent = new Intent("get_ip_address");
        HttpURLConnection urlConnection = null;
        Scanner scanner = null;

        try {
            URL url = new URL(IP_IFY);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // The \A delimiter makes next() return the whole stream as a single token.
            scanner = new Scanner(in).useDelimiter("\\A");

            // An empty body gives an empty string, which the Controller fails to parse and reports
            // as an IP error.
            ipIntent.putExtra(IP_ADDRESS_KEY, scanner.hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            ipIntent.putExtra(IP_ADDRESS_ERROR, true);
            Log.d("GetIpService", "Get ip address error" , e);
        } finally {
            if (scanner != null) {
                scanner.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(ipIntent);
    }
}
