/*
 * One plan row of the subscription screen: display texts, a selection flag and the RevenueCat
 * Package for the purchase. selected is the only field with a setter, so it is the one meant to
 * change after the row is built.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import com.revenuecat.purchases.Package;

/**
 * One plan row of the subscription screen with its store package.
 */
public class SubscriptionData {
    public String duration, productId, price, description;
    public boolean selected;
    /**
     * Kept as passed, so the row can hand this same Package to the purchase call.
     */
    public Package aPackage;

    public SubscriptionData(String duration, String productId, String price, String description, boolean selected, Package aPackage) {
        this.duration = duration;
        this.productId = productId;
        this.price = price;
        this.description = description;
        this.selected = selected;
        this.aPackage = aPackage;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Package getaPackage() {
        return aPackage;
    }
}
