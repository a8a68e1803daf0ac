// Stand-in for the attribution SDK's request listener (com.appsflyer.attribution.AppsFlyerRequestListener),
// which no registry serves.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String error);
}
