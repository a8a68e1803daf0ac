// Stand-in for the OAID client (com.appsflyer.oaid.OaidClient), which no registry serves. No OAID
// provider exists on this device, so fetch() returns null.
package com.appsflyer.oaid;

import android.content.Context;

public class OaidClient {

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public OaidClient(Context context) {
    }

    /** Null: no OAID provider on this device. */
    public Info fetch() {
        return null;
    }
}
