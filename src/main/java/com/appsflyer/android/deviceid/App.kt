/*
 * Runs once per process: it builds the ad revenue singleton first, then initialises the A/B
 * manager and starts it from the Application.
 */
package com.appsflyer.android.deviceid

import android.app.Application
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.appsflyer.android.deviceid.utils.ABTestingManager

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppsFlyerAdRevenue.initialize(AppsFlyerAdRevenue.Builder(this).build())
        ABTestingManager.init(this)
        ABTestingManager.instance.startFromApplication()
    }
}
