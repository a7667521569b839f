// Stand-in for RevenueCat's Offerings (billing stand-in; see Purchases). Gson-serialisable.
package com.revenuecat.purchases;

import java.util.Map;

/**
 * Has no get(identifier) lookup, unlike RevenueCat's.
 */
public class Offerings {
    private final Offering current;
    private final Map<String, Offering> all;

    Offerings(Offering current, Map<String, Offering> all) {
        this.current = current;
        this.all = all;
    }

    public Offering getCurrent() {
        return current;
    }

    public Map<String, Offering> getAll() {
        return all;
    }
}
