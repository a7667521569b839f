/*
 * Splash screen that decides where the app goes at launch. When the stored Intros flag is "yes" it
 * checks connectivity, sending offline users to Homescreen. Otherwise it routes by the stored
 * awstype: an empty value opens Loginscreen, the user-pool value refreshes the Cognito session
 * through findCurrent and authenticationHandler, and any other value calls launchUser directly.
 * launchUser builds an S3 client and starts fetchFileFromS3, whose worker thread lists the course
 * files changed since the last sync, stores the key list and opens Homescreen; on any failure it
 * signs out and opens Loginscreen. onStart and onNewIntent feed Branch link data into Global.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Constant;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.auth.core.StartupAuthResult;
import com.amazonaws.mobile.auth.core.StartupAuthResultHandler;
import com.amazonaws.mobile.auth.userpools.CognitoUserPoolsSignInProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Splashscreen extends AppCompatActivity {
    /**
     * Reassigned to the default IdentityManager in both failure paths just before signOut, so it
     * always refers to the manager being signed out.
     */
    private IdentityManager identityManager;
    /**
     * Set by launchUser immediately before fetchFileFromS3; getObjectNamesForBucket reads it, and
     * if it is still null the listing throws and lands in that method's sign-out catch.
     */
    AmazonS3 s3Client;
    Button getstarted;
    ImageView splash,elsevier,top_logo;
    /**
     * Written by the download thread: the changed keys from getObjectNamesForBucket, or an empty
     * list when the listing failed.
     */
    public List<String> objectlist;
    /**
     * Starts empty and is loaded from SaveSharedPreference.getIdentityIdS in launchUser before
     * each fetch; it forms the middle segment of the S3 key prefix and is saved as previous_id on
     * sign-out.
     */
    String identityId = "";
    TextView author_name;
    /**
     * Intros value read once in onCreate and read again later by launchUser's delayed runnable,
     * which decides the button's visibility from it.
     */
    String check;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent arriving while this activity is not the task root means the app's
        // task already exists, so finishing here brings the user back to that task instead of
        // stacking a second splash.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splashscreen);
        // permitAll turns off StrictMode's thread checks, so disk and network calls made on the
        // main thread, such as the delayed runnables and the runOnUiThread block below, draw no
        // StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mContext= Splashscreen.this;
        getstarted=findViewById(R.id.getstarted);
        splash=findViewById(R.id.splash);
        elsevier=findViewById(R.id.elsevier);
        author_name=findViewById(R.id.author_name);
        top_logo=findViewById(R.id.top_logo);

        author_name.setVisibility(View.GONE);
        top_logo.setVisibility(View.GONE);
        // Loads the splash background through Glide with memory caching left on and every decoded
        // variant cached on disk.
        Glide.with(mContext).load(R.drawable.splashbg).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(splash);
        // Constant.isTreeDisplay alone decides whether the third image view is shown.
        if (Constant.isTreeDisplay){
            elsevier.setVisibility(View.VISIBLE);
        }else {
            elsevier.setVisibility(View.GONE);
        }

        // Intros becomes "yes" when Get Started is tapped and is written as "yes" again by both
        // sign-out paths; any other value keeps the button visible.
        check=SaveSharedPreference.getUserData(Splashscreen.this).Intros;

        Log.i("check",check+"-");
        if(check.equals("yes")){
          getstarted.setVisibility(View.GONE);
        }else{
            getstarted.setVisibility(View.VISIBLE);
        }

        // Routing happens only for users who have seen the intro; everyone else stays here until
        // they tap the button.
        if(check.equals("yes")){
            // Without a network the user still reaches Homescreen, and no session refresh or S3
            // sync takes place.
            if (!AppHelper.isNetAvailable(mContext)) {
                startActivity(new Intent(mContext, Homescreen.class));
                finish();
            } else {
                if (AppHelper.isOnline()) {
                    // AppHelper is initialised with the application context before findCurrent
                    // asks it for the user pool.
                    AppHelper.init(getApplicationContext());
                    // An empty awstype means no stored login, so the user is sent to Loginscreen
                    // after a one-second delay.
                    if (!SaveSharedPreference.getPrefData(mContext, "awstype").equals("")) {

                        // This value matches the provider key that authenticationHandler puts in
                        // the logins map, marking a user-pool login; that path refreshes the
                        // session first and then reaches launchUser from onSuccess.
                        if (SaveSharedPreference.getPrefData(mContext, "awstype").equals("cognito-idp.us-east-1.amazonaws.com/YOUR_USER_POOL_ID")) {
                            findCurrent();
                        } else {
                            launchUser();
                        }
                    } else {
                        Log.i("Handler", "Loginscreen-");
                        // The Handler is built on the main thread, so the runnable runs there one
                        // second later.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("LOGIN","1");
                                Intent intent1 = new Intent(Splashscreen.this, Loginscreen.class);
                                startActivity(intent1);
                                finish();
                            }
                        }, 1000);
                    }
                } else {
                    // The network check passed but the online check did not, so the user goes to
                    // Homescreen without syncing.
                    startActivity(new Intent(mContext,Homescreen.class));
                    finish();
                }
            }
        }
        // The listener is registered whatever the flag says. Tapping it writes empty user fields
        // with Intros "yes", so the next launch takes the routing path above.
        getstarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveSharedPreference.setUserData(Splashscreen.this,"","","","","yes");
                Intent intent1 = new Intent(Splashscreen.this, Loginscreen.class);
                startActivity(intent1);
                finish();
            }
        });
    }


    /**
     * Runs the S3 listing on a fresh thread so the key list can be gathered and the next screen
     * started from there; each call creates its own thread.
     */
    public void fetchFileFromS3() {
        Thread downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gives this new thread a Looper of its own; a thread can prepare one only
                    // once, which holds because every call starts a new thread.
                    Looper.prepare();
                    objectlist = getObjectNamesForBucket("YOUR_S3_BUCKET_NAME");
                    // A null list means getObjectNamesForBucket has already signed the user out in
                    // its catch block. An empty list is stored and Loginscreen is opened with
                    // CLEAR_TASK and NEW_TASK, which also removes this splash from the task.
                    if(objectlist==null){
                        objectlist= new ArrayList<String>();
                        objectlist.clear();
                        SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlist);
                        Intent intent1 = new Intent(mContext, Loginscreen.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                    }else {
                        // A non-null list is stored even when it is empty, meaning nothing changed
                        // since the last sync, and the user continues to Homescreen.
                        SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlist);
                        Intent intent1 = new Intent(mContext, Homescreen.class);
                        startActivity(intent1);
                        finish();
                    }

                } catch (AmazonS3Exception ex) {
                    Log.d("tag", ex.toString());
                    String logintime = SaveSharedPreference.getPrefData(mContext, "logintime");
                    String logintimeid = SaveSharedPreference.getPrefData(mContext, "logintimeid");
                    identityManager = IdentityManager.getDefaultIdentityManager();
                    String API_KEY=SaveSharedPreference.getUserData(getApplicationContext()).Tokens;
                    String Intros=SaveSharedPreference.getUserData(getApplicationContext()).Intros;
                    identityManager.signOut();
                    AppHelper.clearCurrUserAttributes();
                    SaveSharedPreference.setPrefData(mContext, "awstoken", "");
                    SaveSharedPreference.setPrefData(mContext, "awstype", "");
                    // The fifth argument, Intros, stays "yes", so after signing out the next
                    // launch skips the Get Started button.
                    SaveSharedPreference.setUserData(getApplicationContext(),"","","","","yes");
                    SaveSharedPreference.setPrefData(mContext, "previous_id", identityId);
                    SaveSharedPreference.setPrefData(mContext, "is_logout", "no");
                    SaveSharedPreference.setPrefData(mContext, "previous_logintime", logintime);
                    SaveSharedPreference.setPrefData(mContext, "previous_logintimeid", logintimeid);

                    Intent in = new Intent(mContext,Loginscreen.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                }
            }
        });

        downloadThread.start();
    }
    //To list the contents of the bucket

    private List<String> getObjectNamesForBucket(String bucket) {
        // Remains null only if the try block throws; the caller reads null as a failed sync.
        List<String> keys=null;
        HashMap<String, Object> labels = new HashMap<String, Object>();
        // The lasttime map holds a sync timestamp in epoch milliseconds for each course name. With
        // no map or no entry for the selected course, last_api_call stays 0 and every object
        // counts as changed.
        HashMap<String, Long> updated_time_stamp = SaveSharedPreference.gethashmaplong(mContext, "lasttime");
        long last_api_call=0;
        if(updated_time_stamp !=null && updated_time_stamp.containsKey(SaveSharedPreference.getPrefData(mContext,"selectedcoursename"))) {
            last_api_call = updated_time_stamp.get(SaveSharedPreference.getPrefData(mContext,"selectedcoursename"));
        }
        try{
            // The prefix is private/identityId/courseHead/. For example, identityId "abc" and
            // selectedcoursehead "bio" give "private/abc/bio/" on Android, where File.separator is
            // "/".
            ListObjectsRequest request = new ListObjectsRequest()
                    .withBucketName(bucket)
                    .withPrefix("private" + File.separator + identityId + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator);
            ObjectListing objectListing = s3Client.listObjects(request);
            List<S3ObjectSummary> objectSummaries = objectListing.getObjectSummaries();
            keys = new ArrayList<String>(objectSummaries.size());
            for (S3ObjectSummary s3ObjectSummary : objectSummaries) {
                Log.i("Modifiedc_1", s3ObjectSummary.getLastModified().getTime()+"#"+s3ObjectSummary.getKey()+"#"+last_api_call);
                // The comparison is strict. With last_api_call 1000, an object modified at 1500 is
                // kept and one modified at exactly 1000 is skipped.
                if(s3ObjectSummary.getLastModified().getTime()>last_api_call)
                {keys.add(s3ObjectSummary.getKey());
                    Log.i("Modifiedc_1_In", s3ObjectSummary.getLastModified().getTime()+"#"+s3ObjectSummary.getKey()+"#"+last_api_call);
                }
            }
            // S3 returns listings in pages. While a page is marked truncated,
            // listNextBatchOfObjects fetches the next one from the previous marker, and the same
            // timestamp filter is applied to it.
            while (objectListing.isTruncated()) {
                objectListing = s3Client.listNextBatchOfObjects(objectListing);
                objectSummaries = objectListing.getObjectSummaries();
                for (S3ObjectSummary s3ObjectSummary : objectSummaries) {
                    Log.i("Modifiedc_11", s3ObjectSummary.getLastModified().getTime()+"#"+s3ObjectSummary.getKey()+"#"+last_api_call);
                    if(s3ObjectSummary.getLastModified().getTime()>last_api_call)
                    {keys.add(s3ObjectSummary.getKey());
                        Log.i("Modifiedc_11_In", s3ObjectSummary.getLastModified().getTime()+"#"+s3ObjectSummary.getKey()+"#"+last_api_call);
                    }
                }
            }
            return keys;
        } catch (Exception ex) {
            Log.d("tag", ex.toString());
            String logintime= SaveSharedPreference.getPrefData(mContext, "logintime");
            String logintimeid= SaveSharedPreference.getPrefData(mContext, "logintimeid");
            identityManager = IdentityManager.getDefaultIdentityManager();
            identityManager.signOut();
            AppHelper.clearCurrUserAttributes();
            SaveSharedPreference.setPrefData(mContext, "awstoken", "");
            SaveSharedPreference.setPrefData(mContext, "awstype", "");
            SaveSharedPreference.setUserData(getApplicationContext(),"","","","","yes");
            SaveSharedPreference.setPrefData(mContext, "previous_id",identityId);
            SaveSharedPreference.setPrefData(mContext, "is_logout","no");
            SaveSharedPreference.setPrefData(mContext, "previous_logintime", logintime);
            SaveSharedPreference.setPrefData(mContext, "previous_logintimeid", logintimeid);
        }
        return null;
    }



    //Routes the user after a delay, resuming the AWS session when needed.
    public void launchUser() {
        // Routing waits two seconds, and this Handler runs on the main thread of the caller.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("Handler", "Handler-");
                // Clears the global course-API flag before routing.
                Global.courseapi_call=false;
                if(check.equals("yes")){
                    getstarted.setVisibility(View.GONE);
                    if(!SaveSharedPreference.getPrefData(mContext, "awstype").equals("")) {
                        // Both the selected course name and its S3 key must be stored; if either
                        // is missing the user has to pass through Loginscreen.
                        if (SaveSharedPreference.getPrefData(mContext, "selectedcoursename").equals("") || SaveSharedPreference.getPrefData(mContext, "courses3key").equals("")) {
                            Intent intent = new Intent(Splashscreen.this, Loginscreen.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Offline users skip the sync and go straight to Homescreen.
                            if (!AppHelper.isOnline()) {
                                Log.i("last_sync2", "last_sync-");
                                Intent intent = new Intent(mContext, Homescreen.class);
                                startActivity(intent);
                                finish();
                            } else {
                                try {
                                    Log.i("last_sync3", "last_sync-");
                                    Log.i("try1", "try1");
                                    // The client uses the credentials provider held by
                                    // AWSMobileClient, set to US_EAST_1. If this setup throws, the
                                    // catch below rebuilds the identity manager and retries.
                                    s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                    s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                                    ListObjectsRequest request = new ListObjectsRequest()
                                            .withBucketName("YOUR_S3_BUCKET_NAME")
                                            .withPrefix("private" + File.separator + identityId + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator);
                                    // identityId must be loaded before fetchFileFromS3, because
                                    // the listing prefix in getObjectNamesForBucket is built from
                                    // it.
                                    identityId = SaveSharedPreference.getIdentityIdS(Splashscreen.this);
                                    fetchFileFromS3();
                                    Log.i("try", "try");
                                } catch (Exception ex) {
                                    Log.i("last_sync4", "last_sync-");

                                    Log.i("catch", "catch");
                                    // Installs a BGIdentityManager built from the app's AWS
                                    // configuration as the default, registers the user-pool
                                    // sign-in provider, then resumes the session in the
                                    // background. The completion callback only logs.
                                    IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(),
                                            new AWSConfiguration(mContext.getApplicationContext())));
                                    IdentityManager.getDefaultIdentityManager().addSignInProvider(CognitoUserPoolsSignInProvider.class);
                                    ((BGIdentityManager) IdentityManager.getDefaultIdentityManager()).bgResumeSession(mContext, new StartupAuthResultHandler() {
                                        @Override
                                        public void onComplete(StartupAuthResult startupAuthResult) {
                                            Log.d("UserPresentBroadcast", "Successfully resumed session.");
                                        }
                                    }, 0);

                                    // The retry runs after a fixed two seconds whether or not the
                                    // session resume has finished, then rebuilds the client and
                                    // fetches again.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("last_sync5", "last_sync-");
                                            s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                                            identityId = SaveSharedPreference.getIdentityIdS(Splashscreen.this);
                                            fetchFileFromS3();
                                        }
                                    }, 2000);
                                }
                            }
                        }
                    }else{
                        Log.i("Handler", "Loginscreen-");
                        // No stored awstype at this point means Loginscreen, reached one second
                        // later, about three seconds after launchUser was called.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent1 = new Intent(Splashscreen.this, Loginscreen.class);
                                startActivity(intent1);
                                finish();
                            }
                        }, 1000);
                    }
                }else{
                    // The intro has not been seen, so the Get Started button stays the only way
                    // forward.
                    getstarted.setVisibility(View.VISIBLE);
                }
            }
        }, 2000);
    }

    /**
     * Restores the last user-pool user. When one is cached, the session refresh reports back
     * through authenticationHandler; otherwise the user goes to Loginscreen after one second.
     */
    private void findCurrent() {

        // getCurrentUser returns the user cached by the pool, whose user id is null when nobody
        // has signed in.
        final CognitoUser user = AppHelper.getPool().getCurrentUser();
        String username = user.getUserId();
        if (username != null) {
            AppHelper.setUser(username);
            // AppHelper records the username first, then the SDK calls authenticationHandler with
            // the result: a session, a request for credentials, a challenge or a failure.
            user.getSessionInBackground(authenticationHandler);
        }else{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("LOGIN", "14");
                    Intent intent1 = new Intent(Splashscreen.this, Loginscreen.class);
                    startActivity(intent1);
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * Each callback ends in one of two places: launchUser on success, or Loginscreen for failures
     * and challenges. getAuthenticationDetails resubmits the stored credentials and waits for the
     * next callback.
     */
    AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
            // The session and device are stored in AppHelper before the AWS credentials are set up
            // from the ID token.
            AppHelper.setCurrSession(cognitoUserSession);
            AppHelper.newDevice(device);
            final CognitoCachingCredentialsProvider credentialsProvider;
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    Splashscreen.this.getApplicationContext(),
                    "YOUR_IDENTITY_POOL_ID", // Identity pool ID
                    Regions.US_EAST_1 // Region
            );
            // Once we have Cognito ready and logged in, clear old credentials stored in AWS.
            credentialsProvider.clear();
            // We will put the token of current user in hashMapWithTokens.
            Map<String, String> hashMapWithTokens = new HashMap<String, String>();
            // This key is the same user-pool value that onCreate compares with awstype, and it
            // maps to the session's ID token JWT.
            hashMapWithTokens.put("cognito-idp.us-east-1.amazonaws.com/YOUR_USER_POOL_ID",
                    cognitoUserSession.getIdToken().getJWTToken());
            // And then give it to credentialsProvider.
            credentialsProvider.setLogins(hashMapWithTokens);
            // Then we can get credentials from AWS with current token.
            final String id = credentialsProvider.getIdentityId();
            Splashscreen.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The credential request is posted to the UI thread rather than made inline in
                    // this callback.
                    credentialsProvider.getCredentials();
                }
            });
            // Sets up the Identity Manager
            final IdentityManager identityManager = new IdentityManager(Splashscreen.this, new AWSConfiguration(Splashscreen.this));
            // Identity Manager should remember who logged in the last time, for that, let's save it.
            IdentityManager.setDefaultIdentityManager(identityManager);
            // Logs the cached user id from the newly installed default IdentityManager.
            Log.i("identityIde", IdentityManager.getDefaultIdentityManager().getCachedUserID());
            // Continues through the same routing as the direct path, which checks awstype and the
            // stored course again.
            launchUser();
        }
        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String UserId) {
            // Sets the process-wide default locale to US before the stored credentials are
            // submitted, which affects all later locale-dependent formatting in the app.
            Locale.setDefault(Locale.US);
            getUserAuthentication(authenticationContinuation, UserId);
        }
        // The MFA continuation is left untouched, so this callback does not route anywhere.
        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        }

        // Any failure to restore the session sends the user to Loginscreen after one second.
        @Override
        public void onFailure(Exception exception) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("LOGIN", "16");
                    Intent intent1 = new Intent(Splashscreen.this, Loginscreen.class);
                    startActivity(intent1);
                    finish();
                }
            }, 1000);
        }
        // Challenges are not answered here; the user is sent to Loginscreen after one second.
        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("LOGIN", "17");
                    Intent intent1 = new Intent(Splashscreen.this, Loginscreen.class);
                    startActivity(intent1);
                    finish();
                }
            }, 1000);
        }
    };
    /**
     * Resubmits the email and password stored in SaveSharedPreference, with no validation data.
     * continueTask resumes sign-in, which ends in onSuccess or onFailure above.
     */
    private void getUserAuthentication(AuthenticationContinuation continuation, String username) {
        Log.i("LOGIN", SaveSharedPreference.getUserData(mContext).useremail+"-");
        AuthenticationDetails authenticationDetails = new AuthenticationDetails(SaveSharedPreference.getUserData(mContext).useremail, SaveSharedPreference.getUserData(mContext).userpassword, null);
        continuation.setAuthenticationDetails(authenticationDetails);
        continuation.continueTask();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the held intent lets the Branch reInit and any later getIntent calls see the
        // new link data.
        setIntent(intent);
        // Branch runs only when the live key string resource is non-empty; the same check guards
        // onStart.
        if (!getResources().getString(R.string.BranchKey_live).equals("")) {
            // if activity is in foreground (or in backstack but partially visible) launch the same
            // activity will skip onStart, handle this case with reInit
            Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
        }
    }
    @Override
    public void onStart() {
        super.onStart();

        // Starts the Branch session with the launching intent's data URI, or null when there is no
        // intent.
        if (!getResources().getString(R.string.BranchKey_live).equals("")) {
            // Branch init
            Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(this.getIntent() != null ? this.getIntent().getData() : null).init();
        }
    }
    /**
     * Copies link parameters into Global for screens opened later.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject linkProperties, BranchError error) {
            // A failed session init brings an error and no link data.
            if (linkProperties == null) {
                return;
            }
            try {
                Log.d("succes_log", "onInitFinished: "+linkProperties.toString());
                // get throws JSONException when nav_to is missing; the empty catch swallows it,
                // and emailaddress is then not read.
                Global.nav_to=linkProperties.get("nav_to").toString();

                // emailaddress is optional and is only copied into Global when the link carries
                // it.
                if (linkProperties.has("emailaddress")) {
                    Global.emailaddress=linkProperties.optString("emailaddress").toString();
                }
            } catch (JSONException ex) {
            }
        }
    };


}
