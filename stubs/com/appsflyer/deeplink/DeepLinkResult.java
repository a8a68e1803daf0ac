// Stand-in for the attribution SDK's deep-link result (com.appsflyer.deeplink.DeepLinkResult), which no
// registry serves. Only a status; toString() is a JSON object text.
package com.appsflyer.deeplink;

public class DeepLinkResult {

    public enum Status {
        FOUND,
        NOT_FOUND,
        ERROR
    }

    private final Status status;

    public DeepLinkResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    /** E.g. {"deepLink":null,"status":"NOT_FOUND","error":null}. */
    @Override
    public String toString() {
        return "{\"deepLink\":null,\"status\":\"" + status + "\",\"error\":null}";
    }
}
