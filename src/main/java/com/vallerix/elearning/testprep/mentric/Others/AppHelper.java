/*
 * Static helpers shared across screens. init creates the Cognito user pool that getPool returns,
 * and getPool gives null until init has run. The current user, session and device sit in static
 * fields until clearCurrUserAttributes resets them. The rest are standalone utilities: a blocking
 * reachability probe and a connectivity check, a progress dialog, a rating prompt, keyboard
 * hiding, option letters and a foreground check.
 */
package com.vallerix.elearning.testprep.mentric.Others;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.regions.Regions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AppHelper {
    private static final String userPoolId = "YOUR_USER_POOL_ID";
    private static final String clientId = "YOUR_CLIENT_ID";
    private static final String clientSecret = "YOUR_CLIENT_SECRET";
    /**
     * Region used when creating the pool in init.
     */
    private static final Regions cognitoRegion = Regions.US_EAST_1;

    /**
     * Null until init runs.
     */
    private static CognitoUserPool userPool;
    private static String user;
    private static CognitoUserSession currSession;
    private static CognitoDevice newDevice;

    /**
     * Each call builds a new pool and replaces the previous one. BGIdentityManager calls it with
     * the application context.
     */
    public static void init(Context context) {
        userPool = new CognitoUserPool(context, userPoolId, clientId, clientSecret, cognitoRegion);
    }

    public static CognitoUserPool getPool() {
        return userPool;
    }

    public static void setUser(String newUser) {
        user = newUser;
    }

    public static void setCurrSession(CognitoUserSession session) {
        currSession = session;
    }

    public static void newDevice(CognitoDevice device) {
        newDevice = device;
    }

    public static void clearCurrUserAttributes() {
        user = null;
        currSession = null;
        newDevice = null;
    }

    // The API server answers a short connect (any HTTP answer counts).
    public static boolean isOnline() {
        try {
            // Network I/O runs on the calling thread, which Android forbids on the main thread.
            // With 1500 ms for connecting and 1500 ms for reading, the worst case is about 3
            // seconds.
            HttpURLConnection connection = (HttpURLConnection) new URL(Global.app_url).openConnection();
            connection.setConnectTimeout(1500);
            connection.setReadTimeout(1500);
            connection.getResponseCode();
            connection.disconnect();
            return true;
        } catch (IOException e) {
            // IOException also covers timeouts, so a slow server counts as offline.
            return false;
        }
    }

    /**
     * Reports only whether an active network is connected, not whether any server can be reached;
     * it returns false when there is no active network.
     */
    public static boolean isNetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returned without being shown; the caller shows it and dismisses it. It cannot be cancelled
     * by back or by touching outside.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the store listing of this app's own package.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        // When no view has focus, nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String get_option_name(int index) {
        // 0 gives "A" and 2 gives "C". Past 25 the result runs into the characters after 'Z', so
        // 26 gives "[".
        return String.valueOf((char) ('A' + index));
    }

    /**
     * Returns false only when a foreground process lists this package. Otherwise, including when
     * the process list is null, it returns true.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
