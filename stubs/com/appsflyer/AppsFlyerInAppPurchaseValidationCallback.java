// Stand-in for the attribution SDK's purchase validation callback
// (com.appsflyer.AppsFlyerInAppPurchaseValidationCallback), which no registry serves.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerInAppPurchaseValidationCallback {
    void onInAppPurchaseValidationFinished(Map<String, Object> validationResult);

    void onInAppPurchaseValidationError(Map<String, Object> validationError);
}
