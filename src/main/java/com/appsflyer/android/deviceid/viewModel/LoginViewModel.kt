/*
 * Drives a login screen by turning email and password credentials or a Google Sign-In result into
 * an auth body, fetching cookies for it on the IO dispatcher, and publishing the outcome through
 * LiveData. Both entry points, doAppsFlyerLogin and handleLauncherResults, lead into doLogin.
 * doLogin disables the buttons and shows progress before the request and restores both once it
 * finishes. Each failure is posted to loginErrorLiveData and to snackbarLiveData, and the snackbar
 * value stays set until onLoginErrorSnackbarShown clears it to null. errorEnabledLiveData holds a
 * string resource id for the field error, where 0 means none, and typing a different value resets
 * it.
 */
package com.appsflyer.android.deviceid.viewModel

import android.app.Application

import androidx.activity.result.ActivityResult
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.appsflyer.android.deviceid.R
import com.appsflyer.android.deviceid.data.AuthInfo
import com.appsflyer.android.deviceid.data.AuthInfoAppsFlyer
import com.appsflyer.android.deviceid.data.AuthInfoGoogle
import com.appsflyer.android.deviceid.data.LoginData
import com.appsflyer.android.deviceid.network.BlocksException
import com.appsflyer.android.deviceid.network.NetworkRepository
import com.appsflyer.android.deviceid.utils.AFLogger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Sign-in task failures and empty ID tokens give GOOGLE_AUTH. A null cookie list gives
     * CREDENTIALS, BlocksException gives BLOCKED, and any other exception gives NETWORK. Cookies
     * that leave LoginData invalid give GOOGLE_AUTH or INVALID_COOKIES, depending on the login
     * type.
     */
    enum class LoginError {
        CREDENTIALS,
        NETWORK,
        GOOGLE_AUTH,
        INVALID_COOKIES,
        BLOCKED,
    }

    enum class LoginType {
        APPS_FLYER,
        GOOGLE,
    }

    val emailLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val passwordLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * This holds a resource id and not a flag: 0 means no error, which matches the setError
     * extension below.
     */
    val errorEnabledLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>(0) }

    /**
     * This stays non-null until onLoginErrorSnackbarShown resets it, so a new observer would
     * receive the same error again.
     */
    private val snackbarLiveDataResult: MutableLiveData<LoginError?> by lazy { MutableLiveData<LoginError?>(null) }
    private val loginErrorResult: MutableLiveData<LoginError?> by lazy { MutableLiveData<LoginError?>(null) }
    private val loginDataResult: MutableLiveData<LoginData> by lazy { MutableLiveData<LoginData>() }

    private val _buttonsEnableLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(true) }

    private val _editTextErrorLiveData: MutableLiveData<String?> by lazy { MutableLiveData<String?>(null) }
    private val showProgressBarLiveDataResult: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }

    val buttonsEnableLiveData: LiveData<Boolean>
        get() = _buttonsEnableLiveData

    val editTextErrorLiveData: LiveData<String?>
        get() = _editTextErrorLiveData

    val loginDataResultLiveData: LiveData<LoginData>
        get() = loginDataResult

    val loginErrorLiveData: LiveData<LoginError?>
        get() = loginErrorResult

    val showProgressBarLiveData: LiveData<Boolean>
        get() = showProgressBarLiveDataResult

    val snackbarLiveData: LiveData<LoginError?>
        get() = snackbarLiveDataResult

    /**
     * A failed task is reported as GOOGLE_AUTH without any network call, and a successful one is
     * checked further in handleSignInResult.
     */
    fun handleLauncherResults(result: ActivityResult) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        if (task.isSuccessful) {
            handleSignInResult(task.result)
        } else {
            loginErrorResult.postValue(LoginError.GOOGLE_AUTH)
            snackbarLiveDataResult.postValue(LoginError.GOOGLE_AUTH)
        }
    }

    /**
     * The parameters match a text-changed callback, but start, before and count are ignored.
     */
    fun onEmailTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        handleOnTextChanged(s, emailLiveData)
    }

    fun onPasswordTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        handleOnTextChanged(s, passwordLiveData)
    }

    fun onLoginErrorSnackbarShown() {
        snackbarLiveDataResult.postValue(null)
    }

    /**
     * The error is cleared only when the text differs from the stored value. For example, s "abc"
     * against a stored "abc" posts nothing, while "abcd" posts 0.
     */
    private fun handleOnTextChanged(s: CharSequence, liveData: LiveData<String>) {
        AFLogger.debug("CharSequence length: ${s.length}, LiveData length: ${liveData.value?.length}")
        if (s.toString() != liveData.value) {
            errorEnabledLiveData.postValue(0)
        }
    }

    private fun handleSignInResult(account: GoogleSignInAccount?) {
        // A missing account or a null or empty ID token counts as a Google failure. Otherwise the
        // token becomes the auth body, and the account email may still be null.
        if (account == null || account.idToken.isNullOrEmpty()) {
            loginErrorResult.postValue(LoginError.GOOGLE_AUTH)
            snackbarLiveDataResult.postValue(LoginError.GOOGLE_AUTH)
        } else {
            doLogin(LoginType.GOOGLE, AuthInfoGoogle(account.idToken!!), account.email)
        }
    }

    fun doAppsFlyerLogin(body: AuthInfoAppsFlyer) {
        // Credentials are checked locally first, so invalid ones never start a request or disable
        // the buttons.
        if (body.isCredentialsValid()) {
            doLogin(LoginType.APPS_FLYER, body, body.email)
        } else {
            // Set error for email:
            errorEnabledLiveData.postValue(R.string.login_error_credentials)
            // Message for snackbar:
            loginErrorResult.postValue(LoginError.CREDENTIALS)
            snackbarLiveDataResult.postValue(LoginError.CREDENTIALS)
        }
    }

    private fun doLogin(type: LoginType, body: AuthInfo, email: String?) {
        AFLogger.debug("doLogin with type : $type")

        // The buttons are locked and progress is shown before the coroutine starts, so the screen
        // is busy while the request runs.
        _buttonsEnableLiveData.postValue(false)
        showProgressBarLiveDataResult.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            val cookies = try {
                NetworkRepository.getHttpURLCookie(LOGIN_URL, body)
            } catch (exception: Exception) {
                AFLogger.error("getHttpURLCookie failed", exception, true)
                // Progress and buttons are restored here because return@launch skips the shared
                // reset at the end of the coroutine.
                val error = if (exception is BlocksException) LoginError.BLOCKED else LoginError.NETWORK
                loginErrorResult.postValue(error)
                snackbarLiveDataResult.postValue(error)
                showProgressBarLiveDataResult.postValue(false)
                _buttonsEnableLiveData.postValue(true)
                return@launch
            }

            // A null cookie list means the server rejected the login rather than failing to
            // connect, so it is reported as CREDENTIALS and also flags the email field.
            if (cookies == null) {
                loginErrorResult.postValue(LoginError.CREDENTIALS)
                snackbarLiveDataResult.postValue(LoginError.CREDENTIALS)
                errorEnabledLiveData.postValue(R.string.login_error_credentials)
            } else {
                // The object starts with only the email. Any token field whose cookie is absent
                // keeps whatever value LoginData gives it initially.
                val loginData = LoginData(email = email)
                // A cookie name seen twice keeps its last value.
                cookies.forEach { cookie ->
                    when (cookie.name) {
                        LoginData.AUTH_TKT_KEY -> loginData.authTkt = cookie.value
                        LoginData.AWSELB_KEY -> loginData.AWSELB = cookie.value
                        LoginData.JWT_KEY -> loginData.afarp = cookie.value
                    }
                }
                if (loginData.invalid()) {
                    AFLogger.error(
                        "User credential is invalid: $loginData",
                        IllegalAccessError(loginData.toString()),
                        true
                    )

                    // The same invalid cookie set is reported as GOOGLE_AUTH for a Google login
                    // and as INVALID_COOKIES for an email login.
                    val error = if (type == LoginType.GOOGLE) LoginError.GOOGLE_AUTH else LoginError.INVALID_COOKIES
                    loginErrorResult.postValue(error)
                    snackbarLiveDataResult.postValue(error)
                } else {
                    loginDataResult.postValue(loginData)
                }
            }
            // This is reached from both the CREDENTIALS branch and the cookie branch; the
            // exception path has already returned after doing its own reset.
            _buttonsEnableLiveData.postValue(true)
            showProgressBarLiveDataResult.postValue(false)
        }
    }

    companion object {
        private const val LOGIN_URL = "https://hq.service.example/auth/login"

        // A resource id of 0 clears the error.
        @JvmStatic
        internal fun TextInputLayout.setError(resId: Int) {
            // takeIf turns 0 into null, so let is skipped and error becomes null; any other id is
            // looked up in the layout's resources.
            error = resId.takeIf { it != 0 }?.let {
                resources.getString(it)
            }
        }
    }
}
