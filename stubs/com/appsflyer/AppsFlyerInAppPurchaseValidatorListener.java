// Stand-in for the attribution SDK's purchase validator listener
// (com.appsflyer.AppsFlyerInAppPurchaseValidatorListener), which no registry serves.
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
