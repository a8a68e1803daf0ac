// Stand-in for the attribution SDK's invite helper (com.appsflyer.share.ShareInviteHelper), which no
// registry serves. Builds a plain invite link from the app's package and the device's UID.
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public final class ShareInviteHelper {

    private ShareInviteHelper() {
    }

    public static LinkGenerator generateInviteUrl(Context context) {
        return new LinkGenerator("https://invite.example/" + context.getPackageName()
                + "?uid=" + AppsFlyerLib.getInstance().getAppsFlyerUID(context));
    }
}
