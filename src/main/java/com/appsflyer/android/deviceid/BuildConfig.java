package com.appsflyer.android.deviceid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.appsflyer.android.deviceid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "regularGooglePlay";
  public static final int VERSION_CODE = 1193;
  public static final String VERSION_NAME = "1.23.2";
  // Field from product flavor: regular
  public static final String FLAVOR_region = "regular";
  // Field from product flavor: googlePlay
  public static final String FLAVOR_store = "googlePlay";
}
