/*
 * Runs the standard-tier course purchase screen: it reads the current RevenueCat offering to fill
 * in the price views, buys a package through RevenueCat, and restores earlier purchases. A
 * completed purchase, or a restore that finds non-subscription SKUs, hands the serialized
 * purchaser info to the hosting StandardScreen. A restore with none falls back to a backend
 * restorePurchase POST whose body is built in restorepurchase_buy. The Volley calls send the
 * stored user email in an Email_Address header. The fields price, current_product_id,
 * purchasePackage and contactsObj are shared between these asynchronous callbacks, so the
 * offerings callback has to finish before a purchase or backend restore reads them.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.StandardScreen;
import com.vallerix.elearning.testprep.mentric.Data.Bundledata;
import com.vallerix.elearning.testprep.mentric.Data.CourseObjectList;
import com.vallerix.elearning.testprep.mentric.Data.RevaueCatProduct;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose widgets live in the host activity's layout. Its purchase and restore listeners
 * call into StandardScreen and Homescreen, and its Volley helpers talk to the backend at
 * Global.app_url.
 */
public class Standard extends Fragment {
    Button purchase;
    TextView restore;
    JSONObject contactsObj;
    BillingProcessor bp;
    /**
     * Product id of the last package handled in the offerings loop. restorepurchase_buy sends it
     * as bundleId.
     */
    String current_product_id;
    TextView priceone_tmp, priceone, pricetwo;
    JSONArray jsonArray = new JSONArray();
    HashMap<String, String> data = new HashMap<String, String>();
    /**
     * Course ids parsed from the most recent purchasedata response. They are used to drop already
     * bought courses from the unpurchased list.
     */
    List<String> purchasedcourse = new ArrayList<>();
    /**
     * Request code passed to requestPermissions.
     */
    int PERMISSION_ALL = 1;
    ProgressDialog progressDialog;
    /**
     * Display prices filled by the offerings callback or by togetvalues. price is also saved as
     * purchasePrice when the purchase button is pressed.
     */
    String price, discounted, discountedPrice, sale_price, original_price;
    LinearLayout standard_layout, discounted_layout;
    TextView standard_text, discounted_text, discounted_title, standard_title;
    Context mContext;
    RevaueCatProduct curProduct;
    /**
     * Package bought by the purchase button. It stays null until the offerings callback has run
     * through at least one package.
     */
    Package purchasePackage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_standard, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached so the asynchronous callbacks below can still reach a Context for preferences,
        // dialogs and intents.
        mContext = getContext();

        // Views are looked up through getActivity() rather than through view, so each of these ids
        // must be findable in the activity's hierarchy.
        purchase = getActivity().findViewById(R.id.purchase);
        priceone_tmp = getActivity().findViewById(R.id.priceone_tmp);
        priceone = getActivity().findViewById(R.id.priceone);
        pricetwo = getActivity().findViewById(R.id.pricetwo);
        restore = getActivity().findViewById(R.id.restore);
        standard_layout = getActivity().findViewById(R.id.standard_layout);
        discounted_layout = getActivity().findViewById(R.id.discounted_layout);
        standard_text = getActivity().findViewById(R.id.standard_text);
        discounted_text = getActivity().findViewById(R.id.discounted_text);
        discounted_title = getActivity().findViewById(R.id.discounted);
        standard_title = getActivity().findViewById(R.id.standard);


        // The offerings arrive asynchronously, so the price views and fields stay unset until
        // onReceived runs.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                try {
                    Gson gson = new Gson();
                    Log.e("Offerings--" ,"-"+gson.toJson(offerings, Offerings.class));

