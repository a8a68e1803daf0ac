// Stand-in for the attribution SDK's purchase details (com.appsflyer.AFPurchaseDetails), which no
// registry serves. A plain value holder.
package com.appsflyer;

/**
 * Holds the five purchase values given at construction and returns each from its getter.
 */
public class AFPurchaseDetails {
    private final AFPurchaseType purchaseType;
    private final String purchaseToken;
    private final String productId;
    private final String price;
    private final String currency;

    public AFPurchaseDetails(AFPurchaseType purchaseType, String purchaseToken, String productId,
                             String price, String currency) {
        this.purchaseType = purchaseType;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.price = price;
        this.currency = currency;
    }

    public AFPurchaseType getPurchaseType() {
        return purchaseType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
