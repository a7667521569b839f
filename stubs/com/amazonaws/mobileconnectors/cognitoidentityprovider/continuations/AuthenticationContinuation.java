/*
 * Stand-in for the AWS SDK's AuthenticationContinuation (AWS sign-in stand-in of this project).
 * continueTask signs in any non-empty user id with a non-empty password: it saves the user and a
 * new session token in the prefs file "aws_standin_session" and posts onSuccess on the main
 * looper; otherwise it posts onFailure.
 */
package com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoIdToken;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;

import java.util.UUID;

public class AuthenticationContinuation {
    private final Context context;
    private final AuthenticationHandler callback;
    private AuthenticationDetails authenticationDetails;

    public AuthenticationContinuation(Context context, AuthenticationHandler callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setAuthenticationDetails(AuthenticationDetails authenticationDetails) {
        this.authenticationDetails = authenticationDetails;
    }

    public void continueTask() {
        Handler main = new Handler(Looper.getMainLooper());
        final AuthenticationDetails details = authenticationDetails;
        if (details != null && details.userId != null && !details.userId.equals("")
                && details.password != null && !details.password.equals("")) {
            // A random UUID, not a JWT like the ID tokens the SDK's user pool issues.
            final String token = UUID.randomUUID().toString();
            context.getSharedPreferences("aws_standin_session", Context.MODE_PRIVATE).edit()
                    .putString("user", details.userId)
                    .putString("token", token)
                    .apply();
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
                    callback.onFailure(new Exception("Incorrect username or password."));
                }
            });
        }
    }
}
