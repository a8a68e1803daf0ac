/*
 * Collects device identifiers (advertising IDs, Android ID, public IP and device name) for display
 * and sharing, and runs a whitelist registration after login. Each identifier LiveData is created
 * lazily, and creating it launches an IO coroutine that posts the value, so fetching starts on the
 * first read of the matching public getter. handleActivityResultData passes login data to
 * addToWhiteListClick, which checks account metadata and may call performAddToWhiteListRequest.
 * That request reads the type set by setRegisterType and the cached identifier values, so both
 * must already be set for a non-empty ID to be sent. Outcomes arrive as a key map in
 * whiteListResultsData, and progressState is true while the request runs.
 */
package com.appsflyer.android.deviceid.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.appsflyer.AppsFlyerLib
import com.appsflyer.android.deviceid.R
import com.appsflyer.android.deviceid.activities.LoginActivity
import com.appsflyer.android.deviceid.data.IDType
import com.appsflyer.android.deviceid.data.LoginData
import com.appsflyer.android.deviceid.network.NetworkRepository
import com.appsflyer.android.deviceid.network.model.DeviceDataModel
import com.appsflyer.android.deviceid.network.model.IPModel
import com.appsflyer.android.deviceid.network.model.WhiteListPayload
import com.appsflyer.android.deviceid.utils.AFLogger
import com.appsflyer.android.deviceid.utils.AF_DEVICE_NAME
import com.appsflyer.android.deviceid.utils.EVENT_LOGIN
import com.appsflyer.oaid.OaidClient
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.UnknownHostException
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import com.google.android.gms.ads.identifier.AdvertisingIdClient

class MainViewModel(application: Application) : AndroidViewModel(application) {
    
    companion object {
        /**
         * Keys of the result map posted to whiteListResultsData. RESPONSE_CODE holds a status code
         * or null, and the other keys are set to true as flags.
         */
        const val ADNETWORK_ERROR_KEY = "adnetwork_error_key"
        const val AGENCY_NO_APP_ERROR_KEY = "agency_no_app_key"
        const val AGENCY_OWNED_APP_ERROR_KEY =  "agency_owned_app_key"
        const val NETWORK_ERROR_KEY = "network_error_key"
        const val RESPONSE_CODE = "response_code_key"

        /**
         * Messages posted in place of a value that couldn't be read. shareText treats only
         * NOT_AVAILABLE as absent, while performAddToWhiteListRequest also skips
         * GOOGLE_ADVERTISING_ID_ERROR for the GAID.
         */
        private const val SERVER_ISSUE = "internal server issue"
        private const val FIRE_OS_NOT_SUPPORT_ID = "This version of Fire OS does not have this setting"
        private const val AMAZON_ID_LIMITED = "Couldn't fetch Amazon Advertising ID (Ad-Tracking is limited!)"
        private const val NETWORK_NOT_AVAILABLE = "Network not available"
        private const val NETWORK_TIMEOUT = "Network timeout"
        private const val UNKNOWN_NETWORK_ERROR = "Unknown network error"
        private const val GOOGLE_ADVERTISING_ID_ERROR = "Advertising ID could not be retrieved"
        private const val NOT_AVAILABLE = "Not available"

    }

    /**
     * Starts true and is set false only by the coroutine in init, 2000 ms after construction.
     */
    var keepSplash: Boolean = true
        private set
    private val whiteListResultsLiveData by lazy{
        MutableLiveData<HashMap<String, Any?>>()
    }
    /**
     * The first read, through IP, creates this LiveData and launches fetchIP; later reads reuse
     * it, so the fetch runs once per ViewModel. The lazy identifier LiveData below follow the same
     * pattern with their own fetch methods.
     */
    private val ipLiveData by lazy {
        MutableLiveData<IPModel>().also {
            fetchIP()
        }
    }
    private val gaidLiveData by lazy {
        MutableLiveData<String>().also {
            fetchGAID()
        }

    }
    private val oaidLiveData by lazy {
        MutableLiveData<String>().also {
            fetchOAID()
        }

    }
    private val aaidLiveData by lazy {
        MutableLiveData<String>().also {
            fetchAmazonId()
        }

    }
    private val androidIdLiveData by lazy {
        MutableLiveData<String>().also {
            fetchAndroidId()
        }

    }
    private val deviceNameLiveData by lazy {
        MutableLiveData<String>().also {
            fetchDeviceName()
        }
    }
    /**
     * Starts false. addToWhiteListClick posts true before the request and false in its finally
     * block.
     */
    private val progressLiveData by lazy {
        MutableLiveData<Boolean>(false)
    }

