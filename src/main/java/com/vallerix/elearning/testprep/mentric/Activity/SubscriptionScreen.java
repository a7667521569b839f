/*
 * Lists the plans in the billing library's current offering as a two-column grid, buys the
 * selected package, then reports the purchase to the app's backend and rebuilds the cached course
 * lists. After a successful purchase, subscriberAttributes tags the buyer with email, name and
 * push token, and onProductPurchasedRevanue sets up an S3 client and calls fetchFileFromS3. That
 * method lists the user's S3 keys on a worker thread and then calls severcall, which builds
 * contactsObj and has newvolley post it; newvolley's success handler calls purchasedata, which
 * reloads the course lists and opens Homescreen. Fields such as s3Client, identityId, contactsObj
 * and the dialogs carry data between these steps, so each step must run after the one that sets
 * what it reads. getRevanueData and onActivityResult join the same chain at the S3 step.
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
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.android.billingclient.api.Purchase;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vallerix.elearning.testprep.mentric.Adapter.SubscriptionAdapter;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Data.RevaueCatProduct;
import com.vallerix.elearning.testprep.mentric.Data.SubscriptionData;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionScreen extends AppCompatActivity {

    ImageView back;
    RecyclerView subscription_list;
    SubscriptionAdapter subscriptionAdapter;
    /**
     * Filled only by the offerings callback in onCreate. Each entry pairs a package with a
     * selected flag, and the subscribe button scans these flags. Because the field is static,
     * every instance of this screen shares the same list.
     */
    public static List<SubscriptionData> subscription__data;
    Context mContext;
    /**
     * Reset to null on every subscribe press, then set from the selected entries.
     */
    Package purchasePackage = null;
    Button subscribe_now;
    /**
     * When non-null, severcall sends this as purchaseReceipt in place of the purchaser JSON, then
     * sets it back to null, so a stored receipt is sent only once.
     */
    public static String purchaseReceipt;

    /**
     * Course IDs from the latest myPurchasedCourses response, used to filter them out of the full
     * course list.
     */
    List<String> purchasedcourse = new ArrayList<>();


    ProgressDialog progress;
    /**
     * Set in onActivityResult from the INAPP_PURCHASE_DATA extra; stays empty until then.
     */
    String purchaseData = "";
    AmazonS3 s3Client;

    /**
     * Request body that severcall builds and newvolley serialises, so newvolley only has something
     * to send after severcall has filled it.
     */
    JSONObject contactsObj;
    /**
     * S3 keys listed under the user's course prefix; fetchFileFromS3 also stores them in
     * preferences under "objectlist".
     */
    private List<String> objectlist;

    /**
     * Loaded from preferences before each S3 listing; it forms the middle part of the key prefix
     * in getObjectNamesForBucket.
     */
    String identityId = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptionscreen);

        mContext = this;

        back = findViewById(R.id.back);
        subscription_list = findViewById(R.id.subscription_list);
        back = findViewById(R.id.back);
        subscribe_now = findViewById(R.id.subscribe_now);


        // Purchaser info is fetched only to be logged; the result does not change the screen.
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {

                Log.i("purchaserInfo17", "" + purchaserInfo.toString());

            }

            @Override
            public void onError(@NonNull PurchasesError error) {

            }
        });


        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        subscription_list.setLayoutManager(gridLayoutManager);


        subscription__data = new ArrayList<>();
        subscription__data.clear();

        // Offerings arrive asynchronously. The adapter is attached only inside this callback, so
        // the grid stays empty until then, and it stays empty when there is no current offering or
        // the fetch fails.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {


                try {

                    Gson gson = new Gson();
                    System.out.println("Offerings---" + gson.toJson(offerings, Offerings.class));


                    try {
                        PrintWriter out = new PrintWriter(System.out);
                        out.println("Offerings1" + gson.toJson(offerings, Offerings.class));
                        out.flush();
                    } catch (Exception e) {
                        System.out.println(e);
                    }
                    Log.e("Offerings--","-"+ gson.toJson(offerings, Offerings.class));

                    if (offerings.getCurrent() != null) {
                        List<Package> packageslist = offerings.getCurrent().getAvailablePackages();

                        System.out.println(Arrays.toString(packageslist.toArray()));

                        for (int i = 0; i < packageslist.size(); i++) {

                            Package p = packageslist.get(i);

                            // Parses each package's store product JSON into RevaueCatProduct to
                            // read its type, IDs, periods and prices.
                            JSONObject jsonObject = new JSONObject(p.getProduct().getOriginalJson());
                            Log.i("ii"+i,jsonObject.toString());

                            RevaueCatProduct product =
                                    gson.fromJson(jsonObject.toString(), RevaueCatProduct.class);
                            // Products of type "subs" become timed plans. Any other type is listed
                            // as "LifeTime".
                            if (product.type.equals("subs")) {


                                // Subscription products whose ID contains "discount" are left out
                                // of the grid.
                                if (!product.getProductId().contains("discount")) {

                                    String period = "";
                                    if (product.getFreeTrialPeriod() != null) {
                                        // Takes the second character of the ISO 8601 free-trial
                                        // period, e.g. "P7D" gives "7", which the label below
                                        // turns into "7 days Free".
                                        period = String.valueOf(product.getFreeTrialPeriod().charAt(1));
                                    } else {
                                        period = "";
                                    }

                                    String monthname = "";
                                    // Maps the ISO subscription period to a label ("P1M" to "1
                                    // Month", "P1W" to "1 Week", "P1Y" to "12 Months"). Any other
                                    // period leaves the label empty.
                                    if (product.getSubscriptionPeriod().equals("P1M")) {
                                        monthname = "1 Month";
                                    } else if (product.getSubscriptionPeriod().equals("P1W")) {
                                        monthname = "1 Week";

                                    } else if (product.getSubscriptionPeriod().equals("P1Y")) {
                                        monthname = "12 Months";

                                    }
                                    // Every plan starts unselected (false), and the package itself
                                    // is kept so that the subscribe button can buy it directly.
                                    subscription__data.add(new SubscriptionData(
                                            monthname,
                                            product.getProductId(),
                                            product.price + " " + product.price_currency_code,
                                            "" + period + " days Free", false, p));
                                }


                            } else {


                                // Non-subscription products are added whether or not their ID
                                // contains "discount". The price shows as amount and currency
                                // code, e.g. "4.99 USD".
                                subscription__data.add(new SubscriptionData(
                                        "LifeTime",
                                        product.getProductId(),
                                        product.price + " " + product.price_currency_code,
                                        "", false, p));


                                if (product.getProductId().contains("discount")) {

                                    Offering standard = offerings.getAll().get("standard");
                                    standard.getAvailablePackages();

                                    for (int k = 0; k < packageslist.size(); k++) {

                                        Package p1 = packageslist.get(i);

                                        JSONObject jsonObject1 = new JSONObject(p1.getProduct().getOriginalJson());
                                        RevaueCatProduct product_ =
                                                gson.fromJson(jsonObject1.toString(), RevaueCatProduct.class);

                                    }

                                }
                            }


                        }
                        // The adapter is built once, after the loop, over the whole list.
                        subscriptionAdapter = new SubscriptionAdapter(mContext, subscription__data);
                        subscription_list.setAdapter(subscriptionAdapter);

                    }

                } catch (JSONException e) {
                    // A malformed product JSON lands here, before the adapter is attached, so no
                    // plans are shown at all.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(@NonNull PurchasesError error) {

                Log.i("revanue-list--" + "onpur", "error" + error);

            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        subscribe_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Cleared first so a package chosen on an earlier press is not bought again by
                // mistake.
                purchasePackage = null;

                // Every entry is checked; if more than one is flagged, the last flagged entry
                // wins.
                for (int j = 0; j < subscription__data.size(); j++) {
                    if (subscription__data.get(j).isSelected()) {

                        purchasePackage = subscription__data.get(j).getaPackage();

                    }
                }


                Log.i("identityIds-", SaveSharedPreference.getIdentityIdS(mContext));

                // With no flagged plan, nothing is bought and a dialog asks the user to choose
                // one.
                if (purchasePackage != null) {
                    Purchases.getSharedInstance().purchasePackage(SubscriptionScreen.this, purchasePackage, new MakePurchaseListener() {
                        @Override
                        public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {

                            Log.i("ravanue-" + "Purchase", "-" + purchaserInfo.toString()+"-"+purchase.toString());


                            Log.d("ravanue_bundleId",Global.bundleId);
                            String newemail=SaveSharedPreference.getUserData(SubscriptionScreen.this).useremail;
                            // The display name is the part of the stored email before the first
                            // "@"; an email without "@" is used whole.
                            String newname=  newemail.split("@")[0];

                            // To create a subscriber attributes apies
                            subscriberAttributes( newemail, newname);

                            Gson gson = new Gson();
                            String purchases = gson.toJson(purchase);

                            try {
                                JSONObject object = new JSONObject(purchases);

                                Log.i("severcall111", gson.toJson(purchaserInfo));

                                // purchaserInfo is serialised with Gson, and severcall reads the
                                // purchasedNonSubscriptionSkus array from this JSON, so the Gson
                                // output must contain that key.
                                String newpurchase=gson.toJson(purchaserInfo);

                                // The purchased SKU is passed as the fallback bundle ID, used when
                                // the purchaser JSON lists no non-subscription SKUs.
                                onProductPurchasedRevanue(newpurchase, purchase.getSku());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull PurchasesError error, boolean userCancelled) {

                            // Purchase errors, including a cancel by the user, are only logged;
                            // the user stays on this screen.
                            Log.i("PurchasesError--", "error" + error + "-" + userCancelled);
                        }
                    });
                } else {
                    new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert)
                            .setMessage("One plan should be selected to subscribe")
                            .setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            }
        });


    }

    // Create a subscriber attributes
    private void subscriberAttributes(String email, String name) {

        // Sets the email and display name on the shared Purchases instance, then asks Firebase for
        // the instance ID so the push token can be attached as well.
        Purchases.getSharedInstance().setEmail(email);
        Purchases.getSharedInstance().setDisplayName(name);
        Log.d("added_subs","hello "+name+" with "+email);

        //Push Notification Firebase
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {

                    public void onSuccess(InstanceIdResult instanceIdResult) {

                        String newToken = instanceIdResult.getToken();
                        Log.d("newToken", newToken);

                       // To add the device push token to the subscriber attributes
                        subscriberAttributesToken(newToken);

                    }
                });
    }

    private void subscriberAttributesToken(String token) {

        // Passes the push token to the shared Purchases instance.
        Purchases.getSharedInstance().setPushToken(token);
    }


    /**
     * Prepares the S3 listing that comes before the backend call: shows a non-cancelable dialog,
     * builds an S3 client from the shared AWSMobileClient credentials in region US East 1, and
     * loads identityId. fetchFileFromS3 dismisses the dialog once the listing has finished.
     */
    public void onProductPurchasedRevanue(String purchases, String bundleId) {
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

            // Must be loaded before fetchFileFromS3 starts, because the listing prefix is built
            // from it.
            identityId = SaveSharedPreference.getIdentityIdS(mContext);

            Log.i("severcall1112", purchases);
            fetchFileFromS3(purchases, bundleId);



        } catch (Exception e) {
            // An exception during setup is only printed, so the dialog shown above may stay open.
            e.printStackTrace();

        }

    }


    public void purchaseLauncher(Context ct) {
        String bidnldId = SaveSharedPreference.getPrefData(((Activity) ct), "bundleId");
        Log.i("bundel", "-" + bidnldId);

        boolean testing = Constant.testing;


    }


    /**
     * Same setup as onProductPurchasedRevanue, but it sends purchaseData with an empty bundle ID.
     * If that data lists no non-subscription SKUs, the backend receives an empty bundleId.
     */
    public void getRevanueData() {

        objectlist = new ArrayList<>();
        objectlist.clear();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.show();

        s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));

        identityId = SaveSharedPreference.getIdentityIdS(mContext);

        fetchFileFromS3(purchaseData, "");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentResponse) {
        super.onActivityResult(requestCode, resultCode, intentResponse);
        // Reads the purchase data from the returned intent and runs the same S3-then-backend chain
        // whatever the request or result code is.
        purchaseData = intentResponse.getStringExtra("INAPP_PURCHASE_DATA");

        objectlist = new ArrayList<>();
        objectlist.clear();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.show();

        s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));

        identityId = SaveSharedPreference.getIdentityIdS(mContext);

        fetchFileFromS3(purchaseData, "");
    }

    /**
     * Builds contactsObj from the purchase JSON and saved preferences, then calls newvolley. The
     * progress dialog created here is the one that purchasedata dismisses, so severcall must run
     * before purchasedata's response arrives.
     */
    public void severcall(String purchases, String bundleId) {
        try {
            Log.i("severcall5", purchases);

            progress = new ProgressDialog(this);

            progress.setMessage("Loading");

            progress.setCancelable(false);


            // Deletes the local copy of the selected course at
            // filesDir/assets/raw/Elearning/<selectedcoursename> before the purchase is reported.
            File rootDir = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));

            if (rootDir.exists()) {
                FileUtils.deleteDirectory(rootDir);
            }


            JSONObject object = new JSONObject(purchases);
            // The purchase string must be a JSON object holding a purchasedNonSubscriptionSkus
            // array. If it is not, the catch below logs the error and no request is sent.
            JSONArray arraydata = object.getJSONArray("purchasedNonSubscriptionSkus");

            String identityIds = SaveSharedPreference.getIdentityIdS(mContext);

            contactsObj = new JSONObject();

            contactsObj.put("userName", Loginscreen.Name);
            contactsObj.put("identityPoolId", identityIds);

            contactsObj.put("appId", getPackageName());
            contactsObj.put("courseId", SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));

            // Uses the first non-subscription SKU when one exists; otherwise it uses the bundleId
            // passed in.
            if (arraydata.length() > 0) {
                contactsObj.put("bundleId", arraydata.get(0).toString());
            } else {
                contactsObj.put("bundleId", bundleId);
            }

            // Removes the rupee sign and thousands commas from the saved price, e.g. "₹1,499"
            // becomes "1499".
            contactsObj.put("purchasePrice", SaveSharedPreference.getPrefData(mContext, "purchasePrice").replace("\u20b9", "").replace(",", ""));
            if (purchaseReceipt != null) {
                contactsObj.put("purchaseReceipt", purchaseReceipt);


            } else {
                contactsObj.put("purchaseReceipt", purchases);

            }
            // Cleared after every call, so a stored receipt is used for a single report only.
            purchaseReceipt = null;


            Log.i("severcall11126", purchases);


            newvolley();


        } catch (Exception e) {
            e.printStackTrace();
            Log.i("severcall11126____", purchases);

        }

    }

    /**
     * POSTs contactsObj as UTF-8 JSON to Global.app_url + "/api/purchaseCourse", with the user's
     * email in the Email_Address header. A successful response triggers purchasedata.
     */
    public void newvolley() {
        try {

            Log.i("severcall11127", "severcall11127");


            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String URL = Global.app_url + "/api/purchaseCourse";
            // The body string is fixed when the request is built; later changes to contactsObj do
            // not reach this request.
            final String requestBody=contactsObj.toString();

            Log.i("requestBody_1",requestBody.toString());


            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // response
                    Log.i("newvaloy_response","-"+response);


                    try {

                        // response
                        JSONObject jsonObject=new JSONObject(response);

                        // optString returns an empty string for a missing key. Of these fields,
                        // only courseS3Key is stored, under "courses3key".
                        String message=jsonObject.optString("message");
                        String courseS3Link=jsonObject.optString("courseS3Link");
                        String filePath=jsonObject.optString("courseS3Link");
                        String course3key=jsonObject.optString("courseS3Key");


                        SaveSharedPreference.setPrefData(SubscriptionScreen.this,"courses3key",course3key);

                        // Removes both the extracted course folder and its .zip for the selected
                        // course, so no earlier copy stays on the device.
                        File rootDir = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(SubscriptionScreen.this, "selectedcoursename"));
                        File rootDirs = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(SubscriptionScreen.this, "selectedcoursename") + ".zip");

                        if (rootDir.exists()) {
                            FileUtils.deleteDirectory(rootDir);
                        }

                        if (rootDirs.exists()) {
                            rootDirs.delete();
                        }


                        Log.i("severcall111278", response);

                        // The purchased-course refresh runs only after a response that parses as
                        // JSON.
                        purchasedata();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }




                }
            }, new Response.ErrorListener() {
                // Errors are only logged, so the chain stops here and no navigation happens.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    Log.e("VOLLEYst1", error.toString());

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {

                    byte[] body = null;
                    try {
                        // Encodes the body as UTF-8. If encoding fails, the request is sent with a
                        // null body.
                        body = requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                    return body;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Email_Address", SaveSharedPreference.getUserData(SubscriptionScreen.this).useremail);


                    return params;
                }

            };
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * GETs Global.app_url + "/api/myPurchasedCourses/" + package name (method 0 is GET in Volley).
     * It then rebuilds the purchased and not-purchased course lists in Global and in preferences,
     * and opens Homescreen.
     */
    public void purchasedata() {


        Log.i("severcall1112789", "purchasedata");
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String URL = Global.app_url + "/api/myPurchasedCourses/" + getPackageName();
            StringRequest stringRequest = new StringRequest(0, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // response
                    Log.i("purchase_response", response);


                    // Both the in-memory list and its saved copy are emptied before parsing, so
                    // courses missing from the new response do not linger.
                    Global.purchasedbjectdata.clear();
                    SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");


                    purchasedcourse.clear();

                    try {
                        // The response must be a JSON array. Each item's icon field is itself a
                        // JSON string whose url is taken, and oldBundleId is stored as the bundle
                        // ID.
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject objects = jsonArray.getJSONObject(i);

                            String courseId = objects.optString("courseId");
                            String courseName = objects.optString("courseName");
                            String description = objects.optString("description");
                            String bundleId = objects.optString("oldBundleId");
                            String price = objects.optString("price");
                            JSONObject icon = new JSONObject(objects.optString("icon"));
                            String courseicon = icon.getString("url");
                            String bundles = objects.optString("bundles");


                            purchasedcourse.add(courseId);

                            Global.purchasedbjectdata.add(new CourseObjectList(courseId, courseName, description, bundleId, courseicon, price));
                        }
                        SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");

                    } catch (JSONException e) {
                        // A parse error skips the save at 649. The saved purchased list then stays
                        // empty from 623, while Global keeps the items read so far.
                        e.printStackTrace();
                    }


                    // Rebuilds the not-purchased list as all saved courses minus the purchased
                    // IDs, e.g. all {A, B, C} with purchased {B} gives {A, C}.
                    Global.courseobjectdata.clear();
                    SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");


                    List<CourseObjectList> courseObjectListList = SaveSharedPreference.getCourseData(mContext, "allcourseobjectdata");
                    for (int i = 0; i < courseObjectListList.size(); i++) {

                        if (!purchasedcourse.contains(courseObjectListList.get(i).courseId)) {

                            Global.courseobjectdata.add(new CourseObjectList(courseObjectListList.get(i).courseId, courseObjectListList.get(i).courseName,
                                    courseObjectListList.get(i).description, courseObjectListList.get(i).oldBundleId, courseObjectListList.get(i).icon,
                                    courseObjectListList.get(i).price));
                        }

                    }
                    SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");

                    progress.dismiss();

                    // Marks the bundle type as STANDARD before moving to Homescreen and finishing
                    // this screen.
                    SaveSharedPreference.setPrefData(mContext, "bundleType", "STANDARD");

                    Intent intent = new Intent(SubscriptionScreen.this, Homescreen.class);
                    startActivity(intent);
                    finish();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    Log.e("VOLLEYst2", error.toString());

                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Email_Address", SaveSharedPreference.getUserData(SubscriptionScreen.this).useremail);


                    Log.i("purchase_email", SaveSharedPreference.getUserData(SubscriptionScreen.this).useremail);


                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes the activity directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }


    /**
     * S3 listing makes blocking network calls, so it runs on a new worker thread, and severcall is
     * called from that same thread. Looper.prepare gives this thread a Looper, because severcall
     * creates a ProgressDialog on it.
     */
    public void fetchFileFromS3(String purchaseValue, String bundleID) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    Looper.prepare();

                    objectlist = getObjectNamesForBucket("YOUR_S3_BUCKET_NAME", s3Client);
                    SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlist);

                    // The dialog is dismissed only after the key list has been saved.
                    progressDialog.dismiss();

                    Log.i("severcall114", purchaseValue);
                    severcall(purchaseValue, bundleID);

                } catch (AmazonS3Exception e) {
                    // Only S3 exceptions are caught. On one, the dialog stays open and severcall
                    // is never called.
                    Log.d("tag", e.toString());
                }
            }
        }).start();


    }

    /**
     * Lists every key under the prefix private/<identityId>/<selectedcoursehead>/, e.g.
     * "private/id1/math/" for identity "id1" and course head "math".
     */
    private List<String> getObjectNamesForBucket(String bucket, AmazonS3 client) {

        ObjectListing objectListing = client.listObjects(new ListObjectsRequest().withBucketName(bucket).withPrefix("private" + File.separator + identityId + File.separator + SaveSharedPreference.
                getPrefData(mContext, "selectedcoursehead") + File.separator));
        List<String> objectNames = new ArrayList<>(objectListing.getObjectSummaries().size());
        for (S3ObjectSummary os : objectListing.getObjectSummaries()) {
            objectNames.add(os.getKey());
        }
        // A listing returns only part of the keys when it is truncated, so following pages are
        // fetched until none are left, and each page's keys are added in order.
        while (objectListing.isTruncated()) {
            objectListing = client.listNextBatchOfObjects(objectListing);
            for (S3ObjectSummary os : objectListing.getObjectSummaries()) {
                objectNames.add(os.getKey());
            }
        }
        return objectNames;
    }

}
