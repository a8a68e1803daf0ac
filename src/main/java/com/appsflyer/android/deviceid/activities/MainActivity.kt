/*
 * Main screen that shows the device IDs, whitelists one of them after a Google sign-in, and shares
 * the device info. A register click on the GAID or Android ID view sets the ID type in the view
 * model, logs an event and opens LoginActivity through launcher. On an OK result, launcher
 * attaches the single observer on whiteListResultsData and passes the returned data to the model.
 * The observer sorts each posted map into success or a WhitelistError dialog. The model's LiveData
 * also drive the progress dialog and enable the register buttons, while onResume and onPause start
 * and stop NativeSdkManager.
 */
package com.appsflyer.android.deviceid.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.databinding.DataBindingUtil
import com.appsflyer.AppsFlyerLib
import com.appsflyer.android.deviceid.R
import com.appsflyer.android.deviceid.data.IDType
import com.appsflyer.android.deviceid.data.WhitelistError
import com.appsflyer.android.deviceid.databinding.ActivityMainBinding
import com.appsflyer.android.deviceid.native_poc.NativeSdkManager
import com.appsflyer.android.deviceid.splash.ExitAnim
import com.appsflyer.android.deviceid.utils.ABTestingManager
import com.appsflyer.android.deviceid.utils.AFLogger
import com.appsflyer.android.deviceid.utils.EVENT_CLICK_WHITELIST
import com.appsflyer.android.deviceid.utils.EVENT_SHARE
import com.appsflyer.android.deviceid.utils.EVENT_WHITELIST_DEVICE
import com.appsflyer.android.deviceid.viewModel.MainViewModel
import com.appsflyer.android.deviceid.views.ProgressDialog
import com.appsflyer.share.CrossPromotionHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

class MainActivity : AppCompatActivity() {

    private val model: MainViewModel by viewModels()
    private lateinit var binding: ActivityMainBinding

    /**
     * Built on first use, so getString runs once the activity already has its resources, not while
     * fields are initialised.
     */
    private val progress: ProgressDialog by lazy {
        ProgressDialog(
            this,
            getString(R.string.progress_dialog_text),
            getString(R.string.progress_dialog_title)
        )
    }

    private fun showProgressDialog() {
        progress.show()
    }

    private fun dismissProgress() {
        progress.dismiss()
    }

    /**
     * Registering in a field initializer happens during construction, before the activity is
     * started, as the Activity Result API requires. A non-OK result, such as a cancelled sign-in,
     * is dropped with no message.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            // Observing starts before the model handles the returned data, at the first OK result.
            handleAddToWhiteListResults()
            model.handleActivityResultData(
                applicationContext,
                binding.deviceName.editText?.text.toString(),
                result.data
            )
        }

    /**
     * The Google account is signed out first, then a snackbar confirms and the whitelist event is
     * logged.
     */
    private fun addToWhiteListSuccess() {
        logout()
        Snackbar.make(binding.root, R.string.add_to_while_list, Snackbar.LENGTH_SHORT).show()
        AppsFlyerLib.getInstance().logEvent(applicationContext, EVENT_WHITELIST_DEVICE, null)
    }

    /**
     * Every case except NO_NETWORK signs out. The title stays title_error for NO_NETWORK and for
     * the else branch (WHITELIST_ERROR or null), and becomes title_notice for the other four. For
     * example, ALREADY_EXIST signs out and shows a notice with error_device_already_exist.
     */
    private fun showError(whitelistError: WhitelistError?) {
        var errorMessage = R.string.error_add_to_white
        var errorTitle = R.string.title_error

        when (whitelistError) {
            WhitelistError.ADNETWORK -> {
                logout()
                errorMessage = R.string.error_adnetwork
                errorTitle = R.string.title_notice
            }
            WhitelistError.AGENCY_WITH_APPS -> {
                logout()
                errorMessage = R.string.error_agency_with_apps
                errorTitle = R.string.title_notice
            }
            WhitelistError.AGENCY_NO_APPS -> {
                logout()
                errorMessage = R.string.error_agency_no_apps
                errorTitle = R.string.title_notice
            }
            WhitelistError.ALREADY_EXIST -> {
                logout()
                errorMessage = R.string.error_device_already_exist
                errorTitle = R.string.title_notice
            }
            WhitelistError.NO_NETWORK -> {
                errorMessage = R.string.error_no_network
            }
            else -> {
                logout()
            }
        }

        MaterialAlertDialogBuilder(this)
            .setTitle(errorTitle)
            .setMessage(errorMessage)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .setCancelable(true)
            .show()
    }