    /**
     * Not lazy and has no initial value, so until setRegisterType is called,
     * performAddToWhiteListRequest matches neither type and sends both IDs as empty strings.
     */
    private val registerTypeLiveData = MutableLiveData<IDType>()


    fun setRegisterType(type: IDType){
        registerTypeLiveData.value = type
    }


    init {
        // keep splashScreen for minimal 2 seconds
        viewModelScope.launch {
            delay(2000)
            keepSplash=false
        }
    }

    /**
     * Posts exactly one result map per call, and sends no request for a missing user, an ad
     * network account or an agency without apps.
     */
    private fun addToWhiteListClick(data: LoginData, deviceName: String) {

        viewModelScope.launch(Dispatchers.IO) {
            progressLiveData.postValue(true)
            val returnMap: HashMap<String, Any?> = HashMap()
            try {
                val accountMetaData = NetworkRepository.getAccountMetaData(data)

                AFLogger.debug(accountMetaData.toString())
                // Branches are checked in order: no user gives 404, an ad network account gets
                // only its flag, an account with either agency field needs a non-empty app list
                // before the request, and any other account is whitelisted directly.
                when {
                    accountMetaData.user == null -> {
                        returnMap[RESPONSE_CODE] = 404
                    }
                    accountMetaData.user?.isAdnet == true -> {
                        returnMap[ADNETWORK_ERROR_KEY] = true
                    }
                    //not adnet
                    accountMetaData.user?.agencyId != null || accountMetaData.user?.agency_id != null -> {

                        accountMetaData.apps.also {
                            when {
                                it == null -> returnMap[RESPONSE_CODE] = 404
                                it.isNotEmpty() -> {
                                    // An agency with apps gets both the AGENCY_OWNED flag and the
                                    // request's code in the same map.
                                    returnMap[AGENCY_OWNED_APP_ERROR_KEY] = true
                                    val responseCode = performAddToWhiteListRequest(data, deviceName, accountMetaData.user?.accountId)
                                    returnMap[RESPONSE_CODE] = responseCode
                                }
                                else -> returnMap[AGENCY_NO_APP_ERROR_KEY] = true
                            }
                        }

                    }
                    else -> {
                        val responseCode = performAddToWhiteListRequest(data, deviceName, accountMetaData.user?.accountId)
                        returnMap[RESPONSE_CODE] = responseCode
                    }
                }
            } catch (e: Exception) {
                //network issue
                when (e) {
                    is ClientRequestException -> {
                        // Client (4xx) and server (5xx) errors keep their HTTP status. Any other
                        // exception, such as an unknown host or a timeout, only sets
                        // NETWORK_ERROR_KEY.
                        returnMap[RESPONSE_CODE] = e.response.status.value
                    }
                    is ServerResponseException -> {
                        returnMap[RESPONSE_CODE] = e.response.status.value
                    }
                    else -> {
                        returnMap[NETWORK_ERROR_KEY] = true

                    }
                }

            } finally {
                // Runs after both success and failure, so the progress state always clears and
                // observers always receive the map.
                progressLiveData.postValue(false)
                whiteListResultsLiveData.postValue(returnMap)

            }

        }

    }

