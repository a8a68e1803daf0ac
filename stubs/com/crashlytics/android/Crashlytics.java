// Stand-in for the old Crashlytics library (com.crashlytics.android.Crashlytics), which no registry
// serves. Reports nothing; keeps the last user e-mail it is given.
package com.crashlytics.android;

public final class Crashlytics {

    public static volatile String userEmail;

    private Crashlytics() {
    }

    public static void setUserEmail(String email) {
        userEmail = email;
    }
}
