// Stand-in for the native proof-of-concept library (com.appsflyer.nativelib.NativeLib), which no
// registry serves. Plain Java, no native code: returns a fixed message.
package com.appsflyer.nativelib;

public class NativeLib {

    public static final String MESSAGE = "Hello from NativeLib";

    public String stringFromJNI() {
        return MESSAGE;
    }
}
