// Stand-in for the attribution SDK's purchase type (com.appsflyer.AFPurchaseType), which no registry serves.
package com.appsflyer;

public enum AFPurchaseType {
    ONE_TIME_PURCHASE,
    SUBSCRIPTION
}
