/*
 * Callbacks that LoginPresenter uses to drive the login screen: errors, button state, and the
 * final result.
 */
package com.appsflyer.android.login;

import com.appsflyer.android.deviceid.data.LoginData;

interface LoginView {

    void showError(LoginPresenter.LoginError loginError);

    void disableSubmitButtons(boolean disable);

    void returnLoginData(LoginData user);
}
