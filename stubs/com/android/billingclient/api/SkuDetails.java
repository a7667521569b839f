// Stand-in for the Google Play Billing client's SkuDetails (billing stand-in; see
// com.revenuecat.purchases.Purchases): holds the product JSON of a package.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mOriginalJson;

    public SkuDetails(String originalJson) {
        this.mOriginalJson = originalJson;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mOriginalJson;
    }
}
