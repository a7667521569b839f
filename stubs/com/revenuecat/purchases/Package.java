// Stand-in for RevenueCat's Package (billing stand-in; see Purchases): a store product in an offering.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {
    private final String identifier;
    private final String offering;
    private final SkuDetails product;

    Package(String identifier, String offering, SkuDetails product) {
        this.identifier = identifier;
        this.offering = offering;
        this.product = product;
    }

    public SkuDetails getProduct() {
        return product;
    }

    @Override
    public String toString() {
        return "Package(identifier=" + identifier + ", offering=" + offering + ", product=" + product + ")";
    }
}
