// Stand-in for the attribution SDK's event parameter names (com.appsflyer.AFInAppEventParameterName),
// which no registry serves. Only the names the app uses.
package com.appsflyer;

public final class AFInAppEventParameterName {
    public static final String CURRENCY = "currency";
    public static final String REVENUE = "revenue";

    private AFInAppEventParameterName() {
    }
}
