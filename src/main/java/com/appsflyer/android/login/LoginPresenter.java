/*
 * Sits between LoginView and LoginModel: it validates input, starts one LoginModel request per
 * attempt, and turns the model's cookie or error callback into LoginData for the view or a
 * LoginError. The view's buttons are disabled when an attempt starts and re-enabled by every error
 * path through showError. The most recent model is kept so that onDestroy can cancel it.
 */
package com.appsflyer.android.login;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.appsflyer.android.deviceid.data.LoginData;

import java.net.HttpCookie;
import java.util.List;

@SuppressWarnings("WeakerAccess")
class LoginPresenter implements LoginModel.CookieListener {

    private static final String TAG = "LoginPresenter";
    private final LoginView loginView;

    enum LoginError {CREDENTIALS, NETWORK, GOOGLE_AUTH, INVALID_COOKIES}

    private LoginModel loginModel;

    LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
    }

    void onEmailSubmit(String email, String pass) {
        // Buttons go off before validation; a failed check turns them back on through showError.
        loginView.disableSubmitButtons(true);
        if (validateEmailScheme(email, pass)) {
            // The model posts its callback to the thread calling here, which must have a Looper.
            loginModel = LoginModel.newAuthRequest(email, pass, this);
        } else
            showError(loginView, LoginError.CREDENTIALS);
    }

    void onGoogleSignInClick(final String googleId, String email) {
        loginView.disableSubmitButtons(true);
        // A null or empty ID token is reported as GOOGLE_AUTH without any network call.
        if (googleId != null && !googleId.isEmpty()) {
            loginModel = LoginModel.newGoogleAuthRequest(googleId, email, this);
        } else {
            showError(loginView, LoginError.GOOGLE_AUTH);
        }
    }

    void googleSignInError() {
        showError(loginView, LoginError.GOOGLE_AUTH);
    }

    void onDestroy() {
        if (loginModel != null){
            loginModel.cancelLogin();
            loginModel = null;
        }
    }

    private void showError(LoginView view, LoginError error) {
        // Re-enabling before showing the error lets the user retry right away.
        view.disableSubmitButtons(false);
        view.showError(error);
    }

    private boolean validateEmailScheme(String email, String pass) {
        return (!TextUtils.isEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches()
                && !TextUtils.isEmpty(pass));
    }

    @Override
    public void onCookieReceived(List<String> cookies, LoginModel.LoginType loginType, String email) {
        if (cookies == null) {
            // The service refused the login and set no cookie.
            showError(loginView, loginType == LoginModel.LoginType.GOOGLE ? LoginError.GOOGLE_AUTH : LoginError.CREDENTIALS);
            return;
        }
        LoginData user = new LoginData();
        for (String set : cookies) {
            // Only the first cookie parsed from each header is used; names other than the three
            // keys are ignored, and a later header with the same name overwrites an earlier value.
            HttpCookie cookie = HttpCookie.parse(set).get(0);
            if (LoginData.JWT_KEY.equals(cookie.getName())) {
                user.setAfarp(cookie.getValue());
            } else if (LoginData.AUTH_TKT_KEY.equals(cookie.getName())) {
                user.setAuthTkt(cookie.getValue());
            } else if (LoginData.AWSELB_KEY.equals(cookie.getName())) {
                user.setAWSELB(cookie.getValue());
            }
        }
        user.setEmail(email);
        // A failed check is reported as GOOGLE_AUTH on the Google path and as INVALID_COOKIES on
        // the password path.
        if (user.invalid()) {
            Log.e(TAG, "User credential is invalid: " + user.toString(), new IllegalAccessError(user.toString()));
            if (loginType == LoginModel.LoginType.GOOGLE) {
                showError(loginView, LoginError.GOOGLE_AUTH);
            } else {
                showError(loginView, LoginError.INVALID_COOKIES);
            }
        } else {
            loginView.returnLoginData(user);
        }
    }

    @Override
    public void onIOError(Exception e) {
        // Every I/O failure or timeout maps to NETWORK; the exception itself is not inspected.
        showError(loginView, LoginError.NETWORK);
    }
}
