/*
 * Adds a startup routine to IdentityManager that tries to restore the saved Cognito user pool
 * session before the app continues. Every ending posts the same completion after minimumDelay: no
 * saved user, success, an MFA request, a challenge or a failure. So startup goes on either way,
 * and the StartupAuthResult it passes says nothing about success. On success the session is stored
 * in AppHelper and the ID token is given to a Cognito caching credentials provider.
 */
package com.vallerix.elearning.testprep.mentric.Others;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.auth.core.StartupAuthResult;
import com.amazonaws.mobile.auth.core.StartupAuthResultHandler;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

public class BGIdentityManager extends IdentityManager {

    public BGIdentityManager(Context context, AWSConfiguration awsConfiguration) {
        super(context, awsConfiguration);
    }

    // Resumes the saved user pool session and gives its login to the credentials provider, so
    // AWSMobileClient has credentials; then calls onComplete on the main thread.
    public void bgResumeSession(final Context context, final StartupAuthResultHandler startupAuthResultHandler, final long minimumDelay) {
        // The handler is bound to the main looper, so onComplete runs on the UI thread whichever
        // thread the callback arrives on.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                startupAuthResultHandler.onComplete(new StartupAuthResult());
            }
        };
        // The pool is created here, so getPool below is not null.
        AppHelper.init(context.getApplicationContext());
        CognitoUser user = AppHelper.getPool().getCurrentUser();
        // With no saved user there is nothing to resume, so completion is posted without any
        // network call.
        if (user.getUserId() == null) {
            handler.postDelayed(complete, minimumDelay);
            return;
        }
        user.getSessionInBackground(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
                AppHelper.setCurrSession(cognitoUserSession);
                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                        context.getApplicationContext(), "YOUR_IDENTITY_POOL_ID", Regions.US_EAST_1);
                Map<String, String> logins = new HashMap<String, String>();
                // The login map is keyed by the user pool's provider name, with the session's ID
                // token as its value.
                logins.put("cognito-idp.us-east-1.amazonaws.com/YOUR_USER_POOL_ID", cognitoUserSession.getIdToken().getJWTToken());
                credentialsProvider.setLogins(logins);
                // Fetches credentials before completion is posted, so they are ready when startup
                // continues.
                credentialsProvider.getCredentials();
                handler.postDelayed(complete, minimumDelay);
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                // When the session cannot be restored from tokens, the stored email and password
                // from preferences are used. continueTask then ends in one of the other callbacks.
                authenticationContinuation.setAuthenticationDetails(new AuthenticationDetails(
                        SaveSharedPreference.getUserData(context).useremail, SaveSharedPreference.getUserData(context).userpassword, null));
                authenticationContinuation.continueTask();
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
                // MFA is not answered; startup completes without a session.
                handler.postDelayed(complete, minimumDelay);
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
                // Challenges are not answered either; startup completes without a session.
                handler.postDelayed(complete, minimumDelay);
            }

            @Override
            public void onFailure(Exception exception) {
                // Completion is still posted, so startup is not blocked by a failed resume.
                handler.postDelayed(complete, minimumDelay);
            }
        });
    }
}
