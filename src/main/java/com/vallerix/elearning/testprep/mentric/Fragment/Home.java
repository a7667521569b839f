/*
 * Runs the home screen of the selected course. On entry it decrypts the course's module list,
 * fills the shared Global lists and shows them in horizontal grids under a timed banner slider.
 * Pull-to-refresh first sends queued offline uploads and deletes to S3. It then lists the user's
 * private course objects changed since the last sync, downloads each one and seals any .json file.
 * Once the count of finished downloads matches the count listed, it re-reads the modules. The
 * parsing loops pass the current module type, file name and question count to gettingprogress
 * through fields, so these must be set before each call.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.auth.core.StartupAuthResult;
import com.amazonaws.mobile.auth.core.StartupAuthResultHandler;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amazonaws.mobile.auth.userpools.CognitoUserPoolsSignInProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.amazonaws.util.IOUtils;
import com.bumptech.glide.Glide;
import com.vallerix.elearning.testprep.mentric.Activity.Profilescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Searchscreen;
import com.vallerix.elearning.testprep.mentric.Activity.StandardScreen;
import com.vallerix.elearning.testprep.mentric.Activity.Studyscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Testscreen;
import com.vallerix.elearning.testprep.mentric.Adapter.Homeadapter;
import com.vallerix.elearning.testprep.mentric.BuildConfig;
import com.vallerix.elearning.testprep.mentric.Data.AboutData;
import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;
import com.vallerix.elearning.testprep.mentric.Data.videos;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.DateComparatorExam;
import com.vallerix.elearning.testprep.mentric.Others.DateComparatorString;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.revenuecat.purchases.Purchases;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends Fragment {
    private RecyclerView chapterList;
    ProgressDialog dialog;
    ViewPager banner;
    CircleIndicator indicator;
    /**
     * Index of the next banner page the timer will show. The slider's Update runnable resets it to
     * 0 once it reaches the number of banner entries.
     */
    int currentPage = 0;
    GridView studylist;
    GridView testlist;
    TextView studyviewall,chapter_video;
    TextView testviewall,chapter_video_viewall;
    GridView chapter_video_list;
    RelativeLayout flashcards_topview,video_chapterstopview;
    RelativeLayout custom_practice_topview;
    GridView custom_practicelist;
    GridView flashcardslist;
    TextView flashcardsviewall;
    /**
     * Subfolder names that checkdirectory creates under the course's Datas folder. Parents are
     * listed before their children, because checkdirectory makes each folder with a single mkdir.
     */
    ArrayList<String> folderarray = new ArrayList<String>();
    /**
     * Banner sources read by MyAdapter. Each entry is the marker "first" or "all", both of which
     * are drawable names, or the absolute path of a downloaded banner file. imagesarray fills it.
     */
    ArrayList<String> ImagesArray = new ArrayList<String>();
    TextView coursename;
    /**
     * Shared S3 client. onRefresh assigns it and sets its region, and getObjectNamesForBucket
     * lists objects with it. A listing therefore depends on a refresh having set it first.
     */
    AmazonS3 s3Client;
    SwipeRefreshLayout pullToRefresh;
    /**
     * type1 and test_chapter_file_name are written by the parsing loops right before
     * gettingprogress runs, and gettingprogress reads them to locate the result file. userfolders
     * is the course's Datas folder path and ends in a separator.
     */
    String type1,userfolders,test_chapter_file_name;
    /**
     * Question count of the chapter being parsed. gettingprogress divides the number of answered
     * entries by it.
     */
    int  total_questions=0;
    Context mContext;
    Homeadapter studyadapter=null,examadapter=null,custom_practiceadapter=null,flashcardseadapter=null,chapter_videoadapter=null;
    TextView title;
    ImageView profile, search;
    public static Boolean checkoffline=false;
    /**
     * Identity used in the listing prefix. onRefresh reloads it from the same stored value as
     * IdentityId before each fetch, so listed keys start with the prefix that downloaduserfiles
     * strips.
     */
    String identityId = "";
    ProgressDialog swipe_dialog;
    NestedScrollView nestedscrollview;
    LinearLayout layout1,layout2,layout_video;
    /**
     * Keys returned by the most recent listing in fetchFileFromS3. A null result from a failed
     * listing is replaced here with an empty list.
     */
    public List<String> objectlist;
    /**
     * Identity read once when the view is created. It builds the S3 keys for downloads in
     * downloaduserfiles and downloadfromaws.
     */
    String IdentityId="";
    private IdentityManager identityManager;
    /**
     * The first counter is increased once for each object the listing picks. The second is
     * increased once for each download that completes or fails. Both go back to 0 at the start of
     * an online refresh, and the refresh finishes when they are equal.
     */
    int download_contetnt_size=0,download_contetnt_size_compare=0;
    /**
     * Kept so onDestroyView can cancel the timer that turns the banner.
     */
    Timer swipeTimer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; the fragment machinery adds the returned view
        // to the container.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // This context is also used from background threads and transfer callbacks later on, so it
        // is captured once here.
        mContext = getContext();
        IdentityId= SaveSharedPreference.getIdentityIdS(mContext);
        // The purchases SDK is configured on each view creation, with the stored identity id as
        // its user id.
        Purchases.configure(requireContext(), "REVENUECAT_API_KEY", IdentityId);
        banner = getActivity().findViewById(R.id.banner);
        pullToRefresh = getActivity().findViewById(R.id.pullToRefresh);
        indicator = getActivity().findViewById(R.id.indicator);
        studylist = getActivity(). findViewById(R.id.studylist);
        testlist = getActivity().findViewById(R.id.testlist);
        custom_practice_topview=getActivity(). findViewById(R.id.custom_practice_topview);
        flashcards_topview=getActivity(). findViewById(R.id.flashcards_topview);
        custom_practicelist= getActivity(). findViewById(R.id.custom_practicelist);
        flashcardslist= getActivity(). findViewById(R.id.flashcardslist);
        studyviewall = getActivity().findViewById(R.id.studyviewall);
        testviewall = getActivity().findViewById(R.id.testviewall);
        flashcardsviewall=  getActivity().findViewById(R.id.flashcardsviewall);
        title=  getActivity().findViewById(R.id.title);
        profile=  getActivity().findViewById(R.id.profile);
        coursename=getActivity(). findViewById(R.id.coursename);
        nestedscrollview= getActivity(). findViewById(R.id.nestedscrollview);
        layout2= getActivity().findViewById(R.id.layout2);
        layout1= getActivity().findViewById(R.id.layout1);
        layout_video=getActivity().findViewById(R.id.layout_video);
        video_chapterstopview=getActivity(). findViewById(R.id.video_chapterstopview);
        chapter_video=getActivity(). findViewById(R.id.chapter_video);
        chapter_video_viewall=getActivity(). findViewById(R.id.chapter_video_viewall);
        chapter_video_list=getActivity(). findViewById(R.id.chapter_video_list);




        // Per-user data root for the course:
        // files/assets/raw/Elearning/<selectedcoursename>/Datas/. gettingprogress and
        // gettingprogress_video build result-file paths under it, and checkdirectory creates
        // folders under the same path.
        userfolders = mContext.getFilesDir() + File.separator +"assets/raw/Elearning"+File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename") +File.separator+"Datas"+File.separator;

        // Records Home as the current screen under the "viewscreen" preference key.
        SaveSharedPreference.setPrefData(mContext,"viewscreen","Home");
        coursename.setText(SaveSharedPreference.getPrefData(mContext,"selectedcoursehead"));
        // The order matters: "Result" comes before "Result/Chapters", "Result/VideoChapters" and
        // "Result/Exams". checkdirectory uses mkdir, which creates only the last path level, so
        // each parent must already exist when its child is made.
        folderarray.clear();
        folderarray.add("Bookmark");
        folderarray.add("History");
        folderarray.add("Result");
        folderarray.add("Result/Chapters");
        folderarray.add("Result/VideoChapters");
        folderarray.add("Result/Exams");
        // A non-cancellable dialog covers the synchronous load below and is dismissed as soon as
        // that load returns.
        dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage("Syncing");
        dialog.show();

        // A leftover course archive named <selectedcoursename>.zip in the Elearning folder is
        // deleted each time the screen opens.
        File  filecheckzip= new File(mContext.getFilesDir()+"/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename") + ".zip");
        if(filecheckzip.exists()){
            filecheckzip.delete();

        }
        // Every branch runs the same steps in the same order. imagesarray fills ImagesArray before
        // showslider builds the pager from it. read_files fills the Global lists and grids. The
        // Syncing dialog then closes.
        if(SaveSharedPreference.getPrefDataStringList(mContext,"objectlist")!=null){

            if(!AppHelper.isNetAvailable(mContext)){
                imagesarray();
                read_files();
                showslider();
                dialog.dismiss();
            }else {
                if(SaveSharedPreference.getPrefDataStringList(mContext,"objectlist").size()!=0){
                    imagesarray();
                    read_files();
                    showslider();
                    dialog.dismiss();
                }else{
                    imagesarray();
                    read_files();
                    showslider();
                    dialog.dismiss();
                }
            }
        }else{
            imagesarray();
            read_files();
            showslider();
            dialog.dismiss();
        }
        search=getActivity().findViewById(R.id.search);
        // The search icon is made visible only when the course's ForSearch/searchQ.jsond file
        // exists; otherwise it keeps the visibility set by the layout.
        File  searchfilecheck= new File(mContext.getFilesDir(),"/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"/ForSearch/"+"searchQ"+".jsond");
        if(searchfilecheck.exists()){
            search.setVisibility(View.VISIBLE);
        }
        // Opens the search screen.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, Searchscreen.class));
            }
        });

        studyviewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the chosen type as "study" before Studyscreen opens.
                SaveSharedPreference.setPrefData(mContext,"choosedtype","study");
                // categorydatas is cleared and that empty list is saved under "viewscreen" first.
                // The list is then refilled with each distinct name of the study chapters, in
                // first-seen order, and saved again.
                Global.categorydatas.clear();
                SaveSharedPreference.setPrefDataStringList(mContext,"viewscreen",Global.categorydatas);
                for(final Chapterdata chapterdata:Global.chapterstudydata){
                    if(!Global.categorydatas.contains(chapterdata.name)){
                        Global.categorydatas.add(chapterdata.name);
                    }
                }

                SaveSharedPreference.setPrefDataStringList(mContext,"viewscreen", Global.categorydatas);

                startActivity(new Intent(getActivity(), Studyscreen.class));



            }
        });

        testviewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the study link, but for exams: the list is cleared, the empty
                // list is saved and the chosen type becomes "test".
                Global.categorydatas.clear();
                SaveSharedPreference.setPrefDataStringList(mContext,"viewscreen",Global.categorydatas);
                SaveSharedPreference.setPrefData(mContext,"choosedtype","test");
                // Both exam lists are sorted with their comparators before names are gathered, so
                // categorydatas follows the sorted exam order when Testscreen opens.
                Collections.sort( Global.chapterexamdata, new DateComparatorExam() );
                Collections.sort(Global.header, new DateComparatorString());
                for(final Chapterdata chapterdata:Global.chapterexamdata){
                    if(!Global.categorydatas.contains(chapterdata.name)){
                        Global.categorydatas.add(chapterdata.name);
                    }
                }

                SaveSharedPreference.setPrefDataStringList(mContext,"viewscreen",Global.categorydatas);
                startActivity(new Intent(getActivity(), Testscreen.class));
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),
                        Profilescreen.class);
                startActivity(intent);
            }
        });

        // A refresh has four stages. It shows a dialog and returns at once when offline. Otherwise
        // it resets the download counters, sends queued offline changes, then lists the changed
        // objects and downloads them. The spinner stops when the listing fails, finds nothing, or
        // all downloads have ended.
        pullToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The refresh dialog is created on the first refresh and reused after
                        // that. The completion paths below dismiss it together with the spinner.
                        if(swipe_dialog==null){
                            swipe_dialog = AppHelper.createProgressDialog(mContext);
                            swipe_dialog.show();
                        }else{
                            swipe_dialog.show();
                        }
                        // Offline: the spinner and dialog are stopped right away and nothing is
                        // synced.
                        if(!AppHelper.isOnline()){
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefresh.setRefreshing(false);
                                    swipe_dialog.dismiss();
                                }
                            });

                        }else {
                            Log.i("Newtwork5", "YES");
                            // The counters restart at 0 so the equality check in downloadfromaws
                            // counts only this refresh's downloads.
                            download_contetnt_size=0;
                            download_contetnt_size_compare=0;
                            // Queued offline changes are sent only when "awstype" is non-empty and
                            // at least one of the two queues has entries.
                            if (!SaveSharedPreference.getPrefData(mContext, "awstype").equals("")) {
                                if (SaveSharedPreference.getOffilineData(mContext, "UploadArray").size() > 0 || SaveSharedPreference.getOffilineData(mContext, "DeleteArray").size() > 0) {
                                    if (AppHelper.isOnline()) {
                                        Log.i("Newtwork5", "YES1");

                                        // Builds a client from the mobile client's credentials
                                        // provider. If that throws, the default identity manager
                                        // is replaced, the user-pools provider is added and the
                                        // session is resumed in the background before the delayed
                                        // work below runs.
                                        try {
                                            AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                        } catch (Exception e) {
                                            Log.i("NETWORK6", "-" + e.toString());
                                            IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(), new AWSConfiguration(mContext.getApplicationContext())));
                                            IdentityManager.getDefaultIdentityManager().addSignInProvider(CognitoUserPoolsSignInProvider.class);
                                            ((BGIdentityManager) IdentityManager.getDefaultIdentityManager()).bgResumeSession(mContext, new StartupAuthResultHandler() {
                                                @Override
                                                public void onComplete(final StartupAuthResult authResults) {
                                                    Log.d("UserPresentBroadcast", "Successfully resumed session.");
                                                        /*
                                                           Once the resume session is complete, you can call the
                                                           services with proper security credentials.
                                                        */
                                                }
                                            }, 0);
                                        }

                                        // After 1000 ms, each queued upload is passed to
                                        // uploadWithTransferUtility, which decrypts the file and
                                        // queues its transfer. The upload queue is then emptied
                                        // and saved right away, not when the transfers finish.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                final List<UploadDelete> totalupload = SaveSharedPreference.getOffilineData(mContext.getApplicationContext(), "UploadArray");
                                                Log.i("Newtwork5size", totalupload.size() + "-");
                                                if (totalupload.size() != 0) {
                                                    for (final UploadDelete uu : totalupload) {
                                                        uploadWithTransferUtility(uu.server_path, uu.local_path, mContext);
                                                    }
                                                }

                                                totalupload.clear();
                                                SaveSharedPreference.setOffilineData(mContext.getApplicationContext(), totalupload, "UploadArray");
                                            }
                                        }, 1000);


                                        // Deletes run on the same 1000 ms delay as the uploads.
                                        // Each queued server path is deleted from the bucket on
                                        // a new thread, because deleteObject blocks on the network
                                        // and may not run on the main thread; then the delete
                                        // queue is cleared.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                                        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                                                        final List<UploadDelete> totalupload = SaveSharedPreference.getOffilineData(mContext.getApplicationContext(), "DeleteArray");
                                                        Log.i("Newtwork6size", totalupload.size() + "-");
                                                        if (totalupload.size() != 0) {
                                                            for (final UploadDelete uu : totalupload) {
                                                                s3Client.deleteObject("YOUR_S3_BUCKET_NAME", uu.server_path);
                                                            }
                                                        }

                                                        totalupload.clear();
                                                        SaveSharedPreference.setOffilineData(mContext.getApplicationContext(), totalupload, "DeleteArray");
                                                    }
                                                }).start();
                                            }
                                        }, 1000);

                                    } else {
                                        Log.i("Newtwor5k", "NO1");
                                    }
                                }
                            }


                            // Lists and downloads changed course files. The client is assigned to
                            // the field because getObjectNamesForBucket, running on
                            // fetchFileFromS3's thread, lists through it.
                            if (AppHelper.isOnline()) {
                                try {
                                    Log.i("last_sync3", "last_sync-");
                                    Log.i("try1", "try1");
                                    s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                    s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                                    ListObjectsRequest listObjectsRequest =
                                            new ListObjectsRequest()
                                                    .withBucketName("YOUR_S3_BUCKET_NAME")
                                                    .withPrefix("private" + File.separator + identityId + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator);
                                    // identityId is loaded before fetchFileFromS3 starts its
                                    // thread, and getObjectNamesForBucket builds its prefix from
                                    // it.
                                    identityId = SaveSharedPreference.getIdentityIdS(mContext);

                                    fetchFileFromS3();
                                    Log.i("try", "try");


                                } catch (Exception e) {
                                    Log.i("last_sync4", "last_sync-");

                                    Log.i("catch", "catch");

                                    // If any step above throws, the identity manager is reset and
                                    // the session resumed in the background. After 2000 ms the
                                    // client is rebuilt, identityId is reloaded and the fetch is
                                    // tried once more.
                                    IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(), new AWSConfiguration(mContext.getApplicationContext())));
                                    IdentityManager.getDefaultIdentityManager().addSignInProvider(CognitoUserPoolsSignInProvider.class);
                                    ((BGIdentityManager) IdentityManager.getDefaultIdentityManager()).bgResumeSession(mContext, new StartupAuthResultHandler() {
                                        @Override
                                        public void onComplete(final StartupAuthResult authResults) {
                                            Log.d("UserPresentBroadcast", "Successfully resumed session.");
                                                /*
                                                   Once the resume session is complete, you can call the
                                                   services with proper security credentials.
                                                */
                                        }
                                    }, 0);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            Log.i("last_sync5", "last_sync-");

                                            s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                            s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));

                                            identityId = SaveSharedPreference.getIdentityIdS(mContext);


                                            fetchFileFromS3();
                                        }
                                    }, 2000);

                                }

                            } else {
                                Log.i("Newtwor5k6", "NO1");
                            }
                        }




                    }
                }
        );

    }


    /**
     * Creates the course's Datas folder and then each folderarray entry beneath it, skipping any
     * folder that already exists. Each mkdir creates only the final level, so the course folder
     * that holds Datas must already exist, and folderarray lists parents first. read_files calls
     * this after every successful parse.
     */
    public void checkdirectory(){
        String path =  mContext.getFilesDir() + File.separator +"assets/raw/Elearning"+File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename") +File.separator+"Datas"+File.separator;

        File file = new File(path);
        if (!file.exists()) {

            file.mkdir();

        }

        for(final String file_name:folderarray){
            File  file_name_check=new File(path+file_name);
            if (!file_name_check.exists()) {

                file_name_check.mkdir();

            }

        }
    }

    /**
     * Downloads each stored object key that lies under the user's course prefix, then clears the
     * stored list and records the sync time. It runs on fetchFileFromS3's background thread and
     * only queues transfers; the refresh finishes later, in downloadfromaws's listener.
     */
    public void downloaduserfiles() {
        Log.i("update4", "update");
        if (SaveSharedPreference.getPrefDataStringList(mContext, "objectlist").size() != 0) {
            Log.d("YourActivity" + this.getClass().getSimpleName()+"size", SaveSharedPreference.getPrefDataStringList(mContext, "objectlist")+"-");
            int c1=0;
            for (String file_names : SaveSharedPreference.getPrefDataStringList(mContext, "objectlist")) {
                c1++;
                // Prefix form: "private/<IdentityId>/<selectedcoursehead>/". Keys come from a
                // listing with the same prefix, so each one matches here.
                String file_s3_path = "private" + File.separator + IdentityId + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator;
                Log.d("YourActivity" + this.getClass().getSimpleName()+"c1", c1+"@#"+file_names+"@#"+file_s3_path);
                if (file_names.contains(file_s3_path)) {


                    // Example: the key "private/u1/Course A/Result/Exams/Result_e1.json" becomes
                    // "Result/Exams/Result_e1.json", which is passed on as
                    // "/Result/Exams/Result_e1.json".
                    String relative_path = file_names.replace(file_s3_path, "");
                    downloadfromaws(File.separator + relative_path);


                }
                Log.d("YourActivity" + this.getClass().getSimpleName()+"c2",c1+"");
            }

            // Saving an empty list means a later launch or refresh does not treat these keys as
            // still pending.
            List<String> objectlist = new ArrayList<>();
            objectlist.clear();
            SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlist);

            // Saves the current time plus 2000 ms as this course's last sync time in the
            // "lasttime" map, keeping the entries of other courses. getObjectNamesForBucket picks
            // only objects modified after this time. The time is saved once the downloads are
            // queued, not once they finish.
            HashMap<String, Long> updated_time_stamp= SaveSharedPreference.gethashmaplong(mContext,"lasttime");
         if(updated_time_stamp==null){
             HashMap<String, Long> first_time_stamp = new HashMap<>();
             first_time_stamp.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"),System.currentTimeMillis()+2000);
             SaveSharedPreference.sethashmaplong(mContext,"lasttime",first_time_stamp);
         }else {
             updated_time_stamp.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis()+2000);
             SaveSharedPreference.sethashmaplong(mContext,"lasttime",updated_time_stamp);
         }

            Log.i("update3", "update");
        }


    }



    /**
     * Sets up the banner pager and advances it one page every 3000 ms, starting 3000 ms after
     * setup. The Timer thread only posts to a main-thread Handler, because the ViewPager must be
     * changed on the UI thread. The Timer is cancelled when the view is destroyed.
     */
    public void  showslider(){

        try {
            banner.setAdapter(new MyAdapter(getActivity(), ImagesArray));
            indicator.setViewPager(banner);
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // Wraps before moving. With 3 entries the pages shown are 0, 1 and 2. When
                    // currentPage then reaches 3 it is set to 0, and the post-increment leaves it
                    // at 1 for the next tick.
                    if (currentPage == ImagesArray.size()) {
                        currentPage = 0;
                    }
                    banner.setCurrentItem(currentPage++, true);
                }
            };

            // The Handler was created on the main thread in onViewCreated, so posting Update from
            // the Timer thread runs the page change there.
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 3000, 3000);
        }catch (Exception e){
            e.printStackTrace();
        }




    }


    /**
     * Pager adapter that gives one banner page per entry in the list it receives. The entry
     * decides whether a named drawable or an image file is loaded into the page.
     */
    public class MyAdapter extends PagerAdapter {


        private Context mcontext;
        private LayoutInflater inflater;
        private List<String> images;

        public MyAdapter(Context context, List<String> images) {
            this.mcontext = context;
            this.images = images;
            inflater = LayoutInflater.from(mcontext);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // The layout is inflated unattached and added to the pager only when there is
            // something to show.
            View myImageLayout = inflater.inflate(R.layout.banner_slider, view, false);
            final File imgFile = new  File(images.get(position));
            // "first" loads the drawable named first. imagesarray adds this marker only when that
            // drawable exists.
            if(images.get(position).equals("first")){
                Log.i("first","first");
                ImageView myImage = myImageLayout
                        .findViewById(R.id.sliderimage);

                Glide.with(getActivity())
                        .load(getImage("first"))
                        .dontAnimate()
                        .into(myImage);

                view.addView(myImageLayout, 0);
            }else if (images.get(position).equals("all")){
                Log.i("all","all");
                ImageView myImage = myImageLayout
                        .findViewById(R.id.sliderimage);

                Glide.with(getActivity())
                        .load(getImage("banner_all"))
                        .dontAnimate()
                        .into(myImage);

                view.addView(myImageLayout, 0);
            } else {
                // For a file path that does not exist, no view is added to the pager, so that page
                // stays empty.
                if (imgFile.exists()) {
                    ImageView myImage = myImageLayout
                            .findViewById(R.id.sliderimage);

                    Glide.with(getActivity())
                            .load(imgFile)
                            .dontAnimate()
                            .into(myImage);

                    view.addView(myImageLayout, 0);
                }

            }

            // The inflated layout is returned as the page key even when it was not added, and
            // isViewFromObject compares against it.
            return myImageLayout;
        }




        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the page view itself, so identity comparison is enough.
            return view.equals(object);
        }
    }


    /**
     * Sizes a horizontally laid out grid so all its items sit in one row of columns. With multirow
     * true, items are split across BuildConfig.no_row rows and the column count is rounded up.
     * Example: 7 items with no_row 2 give 4 columns; with no_row 1, 7 items give 7 columns. Only
     * the first item is measured, so all items are taken to be that size.
     */
    private void dynamicwidth(GridView GridView,int itemcount,boolean multirow) {
        if(multirow){
            int columns=itemcount/BuildConfig.no_row;
            // With a single row, columns already equals itemcount, so no rounding is needed.
            if(BuildConfig.no_row==1){

            }else {
                if(itemcount%BuildConfig.no_row != 0){
                    columns=columns+1;
                }
            }

            itemcount = columns;

        }

        // Callers set the adapter first and call this only for non-empty lists, so the getView(0)
        // call below has an item to measure.
        ListAdapter listAdapter = GridView.getAdapter();
        if (listAdapter == null) {
            // when adapter is null
            return;
        }

        int cnt = listAdapter.getCount();
        // measure the first item to size the grid
        View listItem = listAdapter.getView(0, null, GridView);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the item reports its natural
        // size.
        listItem.measure(0, 0);
        // total width of all columns
        int GridTotalWidth = listItem.getMeasuredWidth() * itemcount;

        // setting gridview layout parameters
        ViewGroup.LayoutParams params = GridView.getLayoutParams();
        // A single-column grid gets 10 extra pixels of width.
        if(itemcount==1){
            params.width = GridTotalWidth+10;
        }else{
            params.width = GridTotalWidth;
        }
        if(multirow) {
            // Example: a measured item height of 100 with no_row 2 gives (100 + 20) × 2 + 2 × 10 =
            // 260. Single-row grids keep the height from their layout.
            params.height = ((listItem.getMeasuredHeight() + 20) * BuildConfig.no_row) + (BuildConfig.no_row * 10);
        }
        GridView.setLayoutParams(params);
        // The column count matches the width computed above, so every item sits side by side and
        // the grid scrolls horizontally inside its parent.
        GridView.setNumColumns(itemcount);

    }


    /**
     * Rebuilds all course content from the decrypted module file. Each module's "type" sends it to
     * one Global list. The grids are then filled on the UI thread, each section is shown or hidden
     * by whether it has items, and the data folders are created.
     */
    public void read_files(){


        // Every shared list is cleared first, so a failed parse leaves them empty rather than
        // holding another course's data.
        Global.chapterstudydata.clear();
        Global.chapterexamdata.clear();
        Global.custom_practicedata.clear();
        Global.flashcarddata.clear();
        Global.header.clear();
        Global.headerstudy.clear();
        Global.Aboutdata.clear();
        Global.Referencedata.clear();
        Global.videochaptersdata.clear();
        // Saving the cleared reference list removes stored references even if no References module
        // follows.
        SaveSharedPreference.set_Referencedata_datas(mContext,Global.Referencedata);
        try {

            // Modules.jsond is the encrypted module file. It is decrypted with the stored login
            // value, and its length is passed as an int.
            File  coursename= new File(mContext.getFilesDir(),"/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"/"+"Modules"+".jsond");
            final InputStream fin_coursename = new FileInputStream(coursename);
            Log.i("yourFile",""+coursename.getPath());

            String response = null;
            try {
                response = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fin_coursename, (int)coursename.length());
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fin_coursename.close();
            Log.i("jsonStr1", response);
            System.out.print(response);
            // The module array is walked in file order. The types chapters, videochapters, exam,
            // custom_practice, flashcards and References each have a branch; every other type goes
            // to the about branch at the end.
            JSONArray fileArrayarray = new JSONArray(response);
            for (int i = 0; i < fileArrayarray.length(); i++) {


                final JSONObject explrObject = fileArrayarray.getJSONObject(i);
                String type = explrObject.optString("type");
                if(type.equals("chapters")){
                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");
                    String  freeQuestions = explrObject.optString("free_questions");
                    String  freeTime = explrObject.optString("total_time");
                    String  chapters = explrObject.optString("chapters");
                    // These values are fields, reset for each module and set for each chapter,
                    // because gettingprogress reads them instead of taking arguments.
                    type1="Chapters";
                    total_questions=0;
                    test_chapter_file_name=null;
                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    String[] chapterArray = new String[chapterarray.length()];
                    // Each study module's name is added to headerstudy. The "coursename"
                    // preference ends up holding the last study module's name.
                    Global.headerstudy.add(name);
                    SaveSharedPreference.setPrefData(mContext,"coursename",name);
                    for(int i1 = 0; i1 < chapterarray.length(); i1++) {


                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                         String  chapterId = selectid.optString("chapterId");
                            test_chapter_file_name = selectid.optString("fileName");
                         String  namechapter= selectid.optString("name");
                          total_questions= selectid.optInt("totalQuestions");
                        Boolean locked= selectid.optBoolean("locked");
                        Boolean suffle= selectid.optBoolean("suffle");
                        Boolean suffleOptions= selectid.optBoolean("suffleOptions");
                        // When the chapter omits them, testAvailable defaults to true and
                        // reviewAvailable to false.
                        Boolean testAvailable= selectid.optBoolean("testAvailable",true);
                        Boolean reviewAvailable= selectid.optBoolean("reviewAvailable",false);
                        String reviewFileName= selectid.optString("reviewFileName");
                        int totalTimeInMins= selectid.optInt("totalTimeInMins");

                        // The progress uses this chapter's fileName and totalQuestions, which were
                        // just stored into the fields.
                        int   progressss=gettingprogress() ;

                          Chapterdata chapterdata = new Chapterdata(chapterId,namechapter,test_chapter_file_name,total_questions,type1,name,progressss,locked,suffle,suffleOptions,testAvailable,reviewAvailable,reviewFileName,totalTimeInMins,0,0);
                        if (selectid.has("videos")) {
                            Gson gson = new Gson();
                            // The videos array is read through a Gson TypeToken into a typed list.
                            // Chapters without it get an empty list rather than no list.
                            chapterdata.setVideos(gson.fromJson(selectid.getJSONArray("videos").toString(), new TypeToken<List<videos>>(){}.getType()));

                        } else {
                            chapterdata.setVideos(new ArrayList<videos>());
                        }
                        Global.chapterstudydata.add(chapterdata);
                    }
                }else if(type.equals("videochapters")){
                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");
                    type1="VideoChapters";
                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    for(int i1 = 0; i1 < chapterarray.length(); i1++) {
                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                        Gson gson = new Gson();
                        // Gson maps the chapter JSON straight onto Chapterdata. The type, test
                        // flag, review file name and description are then overridden.
                        Chapterdata chapterdata = gson.fromJson(selectid.toString(), Chapterdata.class);
                        chapterdata.setType(type1);
                        chapterdata.setTestAvailable(false);
                        chapterdata.setReviewFileName("");
                        chapterdata.setDescname("");
                        // Index 1 of the result is the percentage watched; index 0, the video
                        // count, is not used here.
                        Integer[] video_progress=gettingprogress_video(chapterdata.getFileName(),chapterdata.getType());
                        chapterdata.setProgressvalue(video_progress[1]);
                        Global.videochaptersdata.add(chapterdata);
                    }
                }else if(type.equals("exam")){
                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");
                    String  freeQuestions = explrObject.optString("free_questions");
                    String  freeTime = explrObject.optString("total_time");
                    String  chapters = explrObject.optString("chapters");
                     type1="Exams";
                     total_questions=0;
                     test_chapter_file_name=null;

                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    String[] chapterArray = new String[chapterarray.length()];
                    Log.i("LASTI-",name+"-"+chapterArray.length);
                    // An exam module's name becomes a header only when it has at least one
                    // chapter.
                    if(chapterarray.length()>0){
                        Global.header.add(name);
                    }
                    for(int i1 = 0; i1 < chapterarray.length(); i1++) {
                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                        String  chapterId = selectid.optString("chapterId");
                          test_chapter_file_name = selectid.optString("fileName");
                        String  namechapter= selectid.optString("name");
                          total_questions= selectid.optInt("totalQuestions");
                        Boolean locked= selectid.optBoolean("locked");
                        Boolean suffle= selectid.optBoolean("suffle");
                        Boolean suffleOptions= selectid.optBoolean("suffleOptions");
                        Boolean testAvailable= selectid.optBoolean("testAvailable",true);
                        Boolean reviewAvailable= selectid.optBoolean("reviewAvailable",false);
                        String reviewFileName= selectid.optString("reviewFileName");
                        int totalTimeInMins= selectid.optInt("totalTimeInMins");
                        int   progressss=gettingprogress() ;

                        Global.chapterexamdata.add(new Chapterdata(chapterId,namechapter,test_chapter_file_name,total_questions,type1,name,progressss,locked,suffle,suffleOptions,testAvailable,reviewAvailable,reviewFileName,totalTimeInMins,0,0));

                    }
                }else if(type.equals("custom_practice")){
                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");

                    type1="custom_practice";
                    total_questions=0;
                    test_chapter_file_name=null;

                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    String[] chapterArray = new String[chapterarray.length()];
                    Log.i("LASTI1",name+"-"+chapterArray.length);
                    if(chapterarray.length()>0){

                        for(int i1 = 0; i1 < chapterarray.length(); i1++) {
                            final JSONObject selectid = chapterarray.getJSONObject(i1);
                            String  chapterId = selectid.optString("chapterId");
                            test_chapter_file_name = selectid.optString("fileName");
                            String  namechapter= selectid.optString("name");
                              total_questions= selectid.optInt("totalQuestions");
                            Boolean locked= selectid.optBoolean("locked");
                            Boolean suffle= selectid.optBoolean("suffle");
                            Boolean suffleOptions= selectid.optBoolean("suffleOptions");
                            Boolean testAvailable= selectid.optBoolean("testAvailable",true);
                            Boolean reviewAvailable= selectid.optBoolean("reviewAvailable",false);
                            String reviewFileName= selectid.optString("reviewFileName");
                            int totalTimeInMins= selectid.optInt("totalTimeInMins");
                            // Only custom practice chapters supply maxQuestions and minQuestions;
                            // the other types pass 0 and 0.
                            int maxQuestions= selectid.optInt("maxQuestions");
                            int minQuestions= selectid.optInt("minQuestions");
                            int   progressss=gettingprogress() ;

                            Global.custom_practicedata.add(new Chapterdata(chapterId,namechapter,test_chapter_file_name,total_questions,type1,name,progressss,locked,suffle,suffleOptions,testAvailable,reviewAvailable,reviewFileName,totalTimeInMins,maxQuestions,minQuestions));

                        }
                    }
                }else  if(type.equals("flashcards")){

                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");
                    String  freeQuestions = explrObject.optString("free_questions");
                    String  freeTime = explrObject.optString("total_time");
                    String  chapters = explrObject.optString("chapters");
                    type1="Flashcards";
                    total_questions=0;

                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    String[] chapterArray = new String[chapterarray.length()];
                    Log.i("LASTIF",name+"-"+chapterArray.length);
                    for(int i1 = 0; i1 < chapterarray.length(); i1++) {
                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                        String  chapterId = selectid.optString("chapterId");
                        String  fileName = selectid.optString("fileName");
                        String  namechapter= selectid.optString("name");
                          total_questions= selectid.optInt("totalQuestions");
                        Boolean locked= selectid.optBoolean("locked");
                        Boolean suffle= selectid.optBoolean("suffle");
                        Boolean suffleOptions= selectid.optBoolean("suffleOptions");
                        // Flashcards default testAvailable to false, unlike the other chapter
                        // types.
                        Boolean testAvailable= selectid.optBoolean("testAvailable",false);
                        Boolean reviewAvailable= selectid.optBoolean("reviewAvailable",false);
                        String reviewFileName= selectid.optString("reviewFileName");
                        int totalTimeInMins= selectid.optInt("totalTimeInMins");
                        int   progressss=gettingprogress() ;

                        Global.flashcarddata.add(new Chapterdata(chapterId,namechapter,fileName,total_questions,type1,name,progressss,locked,suffle,suffleOptions,testAvailable,reviewAvailable,reviewFileName,totalTimeInMins,0,0));
                    }
                }else if (type.equals("References")){
                    // optString turns a JSON null into the text "null", so modules whose
                    // references are null are skipped. Only entries marked visible are kept, and
                    // the list is saved after each add.
                    if (!explrObject.optString("references").equals("null")) {
                        JSONArray reference_array = explrObject.getJSONArray("references");
                        for (int i1 = 0; i1 < reference_array.length(); i1++) {
                            final JSONObject reference_array_object = reference_array.getJSONObject(i1);
                            Boolean visible = reference_array_object.optBoolean("visible");

                            if (visible) {
                                String pageS3Key = reference_array_object.optString("pageS3Key");
                                String pageId = reference_array_object.optString("pageId");
                                String courseId = reference_array_object.optString("courseId");
                                String name = reference_array_object.optString("name");
                                String informationType = reference_array_object.optString("informationType");

                                Global.Referencedata.add(new AboutData(pageS3Key, pageId, courseId, name, informationType));
                                SaveSharedPreference.set_Referencedata_datas(mContext, Global.Referencedata);

                            }
                        }
                    }
                }
                else{
                    // Catch-all branch for the about module. A non-null "about" value sets
                    // "ispurchase": a courseId containing ".free", such as "c1.free", stores
                    // false, and any other courseId stores true. Only visible entries are kept.
                    if (!explrObject.optString("about").equals("null")) {
                        if (explrObject.getString("courseId").toString().contains(".free")) {
                            SaveSharedPreference.setPrefDataBoolean(mContext, "ispurchase", false);
                        } else {
                            SaveSharedPreference.setPrefDataBoolean(mContext, "ispurchase", true);
                        }
                        JSONArray about_array = explrObject.getJSONArray("about");
                        for (int i1 = 0; i1 < about_array.length(); i1++) {
                            final JSONObject about_array_object = about_array.getJSONObject(i1);
                            Boolean visible = about_array_object.optBoolean("visible");


                            if (visible) {
                                String pageS3Key = about_array_object.optString("pageS3Key");
                                String pageId = about_array_object.optString("pageId");
                                String courseId = about_array_object.optString("courseId");
                                String name = about_array_object.optString("name");
                                String informationType = about_array_object.optString("informationType");
                                Global.Aboutdata.add(new AboutData(pageS3Key, pageId, courseId, name, informationType));
                            }

                        }

                    }
                }



            }

            // Three fixed entries are appended after parsing, so they always follow the parsed
            // about pages. Each fills all five fields with the same Global value.
            Global.Aboutdata.add(new AboutData(Global.contact_us,Global.contact_us,Global.contact_us,Global.contact_us,Global.contact_us));
            Global.Aboutdata.add(new AboutData(Global.share,Global.share,Global.share,Global.share,Global.share));
             Global.Aboutdata.add(new AboutData(Global.rate_app,Global.rate_app,Global.rate_app,Global.rate_app,Global.rate_app));
            studyadapter=new Homeadapter(getActivity(),Global.chapterstudydata);

            Log.i("sort11","sort");
            // Exams are sorted before their adapter is built and before validatePurchase scans
            // them, so the grid and the lock check see the same order.
            Collections.sort( Global.chapterexamdata, new DateComparatorExam() );
            examadapter=new Homeadapter(getActivity(),Global.chapterexamdata);
            validatePurchase();
            custom_practiceadapter=new Homeadapter(getActivity(),Global.custom_practicedata);
            flashcardseadapter=new Homeadapter(getActivity(),Global.flashcarddata);
            chapter_videoadapter=new Homeadapter(getActivity(),Global.videochaptersdata);

            // Adapters and widths are set only for non-empty lists. A grid whose list is empty
            // keeps whatever adapter it had before.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(Global.chapterstudydata.size()>0) {
                        studylist.setAdapter(studyadapter);
                    }
                    if(Global.chapterexamdata.size()>0) {
                        testlist.setAdapter(examadapter);
                    }
                    if(Global.custom_practicedata.size()>0) {
                        custom_practicelist.setAdapter(custom_practiceadapter);
                    }
                    if(Global.flashcarddata.size()>0) {
                        flashcardslist.setAdapter(flashcardseadapter);
                    }
                    if(Global.videochaptersdata.size()>0) {
                        chapter_video_list.setAdapter(chapter_videoadapter);
                    }
                    if(Global.chapterstudydata.size()>0) {
                        dynamicwidth(studylist, Global.chapterstudydata.size(), true);
                    }
                    if(Global.chapterexamdata.size()>0) {
                        dynamicwidth(testlist, Global.chapterexamdata.size(), false);
                    }
                    if(Global.custom_practicedata.size()>0) {
                        dynamicwidth(custom_practicelist, Global.custom_practicedata.size(), false);
                    }
                    if(Global.flashcarddata.size()>0) {
                        dynamicwidth(flashcardslist, Global.flashcarddata.size(), false);
                    }
                    if(Global.videochaptersdata.size()>0) {
                        dynamicwidth(chapter_video_list, Global.videochaptersdata.size(), false);
                    }
                }
            });
            // Each section is hidden when its list is empty and shown otherwise.
            if(Global.chapterstudydata.size()>0){
                    layout1.setVisibility(View.VISIBLE);
                } else {
                    layout1.setVisibility(View.GONE);
                }
            if(Global.chapterexamdata.size()>0) {
                layout2.setVisibility(View.VISIBLE);
            }else{
                layout2.setVisibility(View.GONE);
            }
            if(Global.custom_practicedata.size()>0) {
                custom_practice_topview.setVisibility(View.VISIBLE);
            }else{
                custom_practice_topview.setVisibility(View.GONE);
            }
            if(Global.flashcarddata.size()>0) {
                flashcards_topview.setVisibility(View.VISIBLE);
            }else{
                flashcards_topview.setVisibility(View.GONE);
            }
            if(Global.videochaptersdata.size()>0) {
                video_chapterstopview.setVisibility(View.VISIBLE);
            }else{
                video_chapterstopview.setVisibility(View.GONE);
            }

            // Runs only when everything above succeeded. Any exception, for example from a missing
            // Modules.jsond, skips the folder setup along with the adapter and visibility updates.
            checkdirectory();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }
    private void validatePurchase() {
        // Example: for exams that are unlocked, unlocked and locked, the first two passes set
        // noUnlockedSeen to false, and the third pass breaks with isLocked still true. For two
        // unlocked exams the loop ends at hasNext, and isLocked becomes false.
        Iterator<Chapterdata> iterator = Global.chapterexamdata.iterator();
        Boolean isLocked = true;
        Boolean noUnlockedSeen = isLocked;
        // stays locked when any exam is locked or there are no exams
        while (true) {
            if (!iterator.hasNext()) {
                isLocked = noUnlockedSeen;
                break;
            }
            if (iterator.next().locked) {
                break;
            }
            noUnlockedSeen = false;
        }
        // A locked course with a pending purchase navigation clears nav_to and emailaddress, so
        // the redirect happens once, and then opens StandardScreen.
        if (isLocked && (Global.nav_to.equals("purchase") || Global.nav_to.equals("purchase_discount"))) {
            Global.nav_to = "";
            Global.emailaddress = "";
            Intent intent = new Intent(mContext,StandardScreen.class);
            mContext.startActivity(intent);
        } else {
            return;
        }
    }
    /**
     * Re-reads the modules after a sync and refreshes the grids on the UI thread. Unlike
     * read_files, it leaves about and reference data in place.
     */
    public void read_update_files() {
        Log.i("update2", "update");
        // Only the five chapter lists and the exam headers are cleared; headerstudy is also left
        // unchanged.
        Global.header.clear();
        Global.chapterstudydata.clear();
        Global.chapterexamdata.clear();
        Global.custom_practicedata.clear();
        Global.flashcarddata.clear();
        Global.videochaptersdata.clear();

        try {

            File  coursename= new File(mContext.getFilesDir(),"/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"/"+"Modules"+".jsond");
            final InputStream fin_coursename = new FileInputStream(coursename);
            Log.i("yourFile",""+coursename.getPath());

            String response = null;
            try {
                response = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fin_coursename, (int)coursename.length());
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fin_coursename.close();
            Log.i("jsonStr", response);
            JSONArray fileArrayarray = new JSONArray(response);
            // Module types other than the five handled below are skipped here.
            for (int i = 0; i < fileArrayarray.length(); i++) {


                final JSONObject explrObject = fileArrayarray.getJSONObject(i);
                String type = explrObject.optString("type");
                if(type.equals("chapters")){
                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");
                    String  freeQuestions = explrObject.optString("free_questions");
                    String  freeTime = explrObject.optString("total_time");
                    String  chapters = explrObject.optString("chapters");
                    type1="Chapters";
                    total_questions=0;
                    test_chapter_file_name=null;
                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    String[] chapterArray = new String[chapterarray.length()];
                    for(int i1 = 0; i1 < chapterarray.length(); i1++) {


                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                        String  chapterId = selectid.optString("chapterId");
                        test_chapter_file_name = selectid.optString("fileName");
                        String  namechapter= selectid.optString("name");
                        total_questions= selectid.optInt("totalQuestions");
                        Boolean locked= selectid.optBoolean("locked");
                        Boolean suffle= selectid.optBoolean("suffle");
                        Boolean suffleOptions= selectid.optBoolean("suffleOptions");
                        Boolean testAvailable= selectid.optBoolean("testAvailable",true);
                        Boolean reviewAvailable= selectid.optBoolean("reviewAvailable",false);
                        String reviewFileName= selectid.optString("reviewFileName");
                        int totalTimeInMins= selectid.optInt("totalTimeInMins");
                        int   progressss=gettingprogress() ;

                        Chapterdata chapterdata = new Chapterdata(chapterId,namechapter,test_chapter_file_name,total_questions,type1,name,progressss,locked,suffle,suffleOptions,testAvailable,reviewAvailable,reviewFileName,totalTimeInMins,0,0);
                        if (selectid.has("videos")) {
                            Gson gson = new Gson();
                            chapterdata.setVideos(gson.fromJson(selectid.getJSONArray("videos").toString(), new TypeToken<List<videos>>(){}.getType()));

                        } else {
                            chapterdata.setVideos(new ArrayList<videos>());
                        }
                        Global.chapterstudydata.add(chapterdata);
                    }
                }else if(type.equals("videochapters")){
                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");
                    type1="VideoChapters";
                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    for(int i1 = 0; i1 < chapterarray.length(); i1++) {
                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                        Gson gson = new Gson();
                        Chapterdata chapterdata = gson.fromJson(selectid.toString(), Chapterdata.class);
                        chapterdata.setType(type1);
                        chapterdata.setTestAvailable(false);
                        chapterdata.setReviewFileName("");
                        chapterdata.setDescname("");
                        Integer[] video_progress=gettingprogress_video(chapterdata.getFileName(),chapterdata.getType());
                        chapterdata.setProgressvalue(video_progress[1]);
                        Global.videochaptersdata.add(chapterdata);
                    }
                }else if(type.equals("exam")){
                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");
                    String  freeQuestions = explrObject.optString("free_questions");
                    String  freeTime = explrObject.optString("total_time");
                    String  chapters = explrObject.optString("chapters");
                    type1="Exams";
                    total_questions=0;
                    test_chapter_file_name=null;

                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    String[] chapterArray = new String[chapterarray.length()];
                    if(chapterarray.length()>0){
                        Global.header.add(name);
                    }
                    for(int i1 = 0; i1 < chapterarray.length(); i1++) {
                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                        String  chapterId = selectid.optString("chapterId");
                        test_chapter_file_name = selectid.optString("fileName");
                        String  namechapter= selectid.optString("name");
                        total_questions= selectid.optInt("totalQuestions");
                        Boolean locked= selectid.optBoolean("locked");
                        Boolean suffle= selectid.optBoolean("suffle");
                        Boolean suffleOptions= selectid.optBoolean("suffleOptions");
                        Boolean testAvailable= selectid.optBoolean("testAvailable",true);
                        Boolean reviewAvailable= selectid.optBoolean("reviewAvailable",false);
                        String reviewFileName= selectid.optString("reviewFileName");
                        int totalTimeInMins= selectid.optInt("totalTimeInMins");
                        int   progressss=gettingprogress() ;

                        Global.chapterexamdata.add(new Chapterdata(chapterId,namechapter,test_chapter_file_name,total_questions,type1,name,progressss,locked,suffle,suffleOptions,testAvailable,reviewAvailable,reviewFileName,totalTimeInMins,0,0));

                    }
                }else if(type.equals("custom_practice")){
                    String  moduleId = explrObject.optString("moduleId");
                    String  courseId = explrObject.optString("courseId");
                    String  name = explrObject.optString("name");
                    String  description = explrObject.optString("description");
                    String  productIdentifier = explrObject.optString("productIdentifier");

                    type1="custom_practice";
                    total_questions=0;
                    test_chapter_file_name=null;

                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    String[] chapterArray = new String[chapterarray.length()];
                    Log.i("LASTI2",name+"-"+chapterArray.length);
                    for(int i1 = 0; i1 < chapterarray.length(); i1++) {
                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                        String  chapterId = selectid.optString("chapterId");
                        test_chapter_file_name = selectid.optString("fileName");
                        String  namechapter= selectid.optString("name");
                        total_questions= selectid.optInt("totalQuestions");
                        Boolean locked= selectid.optBoolean("locked");
                        Boolean suffle= selectid.optBoolean("suffle");
                        Boolean suffleOptions= selectid.optBoolean("suffleOptions");
                        Boolean testAvailable= selectid.optBoolean("testAvailable",true);
                        Boolean reviewAvailable= selectid.optBoolean("reviewAvailable",false);
                        String reviewFileName= selectid.optString("reviewFileName");
                        int totalTimeInMins= selectid.optInt("totalTimeInMins");
                        int maxQuestions= selectid.optInt("maxQuestions");
                        int minQuestions= selectid.optInt("minQuestions");
                        int   progressss=gettingprogress() ;

                        Global.custom_practicedata.add(new Chapterdata(chapterId,namechapter,test_chapter_file_name,total_questions,type1,name,progressss,locked,suffle,suffleOptions,testAvailable,reviewAvailable,reviewFileName,totalTimeInMins,maxQuestions,minQuestions));

                    }
                }else  if(type.equals("flashcards")) {

                    String moduleId = explrObject.optString("moduleId");
                    String courseId = explrObject.optString("courseId");
                    String name = explrObject.optString("name");
                    String description = explrObject.optString("description");
                    String productIdentifier = explrObject.optString("productIdentifier");
                    String freeQuestions = explrObject.optString("free_questions");
                    String freeTime = explrObject.optString("total_time");
                    String chapters = explrObject.optString("chapters");
                    type1 = "Flashcards";
                    total_questions = 0;

                    JSONArray chapterarray = explrObject.getJSONArray("chapters");
                    String[] chapterArray = new String[chapterarray.length()];
                    for (int i1 = 0; i1 < chapterarray.length(); i1++) {
                        final JSONObject selectid = chapterarray.getJSONObject(i1);
                        String chapterId = selectid.optString("chapterId");
                        String fileName = selectid.optString("fileName");
                        String namechapter = selectid.optString("name");
                        total_questions = selectid.optInt("totalQuestions");
                        Boolean locked = selectid.optBoolean("locked");
                        Boolean suffle = selectid.optBoolean("suffle");
                        Boolean suffleOptions = selectid.optBoolean("suffleOptions");
                        Boolean testAvailable = selectid.optBoolean("testAvailable", false);
                        Boolean reviewAvailable = selectid.optBoolean("reviewAvailable", false);
                        String reviewFileName = selectid.optString("reviewFileName");
                        int totalTimeInMins = selectid.optInt("totalTimeInMins");
                        int progressss = gettingprogress();

                        Global.flashcarddata.add(new Chapterdata(chapterId, namechapter, fileName, total_questions, type1, name, progressss, locked, suffle, suffleOptions, testAvailable, reviewAvailable, reviewFileName, totalTimeInMins, 0, 0));
                    }
                }

            }

            Log.i("update1", "update");
            // Here the adapters and validatePurchase run inside the runnable posted to the UI
            // thread, so the purchase redirect also starts from there.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("update45", "update");
                    studyadapter=new Homeadapter(getActivity(),Global.chapterstudydata);

                    Collections.sort( Global.chapterexamdata, new DateComparatorExam() );
                    examadapter=new Homeadapter(getActivity(),Global.chapterexamdata);
                    validatePurchase();
                    custom_practiceadapter=new Homeadapter(getActivity(),Global.custom_practicedata);
                    flashcardseadapter=new Homeadapter(getActivity(),Global.flashcarddata);
                    chapter_videoadapter=new Homeadapter(getActivity(),Global.videochaptersdata);


                    if(Global.chapterstudydata.size()>0) {
                        studylist.setAdapter(studyadapter);
                    }
                    if(Global.chapterexamdata.size()>0) {
                        testlist.setAdapter(examadapter);
                    }
                    if(Global.custom_practicedata.size()>0) {
                        custom_practicelist.setAdapter(custom_practiceadapter);
                    }
                    if(Global.flashcarddata.size()>0) {
                        flashcardslist.setAdapter(flashcardseadapter);
                    }
                    if(Global.videochaptersdata.size()>0) {
                        chapter_video_list.setAdapter(chapter_videoadapter);
                    }
                    if(Global.chapterstudydata.size()>0) {
                        dynamicwidth(studylist, Global.chapterstudydata.size(), true);
                    }
                    if(Global.chapterexamdata.size()>0) {
                        dynamicwidth(testlist, Global.chapterexamdata.size(), false);
                    }
                    if(Global.custom_practicedata.size()>0) {
                        dynamicwidth(custom_practicelist, Global.custom_practicedata.size(), false);
                    }
                    if(Global.flashcarddata.size()>0) {
                        dynamicwidth(flashcardslist, Global.flashcarddata.size(), false);
                    }
                    if(Global.videochaptersdata.size()>0) {
                        dynamicwidth(chapter_video_list, Global.videochaptersdata.size(), false);
                    }

                }
            });
            // Each section is again shown or hidden by whether its list has items.
            if(Global.chapterstudydata.size()>0){
                layout1.setVisibility(View.VISIBLE);
            } else {
                layout1.setVisibility(View.GONE);
            }
            if(Global.chapterexamdata.size()>0) {
                layout2.setVisibility(View.VISIBLE);
            }else{
                layout2.setVisibility(View.GONE);
            }
            if(Global.custom_practicedata.size()>0) {
                custom_practice_topview.setVisibility(View.VISIBLE);
            }else{
                custom_practice_topview.setVisibility(View.GONE);
            }
            if(Global.flashcarddata.size()>0) {
                flashcards_topview.setVisibility(View.VISIBLE);
            }else{
                flashcards_topview.setVisibility(View.GONE);
            }
            if(Global.videochaptersdata.size()>0) {
                video_chapterstopview.setVisibility(View.VISIBLE);
            }else{
                video_chapterstopview.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up a drawable id by name for MyAdapter. getIdentifier returns 0 when no drawable has
     * that name.
     */
    public int getImage(String imageName) {
        return this.getResources().getIdentifier(imageName, "drawable", mContext.getPackageName());
    }
    /**
     * Queues a TransferUtility download from the user's private course path to the matching local
     * path. When the transfer completes, a .json file is encrypted into a sibling file ending in
     * "d" and the plain copy is deleted. Counting every completed or failed download against
     * download_contetnt_size triggers the single UI refresh.
     */
    public void downloadfromaws(final String path) {
        try {
            ProgressDialog dialog_download = new ProgressDialog(getActivity());
            dialog_download.setCancelable(false);
            // Example for the path "/Result/Exams/Result_e1.json": the S3 key is
            // private/<IdentityId>/<selectedcoursehead>/Result/Exams/Result_e1.json and the local
            // file is .../<selectedcoursename>/Datas/Result/Exams/Result_e1.json.
            String  S3file_path="private/"+IdentityId+File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursehead")+path;
            String folder_path=mContext.getFilesDir() + File.separator +"assets/raw/Elearning"+File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename") +File.separator+"Datas"+path;

            // A new TransferUtility and client are built for each download.
            TransferUtility transferUtility =
                    TransferUtility.builder()
                            .context(mContext.getApplicationContext())
                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                            .build();

            TransferObserver downloadObserver =
                    transferUtility.download(
                            "YOUR_S3_BUCKET_NAME",
                            S3file_path,
                            new File(folder_path));
            Log.e("tot2", S3file_path+"@#"+folder_path);
            // Attach a listener to get state updates
            downloadObserver.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Other states, such as IN_PROGRESS, are ignored; only completion causes any
                    // file handling, and completion or failure is counted below.
                    if (TransferState.COMPLETED == state) {
                         Log.e("COMPLETED2", "state1:" + state+path);
                        String folder_path1=mContext.getFilesDir() + File.separator +"assets/raw/Elearning"+File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename") +File.separator+"Datas"+path;

                        File toredfile = new File(folder_path1);
                        // The extension is whatever follows the last dot in the full path. Only
                        // files ending in "json" are sealed.
                        String[] token = toredfile.toString().split("\\.");
                        if (token[token.length - 1].equals("json")) {
                            // "…/Result_e1.json" becomes "…/Result_e1.jsond", the sealed name that
                            // gettingprogress opens.
                            File newFile = new File(toredfile.toString()+"d");
                            try{
                                newFile.createNewFile();
                            }catch (IOException ioe){
                                ioe.printStackTrace();
                            }
                            try {
                                CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), toredfile, newFile);
                                // The plain copy is deleted only after encryption succeeds. If
                                // encryption fails, the plain file stays and no sealed copy is
                                // written.
                                toredfile.delete();
                                 } catch (CryptoException e) {
                                System.out.println(e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                    if (TransferState.COMPLETED == state || TransferState.FAILED == state) {
                        download_contetnt_size_compare=download_contetnt_size_compare+1;
                        // The counter rises once per download that ends, sealed or not, failed or
                        // not. When it equals the number of objects listed, the spinner stops and
                        // the module data is re-read from disk.
                        if(download_contetnt_size==download_contetnt_size_compare){
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefresh.setRefreshing(false);
                                    swipe_dialog.dismiss();
                                }
                            });

                            // Re-parses the modules so progress read from the new result files
                            // appears in the grids.
                            read_update_files();

                        }
                    }
                }
                @Override
                public void onProgressChanged(int id, long current, long total) {
                    // Example: 512 of 2048 bytes gives 25.
                    int progress = (int) ((float) current / total * 100.0F);
                   Log.d("MainActivity2", "   ID:" + id + "   bytesCurrent: " + current + "   bytesTotal: " + total +" "+ progress + "%"+path);
                }

                @Override
                public void onError(int id, Exception ex) {
                    Log.d("Errors2:", ex.toString());
                }

            });
            if (TransferState.COMPLETED == downloadObserver.getState()) {
                Log.d("completed:", "Success"+path);
              }
            Log.d("YourActivity" + this.getClass().getSimpleName(), "Bytes Transferrred: " + downloadObserver.getBytesTransferred()+path);
            Log.d("YourActivity", "Bytes Total: " + downloadObserver.getBytesTotal()+path);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("Errors:", e.toString());
        }
    }

    /**
     * Returns the percentage of a chapter's questions that have a stored result. The result file
     * is Datas/Result/<type1>/Result_<test_chapter_file_name>d. Its decrypted JSON is an array
     * whose first object holds a "data" array with one entry per answered question. A missing or
     * empty file gives 0.
     */
    public Integer gettingprogress(){
        List<String> dbnumbers = new ArrayList<>();
        File sealed_pdfpath  = new File(userfolders+"/"+"Result"+"/"+type1+File.separator+"Result"+"_"+test_chapter_file_name+"d");
        if(sealed_pdfpath.exists()){
            try {
                final InputStream fin_Result = new FileInputStream(sealed_pdfpath);
                Log.i("yourFile", "" + sealed_pdfpath.getPath());
                String decrypt = null;
                try {
                    decrypt = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fin_Result, (int) sealed_pdfpath.length());
                } catch (CryptoException e) {
                    e.printStackTrace();
                }
                fin_Result.close();
                List<String> numberlist = new ArrayList<String>();
                numberlist.clear();
                for (int i = 0; i <= 300; i++) {
                    numberlist.add(i + "");
                }
                // If decryption failed, decrypt is null and this check throws; the outer catch
                // then returns 0.
                if (!decrypt.equals("")) {

                    JSONArray fileArray = new JSONArray(decrypt);
                    final JSONObject explrObjectType = fileArray.getJSONObject(0);
                    JSONArray explrObject = explrObjectType.getJSONArray("data");
                    for (int i = 0; i < explrObject.length(); i++) {
                        final JSONObject explrObject_data = explrObject.getJSONObject(i);
                        String selectid = explrObject_data.optString("Selected_id");
                        dbnumbers.add(selectid);
                        numberlist.remove(selectid);
                    }
                    // Example: 12 result entries with total_questions 40 give 12 × 100 / 40 = 30.
                    // With total_questions 0 the integer division throws, and the catch returns 0.
                    int percentage = (dbnumbers.size() * 100) / total_questions;
                    Log.i("percentage_", test_chapter_file_name + "-" + dbnumbers.size() + "-" + total_questions + "-" + Arrays.toString(numberlist.toArray()));
                    return percentage;
                } else {

                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }else{
            return 0;
        }
    }

    /**
     * Returns {number of videos, percent watched} for a video chapter. The lengths come from the
     * course's <type>/<fileName>d file. The watched time comes from
     * Datas/Result/VideoChapters/Result_<fileName>d. Any failure leaves 0 in the entries not yet
     * set.
     */
    public Integer[] gettingprogress_video(String fileName,String type){
        Integer[] numberlist = new Integer[2];
        numberlist[0]=0;
        numberlist[1]=0;
        try {
            File resultfile  = new File(mContext.getFilesDir(),File.separator+"assets/raw/Elearning"+File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+File.separator+type+File.separator+fileName+"d");
            Log.i("yourFile1",""+resultfile.getPath());

            final InputStream fin_resultfile = new FileInputStream(resultfile);
            Log.i("yourFile6",""+resultfile.getPath());
            try {
                String response = null;
                try {
                    response = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fin_resultfile, (int)resultfile.length());
                } catch (CryptoException e) {
                    e.printStackTrace();
                }
                fin_resultfile.close();
                Log.i("jsonStr", response+"");
                final JSONObject explrObjectF = new JSONObject(response);
                // "questions" is read as text and parsed again into an array. Each element's
                // "time" value adds to the total video length.
                JSONArray selectid = new JSONArray(explrObjectF.optString("questions"));
                AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                // The count is stored before any step that can fail, so it survives a later
                // exception.
                numberlist[0] = selectid.length() ;
                long  video_length=0;
                long watched_length=0;
                for(int i2 = 0; i2 < selectid.length(); i2++) {
                   final JSONObject selectid1 = selectid.getJSONObject(i2);
                    video_length+=selectid1.optLong("time");
                }
                File sealed_pdfpath  = new File(userfolders+"Result"+File.separator+"VideoChapters"+File.separator+"Result"+"_"+fileName+"d");
                if(sealed_pdfpath.exists()){

                    final InputStream fin_Result = new FileInputStream(sealed_pdfpath);
                    String decrypt = null;
                    try {
                        decrypt = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fin_Result, (int) sealed_pdfpath.length());
                    } catch (CryptoException e) {
                        e.printStackTrace();
                        decrypt = "";
                    }
                    fin_Result.close();

                    if (!decrypt.equals("")) {

                        JSONArray fileArray = new JSONArray(decrypt);
                        final JSONObject explrObjectType = fileArray.getJSONObject(0);
                        JSONArray explrObject = explrObjectType.getJSONArray("video_time_taken");
                        for (int i = 0; i < explrObject.length(); i++) {
                            final JSONObject explrObject_data = explrObject.getJSONObject(i);
                            // Each "Time" value is a numeric string. A value that cannot be parsed
                            // throws, and the percentage stays 0.
                            String selectid1 = explrObject_data.getString("Time");
                            watched_length=watched_length+Long.parseLong(selectid1);
                        }

                    }
                }
                // Example: video times 120000 and 180000 give 300 seconds, and 90000 watched gives
                // 90 seconds, so 90 × 100 / 300 = 30. When the total is under 1000 the seconds
                // come to 0 and the division throws.
                Long watched_secs=watched_length/1000;
                Long video_secs=video_length/1000;
                long percentage = (watched_secs * 100) / video_secs;
                numberlist[1] = (int) Math.ceil((float) percentage);

            }finally {
                fin_resultfile.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberlist;
    }


    /**
     * Builds the banner list. "first" is added when a drawable with that name exists. Each stored
     * banner file name follows as a path under files/assets/raw/Elearning/Banner/. "all" is added
     * only when the list would otherwise be empty.
     */
    public void imagesarray(){
        ImagesArray.clear();
        int resourceId = mContext.getResources().getIdentifier("first", "drawable",  mContext.getPackageName());
        if (resourceId != 0) {
            ImagesArray.add("first");
        }

        for(final String file_name:SaveSharedPreference.getPrefDataStringList(mContext,"ImagesArray")){
            ImagesArray.add(mContext.getFilesDir()+"/assets/raw/Elearning/Banner/"+file_name);
        }

        if(ImagesArray.size()==0){
            ImagesArray.add("all");
        }


    }


    @Override
    public void onStart() {

        super.onStart();
        // Each time the fragment starts, the scroll returns to the top and the course title is
        // re-read from preferences.
        nestedscrollview.scrollTo(0, 0);
        coursename.setText(SaveSharedPreference.getPrefData(mContext,"selectedcoursehead"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer goes with the banner it turns.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }



    /**
     * Lists changed objects and starts their downloads on a new thread, because the S3 listing
     * blocks on the network. Every branch that has nothing to download stops the spinner on the UI
     * thread. The download branch leaves that to downloadfromaws.
     */
    public void  fetchFileFromS3()
    {
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // Gives this thread a Looper, which objects that create a Handler need, such
                    // as the ProgressDialog built in downloadfromaws on this thread.
                    Looper.prepare();
                    final String MY_BUCKET="YOUR_S3_BUCKET_NAME";
                    objectlist = getObjectNamesForBucket(MY_BUCKET);
                    // A null result means the listing threw. Nothing is saved, and the refresh
                    // ends.
                    if(objectlist==null){
                        objectlist = new ArrayList<>();
                        objectlist.clear();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefresh.setRefreshing(false);
                                swipe_dialog.dismiss();
                            }
                        });

                    }else {
                        // The keys are stored first, and downloaduserfiles reads them back from
                        // preferences rather than from this field.
                        SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlist);
                        if(SaveSharedPreference.getPrefDataStringList(mContext, "objectlist")!=null){

                           if(!AppHelper.isNetAvailable(mContext)){
                               ThreadUtils.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       pullToRefresh.setRefreshing(false);
                                       swipe_dialog.dismiss();
                                   }
                               });

                           }else {
                               // Downloads start only when at least one object changed since the
                               // last sync; otherwise the refresh ends here.
                               if(SaveSharedPreference.getPrefDataStringList(mContext, "objectlist").size()!=0){
                                   Log.i("update6","update");
                                   downloaduserfiles();
                               }else{
                                   ThreadUtils.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           pullToRefresh.setRefreshing(false);
                                           swipe_dialog.dismiss();
                                       }
                                   });
                               }
                           }
                        }else{
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pullToRefresh.setRefreshing(false);
                                    swipe_dialog.dismiss();
                                }
                            });
                        }


                    }
                } catch(AmazonS3Exception e1){
                    Log.d("tag", e1.toString());
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefresh.setRefreshing(false);
                            swipe_dialog.dismiss();
                        }
                    });
                }
            }
        });
        thread.start();
    }
    /**
     * Returns the keys under the user's course prefix whose last-modified time is later than the
     * course's entry in "lasttime", or all keys when there is no entry. Each returned key adds 1
     * to download_contetnt_size. Any exception returns null.
     */
    private List<String> getObjectNamesForBucket(String bucket) {
        try {

            // With no saved time, 0 is used, so every object modified after the epoch is picked.
            long last_api_call=0;
            HashMap<String, Long> updated_time_stamp= SaveSharedPreference.gethashmaplong(mContext,"lasttime");
            if(updated_time_stamp!=null) {
                if (updated_time_stamp.containsKey(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"))) {
                    last_api_call=updated_time_stamp.get(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"));
                } else {
                    last_api_call=0;
                }
            }else{
                last_api_call=0;
            }


            ListObjectsRequest listObjectsRequest =
                    new ListObjectsRequest()
                            .withBucketName(bucket)
                            .withPrefix("private"+File.separator+identityId+File.separator + SaveSharedPreference.getPrefData(mContext,"selectedcoursehead")+ File.separator);
            ObjectListing objectListing;
            // Uses the s3Client field assigned in onRefresh.
            objectListing = s3Client.listObjects(listObjectsRequest);

            List<String> keys = new ArrayList<>( objectListing.getObjectSummaries().size() );
            for (S3ObjectSummary summary: objectListing.getObjectSummaries()) {
                Log.i("Modifiedc_1",summary.getLastModified().getTime()+"#"+summary.getKey()+"#"+last_api_call);
                    // Example: with a last sync time of 1000 ms, an object modified at 1500 ms is
                    // picked and one modified at 900 ms is skipped.
                    if (summary.getLastModified().getTime() > last_api_call) {
                        keys.add(summary.getKey());
                        download_contetnt_size++;
                        Log.i("Modifiedc_1_In",summary.getLastModified().getTime()+"#"+summary.getKey()+"#"+last_api_call);

                    }
            }

            // A listing returns one page at a time. While it is marked truncated, the next page is
            // fetched and filtered the same way.
            while (objectListing.isTruncated()) {
                objectListing = s3Client.listNextBatchOfObjects(objectListing);
                for (S3ObjectSummary summary : objectListing.getObjectSummaries()) {
                    Log.i("Modifiedc_11",summary.getLastModified().getTime()+"#"+summary.getKey()+"#"+last_api_call);
                        if (summary.getLastModified().getTime() > last_api_call) {
                            keys.add(summary.getKey());
                            download_contetnt_size++;

                            Log.i("Modifiedc_11_In",summary.getLastModified().getTime()+"#"+summary.getKey()+"#"+last_api_call);

                        }
                }

            }

            return keys;
        } catch(Exception e){
            Log.d("tag", e.toString());
            return null;
        }
    }

    /**
     * Re-uploads a file stored offline. The sealed copy at path_name+"d" is decrypted back into
     * path_name, that plain file is uploaded privately under the S3 key path, and it is deleted
     * once the upload completes. Nothing is uploaded if the sealed copy does not exist or cannot
     * be decrypted.
     */
    public void uploadWithTransferUtility(final String path, final String path_name, final Context context) {
        // Called from onRefresh's delayed runnable for each queued upload, with the S3 key as path
        // and the local plain-file path as path_name.
        Log.i("OFFLINE_UPLAOD",path+"##"+path_name);
        try {

            TransferUtility transferUtility =
                    TransferUtility.builder()
                            .context(context.getApplicationContext())
                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                            .build();

            File sealed_file = new File(path_name + "d");
            if (sealed_file.exists()) {

                // Any old plain file is replaced, so the upload carries exactly the decrypted
                // text.
                File original_file = new File(path_name);
                if (original_file.exists()) {
                    original_file.delete();
                }

                original_file.createNewFile();
                final InputStream fin_coursename = new FileInputStream(sealed_file);
                String response = null;
                try {
                    response = CryptoUtils.decrypt(SaveSharedPreference.get_login(context), fin_coursename, (int) sealed_file.length());

                } catch (CryptoException e) {
                    e.printStackTrace();
                }
                fin_coursename.close();
                // A sealed copy that cannot be opened is not uploaded, and the empty plain file
                // made for it is removed.
                if (response == null) {
                    original_file.delete();
                    return;
                }
                // The decrypted text is written as a string to the plain file.
                FileWriter fileWriter = new FileWriter(original_file);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(response);
                bufferedWriter.close();
                // The file is read back to get its byte length, which the metadata needs as the
                // content length.
                final InputStream file_details = new FileInputStream(original_file);
                Long original_file_image_bytes=(long)IOUtils.toByteArray(file_details).length;
                file_details.close();

                ObjectMetadata objectMetadata = new ObjectMetadata();
                objectMetadata.setContentLength(original_file_image_bytes);
                objectMetadata.setContentType("file/json");
                final TransferObserver uploadObserver =
                        transferUtility.upload(
                                "YOUR_S3_BUCKET_NAME",
                                path,
                                original_file.getAbsoluteFile(), objectMetadata, CannedAccessControlList.Private
                        );
                // Listeners are cleared before one is set, so this observer reports only to the
                // listener below.
                uploadObserver.cleanTransferListener();
               // Attach a listener to get state updates
                uploadObserver.setTransferListener(new TransferListener() {

                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (TransferState.COMPLETED == state) {
                            Log.d("uploadstate", state+"");
                            // After a completed upload only the sealed copy remains on disk. A
                            // failed upload leaves the plain file in place.
                            original_file.delete();
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long current, long total) {
                        int progress = (int) ((float) current / total * 100.0F);
                        Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + current + " bytesTotal: " + total + " " + progress + "%");
                    }


                    @Override
                    public void onError(int id, Exception ex) {
                        Log.d("error", ex.toString());
                    }

                });
                if (TransferState.COMPLETED == uploadObserver.getState()) {
                    Log.d("completed", "Success");
                }
                Log.d("YourActivity", "Bytes Transferrred: " + uploadObserver.getBytesTransferred());
                Log.d("YourActivity", "Bytes Total: " + uploadObserver.getBytesTotal());

            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }catch (AmazonS3Exception e1){
            e1.printStackTrace();
        }catch (AmazonClientException e1){
            e1.printStackTrace();
        }

    }

}