    private fun fetchAmazonId(){
        viewModelScope.launch(Dispatchers.IO) {
            var aaid: String? = NOT_AVAILABLE
            val resolver = getApplication<Application>().contentResolver
            // On any other manufacturer, aaid stays NOT_AVAILABLE.
            if (Build.MANUFACTURER == "Amazon") {
                // The default of 2 is used when the setting is missing. A value of 0 reads the ID
                // directly, 2 posts FIRE_OS_NOT_SUPPORT_ID, and any other value still reads the
                // ID, with a throw from that read posted as AMAZON_ID_LIMITED. A null from
                // getString is posted as null.
                val limitTracking: Int =
                    Settings.Secure.getInt(resolver, "limit_ad_tracking", 2)
                aaid = if (limitTracking == 0) {
                    Settings.Secure.getString(resolver, "advertising_id")
                } else {
                    try {
                        when (limitTracking) {
                            2 -> FIRE_OS_NOT_SUPPORT_ID
                            else -> Settings.Secure.getString(resolver, "advertising_id")
                        }
                    } catch (t: Throwable) {
                        AMAZON_ID_LIMITED
                    }
                }
            }
            aaidLiveData.postValue(aaid)

        }


    }

    @SuppressLint("HardwareIds")
    private fun fetchAndroidId(){
        viewModelScope.launch(Dispatchers.IO) {
            var id = NOT_AVAILABLE
            val resolver = getApplication<Application>().contentResolver
            try {
                // A null setting and an exception both leave NOT_AVAILABLE, so the posted value is
                // never null.
                id = Settings.Secure.getString(resolver, "android_id") ?: NOT_AVAILABLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            androidIdLiveData.postValue(id)
            AFLogger.debug("Android ID: " + androidIdLiveData.value)

        }

    }

    private fun fetchDeviceName(){
        viewModelScope.launch(Dispatchers.IO) {
            // Posts the imported AF_DEVICE_NAME value without reading anything from the device.
            deviceNameLiveData.postValue(AF_DEVICE_NAME)
        }
    }

    private fun fetchGAID() {

        viewModelScope.launch(Dispatchers.IO) {
            var gaid:String? = null
            try {
                // getAdvertisingIdInfo blocks and may throw, so it runs on IO. Any exception posts
                // GOOGLE_ADVERTISING_ID_ERROR, and a null id posts null.
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplication())
                gaid = adInfo.id
                AFLogger.debug("GAID: " + adInfo.id)
            } catch (e: Exception) {
                e.message?.let { AFLogger.error(it) }
                gaid = GOOGLE_ADVERTISING_ID_ERROR
            }finally {
                // Posting from the finally block means one value (the ID, null or the error
                // string) is posted whether the lookup succeeded or threw.
                withContext(Dispatchers.Main){
                    gaidLiveData.postValue(gaid)
                }
            }
        }
    }

