// Stand-in for RevenueCat's PurchaserInfo (billing stand-in; see Purchases).
// Gson serialises it with the array purchasedNonSubscriptionSkus, which the app reads.
package com.revenuecat.purchases;

import java.util.List;

public class PurchaserInfo {
    private final String originalAppUserId;
    private final List<String> activeSubscriptions;
    private final List<String> purchasedNonSubscriptionSkus;

    PurchaserInfo(String originalAppUserId, List<String> activeSubscriptions, List<String> purchasedNonSubscriptionSkus) {
        this.originalAppUserId = originalAppUserId;
        this.activeSubscriptions = activeSubscriptions;
        this.purchasedNonSubscriptionSkus = purchasedNonSubscriptionSkus;
    }

    @Override
    public String toString() {
        return "PurchaserInfo(originalAppUserId=" + originalAppUserId + ", activeSubscriptions=" + activeSubscriptions
                + ", purchasedNonSubscriptionSkus=" + purchasedNonSubscriptionSkus + ")";
    }
}
