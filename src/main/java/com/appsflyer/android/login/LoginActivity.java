/*
 * Shows a login screen with email/password entry and a Google sign-in button, forwarding input to
 * LoginPresenter and implementing LoginView to show its outcome. Callers start it through
 * startActivityForResult with a server client id, which the Google sign-in options use when
 * requesting an ID token. On success it returns LoginData under LOGIN_BUNDLE_KEY with RESULT_OK
 * and finishes. The Google client is built lazily on first use, auto-managed by this activity and
 * disconnected in onDestroy, where the presenter's pending request is also cancelled. Submit and
 * text listeners are attached in onResume and detached in onPause, so input is ignored while the
 * screen is paused.
 */
package com.appsflyer.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appsflyer.android.deviceid.data.LoginData;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("ConstantConditions")
public class LoginActivity extends AppCompatActivity
        implements LoginView, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Extra key under which returnLoginData stores the LoginData; the caller reads its result
     * intent with this key.
     */
    public static final String LOGIN_BUNDLE_KEY = "login_bundle_key";
    /**
     * Set only by startActivityForResult; if the activity is launched another way, getStringExtra
     * returns null here.
     */
    private static final String SERVER_CLIENT_ID_KEY = "server_client_id_bundle_key";

    /**
     * Lets onActivityResult tell the Google sign-in result apart from any other result.
     */
    private static final int RC_SIGN_IN = 52515;

    private LoginPresenter loginPresenter;
    private GoogleApiClient googleClient;

    private SignInButton signInButton;
    private TextInputLayout inEmail, inPass;
    private EditText tvEmail, tvPass;
    private View root, vSubmit;
    private View.OnClickListener submitListener;
    private TextWatcher loginTextWatcher;

    /**
     * The result reaches the caller's onActivityResult under the given requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String serverClientId) {
        Intent in = new Intent(activity, LoginActivity.class);
        in.putExtra(SERVER_CLIENT_ID_KEY, serverClientId);
        activity.startActivityForResult(in, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the enter animation before the activity is created; finish plays the reverse slide.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_legacy);
        setTopBar();
        // Must run before onResume, because it creates the submit listener and text watcher that
        // setListeners attaches.
        setReferences();
        setGoogleSignIn();
        setPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with removeListeners in onPause, so the watcher is never added twice across
        // pause/resume cycles.
        setListeners();
    }

    @Override
    protected void onPause() {
        removeListeners();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending login so no presenter callback reaches this activity after it is
        // destroyed.
        loginPresenter.onDestroy();
        // Null when the user never tapped Google sign-in and no GOOGLE_AUTH error occurred.
        if (googleClient != null) {
            googleClient.stopAutoManage(this);
            googleClient.disconnect();
        }
        super.onDestroy();
    }

    private void setPresenter() {
        loginPresenter = new LoginPresenter(this);
    }

    private void setGoogleSignIn() {
        signInButton = findViewById(R.id.sign_in_button);
        signInButton.setSize(SignInButton.SIZE_WIDE);

        View.OnClickListener googleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click builds the Google client through getGoogleApiClient.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getGoogleApiClient());
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        };
        signInButton.setOnClickListener(googleClick);
    }

    private GoogleApiClient getGoogleApiClient() {
        // Built once and reused; the ID token is requested for the server client id from the
        // launching intent, and requestEmail makes the account carry an email for the presenter.
        if (googleClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getIntent().getStringExtra(SERVER_CLIENT_ID_KEY))
                    .requestEmail()
                    .build();

            googleClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
        return googleClient;
    }

    private void handleSignInResult(GoogleSignInResult result) {
        GoogleSignInAccount acc = result.getSignInAccount();
        // Needs both a successful result and an account; the presenter still rejects a null or
        // empty ID token.
        if (result.isSuccess() && acc != null) {
            loginPresenter.onGoogleSignInClick(acc.getIdToken(), acc.getEmail());
        } else
            loginPresenter.googleSignInError();
    }

    private void setListeners() {
        vSubmit.setOnClickListener(submitListener);
        tvEmail.addTextChangedListener(loginTextWatcher);
        tvPass.addTextChangedListener(loginTextWatcher);
    }

    private void removeListeners() {
        vSubmit.setOnClickListener(null);
        tvEmail.removeTextChangedListener(loginTextWatcher);
        tvPass.removeTextChangedListener(loginTextWatcher);
    }

    private void setReferences() {
        root = findViewById(R.id.activity_login);
        tvEmail = findViewById(R.id.login_email);
        tvPass = findViewById(R.id.login_pass);
        inEmail = findViewById(R.id.login_email_input);
        inPass = findViewById(R.id.login_pass_input);
        vSubmit = findViewById(R.id.login_submit);

        submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raw text is passed unchecked; LoginPresenter validates the email format and the
                // password.
                String email = tvEmail.getText().toString();
                String pass = tvPass.getText().toString();
                loginPresenter.onEmailSubmit(email, pass);
            }
        };

        loginTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit in either field clears both error marks, so a CREDENTIALS error
                // disappears as soon as the user types.
                inPass.setError(null);
                inEmail.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private void setTopBar() {
        Toolbar topBar = findViewById(R.id.toolbar);
        setSupportActionBar(topBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            // The home arrow is handled in onOptionsItemSelected as a back press.
            ab.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are handed only to super.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void disableSubmitButtons(boolean disable) {
        // Inverted flag: disable == true turns both buttons off. The presenter disables them when
        // an attempt starts and re-enables them on every error.
        vSubmit.setEnabled(disable == false);
        signInButton.setEnabled(disable == false);
    }

    @Override
    public void showError(LoginPresenter.LoginError loginError) {
        String emailError = null;
        String passError = null;
        int message = 0;
        switch (loginError) {
            // Only CREDENTIALS marks the input fields, with the same text on both; every other
            // case leaves both errors null, which clears earlier marks.
            case CREDENTIALS:
                message = R.string.login_error_credentials;
                emailError = getString(message);
                passError = emailError;
                break;
            case NETWORK:
                message = R.string.login_error_network;
                break;
            case GOOGLE_AUTH:
                message = R.string.login_error_google_sign_in;
                // Signs out of the Google client so the next Google attempt does not reuse the
                // account that just failed. This may create the client if it does not exist yet.
                // A client that never connected (no Play services) has nothing to sign out of.
                try {
                    Auth.GoogleSignInApi.signOut(getGoogleApiClient());
                } catch (IllegalStateException notConnected) {
                    Log.e("LoginActivity", "Google sign-out failed", notConnected);
                }
                break;
            case INVALID_COOKIES:
                message = R.string.login_error_auth;
                break;
        }
        // Runs for every case, so a NETWORK error also removes the field marks left by an earlier
        // CREDENTIALS error.
        inEmail.setError(emailError);
        inPass.setError(passError);
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void returnLoginData(LoginData data) {
        Intent intent = new Intent();
        intent.putExtra(LOGIN_BUNDLE_KEY, data);
        // The result must be set before finish so the caller receives RESULT_OK with the data.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only shows a toast; the button state and any pending login are left unchanged.
        Toast.makeText(this, R.string.login_error_google_sign_in, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        // Overridden so every close that goes through finish, including returnLoginData, plays the
        // slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