    private fun fetchIP(){

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val ipAddress = NetworkRepository.getIPAddress()
                ipLiveData.postValue(ipAddress)
                AFLogger.debug(ipAddress.toString())

            } catch (e: Exception) {

                // Every failure is still posted as an IPModel built from a message, so observers
                // of IP receive an object either way. HTTP errors carry the exception's message,
                // and other failures carry one of the fixed strings.
                when(e){
                    is ClientRequestException -> {
                        ipLiveData.postValue(IPModel(e.message))
                    }
                    is ServerResponseException -> {
                        ipLiveData.postValue(IPModel(e.message))

                    }
                    is UnknownHostException -> {
                        ipLiveData.postValue(IPModel(NETWORK_NOT_AVAILABLE))
                    }
                    is ConnectTimeoutException -> {
                        ipLiveData.postValue(IPModel(NETWORK_TIMEOUT))
                    }
                    else ->{
                        ipLiveData.postValue(IPModel(UNKNOWN_NETWORK_ERROR))
                    }
                }

            }
        }

    }

    private fun fetchOAID(){
        viewModelScope.launch(Dispatchers.IO){
            val info = OaidClient(getApplication()).fetch()
            val id = info?.id
            // A null info object, a null ID and an empty ID all become NOT_AVAILABLE.
            val oaid = if (id.isNullOrEmpty()){
                NOT_AVAILABLE
            }else{
                id
            }
            oaidLiveData.postValue(oaid)
            AFLogger.debug("oaid: ${oaidLiveData.value}")

        }

    }

    /**
     * These getters expose the lazy backing LiveData, so the first read of each one also starts
     * its fetch.
     */
    val OAID:LiveData<String>
    get() = oaidLiveData

    val AAID:LiveData<String>
        get() = aaidLiveData

    val androidID:LiveData<String>
        get() = androidIdLiveData

    val GAID:LiveData<String>
        get() = gaidLiveData

    val IP: LiveData<IPModel>
        get() = ipLiveData

    val deviceName:MutableLiveData<String>
        get() = deviceNameLiveData

    val progressState:LiveData<Boolean>
        get() = progressLiveData

    val whiteListResultsData: LiveData<HashMap<String,Any?>>
        get() = whiteListResultsLiveData

    val shareText: String
        get() {
            // mapOf keeps insertion order, so entries appear as GAID, IP, OAID, AAID, Android ID.
            // The device name is not included.
            val dataMap = mapOf(
                R.string.google_advertising_id to gaidLiveData.value,
                R.string.ip_address_txt to  ipLiveData.value?.ip,
                R.string.oaid to oaidLiveData.value,
                R.string.aaid to aaidLiveData.value,
                R.string.androidId to androidIdLiveData.value
            )

            val sb = StringBuilder(getApplication<Application>().getString(R.string.device_data))

            for ((key,value) in dataMap){
                // Skips null, empty and NOT_AVAILABLE values, so other messages such as
                // GOOGLE_ADVERTISING_ID_ERROR are shared as written. Example: with only the GAID
                // set to x, the result is the device_data title followed by one "\n\n <label>: x"
                // entry.
                if (!value.isNullOrEmpty() && value != NOT_AVAILABLE){
                    sb.append("\n\n ")
                    sb.append(getApplication<Application>().getString(key))
                    sb.append(": $value")

                }
            }

            return sb.toString()
        }

    /**
     * Does nothing for a null intent. With login data present, it starts the whitelist flow and
     * records the e-mail as a Crashlytics key. The login event is logged for any non-null intent,
     * with a null map when there is no login data or e-mail.
     */
    fun handleActivityResultData(context: Context, deviceName:String, data: Intent?){
        if (data != null) {
            val loginData = data.getParcelableExtra<LoginData>(LoginActivity.LOGIN_BUNDLE_KEY)
            var accountMap: Map<String, String>? = null

            if (loginData != null) {
                addToWhiteListClick(loginData, deviceName)
                //login successful
                val email = loginData.email
                if (email != null) {
                    FirebaseCrashlytics.getInstance().setCustomKey("user_email", email)
                    accountMap = mapOf("e-mail" to email)
                }

            }
            //log event
            AppsFlyerLib.getInstance().logEvent(context, EVENT_LOGIN, accountMap)



        }

    }

    /**
     * Only the ID matching the registered type is filled in. The other stays an empty string, and
     * so does the chosen one if its cached value is null or a placeholder. Example: type
     * ANDROID_ID with cached value abc sends androidID abc and an empty gaid.
     */
    private suspend fun performAddToWhiteListRequest(data: LoginData, deviceName: String, account: String?): Int?{
        var gaid = ""
        var androidID = ""

        if (registerTypeLiveData.value == IDType.GAID){
            if (gaidLiveData.value != null && gaidLiveData.value !=  GOOGLE_ADVERTISING_ID_ERROR){
                gaid = gaidLiveData.value!!
            }

        }
        if (registerTypeLiveData.value == IDType.ANDROID_ID){
            if (androidIdLiveData.value != null && androidIdLiveData.value != NOT_AVAILABLE){
                androidID = androidIdLiveData.value!!
            }
        }

        // create the device model
        val deviceDataModel = DeviceDataModel(androidID = androidID, gaid = gaid, name = deviceName)
        AFLogger.debug("whitelisting the following device: $deviceDataModel ")

        val whiteListPayload = WhiteListPayload(deviceDataModel, account)
        // Returns whatever code whitelistDevice gives, and addToWhiteListClick stores it under
        // RESPONSE_CODE even when it is null.
        return NetworkRepository.whitelistDevice(data,whiteListPayload)

    }

}
