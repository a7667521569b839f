// Stand-in for the RevenueCat SDK's Purchases (billing stand-in). Offerings come from a JSON file
// (system property stubs.revenuecat.offerings, default stubs/revenuecat-offerings.json) holding the
// Google product JSON of each package. It answers "unpaid": nothing is bought unless a test marks a
// product bought with setPurchasedSkusForTest. Callbacks are posted on the main looper.
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Purchases {
    private static final String TAG = "Purchases";
    private static Purchases sharedInstance;
    private static boolean debugLogsEnabled;
    // Products a test has marked bought; nothing else ever adds to it.
    private static final Set<String> purchasedSkusForTest = new LinkedHashSet<>();

    private String appUserID;
    private final Map<String, String> attributes = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Purchases(String appUserID) {
        this.appUserID = appUserID != null ? appUserID : "$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void setDebugLogsEnabled(boolean enabled) {
        debugLogsEnabled = enabled;
    }

    public static Purchases configure(Context context, String apiKey) {
        return configure(context, apiKey, null);
    }

    public static synchronized Purchases configure(Context context, String apiKey, String appUserID) {
        sharedInstance = new Purchases(appUserID);
        log("configured for app user " + sharedInstance.appUserID);
        return sharedInstance;
    }

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases has not been configured: call Purchases.configure first");
        }
        return sharedInstance;
    }

    /** For tests only: the given product ids count as bought from now on (no ids: nothing is bought). */
    public static void setPurchasedSkusForTest(String... skus) {
        synchronized (purchasedSkusForTest) {
            purchasedSkusForTest.clear();
            for (String sku : skus) {
                purchasedSkusForTest.add(sku);
            }
        }
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void getOfferings(final ReceiveOfferingsListener listener) {
        try {
            final Offerings offerings = loadOfferings();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceived(offerings);
                }
            });
        } catch (IOException | JSONException e) {
            final PurchasesError error = new PurchasesError("Offerings could not be read: " + e.getMessage());
            log(error.toString());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }

    public void purchasePackage(Activity activity, Package aPackage, final MakePurchaseListener listener) {
        String sku = productId(aPackage.getProduct());
        if (!isBought(sku)) {
            final PurchasesError error = new PurchasesError("The purchase of " + sku + " was not paid");
            log(error.toString());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error, false);
                }
            });
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + UUID.randomUUID().toString());
            json.put("packageName", activity.getPackageName());
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final Purchase purchase = new Purchase(json.toString(), "");
        final PurchaserInfo purchaserInfo = purchaserInfo();
        log("purchased " + sku);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(purchase, purchaserInfo);
            }
        });
    }

    public void restorePurchases(ReceivePurchaserInfoListener listener) {
        postPurchaserInfo(listener);
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        postPurchaserInfo(listener);
    }

    public void identify(String appUserID, ReceivePurchaserInfoListener listener) {
        this.appUserID = appUserID;
        postPurchaserInfo(listener);
    }

    public void setEmail(String email) {
        attributes.put("$email", email);
    }

    public void setDisplayName(String displayName) {
        attributes.put("$displayName", displayName);
    }

    public void setPushToken(String token) {
        attributes.put("$fcmTokens", token);
    }

    private void postPurchaserInfo(final ReceivePurchaserInfoListener listener) {
        final PurchaserInfo purchaserInfo = purchaserInfo();
        log(purchaserInfo.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceived(purchaserInfo);
            }
        });
    }

    // The bought products, split by their type in the offerings file ("subs" or not).
    private PurchaserInfo purchaserInfo() {
        Map<String, String> types = new HashMap<>();
        try {
            for (Offering offering : loadOfferings().getAll().values()) {
                for (Package p : offering.getAvailablePackages()) {
                    JSONObject product = new JSONObject(p.getProduct().getOriginalJson());
                    types.put(product.optString("productId"), product.optString("type"));
                }
            }
        } catch (IOException | JSONException e) {
            log("Offerings could not be read: " + e.getMessage());
        }
        List<String> subscriptions = new ArrayList<>();
        List<String> nonSubscriptions = new ArrayList<>();
        synchronized (purchasedSkusForTest) {
            for (String sku : purchasedSkusForTest) {
                if ("subs".equals(types.get(sku))) {
                    subscriptions.add(sku);
                } else {
                    nonSubscriptions.add(sku);
                }
            }
        }
        return new PurchaserInfo(appUserID, subscriptions, nonSubscriptions);
    }

    private static boolean isBought(String sku) {
        synchronized (purchasedSkusForTest) {
            return purchasedSkusForTest.contains(sku);
        }
    }

    private static String productId(SkuDetails product) {
        try {
            return new JSONObject(product.getOriginalJson()).optString("productId");
        } catch (JSONException e) {
            return "";
        }
    }

    // File format: {"current": "<offering id>", "offerings": [{"identifier", "description",
    // "packages": [{"identifier", "product": {Google SkuDetails JSON}}]}]}
    static Offerings loadOfferings() throws IOException, JSONException {
        String path = System.getProperty("stubs.revenuecat.offerings", "stubs/revenuecat-offerings.json");
        JSONObject root = new JSONObject(readFile(path));
        Map<String, Offering> all = new LinkedHashMap<>();
        JSONArray offerings = root.getJSONArray("offerings");
        for (int i = 0; i < offerings.length(); i++) {
            JSONObject offering = offerings.getJSONObject(i);
            String identifier = offering.getString("identifier");
            List<Package> packages = new ArrayList<>();
            JSONArray list = offering.getJSONArray("packages");
            for (int j = 0; j < list.length(); j++) {
                JSONObject p = list.getJSONObject(j);
                packages.add(new Package(p.getString("identifier"), identifier, new SkuDetails(p.getJSONObject("product").toString())));
            }
            all.put(identifier, new Offering(identifier, offering.optString("description"), packages));
        }
        return new Offerings(all.get(root.optString("current")), all);
    }

    private static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void log(String message) {
        if (debugLogsEnabled) {
            Log.d(TAG, message);
        }
    }
}
