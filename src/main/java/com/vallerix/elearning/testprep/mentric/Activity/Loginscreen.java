/*
 * Signs the user in against the Cognito user pool held by AppHelper. On success it sets up a
 * federated identity with the pool's ID token, stores the user and course choice through
 * SaveSharedPreference, and opens Homescreen. The sign-in button calls getSessionInBackground with
 * the shared authenticationHandler. The SDK then calls getAuthenticationDetails for the typed
 * credentials, and finally onSuccess or onFailure. The button stays disabled while a request runs
 * and is enabled again on failure or on a challenge.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.auth.core.IdentityManager;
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
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.HashMap;
import java.util.Map;

public class Loginscreen extends AppCompatActivity {
    /**
     * Static, so it keeps the last signed-in name for as long as the process lives.
     */
    public static String Name;
    EditText email,password;
    Button signin;
    Context mContext;
    /**
     * Captured on each click and read again by getAuthenticationDetails and onSuccess, so they
     * must be set before the session request starts.
     */
    String useremail="",userpassword="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginscreen);
        mContext=Loginscreen.this;
        // Splashscreen sets up the user pool only on its online path; "Get started" comes here
        // without it.
        AppHelper.init(getApplicationContext());
        email=findViewById(R.id.email);
        password=findViewById(R.id.password);
        signin=findViewById(R.id.signin);

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is used exactly as typed, spaces
                // included.
                useremail=email.getText().toString().trim();
                userpassword=password.getText().toString();
                if(useremail.equals("")){
                    Toast.makeText(mContext,getResources().getString(R.string.login_enter_email),Toast.LENGTH_SHORT).show();
                }else if(userpassword.equals("")){
                    Toast.makeText(mContext,getResources().getString(R.string.login_enter_password),Toast.LENGTH_SHORT).show();
                }else {
                    // Disabled so a second tap cannot start another sign-in while this one runs.
                    // onFailure and authenticationChallenge enable it again; onSuccess leaves the
                    // screen.
                    signin.setEnabled(false);
                    CognitoUser user=AppHelper.getPool().getUser(useremail);
                    AppHelper.setUser(useremail);
                    user.getSessionInBackground(authenticationHandler);
                }
            }
        });
    }

    AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
            AppHelper.setCurrSession(cognitoUserSession);
            AppHelper.newDevice(device);
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    getApplicationContext(),
                    "YOUR_IDENTITY_POOL_ID",
                    Regions.US_EAST_1
            );
            // Cleared first, so a cached identity from an earlier user is not reused for this
            // login.
            credentialsProvider.clear();
            Map<String, String> hashMapWithTokens = new HashMap<String, String>();
            // The logins map pairs the user pool's provider name with the user's ID token, so the
            // identity pool can resolve the identity for this user.
            hashMapWithTokens.put("cognito-idp.us-east-1.amazonaws.com/YOUR_USER_POOL_ID",
                    cognitoUserSession.getIdToken().getJWTToken());
            credentialsProvider.setLogins(hashMapWithTokens);
            // This identity id is the one stored below with setIdentityIdS.
            String id = credentialsProvider.getIdentityId();
            IdentityManager.setDefaultIdentityManager(new IdentityManager(mContext, new AWSConfiguration(mContext)));

            // The part before the first '@' becomes the name: "name@host" gives "name". Input with
            // no '@' is used whole.
            String username=useremail.contains("@")?useremail.substring(0,useremail.indexOf("@")):useremail;
            Name=username;
            SaveSharedPreference.setUserData(mContext,useremail,userpassword,username,"completed","yes");
            SaveSharedPreference.setPrefData(mContext,"awstype","cognito-idp.us-east-1.amazonaws.com/YOUR_USER_POOL_ID");
            SaveSharedPreference.setIdentityIdS(mContext,id);
            // The login email is also the key Testdetail.readjsond decrypts course and user files
            // with, so it has to be stored before any of them are read.
            SaveSharedPreference.set_login(mContext,useremail);
            SaveSharedPreference.setPrefDataBoolean(mContext,"homeclick",true);
            // The course comes from string resources. selectedcoursename is the folder name that
            // Paragraphscreen and Testdetail build their file paths from.
            SaveSharedPreference.setPrefData(mContext,"selectedcoursename",getResources().getString(R.string.course_id));
            SaveSharedPreference.setPrefData(mContext,"selectedcoursehead",getResources().getString(R.string.course_name));
            SaveSharedPreference.setPrefData(mContext,"courses3key",getResources().getString(R.string.course_s3_key));

            startActivity(new Intent(mContext,Homescreen.class));
            // Finishing removes the login screen from the back stack, so Back from Homescreen does
            // not return here.
            finish();
        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String UserId) {
            // The credentials come from the values captured at the click, not from the fields as
            // they are now. No validation data is passed.
            AuthenticationDetails authenticationDetails = new AuthenticationDetails(useremail, userpassword, null);
            authenticationContinuation.setAuthenticationDetails(authenticationDetails);
            authenticationContinuation.continueTask();
        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        }

        @Override
        public void onFailure(Exception exception) {
            signin.setEnabled(true);
            Toast.makeText(mContext,getResources().getString(R.string.login_failed)+" "+exception.getMessage(),Toast.LENGTH_LONG).show();
        }

        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {
            // A challenge is not answered here; it is reported as a failed login, and the user can
            // try again.
            signin.setEnabled(true);
            Toast.makeText(mContext,getResources().getString(R.string.login_failed),Toast.LENGTH_LONG).show();
        }
    };
}
