package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A store product, read by Gson from the product's original JSON; the field names are its keys.
 */
public class RevaueCatProduct {
    /**
     * price_currency_code keeps the JSON's underscore spelling so Gson can match it. Periods
     * missing from the JSON stay null.
     */
    public String productId, price, type, price_currency_code, subscriptionPeriod, freeTrialPeriod;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }
}
