/*
 * An empty class with no fields or methods.
 */
package com.appsflyer.android.deviceid;

public class DataBindingTriggerClass {
}
