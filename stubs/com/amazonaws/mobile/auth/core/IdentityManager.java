/*
 * Stand-in for the AWS SDK's IdentityManager (AWS sign-in stand-in of this project). Keeps the
 * default instance; signOut() forgets the saved session (prefs file "aws_standin_session") and
 * the credentials AWSMobileClient gives; getCachedUserID() is the cached identity id.
 */
package com.amazonaws.mobile.auth.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.mobile.auth.core.signin.SignInProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;

import java.util.ArrayList;
import java.util.List;

public class IdentityManager {
    private static IdentityManager defaultIdentityManager;
    private final SharedPreferences prefs;
    private final List<Class<? extends SignInProvider>> signInProviders = new ArrayList<Class<? extends SignInProvider>>();

    /**
     * configuration is ignored here; the SDK's IdentityManager reads its Cognito settings from it.
     */
    public IdentityManager(Context context, AWSConfiguration configuration) {
        this.prefs = context.getApplicationContext().getSharedPreferences("aws_standin_session", Context.MODE_PRIVATE);
    }

    public static IdentityManager getDefaultIdentityManager() {
        return defaultIdentityManager;
    }

    public static void setDefaultIdentityManager(IdentityManager identityManager) {
        defaultIdentityManager = identityManager;
    }

    public void signOut() {
        prefs.edit().clear().apply();
        AWSMobileClient.getInstance().setCredentialsProvider(null);
    }

    public void addSignInProvider(Class<? extends SignInProvider> providerClass) {
        signInProviders.add(providerClass);
    }

    public String getCachedUserID() {
        return prefs.getString("identityId", null);
    }
}
