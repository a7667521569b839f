/*
 * Sets up app-wide services once, when the process starts: a permissive thread policy, Crashlytics
 * through Fabric, Branch only when its live key resource is non-empty, RevenueCat only when the
 * build flag is on, and a receiver for connectivity changes.
 */
package com.vallerix.elearning.testprep.mentric;

import android.app.Application;
import android.content.IntentFilter;
import android.os.StrictMode;

import com.crashlytics.android.Crashlytics;
import com.vallerix.elearning.testprep.mentric.Others.NetworkChangeReceiver;
import com.revenuecat.purchases.Purchases;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // permitAll lifts StrictMode's checks on this thread, so disk and network calls on the
        // main thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Fabric.with(this, new Crashlytics());
        IntentFilter intentFilter = new IntentFilter();
        if (!getResources().getString(R.string.BranchKey_live).equals("")) {
            Branch.enableLogging();
            Branch.getAutoInstance(this);
        }
        if (BuildConfig.IsRevenueCat){
            Purchases.setDebugLogsEnabled(true);
            Purchases.configure(this, BuildConfig.RevenueCatAppID);
        }

        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the application context, so it stays active for the life of the process.
        getApplicationContext().registerReceiver(new NetworkChangeReceiver(),
                intentFilter);
    }



}
