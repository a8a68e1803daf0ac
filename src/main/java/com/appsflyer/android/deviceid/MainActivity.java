/*
 * Shows the device's advertising ID, IP address, editable device name and an OAID that is fetched
 * on demand, and lets the device be whitelisted after a Google login. The Controller is given this
 * activity at construction, and the public show, set and error methods below take results and
 * update the views. The whitelist flow runs in this order: the whitelist button starts
 * LoginActivity, onActivityResult shows a progress dialog, logs the login and hands the login data
 * and typed device name to controller.addToWhiteListClick, and then addToWhiteListSuccess or
 * showError closes the dialog and signs out of Google. Device-name edits reach the controller only
 * while the activity is resumed.
 */
package com.appsflyer.android.deviceid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerClickRadar;
import com.appsflyer.AppsFlyerClickRadarListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.android.deviceid.controller.Controller;
import com.appsflyer.android.login.LoginActivity;
import com.appsflyer.android.deviceid.data.LoginData;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code given to LoginActivity; onActivityResult acts only on results that carry this
     * code and RESULT_OK.
     */
    public static final int LOGIN_REQUEST_CODE = 101;
    /**
     * Replaced on every logout call and disconnected either by the next logout or by onDestroy.
     */
    private GoogleApiClient googleApiClient;
    private TextView advertisingId;
    private TextView ipAddress;
    /**
     * Shown from onCreate until showIpAddress, noNetworkConnection or showIpError hides it.
     */
    private FrameLayout dotProgressBar;
    private EditText deviceName;
    private View shareBtn;
    private Controller controller;
    /**
     * Created by the first successful login result, reused while non-null, and set back to null by
     * dismissProgress.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_legacy);
        // Reports the ClickRadar token result to AppsFlyer as an event: the JWS and view ID on
        // success, or the exception message on failure.
        AppsFlyerClickRadar.registerView(findViewById(R.id.activity_main), new AppsFlyerClickRadarListener() {
            @Override
            public void onTokenReady(String jws, int viewId) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("jwt", jws);
                eventValue.put("viewId", viewId);
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ClickRadar Event V3", eventValue);
            }

            @Override
            public void onTokenCreationFailed(Exception e) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("exception", e.getMessage());
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "ClickRadar Fail V3", eventValue);
            }
        });
        advertisingId = findViewById(R.id.advertising_id);
        ipAddress = findViewById(R.id.ip_address);
        dotProgressBar = findViewById(R.id.dot_progress_bar);
        dotProgressBar.setVisibility(View.VISIBLE);
        deviceName = findViewById(R.id.device_name);
        shareBtn = findViewById(R.id.share_btn);
        // Logs the click, then starts the login; its result returns through onActivityResult under
        // LOGIN_REQUEST_CODE.
        findViewById(R.id.whitelist_btn).setOnClickListener(v -> {
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventName.EVENT_CLICK_WHITELIST, null);
            LoginActivity.startActivityForResult(MainActivity.this, LOGIN_REQUEST_CODE,getString(R.string.server_client_id));
        });
        // Created after every view field is assigned, so view methods called back on this activity
        // find their views set.
        controller = new Controller(this);
        controller.updateData();
        findViewById(R.id.oaid_collect).setOnClickListener(v -> {
            controller.fetchOaid();
            // The observer is bound to this activity's lifecycle; once a value arrives it shows
            // the OAID text and hides the collect button.
            controller.oaid.observe(MainActivity.this, value -> {
                TextView tv_oaid = findViewById(R.id.oaid);
                tv_oaid.setText(value);
                tv_oaid.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
            });
        });
    }

    /**
     * Sends the full current text to controller.updateDeviceName on every change, not only the
     * changed span.
     */
    private TextWatcher deviceNameTxtWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            controller.updateDeviceName(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
        // Attached here and removed in onPause, so setText calls made while paused do not reach
        // updateDeviceName.
        deviceName.addTextChangedListener(deviceNameTxtWatcher);
        deviceName.clearFocus();
    }

    @Override
    protected void onPause() {
        controller.onPause();
        // Without this removal, each resume would attach the same watcher again and every edit
        // would update the name several times.
        deviceName.removeTextChangedListener(deviceNameTxtWatcher);
        super.onPause();
    }

    public void setShareButton() {
        // Only sets the listener; the share text is read from the controller at click time, so it
        // reflects the latest data.
        shareBtn.setOnClickListener(v -> {
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventName.EVENT_SHARE, null);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "AppsFlyer device info");
            sendIntent.putExtra(Intent.EXTRA_TEXT, controller.getShareText());
            sendIntent.setType("text/plain");
            // Counts handlers for a plain-text send: exactly one is launched directly, two or more
            // open a chooser titled share_title, and zero leaves the click with no visible effect.
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (activities.size() == 1) {
                startActivity(sendIntent);
            } else if (activities.size() > 1) {
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_title)));
            }
        });
    }

    public void showAdvertisingId(String adsId) {
        advertisingId.setText(adsId);
    }

    public void showAdvertisingError() {
        advertisingId.setText(R.string.google_advertising_id_error);
    }

    /**
     * Success closes the progress dialog, signs out of Google, shows a toast and logs the
     * whitelist event.
     */
    public void addToWhiteListSuccess() {
        dismissProgress();
        logout();
        Toast.makeText(this, R.string.add_to_while_list, Toast.LENGTH_LONG).show();
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventName.EVENT_WHITELIST_DEVICE, null);
    }

    /**
     * Each call builds a new client, and sign-out runs only once it connects; the previous client
     * is disconnected, and the field keeps the latest one for onDestroy.
     */
    private void logout() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Log.d("MainActivity", "logout");
                        Auth.GoogleSignInApi.signOut(googleApiClient);
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.d("MainActivity", "connection suspended");
                    }
                })
                // The error message may be null (e.g. no Play services), and Log.e needs a message.
                .addOnConnectionFailedListener(connectionResult -> Log.e("MainActivity", connectionResult.toString()))
                .build();
        // Connecting is asynchronous; the sign-out itself happens later in onConnected.
        googleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // Releases the client left by the most recent logout, if one was built.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * The null check lets this be called when no dialog exists; clearing the field makes the next
     * login result build a fresh dialog.
     */
    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled logins and other request codes skip all of this and only reach super.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            // The first result creates an indeterminate dialog; a later result re-shows the
            // existing one only if it was hidden without being dismissed through dismissProgress.
            if (progress == null) {
                progress = ProgressDialog.show(this, getString(R.string.progress_dialog_title), getString(R.string.progress_dialog_text), true);
            } else if (!progress.isShowing()) {
                progress.show();
            }
            // A successful login result is expected to carry LoginData under LOGIN_BUNDLE_KEY;
            // without it, getEmail is called on null.
            LoginData loginData = data.getParcelableExtra(LoginActivity.LOGIN_BUNDLE_KEY);
            Map<String, Object> eventValue = new HashMap<>(1);
            String email = loginData.getEmail();
            // The same email is sent with the login event under the key "e-mail" and set as the
            // Crashlytics user.
            eventValue.put("e-mail", email);
            Crashlytics.setUserEmail(email);
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), AFInAppEventName.EVENT_LOGIN, eventValue);
            // Passes the device name as currently typed, not a stored value.
            controller.addToWhiteListClick(loginData, deviceName.getText().toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the dot progress bar with the IP text.
     */
    public void showIpAddress(String ipAddress) {
        this.ipAddress.setVisibility(View.VISIBLE);
        dotProgressBar.setVisibility(View.GONE);
        this.ipAddress.setText(ipAddress);
    }

    /**
     * Hides both the IP text and the progress bar, so the IP row is empty, and explains why with a
     * short toast.
     */
    public void noNetworkConnection() {
        ipAddress.setVisibility(View.GONE);
        dotProgressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.no_network_ip_address, Toast.LENGTH_SHORT).show();
    }

    public void showIpError() {
        ipAddress.setVisibility(View.GONE);
        dotProgressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.ip_address_error, Toast.LENGTH_SHORT).show();
    }

    public void setDeviceName(String deviceName) {
        this.deviceName.setText(deviceName);
    }

    /**
     * Maps each whitelist error to a dialog title and message; every case except NO_NETWORK also
     * signs out of Google. For example, ALREADY_EXIST gives title_notice with
     * error_device_already_exist, and an unlisted value gives title_error with error_add_to_white.
     */
    public void showError(Controller.WhitelistError e) {
        dismissProgress();
        int title = R.string.title_error;
        int msg = 0;
        switch (e) {
            case ALREADY_EXIST: {
                logout();
                title = R.string.title_notice;
                msg = R.string.error_device_already_exist;
                break;
            }
            case ADNETWORK: {
                logout();
                title = R.string.title_notice;
                msg = R.string.error_adnetwork;
                break;
            }
            case AGENCY_NO_APPS: {
                logout();
                title = R.string.title_notice;
                msg = R.string.error_agency_no_apps;
                break;
            }
            case AGENCY_WITH_APPS: {
                logout();
                title = R.string.title_notice;
                msg = R.string.error_agency_with_apps;
                break;
            }
            // No logout here, so the Google session stays signed in after a network failure.
            case NO_NETWORK: {
                title = R.string.title_error;
                msg = R.string.error_no_network;
                break;
            }
            default:
                logout();
                msg = R.string.error_add_to_white;
        }
        // The dialog can be cancelled with back, and OK only dismisses it.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss()).setCancelable(true).show();
    }
}
