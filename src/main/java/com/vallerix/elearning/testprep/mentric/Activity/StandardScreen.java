/*
 * Sells and unlocks a course bundle. A Play Billing result or a restore call supplies a purchase
 * JSON, and a loading dialog is shown. A background thread then lists the user's S3 keys for the
 * selected course, severcall posts the receipt to the purchaseCourse endpoint, and on success
 * purchasedata reloads the purchased courses and moves on to Homescreen. Each entry point must set
 * s3Client, identityId and progressDialog before calling fetchFileFromS3, because the listing and
 * the final dismiss rely on them. Course choice, identity and price come from
 * SaveSharedPreference, and the rebuilt course lists go to Global and are saved back there.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Constant;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Fragment.Standard;
import com.vallerix.elearning.testprep.mentric.Others.DepthPageTransformer;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the billing callbacks so bp can report purchase results back to this screen.
 */
public class StandardScreen extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    ImageView back;
    Context mContext;
    TabLayout tabbar;
    ViewPager viewpager;
    /**
     * Request body built by severcall and read by newvolley, so severcall must run first.
     */
    JSONObject contactsObj;
    Fragment fragment = null;
    AmazonS3 s3Client;
    /**
     * S3 keys found for the selected course, also saved to preferences under objectlist.
     */
    private List<String> objectlist;
    /**
     * Shared static billing processor that this class only reads and releases; it must be assigned
     * before purchaseLauncher, restoreLauncher or onActivityResult run, since they dereference it.
     */
    public static BillingProcessor bp;
    /**
     * Course ids from the latest myPurchasedCourses response, used to drop owned courses from the
     * store list.
     */
    List<String> purchasedcourse = new ArrayList<>();
    /**
     * progressDialog is shown by each purchase entry point and dismissed only after purchasedata
     * succeeds; progress is built in severcall but never shown.
     */
    ProgressDialog progressDialog, progress;
    /**
     * purchaseData holds the raw purchase JSON captured in onActivityResult or restoreLauncher;
     * identityId forms part of the S3 key prefix, so it must be filled before listing.
     */
    String purchaseData = "", identityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgradescreen);

        mContext = this;

        tabbar = findViewById(R.id.tabbar);
        viewpager = findViewById(R.id.viewpager);
        back = findViewById(R.id.back);

        // Filling the adapter before setupWithViewPager lets the tab layout build its single tab
        // from getPageTitle.
        setuptabs(viewpager);

        tabbar.setupWithViewPager(viewpager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setuptabs(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        adapter.addFrag(new Standard(), "Standard");
        viewPager.setAdapter(adapter);

    }

    /**
     * Same flow as onProductPurchased, but takes the receipt string directly instead of reading it
     * from TransactionDetails.
     */
    public void onProductPurchasedRevanue(String s) {
        Log.i("Purchase", "Purchase");
        try {
            objectlist = new ArrayList<>();
            objectlist.clear();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();

            // Client uses credentials from AWSMobileClient; it and identityId are read later by
            // getObjectNamesForBucket on the worker thread.
            s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
            identityId = SaveSharedPreference.getIdentityIdS(mContext);

            fetchFileFromS3(s);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.i("Purchase", "Purchase");
        try {
            objectlist = new ArrayList<>();
            objectlist.clear();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();

            s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
            identityId = SaveSharedPreference.getIdentityIdS(mContext);

            // Passes the raw purchase JSON on; severcall reads purchasedNonSubscriptionSkus from
            // it, so a receipt without that array stops the flow there.
            fetchFileFromS3(details.purchaseInfo.responseData);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Restore, error and init events are only logged; restoring goes through restoreLauncher
     * instead.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        Log.i("Purchase", "Restore");

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.i("Purchase", "Error");

    }

    @Override
    public void onBillingInitialized() {
        Log.i("Purchase", "Initialized");

    }

    /**
     * Starts a purchase for the bundle id saved under bundleId; mContext must be an Activity
     * because of the casts. In testing mode the fixed test product is bought with no ownership
     * check.
     */
    public void purchaseLauncher(Context mContext) {
        Log.i("bundel", "-" + SaveSharedPreference.getPrefData((Activity) mContext, "bundleId"));
        if (Constant.testing) {
            bp.purchase((Activity) mContext, "android.test.purchased");

        } else {

            // An owned bundle is not bought again; the user is pointed to restore instead.
            if (bp.isPurchased(SaveSharedPreference.getPrefData((Activity) mContext, "bundleId"))) {

                new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle("Info")
                        .setMessage("You already purchase this course! Click on Restore Purchase")
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            } else {
                bp.purchase((Activity) mContext, SaveSharedPreference.getPrefData((Activity) mContext, "bundleId"));
            }
        }
    }


    /**
     * Resubmits the receipt captured earlier, so it depends on purchaseData having been set by
     * onActivityResult or restoreLauncher.
     */
    public void getRevanueData() {
        objectlist = new ArrayList<>();
        objectlist.clear();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.show();

        {
            s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
            identityId = SaveSharedPreference.getIdentityIdS(mContext);

            fetchFileFromS3(purchaseData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Captures the raw purchase JSON before bp handles the result, so getRevanueData can
        // resend it later.
        purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

        Log.i("purchase", requestCode + "-" + resultCode);

        // handleActivityResult returns false for results bp does not handle; those are only
        // logged.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            android.util.Log.d("value", "Null");
        }
    }

    /**
     * Runs on the fetchFileFromS3 worker thread: removes any local copy of the selected course,
     * builds the purchaseCourse body in contactsObj and calls newvolley. Any exception, for
     * example a receipt without purchasedNonSubscriptionSkus, is swallowed, so no request is sent
     * and the loading dialog stays up.
     */
    public void severcall(final String s) {
        try {
            // Creating a dialog on this worker thread relies on the Looper prepared in
            // fetchFileFromS3.
            progress = new ProgressDialog(this);
            progress.setMessage("Loading");
            progress.setCancelable(false);

            // The local course folder is filesDir/assets/raw/Elearning/<selectedcoursename>;
            // deleting it makes the course be fetched afresh after purchase.
            File file2 = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));

            if (file2.exists()) {
                FileUtils.deleteDirectory(file2);
            }
            String identityId = SaveSharedPreference.getIdentityIdS(mContext);
            contactsObj = new JSONObject();
            contactsObj.put("userName", Loginscreen.Name);
            contactsObj.put("identityPoolId", identityId);
            contactsObj.put("appId", getPackageName());
            contactsObj.put("courseId", SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));
            JSONObject obj = new JSONObject(s);
            JSONArray purchasedNonSubscriptionSkus = obj.getJSONArray("purchasedNonSubscriptionSkus");
            // Only the first purchased SKU is sent as the bundle id.
            contactsObj.put("bundleId", purchasedNonSubscriptionSkus.get(0).toString());
            // Strips the rupee sign and thousands separators, e.g. "₹1,299.00" is sent as
            // "1299.00".
            contactsObj.put("purchasePrice", SaveSharedPreference.getPrefData(mContext, "purchasePrice").replace("₹","").replace(",",""));

            // A receipt left in the static purchaseReceipt takes precedence over s, and it is
            // cleared right after so it is sent only once.
            if (purchaseReceipt != null) {
                contactsObj.put("purchaseReceipt", purchaseReceipt);
            }else {
                contactsObj.put("purchaseReceipt", s);
            }
            purchaseReceipt = null;
            newvolley();

        } catch (Exception exception) {
        }
    }


    /**
     * POSTs contactsObj as UTF-8 JSON to the purchaseCourse endpoint, with the user's email in the
     * Email_Address header.
     */
    public void newvolley() {

        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String URL = Global.app_url + "/api/purchaseCourse";
            final String requestBody = contactsObj.toString();
            Log.i("requestBody_1", requestBody.toString());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("newvaloy_response", "-" + response);

                    try {
                        final JSONObject object = new JSONObject(response);


                        object.optString("message");
                        object.optString("courseS3Link");
                        object.optString("courseS3Link");

                        String key = object.optString("courseS3Key");
                        // Stores the returned course key in preferences for later use of the
                        // course files.
                        SaveSharedPreference.setPrefData(StandardScreen.this, "courses3key", key);

                        // Both the unpacked folder and its .zip are removed so no old copy of the
                        // course survives the purchase.
                        File file2 = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(StandardScreen.this, "selectedcoursename"));
                        File file3 = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(StandardScreen.this, "selectedcoursename") + ".zip");

                        if (file2.exists()) {
                            FileUtils.deleteDirectory(file2);
                        }

                        if (file3.exists()) {
                            file3.delete();
                        }

                        // Only a parsable response reaches purchasedata; on a JSON, IO or Volley
                        // error the loading dialog is left showing.
                        purchasedata();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEYst1", error.toString());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {

                    byte[] body =null;
                    try {

                        body = requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                    return body;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Email_Address", SaveSharedPreference.getUserData(StandardScreen.this).useremail);
                    return headers;
                }
            };

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the user's purchased courses for this app, rebuilds both the purchased and store course
     * lists, then leaves for Homescreen.
     */
    public void purchasedata() {

        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String URL = Global.app_url + "/api/myPurchasedCourses/" + getPackageName();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("purchase_response", response);
                    // The purchased list is cleared and saved empty first, so a failed parse
                    // leaves no old purchases stored.
                    Global.purchasedbjectdata.clear();
                    SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");

                    purchasedcourse.clear();

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objj = jsonArray.getJSONObject(i);

                            String courseid = objj.optString("courseId");
                            String courseName = objj.optString("courseName");
                            String description = objj.optString("description");
                            String oldBundleId = objj.optString("oldBundleId");
                            String oldBundleicon = objj.optString("icon");
                            // icon is itself a JSON string whose url field becomes the course
                            // icon; a missing or malformed icon throws, abandons the rest of the
                            // array and skips the save below.
                            JSONObject jsonObject = new JSONObject(oldBundleicon);
                            String url = jsonObject.getString("url");
                            String price = objj.optString("price");

                            objj.optString("bundles");

                            purchasedcourse.add(courseid);

                            Global.purchasedbjectdata.add(new CourseObjectList(courseid, courseName, description, oldBundleId, url, price));

                        }

                        SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // The store list is rebuilt as allcourseobjectdata minus owned ids, e.g.
                    // courses A, B and C with B purchased leave A and C.
                    Global.courseobjectdata.clear();
                    SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");

                    ArrayList<CourseObjectList> coursel = SaveSharedPreference.getCourseData(mContext, "allcourseobjectdata");

                    // Courses not yet purchased stay in the store list
                    for (CourseObjectList c : coursel) {
                        if (!purchasedcourse.contains(c.courseId)) {
                            Global.courseobjectdata.add(new CourseObjectList(c.courseId, c.courseName, c.description, c.oldBundleId, c.icon, c.price));
                        }
                    }

                    SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");

                    // This is where the dialog shown by the purchase entry points is dismissed.
                    progressDialog.dismiss();


                    // Marks the bundle type as STANDARD before switching to Homescreen.
                    SaveSharedPreference.setPrefData(StandardScreen.this, "bundleType", "STANDARD");

                    Intent intent = new Intent(StandardScreen.this, Homescreen.class);
                    startActivity(intent);
                    StandardScreen.this.finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEYst2", error.toString());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Email_Address", SaveSharedPreference.getUserData(StandardScreen.this).useremail);
                    Log.i("purchase_email", SaveSharedPreference.getUserData(StandardScreen.this).useremail);

                    return headers;
                }
            };

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Lists the course's S3 keys off the main thread, saves them under objectlist, then continues
     * to severcall with receipt s. s3Client, identityId and selectedcoursehead must be set
     * beforehand. Only AmazonS3Exception is caught; other errors end the thread with the dialog
     * still showing.
     */
    public void fetchFileFromS3(final String s) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // A fresh thread has no Looper, and severcall creates a ProgressDialog on this
                    // thread, so one is prepared here.
                    Looper.prepare();
                    String bucketName = "YOUR_S3_BUCKET_NAME";

                    // Replaces the list created by the caller with the fetched keys.
                    objectlist = getObjectNamesForBucket(bucketName, s3Client);

                    SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlist);

                    severcall(s);

                } catch (AmazonS3Exception e) {
                    android.util.Log.d("tag", e.toString());

                }
            }
        }).start();
    }

    /**
     * Returns every key under private/<identityId>/<selectedcoursehead>/ in the bucket, in listing
     * order, reading all pages.
     */
    private List<String> getObjectNamesForBucket(String bucket, AmazonS3 amazonS3) {
        ListObjectsRequest listObjectsRequest_1 = new ListObjectsRequest().withBucketName(bucket).withPrefix("private" + File.separator + identityId +
                File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator);
        ObjectListing objects = amazonS3.listObjects(listObjectsRequest_1);
        List<String> objectNames = new ArrayList<>(objects.getObjectSummaries().size());
        Iterator<S3ObjectSummary> objectSummaryIterator = objects.getObjectSummaries().iterator();
        while (objectSummaryIterator.hasNext()) {
            objectNames.add(objectSummaryIterator.next().getKey());
        }
        // Follow the paged listing until every key is collected
        while (objects.isTruncated()) {
            // Each call returns the page after the previous one, e.g. 2500 keys arrive as pages of
            // 1000, 1000 and 500, and isTruncated is false after the last.
            objects = amazonS3.listNextBatchOfObjects(objects);
            objectSummaryIterator = objects.getObjectSummaries().iterator();
            while (objectSummaryIterator.hasNext()) {
                objectNames.add(objectSummaryIterator.next().getKey());
            }
        }
        return objectNames;
    }

    /**
     * Restores a purchase that bp already records by taking its purchase JSON and running the same
     * S3 and server flow as a new purchase; otherwise it tells the user to buy first. mContext
     * must be an Activity.
     */
    public void restoreLauncher(Context mContext) {

        Log.i("bundel", "-" + SaveSharedPreference.getPrefData(mContext, "bundleId"));
        if (Constant.testing) {

            // Testing mode checks the fixed test product instead of the saved bundleId.
            if (bp.isPurchased("android.test.purchased")) {
                Log.i("isPurchased1", bp.getPurchaseTransactionDetails("android.test.purchased").purchaseInfo.responseData);
                purchaseData = bp.getPurchaseTransactionDetails("android.test.purchased").purchaseInfo.responseData;
                objectlist = new ArrayList<>();
                objectlist.clear();
                progressDialog = new ProgressDialog((Activity) mContext);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Loading");
                progressDialog.show();

                s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                identityId = SaveSharedPreference.getIdentityIdS((Activity) mContext);

                fetchFileFromS3(purchaseData);
            } else {
                new AlertDialog.Builder((Activity) mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle("Info")
                        .setMessage("You have not purchased the course yet, Please click purchase button")
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        })
                        .show();

            }
        } else {
            // Outside testing mode, ownership is checked against the saved bundleId.
            if (bp.isPurchased(SaveSharedPreference.getPrefData((Activity) mContext, "bundleId"))) {
                Log.i("isPurchased1_1", bp.getPurchaseTransactionDetails(SaveSharedPreference.getPrefData((Activity) mContext, "bundleId")).purchaseInfo.responseData);
                purchaseData = bp.getPurchaseTransactionDetails(SaveSharedPreference.getPrefData((Activity) mContext, "bundleId")).purchaseInfo.responseData;

                try {
                    objectlist = new ArrayList<>();
                    objectlist.clear();
                    progressDialog = new ProgressDialog((Activity) mContext);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("Loading");
                    progressDialog.show();

                    s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                    s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                    identityId = SaveSharedPreference.getIdentityIdS((Activity) mContext);

                    fetchFileFromS3(purchaseData);
                } catch (Exception e) {
                    new AlertDialog.Builder((Activity) mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setTitle("Info")
                            .setMessage("You have not purchased the course yet, Please click purchase button")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            })
                            .show();
                }
            } else {
                new AlertDialog.Builder((Activity) mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle("Info")
                        .setMessage("You have not purchased the course yet, Please click purchase button")
                        .setCancelable(false)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        })
                        .show();
            }
        }

    }

    /**
     * When non-null, severcall sends this instead of its own receipt argument and then clears it.
     */
    public static String purchaseReceipt;

    @Override
    protected void onDestroy() {
        Log.i("Destory-Stan", "1");
        // Releases the shared billing processor when this screen is destroyed.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    /**
     * Backs the single-tab pager. Count and titles come from the added lists, but getItem always
     * builds a new Standard, so the added fragment instances only set the count.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            return new Standard();
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
