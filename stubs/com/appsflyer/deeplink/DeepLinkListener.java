// Stand-in for the attribution SDK's deep-link listener (com.appsflyer.deeplink.DeepLinkListener),
// which no registry serves. A single-method interface, so Kotlin lambdas convert to it.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