                    // With no current offering nothing is assigned, and purchasePackage stays
                    // null.
                    if (offerings.getCurrent() != null) {
                        List<Package> packages = offerings.getCurrent().getAvailablePackages();

                        // Each iteration overwrites purchasePackage, current_product_id and the
                        // price fields, so after the loop they describe the last package in the
                        // list.
                        for (int i = 0; i < packages.size(); i++) {
                            Package p = packages.get(i);
                            purchasePackage = packages.get(i);
                            String productString = p.getProduct().getOriginalJson();
                            JSONObject jsonObject = new JSONObject(productString);
                            RevaueCatProduct product = gson.fromJson(jsonObject.toString(), RevaueCatProduct.class);
                            Log.i("pids", product.getProductId() + "-");
                            current_product_id = product.getProductId();
                            sale_price = product.getPrice();
                            discountedPrice = product.getPrice();
                            curProduct = product;
                            // A product id containing "discount" takes the two-price branch:
                            // priceone and discounted_text show discountedPrice, priceone_tmp and
                            // standard_text show price, and standard_layout is made visible.
                            if (product.getProductId().contains("discount")) {
                                List<Package> packagesOne = offerings.getAll().get("standard").getAvailablePackages();
                                for (int j = 0; j < packages.size(); j++) {
                                    Package pone = packages.get(i);

                                    String productStringOne = pone.getProduct().getOriginalJson();
                                    JSONObject jsonObjectOne = new JSONObject(productStringOne);
                                    RevaueCatProduct productOne = gson.fromJson(jsonObjectOne.toString(), RevaueCatProduct.class);
                                    // Only a product whose id equals current_product_id sets
                                    // original_price and price and fills the two-price views.
                                    if (productOne.getProductId().equals(current_product_id)) {
                                        original_price = productOne.getPrice();
                                        price = productOne.getPrice();
                                        priceone_tmp.setVisibility(View.VISIBLE);
                                        priceone.setText(discountedPrice);
                                        priceone_tmp.setText(price);

                                        standard_layout.setVisibility(View.VISIBLE);
                                        discounted_text.setText(discountedPrice);
                                        standard_text.setText(price);
                                    }
                                }
                            } else {
                                // A product id without "discount" shows a single price and hides
                                // the second price view and the standard layout.
                                original_price = product.getPrice();
                                price = product.getPrice();

                                standard_layout.setVisibility(View.GONE);
                                priceone_tmp.setVisibility(View.GONE);
                                priceone.setText(price);
                                discounted_text.setText(price);


                            }
                        }
                    }
                } catch (JSONException e) {
                    // A product JSON that fails to parse ends the loop, leaving the fields from
                    // the packages already handled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                // Errors are only logged, so the price views keep whatever text the layout gave
                // them.
                Log.i("revanue-list--onpur", "error" + error);

            }
        });


        // Permissions are requested only when hasPermissions reports one of these as not granted.
        // The result comes back to the activity under PERMISSION_ALL.
        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE
        };

        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
        }

        //Purchase Button
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identity id is only logged here; the purchase itself uses purchasePackage.
                String identityIds = SaveSharedPreference.getIdentityIdS(mContext);
                Log.i("identityIds-", identityIds);
                FragmentActivity activity = getActivity();
                boolean prefData = activity instanceof StandardScreen;
                // Saved before the purchase starts so restorepurchase_buy can later send it as
                // purchasePrice.
                SaveSharedPreference.setPrefData(mContext, "purchasePrice", price);

                // The activity is passed because the billing flow is launched on top of it.
                Purchases.getSharedInstance().purchasePackage(activity, purchasePackage, new MakePurchaseListener() {
                    @Override
                    public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                        Log.i("ravanue-Purchase", "-" + purchaserInfo.toString() + "-" + purchase.toString());
                        Log.d("ravanue_bundleId", Global.bundleId);

                        // The part of the email before the first "@" becomes the display name. An
                        // email without "@" is used whole.
                        String useremail = SaveSharedPreference.getUserData(requireActivity()).useremail;
                        String username = useremail.split("@")[0];
                        subscriberAttributes(useremail,username);

                        Gson gson = new Gson();
                        // Gson writes the Purchase's own fields. When a parsed-JSON field is
                        // present, it appears as mParsedJson with its content under
                        // nameValuePairs, and that inner object becomes the receipt. Otherwise the
                        // whole serialized purchase is used.
                        String purchaseJson = gson.toJson(purchase);
                        try {
                            JSONObject jsonObject = new JSONObject(purchaseJson);
                            if (jsonObject.has("mParsedJson")){
                                JSONObject mParsedJson = jsonObject.optJSONObject("mParsedJson");
                                String mPaarsedString = mParsedJson.toString();
                                JSONObject jsonObjectTwo = new JSONObject(mPaarsedString);
                                JSONObject nameValuePairs = jsonObjectTwo.optJSONObject("nameValuePairs");
                                // Stored in the static StandardScreen.purchaseReceipt, where the
                                // activity reads it after onProductPurchasedRevanue is called.
                                StandardScreen.purchaseReceipt = nameValuePairs.toString();
                            } else {
                                StandardScreen.purchaseReceipt = purchaseJson;
                            }

                            ((StandardScreen) getActivity()).onProductPurchasedRevanue(gson.toJson(purchaserInfo));
                        } catch (JSONException e) {
                            // A JSON failure here means the activity is not told about the
                            // completed purchase.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull PurchasesError error, boolean userCancelled) {
                        // Both failures and user cancellation are only logged; the screen stays as
                        // it was.
                        Log.i("PurchasesError--", "error" + error + "-" + userCancelled);

                    }
                });
            }
        });

        //Restore
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the keyboard is hidden and a toast is shown; mContext must be an
                // Activity for the cast.
                if (!AppHelper.isOnline()) {
                    AppHelper.hideKeyboard((Activity) mContext);


                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_intetnet), Toast.LENGTH_LONG).show();
                } else {
                    FragmentActivity activity = getActivity();
                    String identityIds = SaveSharedPreference.getIdentityIdS(mContext);
                    Log.i("identityIds-", identityIds);
                    // The restore only runs when the host is StandardScreen; in any other host the
                    // click does nothing beyond logging.
                    if (activity instanceof StandardScreen) {
                        // Non-cancelable, so every outcome of restorePurchases below dismisses it:
                        // the two branches, both catches and onError.
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Loading");
                        progressDialog.show();
                        Log.d("revenueCat_log", "identityId: " + identityIds + "-" + Purchases.getSharedInstance().getAppUserID());
                        Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
                            @Override
                            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                                String useremail = SaveSharedPreference.getUserData(requireActivity()).useremail;
                                String username = useremail.split("@")[0];
                                subscriberAttributes(useremail,username);

                                Gson gson = new Gson();
                                String purchaserInfoToPass = gson.toJson(purchaserInfo);
                                Log.d("revenueCat_log", "onReceived: " + purchaserInfoToPass);
                                Log.d("revenue_cat_json", purchaserInfoToPass);
                                try {
                                    JSONObject jsonObject = new JSONObject(purchaserInfoToPass);
                                    // getJSONArray throws when the key is absent, which lands in
                                    // the JSONException catch and only dismisses the dialog.
                                    JSONArray purchasedNonSubscriptionSkus = jsonObject.getJSONArray("purchasedNonSubscriptionSkus");
                                    // One or more non-subscription SKUs counts as a restore. The
                                    // receipt is emptied because no new purchase happened, and the
                                    // purchaser info goes to the activity. With zero SKUs, the
                                    // backend restore is tried instead.
                                    if (purchasedNonSubscriptionSkus.length() >= 1) {
                                        Log.d("revenue_cat_1", "1");
                                        progressDialog.dismiss();
                                        StandardScreen.purchaseReceipt = "";
                                        ((StandardScreen) getActivity()).onProductPurchasedRevanue(gson.toJson(purchaserInfo));
                                    } else {
                                        progressDialog.dismiss();
                                        // restorepurchase_buy opens its own progress dialog for
                                        // the backend call, so this one is dismissed first.
                                        restorepurchase_buy();
                                        Log.d("revenue_cat_1", "2");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    // Any other failure, such as a host that is no longer
                                    // StandardScreen, only dismisses the dialog and logs marker 3.
                                    progressDialog.dismiss();
                                    Log.d("revenue_cat_1", "3");
                                }
                            }

                            @Override
                            public void onError(@NonNull PurchasesError error) {
                                // A RevenueCat restore error closes the dialog and is logged, with
                                // no message to the user.
                                progressDialog.dismiss();
                                Log.d("PurchasesError-re", "-" + error.toString());
                                Log.d("revenueCat_log", "onError: " + error);
                                Log.d("revenue_cat_1", "4");
                            }
                        });
                    }

                }
            }
        });
        // The stored identity id becomes the RevenueCat app user id, linking purchases to the same
        // user the backend knows.
        String identityId = SaveSharedPreference.getIdentityIdS(mContext);
        // Configures the shared Purchases instance that getSharedInstance returns for the rest of
        // this class.
        Purchases.configure(requireContext(), "YOUR_REVENUECAT_API_KEY", identityId);
        // The identify result is only logged.
        Purchases.getSharedInstance().identify(identityId, new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                Log.d("revenueCat_userid_pur", "onReceived: " + purchaserInfo.toString());
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                Log.d("revenueCat_userid", "onError: " + error.getMessage());
            }
        });

    }

    /**
     * Returns true below API 23, or when context or permissions is null. Otherwise it returns
     * false at the first permission not granted. For example, INTERNET granted and
     * ACCESS_WIFI_STATE denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * POSTs contactsObj as JSON to /api/purchaseCourse, stores the returned course key and then
     * refreshes the course lists through purchasedata. contactsObj must be built first; if it is
     * still null, toString throws and the outer catch logs it.
     */
    public void newvolley() {
        try {

            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            String URL = Global.app_url + "/api/purchaseCourse";
            final String requestBody = contactsObj.toString();


            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("re_purchase_data", response);
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        String message = mainObject.optString("message");
                        String courseS3Link = mainObject.optString("courseS3Link");
                        String courses3link_opt = mainObject.optString("courseS3Link");
                        String courseS3Key = mainObject.optString("courseS3Key");
                        // Only courseS3Key is persisted, under courses3key, where other screens
                        // can read it.
                        SaveSharedPreference.setPrefData( mContext, "courses3key", courseS3Key);

                        File str = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));
                        File strfile = new File(mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData( mContext, "selectedcoursename") + ".zip");
                        boolean answer = str.exists();
                        boolean answerfile = strfile.exists();

                            // Reached only when the response parsed as a JSON object; purchasedata
                            // then opens Homescreen.
                            purchasedata();




                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Request failures are only logged; no dialog or navigation follows.
                    Log.e("VOLLEYs1", error.toString());
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The request body is the JSON text encoded as UTF-8; a null body sends no
                        // content.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The backend identifies the user by this header rather than by a token.
                    params.put("Email_Address", SaveSharedPreference.getUserData(getActivity()).useremail);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    // Matches the JSON body sent by getBody.
                    return "application/json; charset=utf-8";
                }

            };

            // A new RequestQueue is created for each call.
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("re_purchase_data", e.getLocalizedMessage());
        }
    }


    /**
     * Scans the saved course bundles for entries whose courseid equals tmp_selectedcoursename and
     * whose type is STANDARD. If several match, the last one's bundle id, course id and prices win
     * in both preferences and fields.
     */
    public void togetvalues() {
        for (Bundledata ds : SaveSharedPreference.getCourseBundle(mContext)) {
            if (ds.courseid.equals(SaveSharedPreference.getPrefData(mContext, "tmp_selectedcoursename")) && ds.type.equals("STANDARD")) {
                SaveSharedPreference.setPrefData(mContext, "bundleId", ds.bundleId);
                SaveSharedPreference.setPrefData(mContext, "tmp_courseIds", ds.courseid);
                SaveSharedPreference.setPrefData(mContext, "purchasePrice", ds.price);
                price = ds.price;
                discounted = ds.discounted;
                discountedPrice = ds.discountedPrice;
            }
        }
    }


    /**
     * GETs the user's purchased courses for this app package. Any successful response, whatever
     * its content, shows the not-purchased dialog; the body is only logged.
     */
    public void restorepurchase() {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

            String URL = Global.app_url + "/api/myPurchasedCourses/" + getActivity().getPackageName();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Needs getActivity() to be non-null when the response arrives, since the
                        // dialog is built on it.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                        alertDialog.setTitle("Info");
                        alertDialog.setMessage("You have not purchased the course yet, Please click purchase button");
                        alertDialog.setCancelable(false);
                        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

                        Log.i("VOLLEY", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Failures are only logged.
                        Log.e("VOLLEYs2", error.toString());
                    }
                }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Email_Address", SaveSharedPreference.getUserData(getActivity()).useremail);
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
     * GETs the user's purchased courses, then rebuilds two global lists. Global.purchasedbjectdata
     * gets the parsed courses, and Global.courseobjectdata gets every saved course not in that
     * set. Both are persisted, and Homescreen is opened.
     */
    public void purchasedata() {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

            String URL = Global.app_url + "/api/myPurchasedCourses/" + getActivity().getPackageName();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            // Cleared and saved first, so stale purchases are not kept. The save
                            // at 523 then overwrites it with whatever parsed.
                            Global.purchasedbjectdata.clear();
                            SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");
                            purchasedcourse.clear();
                            try {

                                // The response must be a JSON array. Anything else throws, leaving
                                // both purchased lists empty before the rebuild.
                                JSONArray jsonArr = new JSONArray(response);

                                for (int i = 0; i < jsonArr.length(); i++) {
                                    JSONObject obj = jsonArr.getJSONObject(i);

                                    String courseId = obj.optString("courseId");
                                    String courseName = obj.optString("courseName");
                                    String description = obj.optString("description");
                                    String oldBundleId = obj.optString("oldBundleId");
                                    String oldIcon = obj.optString("icon");

                                    // The icon field is itself a JSON string holding a url. If an
                                    // icon is not JSON, the loop stops and only the courses before
                                    // it are kept.
                                    JSONObject reader = new JSONObject(oldIcon);
                                    String icon = reader.getString("url");

                                    // This local price shadows the field of the same name; the
                                    // field is not changed here.
                                    String price = obj.optString("price");
                                    String bundles = obj.optString("bundles");

                                    purchasedcourse.add(courseId);
                                    Global.purchasedbjectdata.add(new CourseObjectList(courseId, courseName, description, oldBundleId, icon, price));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            Global.courseobjectdata.clear();
                            SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");
                            SaveSharedPreference.setCourseData(mContext, Global.purchasedbjectdata, "purchasedbjectdata");

                            // Rebuilds the unpurchased list from the saved full list. For example,
                            // saved courses A, B and C with B purchased give courseobjectdata A
                            // and C.
                            for (CourseObjectList dsl : SaveSharedPreference.getCourseData(mContext, "allcourseobjectdata")) {
                                if (!purchasedcourse.contains(dsl.courseId)) {
                                    Global.courseobjectdata.add(new CourseObjectList(dsl.courseId, dsl.courseName, dsl.description, dsl.oldBundleId, dsl.icon, dsl.price));
                                }
                            }

                            SaveSharedPreference.setCourseData(mContext, Global.courseobjectdata, "courseobjectdata");
                            // The host activity is finished, so back navigation does not return to
                            // this purchase screen.
                            Intent ix = new Intent(getActivity(), Homescreen.class);
                            getActivity().startActivity(ix);
                            getActivity().finish();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Failures are only logged, and the lists keep their previous
                            // contents.
                            Log.e("VOLLEYs3", error.toString());
                        }
                    }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Email_Address", SaveSharedPreference.getUserData(getActivity()).useremail);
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
     * Builds the backend restore body: user name, identity id, app package, selected course,
     * bundleId, purchasePrice and an empty receipt. bundleId is current_product_id from the
     * offerings callback. purchasePrice is the preference written by the purchase button or
     * togetvalues.
     */
    public void restorepurchase_buy() {
        try {
            String identityIds = SaveSharedPreference.getIdentityIdS(mContext);

            contactsObj = new JSONObject();
            contactsObj.put("userName", SaveSharedPreference.getUserData(mContext).username);
            contactsObj.put("identityPoolId", identityIds);
            contactsObj.put("appId", mContext.getPackageName());
            contactsObj.put("courseId", SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));
            contactsObj.put("bundleId", current_product_id);
            contactsObj.put("purchasePrice", SaveSharedPreference.getPrefData(mContext, "purchasePrice"));
            contactsObj.put("purchaseReceipt", "");
            Log.d("contactsObj", contactsObj.toString());
            // Sent only after every field has been put, so a failing put skips the request and is
            // just printed.
            newvolley_buy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * POSTs contactsObj to /api/restorePurchase behind a non-cancelable progress dialog. A success
     * stores the returned course key and replaces the host with Homescreen. A Volley error closes
     * the dialog and shows the not-purchased message.
     */
    public void newvolley_buy() {


       try {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading");
            progressDialog.show();
           RequestQueue requestQueue = Volley.newRequestQueue(mContext);
           String URL = Global.app_url + "/api/restorePurchase";


           // Captured once so getBody sends the body as it was when the request was built.
           final String requestBody = contactsObj.toString();
           Log.d("revenueCat_log", "requestBody: " + contactsObj.toString());
           Log.d("revenueCat_log", "url: " + Global.app_url + "/api/restorePurchase");


           StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The response must be a JSON object for the key to be stored and
                        // navigation to happen.
                        JSONObject mainObject = new JSONObject(response);
                        String courseS3Key = mainObject.optString("courseS3Key");
                        SaveSharedPreference.setPrefData(mContext, "courses3key", courseS3Key);
                        SaveSharedPreference.setPrefData(mContext, "courses3key", courseS3Key);
                        // Dismissed before leaving, since the activity is finished right after.
                        progressDialog.dismiss();
                        Intent i = new Intent(mContext, Homescreen.class);
                        mContext.startActivity(i);
                        ((Activity) mContext).finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VOLLEYl3", error.toString());
                    // Any Volley failure, including an HTTP error status, is reported to the user
                    // as not purchased.
                    progressDialog.dismiss();

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                    alertDialog.setTitle("Info");
                    alertDialog.setMessage("You have not purchased the course yet, Please click purchase button");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }) {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Uses mContext rather than getActivity(), unlike the other request helpers.
                    params.put("Email_Address", SaveSharedPreference.getUserData(mContext).useremail);
                    Log.d("revenueCat_log", "getHeaders: "+ SaveSharedPreference.getUserData(mContext).useremail);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };

            // Added to a queue made from mContext, like the other request helpers in this class,
            // each with its own queue.
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the user's email and display name as RevenueCat subscriber attributes, then fetches the
     * Firebase instance id token and registers it as the push token. The success listener is bound
     * to the activity, so it is dropped if the activity stops first.
     */
    private void subscriberAttributes(String email, String username){
        Purchases.getSharedInstance().setEmail(email);
        Purchases.getSharedInstance().setDisplayName(username);

        Log.d("added_subs","hello " + username + " with " + email );

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(requireActivity(), new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.d("newToken",newToken);
                        subscriberAttributesToken(newToken);
                    }
                });
    }

    /**
     * Hands the Firebase token to RevenueCat so it can address this device.
     */
    private void subscriberAttributesToken(String token){
        Purchases.getSharedInstance().setPushToken(token);
    }

}
