/*
 * Stand-in for the AWS SDK's CognitoUserPool (AWS sign-in stand-in of this project). Any email
 * with a non-empty password signs in; the signed-in user and the session's ID token are kept in
 * the prefs file "aws_standin_session" (keys "user", "token"), so a restart resumes them.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoUserPool {
    private final Context context;

    /**
     * The pool id, client id, secret and region are ignored; the SDK's pool uses them to reach
     * Cognito.
     */
    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret, Regions region) {
        this.context = context.getApplicationContext();
    }

    // The signed-in user; its getUserId() is null when nobody is signed in.
    public CognitoUser getCurrentUser() {
        return new CognitoUser(context, context.getSharedPreferences("aws_standin_session", Context.MODE_PRIVATE).getString("user", null));
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(context, userId);
    }
}
