// Stand-in for RevenueCat's Offering (billing stand-in; see Purchases).
package com.revenuecat.purchases;

import java.util.List;

/**
 * Unlike RevenueCat's, identifier and description have no getters here.
 */
public class Offering {
    private final String identifier;
    private final String serverDescription;
    private final List<Package> availablePackages;

    Offering(String identifier, String serverDescription, List<Package> availablePackages) {
        this.identifier = identifier;
        this.serverDescription = serverDescription;
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
