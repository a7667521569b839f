/*
 * Stand-in for the AWS SDK's CognitoUser (AWS sign-in stand-in of this project).
 * getSessionInBackground resumes the saved session of this user (prefs file
 * "aws_standin_session"), else asks the handler for the sign-in details; callbacks are posted
 * on the main looper.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

public class CognitoUser {
    private final Context context;
    private final String userId;

    CognitoUser(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void getSessionInBackground(final AuthenticationHandler callback) {
        SharedPreferences prefs = context.getSharedPreferences("aws_standin_session", Context.MODE_PRIVATE);
        final String token = prefs.getString("token", null);
        Handler main = new Handler(Looper.getMainLooper());
        // The saved token never expires here; the SDK refreshes or asks again once its session
        // runs out.
        if (userId != null && userId.equals(prefs.getString("user", null)) && token != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(new CognitoUserSession(new CognitoIdToken(token)), null);
                }
            });
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.getAuthenticationDetails(new AuthenticationContinuation(context, callback), userId);
                }
            });
        }
    }
}
