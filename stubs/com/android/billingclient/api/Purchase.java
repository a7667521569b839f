// Stand-in for the Google Play Billing client's Purchase (billing stand-in; see
// com.revenuecat.purchases.Purchases): only made for a product a test has marked bought.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String originalJson, String signature) {
        this.mOriginalJson = originalJson;
        this.mSignature = signature;
    }

    public String getSku() {
        try {
            return new JSONObject(mOriginalJson).optString("productId");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + mOriginalJson;
    }
}