    private fun handleAddToWhiteListResults() {
        // One observer: another would replay the last result and show each new one twice.
        if (model.whiteListResultsData.hasObservers()) return
        // The order of checks decides the result. A map holding ADNETWORK_ERROR_KEY true and
        // RESPONSE_CODE 200 gives the ADNETWORK error, not success. A missing key casts to null
        // and never matches.
        model.whiteListResultsData.observe(this) { map ->
            val error: WhitelistError =
                when {
                    map[MainViewModel.ADNETWORK_ERROR_KEY] as Boolean? == true -> WhitelistError.ADNETWORK
                    map[MainViewModel.AGENCY_OWNED_APP_ERROR_KEY] as Boolean? == true -> WhitelistError.AGENCY_WITH_APPS
                    map[MainViewModel.AGENCY_NO_APP_ERROR_KEY] as Boolean? == true -> WhitelistError.AGENCY_NO_APPS
                    // Success returns from the observer early, so no dialog is shown.
                    map[MainViewModel.RESPONSE_CODE] as Int? == 200 -> {
                        addToWhiteListSuccess()
                        return@observe
                    }
                    // 409 is checked before the network flag, so a map with code 409 and
                    // NETWORK_ERROR_KEY true gives ALREADY_EXIST. A map that matches nothing, such
                    // as code 500 with no flags, gives WHITELIST_ERROR, which signs out.
                    map[MainViewModel.RESPONSE_CODE] as Int? == 409 -> WhitelistError.ALREADY_EXIST
                    map[MainViewModel.NETWORK_ERROR_KEY] as Boolean? == true -> WhitelistError.NO_NETWORK
                    else -> WhitelistError.WHITELIST_ERROR
                }

            showError(error)
        }
    }

    private fun logout() {
        // Uses default sign-in options. A failed sign-out is only logged, and the flow continues.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
        GoogleSignIn.getClient(this, gso).signOut().addOnFailureListener {
            // The message may be null, and Log.e needs one.
            Log.e("MainActivity", it.toString())
        }
    }

    /**
     * The click event is logged before the sign-in screen opens; its result comes back to
     * launcher.
     */
    private fun performRegister() {
        AppsFlyerLib.getInstance().logEvent(applicationContext, EVENT_CLICK_WHITELIST, null)
        launcher.launch(Intent(this, LoginActivity::class.java))
    }

    private fun registerImpression() {
        CrossPromotionHelper.logCrossPromoteImpression(
            this, "com.appsflyer.analytics", "device_id_test",
            mapOf("ts" to System.currentTimeMillis().toString())
        )
    }

    private fun setShareButton() {
        binding.mainFABShare.setOnClickListener {
            AppsFlyerLib.getInstance().logEvent(applicationContext, EVENT_SHARE, null)

            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_SUBJECT, "AppsFlyer device info")
                putExtra(Intent.EXTRA_TEXT, model.shareText)
                type = "text/plain"
            }
            // Only handlers for the default category count. With one match the intent starts
            // directly, with two or more a chooser opens, and with zero nothing happens, so no
            // activity is started without a handler.
            val info = packageManager.queryIntentActivities(
                sendIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )

            when {
                info.size == 1 -> startActivity(sendIntent)
                info.size > 1 -> {
                    val shareIntent =
                        Intent.createChooser(sendIntent, resources.getString(R.string.share_title))
                    startActivity(shareIntent)
                }
            }
        }
    }

    private fun setupSplashScreen() {
        // Called before super.onCreate, as the AndroidX splash API requires. The keep condition is
        // re-read until keepSplash turns false. The exit animation is attached only if keepSplash
        // is true at install time.
        installSplashScreen().apply {
            setKeepOnScreenCondition { model.keepSplash }
            if (model.keepSplash) setOnExitAnimationListener(ExitAnim())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setupSplashScreen()
        super.onCreate(savedInstanceState)
        // Binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Lets LiveData expressions in the layout update with this activity's lifecycle.
        binding.lifecycleOwner = this
        binding.model = model
        setContentView(binding.root)
        // Listeners
        ABTestingManager.instance.startFromActivity()

        setShareButton()

        // The dialog follows progressState for as long as the activity observes it, showing on
        // true and dismissing on false.
        model.progressState.observe(this) { show ->
            if (show) showProgressDialog()
            else dismissProgress()
        }

        // GAID may be null, so both null and empty keep the button disabled. Once enabled, a later
        // empty value does not disable it again.
        model.GAID.observe(this) { gaid ->
            if (!gaid.isNullOrEmpty()) {
                binding.mainIDGaid.apply {
                    setEnableRegister(true)
                    setRegisterClickListener {
                        // The ID type is set before sign-in opens, so it is in the model when the
                        // result is handled.
                        model.setRegisterType(IDType.GAID)
                        AFLogger.debug("register gaid")
                        performRegister()
                    }
                }
            }
        }
        // Same pattern as GAID, but androidID is read as non-null and only checked for empty.
        model.androidID.observe(this) { id ->
            if (id.isNotEmpty()) {
                binding.mainIDAndroidId.apply {
                    setEnableRegister(true)
                    setRegisterClickListener {
                        model.setRegisterType(IDType.ANDROID_ID)
                        AFLogger.debug("register android id")
                        performRegister()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with start in onResume, so the native SDK runs only while the activity is in the
        // foreground.
        NativeSdkManager.stop()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first.
        ABTestingManager.instance.onActivityResumed()
        NativeSdkManager.start(applicationContext)
    }
}
