/*
 * Integer ids for data-binding properties; the binder mapper maps them back to names.
 */
package com.appsflyer.android.deviceid;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;
}
