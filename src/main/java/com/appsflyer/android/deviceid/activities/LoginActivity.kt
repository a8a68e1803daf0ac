/*
 * Runs a login screen with two sign-in routes, Google and email/password, and returns the outcome
 * to the activity that started it. onCreate binds the layout to LoginViewModel, then wires the
 * buttons and the LiveData observers. The Google route launches the sign-in client's intent
 * through launcher, and the result goes to model.handleLauncherResults. The other route sends
 * trimmed credentials to model.doAppsFlyerLogin. The view model reports back through LiveData: a
 * progress flag shows or hides a dialog, error values become snackbars, and a login result is
 * returned in an Intent with RESULT_OK, after which the activity finishes.
 */
package com.appsflyer.android.deviceid.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.appsflyer.android.deviceid.R
import com.appsflyer.android.deviceid.data.AuthInfoAppsFlyer
import com.appsflyer.android.deviceid.databinding.ActivityLoginBinding
import com.appsflyer.android.deviceid.viewModel.LoginViewModel
import com.appsflyer.android.deviceid.views.ProgressDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.Snackbar

class LoginActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key for the login result in the returned Intent; the caller must read the result
         * back with this same key.
         */
        const val LOGIN_BUNDLE_KEY = "login_bundle_key"
    }

    private lateinit var binding: ActivityLoginBinding
    private val model by viewModels<LoginViewModel>()
    /**
     * Lazy so that getString runs only when the Google button is first tapped, once the activity's
     * resources are available; the options ask for the email and an ID token for the server client
     * id.
     */
    private val signInClient by lazy {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.server_client_id))
            .build()
        GoogleSignIn.getClient(this, gso)
    }
    private val progressDialog by lazy {
        ProgressDialog(this, getString(R.string.login_progress_dialog_text), getString(R.string.progress_dialog_title))
    }
    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires; every result, including a cancelled one, goes unchanged to
     * the view model.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        model.handleLauncherResults(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        // Without a lifecycle owner, layout expressions bound to the model's LiveData would not
        // refresh the views.
        binding.lifecycleOwner = this
        binding.model = model
        setGoogleSignInButton()
        setAppsFlyerSignInButton()
        registerLoginSuccessLiveData()
        registerSnackbarLiveData()
        setNavigationButton()
        registerProgressBarLiveData()
    }

    private fun registerLoginSuccessLiveData() {
        // Each emitted result closes the screen, so the caller receives only the first login
        // result.
        model.loginDataResultLiveData.observe(this) {
            val resultIntent = Intent()
            resultIntent.putExtra(LOGIN_BUNDLE_KEY, it)

            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun registerProgressBarLiveData() {
        model.showProgressBarLiveData.observe(this) {
            if (it) {
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }

        }
    }

    private fun registerSnackbarLiveData() {
        // Only the five listed error kinds show a snackbar; any other value, including null,
        // returns early, so onLoginErrorSnackbarShown is called only after a snackbar is actually
        // shown.
        model.snackbarLiveData.observe(this) {
            when (it) {
                LoginViewModel.LoginError.CREDENTIALS -> Snackbar.make(
                    binding.root,
                    R.string.login_error_credentials,
                    Snackbar.LENGTH_LONG
                ).show()
                LoginViewModel.LoginError.NETWORK -> Snackbar.make(
                    binding.root,
                    R.string.login_error_network,
                    Snackbar.LENGTH_LONG
                ).show()
                LoginViewModel.LoginError.GOOGLE_AUTH -> Snackbar.make(
                    binding.root,
                    R.string.login_error_google_sign_in,
                    Snackbar.LENGTH_LONG
                ).show()
                LoginViewModel.LoginError.INVALID_COOKIES -> Snackbar.make(
                    binding.root,
                    R.string.login_error_auth,
                    Snackbar.LENGTH_LONG
                ).show()
                LoginViewModel.LoginError.BLOCKED -> {
                    Snackbar.make(
                        binding.root,
                        R.string.login_blocked,
                        Snackbar.LENGTH_LONG
                    ).show()
                }
                else -> return@observe
            }
            model.onLoginErrorSnackbarShown()
        }
    }

    private fun setAppsFlyerSignInButton() {
        binding.appsFlyerLoginBtn.setOnClickListener {
            // Missing field values become empty strings, and trimming makes whitespace-only input
            // arrive as an empty string.
            val email = model.emailLiveData.value ?: ""
            val password = model.passwordLiveData.value ?: ""

            model.doAppsFlyerLogin(
                AuthInfoAppsFlyer(
                    email.trim(),
                    password.trim()
                )
            )
        }
    }

    private fun setGoogleSignInButton() {
        binding.googleLoginBtn.setOnClickListener {
            val signInIntent = signInClient.signInIntent
            launcher.launch(signInIntent)
        }
    }

    private fun setNavigationButton() {
        binding.topAppBar.setNavigationOnClickListener {
            // The toolbar's navigation icon acts like the back button.
            onBackPressed()
        }
    }
}
