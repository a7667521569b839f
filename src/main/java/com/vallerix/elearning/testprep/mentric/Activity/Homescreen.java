/*
 * Runs a course's main screen: five tab layouts swap fragments into containerview, and changeicon
 * highlights the chosen tab. On creation it takes one of three paths from shared preferences. If
 * the saved view screen is History, it opens History. If the token status is "completed" and the
 * course folder and Modules.jsond exist, it syncs the user's private files. Otherwise it downloads
 * and extracts the course zip from Amazon S3, then syncs. downloaduserfiles counts the object keys
 * under the user's private course prefix and starts one downloadfromaws per key. The shared
 * counters download_contetnt_size and download_contetnt_size_compare decide when the last transfer
 * has ended and Home is shown; downloaded .json files are replaced by encrypted .jsond copies.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.vallerix.elearning.testprep.mentric.Fragment.About;
import com.vallerix.elearning.testprep.mentric.Fragment.Bookmark;
import com.vallerix.elearning.testprep.mentric.Fragment.History;
import com.vallerix.elearning.testprep.mentric.Fragment.Home;
import com.vallerix.elearning.testprep.mentric.Fragment.Reference;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.ExtractZipContents;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Homescreen extends AppCompatActivity {
    /**
     * Built in onCreate, so downloadWithTransferUtility may run only after onCreate has assigned
     * it.
     */
    public ProgressDialog progressDialog;
    ImageView home,history,bookmark,about,reference;
    LinearLayout homelay,historylay,bookmarklay,aboutlay,referencelay;
    Fragment fragment = null;
    TextView hometext,historytext,bookmarktext,abouttext,referencetext;
    Context mContext;

    /**
     * Folder names appended to the course's datas path to build historyFolder and bookmarkFolder.
     */
    public String folder_history="History";
    public String folder_bookmark="Bookmark";
    /**
     * Both paths are fixed from selectedcoursename when onCreate runs; a later change of that
     * preference does not move them.
     */
    File historyFolder,bookmarkFolder;
    ProgressDialog progressDialogg;

    /**
     * Read once in onCreate; it forms the middle segment of every private S3 key matched and
     * downloaded below.
     */
    String IdentityId="";

    ArrayList<String> folderarray = new ArrayList<>();
    int count=0;
    /**
     * Every view lookup must come before changeicon("Home"), because changeicon writes to all ten
     * icon and text views and they would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homescreen);

        mContext=Homescreen.this;

        IdentityId= SaveSharedPreference.getIdentityIdS(Homescreen.this);

        Log.i("bunle","-"+ SaveSharedPreference.getPrefData(mContext,"bundleType"));

        // Only the presence of the israte extra is tested, not its value; the stored studycount
        // grows by one before the rate dialog shows, e.g. 3 becomes 4.
        if(getIntent()!=null && getIntent().hasExtra("israte")) {
            int count= SaveSharedPreference.getIntPrefData(mContext,"studycount");
            SaveSharedPreference.setIntPrefData(mContext,"studycount",count+1);
            AppHelper.showRateDialog(mContext);
        }

        historyFolder = new File(mContext.getFilesDir(), "/assets/raw/Elearning/"+ SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"/datas/"+folder_history);
        bookmarkFolder = new File(mContext.getFilesDir(), "/assets/raw/Elearning/"+ SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"/datas/"+folder_bookmark);
        home=findViewById(R.id.home);
        history=findViewById(R.id.history);
        bookmark=findViewById(R.id.bookmark);
        about=findViewById(R.id.about);
        reference=findViewById(R.id.reference);

        hometext=findViewById(R.id.hometext);
        historytext=findViewById(R.id.historytext);
        bookmarktext=findViewById(R.id.bookmarktext);
        abouttext=findViewById(R.id.abouttext);
        referencetext=findViewById(R.id.referencetext);

        homelay=findViewById(R.id.homelay);
        historylay=findViewById(R.id.historylay);
        bookmarklay=findViewById(R.id.bookmarklay);
        referencelay=findViewById(R.id.referencelay);
        aboutlay=findViewById(R.id.aboutlay);

        // Refills the relative folder list with five entries: Bookmark, History, Result,
        // Result/Chapters and Result/Exams.
        folderarray.clear();
        folderarray.add("Bookmark");
        folderarray.add("History");
        folderarray.add("Result");
        folderarray.add("Result"+"/Chapters");
        folderarray.add("Result"+"/Exams");

        // Home is highlighted first; the History branch below overrides it when that screen is
        // restored.
        changeicon("Home");

        // Each Homescreen holds its own dialog, so a finished one is not kept alive by it.
        // downloadWithTransferUtility shows it and updates its progress.
        progressDialog = new ProgressDialog(Homescreen.this);

        // The existence of the course folder and its Modules.jsond together count as "course
        // already extracted" in the branch below.
        File courseid = new File(mContext.getFilesDir(),"/assets/raw/Elearning/"+ SaveSharedPreference.getPrefData(mContext,"selectedcoursename"));

        File objectfile = new File(mContext.getFilesDir(), "/assets/raw/Elearning/"+ SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"/Modules.jsond");

        // Only the exact status "completed" allows skipping the course zip download.
        String status=SaveSharedPreference.getUserData(Homescreen.this).Tokens;

        // A saved History screen takes priority: no download or sync starts on this path, even
        // when the course is missing.
        if(SaveSharedPreference.getPrefData(mContext,"viewscreen").equals("History")) {
            changeicon("History");

            // All current fragments are removed before the replace, so none is left stacked in the
            // container.
            for (Fragment fragments : getSupportFragmentManager().getFragments()) {
                getSupportFragmentManager().beginTransaction().remove(fragments).commit();
            }
            fragment = new History();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerview, fragment);
            fragmentTransaction.commit();
        }else if(status.equals("completed") && courseid.exists() && objectfile.exists()){
            Log.i("PREF","EXISTES");
            for (Fragment fragments : getSupportFragmentManager().getFragments()) {
                getSupportFragmentManager().beginTransaction().remove(fragments).commit();
            }
            // A null or empty object list, or no network, sends the user straight to Home; only a
            // non-empty list while online starts a sync.
            if(SaveSharedPreference.getPrefDataStringList(mContext,"objectlist")!=null) {
                if (AppHelper.isNetAvailable(mContext) && SaveSharedPreference.getPrefDataStringList(mContext, "objectlist").size() != 0) {
                    // Both counters are reset because downloaduserfiles adds to them rather than
                    // setting them, and leftover counts would break its completion check.
                    download_contetnt_size = 0;
                    download_contetnt_size_compare = 0;
                    downloaduserfiles();
                } else {
                    fragment = new Home();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerview, fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }else{
                fragment = new Home();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerview, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }else{
            Log.i("NOPREF","EXISTES");
            // Offline with no extracted course, only a toast appears and no fragment is placed, so
            // the container stays empty.
            if(!AppHelper.isNetAvailable(mContext)){
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_intetnet),Toast.LENGTH_LONG).show();
            }else {
                // The transfer starts asynchronously, so the two folder checks run right after it
                // starts, not after extraction.
                downloadWithTransferUtility();
                checkhistoryfolder();
                checkbookmark();
            }
        }

        homelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown Home is removed at once: the new Home looks its views up through the
                // activity and would otherwise find the old Home's views first.
                for (Fragment fragments : getSupportFragmentManager().getFragments()) {
                    getSupportFragmentManager().beginTransaction().remove(fragments).commitNow();
                }
                changeicon("Home");

                fragment = new Home();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerview, fragment);
                fragmentTransaction.commit();
            }
        });
        // Each tab handler follows the same order: clear all fragments, update the highlight, then
        // replace the container with a new fragment.
        historylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Fragment fragments : getSupportFragmentManager().getFragments()) {
                    getSupportFragmentManager().beginTransaction().remove(fragments).commit();
                }

                changeicon("History");

                fragment = new History();
                // The translucent status flag is added by the History, Bookmark, About and
                // Reference tabs and by the sync completion, but the Home tab does not add it and
                // nothing in this class clears it.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerview, fragment);

                fragmentTransaction.commit();
            }
        });

        bookmarklay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Fragment fragments : getSupportFragmentManager().getFragments()) {
                    getSupportFragmentManager().beginTransaction().remove(fragments).commit();
                }

                changeicon("Bookmark");

                fragment = new Bookmark();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerview, fragment);

                fragmentTransaction.commit();
            }
        });
        aboutlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Fragment fragments : getSupportFragmentManager().getFragments()) {
                    getSupportFragmentManager().beginTransaction().remove(fragments).commit();
                }

                changeicon("About");

                fragment = new About();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerview, fragment);

                fragmentTransaction.commit();
            }
        });
        referencelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Fragment fragments : getSupportFragmentManager().getFragments()) {
                    getSupportFragmentManager().beginTransaction().remove(fragments).commit();
                }

                // The localized resource string is passed because changeicon compares the
                // Reference case against that same string.
                changeicon(mContext.getString(R.string.resource));

                fragment = new Reference();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerview, fragment);
                fragmentTransaction.commit();
            }
        });

    }

    /**
     * mkdir creates only the last path segment and its boolean result is ignored, so the folder
     * appears only if its parent already exists.
     */
    public void checkhistoryfolder(){
        if (!historyFolder.exists()) {
            historyFolder.mkdir();
        }
    }
    public void checkbookmark(){
        if (!bookmarkFolder.exists()){
            bookmarkFolder.mkdir();
        }
    }
    /**
     * Home is always highlighted. The other four screens change the highlight only while the
     * "homeclick" preference is true; otherwise, or for any unknown name, the icons stay as they
     * were. The selected tab's text gets icon_text_select_end and the rest get
     * icon_text_select_start.
     */
    public void changeicon(String screen){
        if(screen.equals("Home")) {
            home.setImageResource(R.drawable.home_select);
            history.setImageResource(R.drawable.history_default);
            bookmark.setImageResource(R.drawable.bookmark_default_old);
            about.setImageResource(R.drawable.others_default);
            reference.setImageResource(R.drawable.course_default);

            referencetext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            hometext.setTextColor(getResources().getColor(R.color.icon_text_select_end));
            historytext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            bookmarktext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            abouttext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
        }else if(screen.equals("History") && SaveSharedPreference.getPrefDataBoolean(mContext,"homeclick")){
            home.setImageResource(R.drawable.home_default);
            history.setImageResource(R.drawable.history_select);
            bookmark.setImageResource(R.drawable.bookmark_default_old);
            about.setImageResource(R.drawable.others_default);
            reference.setImageResource(R.drawable.course_default);

            referencetext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            hometext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            historytext.setTextColor(getResources().getColor(R.color.icon_text_select_end));
            bookmarktext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            abouttext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
        }else if(screen.equals("Bookmark") && SaveSharedPreference.getPrefDataBoolean(mContext,"homeclick")){
            home.setImageResource(R.drawable.home_default);
            history.setImageResource(R.drawable.history_default);
            bookmark.setImageResource(R.drawable.bookmark_select_old);
            about.setImageResource(R.drawable.others_default);
            reference.setImageResource(R.drawable.course_default);

            referencetext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            hometext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            historytext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            bookmarktext.setTextColor(getResources().getColor(R.color.icon_text_select_end));
            abouttext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
        }else if(screen.equals("About") && SaveSharedPreference.getPrefDataBoolean(mContext,"homeclick")){
            home.setImageResource(R.drawable.home_default);
            history.setImageResource(R.drawable.history_default);
            bookmark.setImageResource(R.drawable.bookmark_default_old);
            about.setImageResource(R.drawable.others_select);
            reference.setImageResource(R.drawable.course_default);

            referencetext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            hometext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            historytext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            bookmarktext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            abouttext.setTextColor(getResources().getColor(R.color.icon_text_select_end));
        }else if(screen.equals(mContext.getString(R.string.resource)) && SaveSharedPreference.getPrefDataBoolean(mContext,"homeclick")){
            home.setImageResource(R.drawable.home_default);
            history.setImageResource(R.drawable.history_default);
            bookmark.setImageResource(R.drawable.bookmark_default_old);
            about.setImageResource(R.drawable.others_default);
            reference.setImageResource(R.drawable.course_select);

            referencetext.setTextColor(getResources().getColor(R.color.icon_text_select_end));
            hometext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            historytext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            bookmarktext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
            abouttext.setTextColor(getResources().getColor(R.color.icon_text_select_start));
        }

    }
    /**
     * This class only reads viewscreen. Any saved value other than "Home" makes back return to
     * Home instead of offering to exit.
     */
    @Override
    public void onBackPressed() {
        if (!SaveSharedPreference.getPrefData(mContext, "viewscreen").equals("Home")) {
            changeicon("Home");
            // Unlike the tab handlers, this replace does not first remove the other fragments, and
            // it commits allowing state loss.
            fragment = new Home();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.containerview, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // The dialog cannot be dismissed by touch or back; Yes finishes every activity in the
            // task and then ends the process, while No just closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                finishAffinity();
                                System.exit(0);
                            } catch (Exception e) {
                                System.out.print(e.toString());
                            }
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();

        }
    }

    /**
     * Downloads the course zip named by the courses3key preference to
     * files/assets/raw/Elearning/<course>.zip while a non-cancelable 0–100 horizontal progress
     * dialog is shown.
     */
    public void downloadWithTransferUtility() {
        Log.i("courses3key","-"+SaveSharedPreference.getPrefData(mContext,"courses3key"));

        progressDialog.setCancelable(false);
        progressDialog.setMessage("Downloading, please wait.");
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();



        try {
            String bucket = "your-s3-bucket-name"; // your bucket name
            String key = SaveSharedPreference.getPrefData(mContext,"courses3key"); // your object key
            // The zip sits beside the course folder, so extracting it creates or refreshes the
            // folder that onCreate tests for.
            String filename = mContext.getFilesDir() + "/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+".zip";
            TransferUtility transferUtility =
                    TransferUtility.builder()
                            .context(getApplicationContext())
                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                            .build();
            File myfile = new File(filename);

            TransferObserver observer = transferUtility.download(
                    bucket,//this is the bucket name on S3
                    key, //this is the path and name
                    myfile
            );

            // The listener is registered after download() returns, so its progress and state
            // callbacks drive the dialog and the extraction.
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // On completion the dialog message switches to extracting, the zip is
                    // unpacked, the dialog is dismissed, and then the same object-list decision as
                    // in onCreate picks between syncing and Home.
                    if (TransferState.COMPLETED == state) {
                        Log.e("COMPLETED1h", "state1:"+state);
                        Homescreen.this.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.setMessage("Extracting, please wait......"); // Setting Message
                            }
                        });

                        String zipFile = mContext.getFilesDir() + "/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+".zip";
                        ExtractZipContents.main(Homescreen.this,zipFile);

                        String filename = mContext.getFilesDir() + "/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+".zip";
                        String DesiredDir = mContext.getFilesDir() + "/assets/raw/Elearning/";

                        progressDialog.dismiss();
                        // Reached only after extraction, so a sync started here writes into the
                        // freshly extracted course folder.
                        if(SaveSharedPreference.getPrefDataStringList(mContext,"objectlist")!=null) {
                            if (AppHelper.isNetAvailable(mContext) && SaveSharedPreference.getPrefDataStringList(mContext, "objectlist").size() != 0) {
                                download_contetnt_size=0;
                                download_contetnt_size_compare=0;
                                downloaduserfiles();
                            } else {
                                fragment = new Home();
                                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.containerview, fragment);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }else{
                            fragment = new Home();
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.containerview, fragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    int percentage;
                    // For example, 512 of 2048 bytes gives 0.25 × 100 = 25. With bytesTotal 0 the
                    // float division yields NaN, cast to 0, or infinity, cast to
                    // Integer.MAX_VALUE.
                    percentage = (int) ((bytesCurrent / (float) bytesTotal) * 100);
                    progressDialog.setProgress(percentage);//update progress bar
                    Log.d("MainActivity1", "   ID:" + id + "   bytesCurrent: " + bytesCurrent + "bytesTotal: " + bytesTotal + " " + percentage + "%");

                    String filename = mContext.getFilesDir() + "/assets/raw/Elearning/Datas/"+"localFile.zip";
                    String DesiredDir = mContext.getFilesDir() + "/assets/raw/Elearning/Datas/";

                }

                @Override
                public void onError(int id, Exception ex) {

                    Log.d("Errors:", ex.toString());
                    progressDialog.dismiss();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_intetnet),Toast.LENGTH_LONG).show();
                }

            });

            // Read right after the listener is set, this state only feeds a log line; the real
            // completion work happens in onStateChanged.
            if (TransferState.COMPLETED == observer.getState()) {
                Log.d("completed1:", "Success");
            }

            Log.d("YourActivity1" + this.getClass().getSimpleName(), "Bytes Transferrred: " + observer.getBytesTransferred());
            Log.d("YourActivity1", "Bytes Total: " + observer.getBytesTotal());
        }catch(Exception exception){
            exception.printStackTrace();
            Log.d("Errors1:", exception.toString());
        }
    }
    /**
     * Downloads a fixed percentile zip to <course>_per.zip and extracts it on completion. There is
     * no dialog and no fragment change, and errors are only logged.
     */
    public void downloadWithTransferUtility_percentage() {

        Log.e("ppppp", "state1:");


        try {
            String bucket = "your-s3-bucket-name"; // your bucket name
            String key = "public/teststats/-/correct_percentile.zip"; // your object key
            String filename = mContext.getFilesDir() + "/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"_per.zip";
            TransferUtility transferUtility =
                    TransferUtility.builder()
                            .context(getApplicationContext())
                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                            .build();
            File myfile = new File(filename);

            TransferObserver observer = transferUtility.download(
                    bucket,//this is the bucket name on S3
                    key, //this is the path and name
                    myfile
            );

            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (TransferState.COMPLETED == state) {
                        Log.e("COMPLETED1pp", "state1:"+state);
                        // The path is rebuilt from the preference at completion time, so it
                        // matches the saved file only if selectedcoursename is unchanged during
                        // the transfer.
                        String zipFile = mContext.getFilesDir() + "/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+"_per.zip";
                        ExtractZipContents.main(Homescreen.this,zipFile);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    int percentage;
                    percentage = (int) ((bytesCurrent / (float) bytesTotal) * 100);
                    Log.d("MainActivity1p", "   ID:" + id + "   bytesCurrent: " + bytesCurrent + "bytesTotal: " + bytesTotal + " " + percentage + "%");

                }

                @Override
                public void onError(int id, Exception ex) {

                    Log.d("Errorsp:", ex.toString());
                }

            });

            if (TransferState.COMPLETED == observer.getState()) {
                Log.d("completed1p:", "Success");
            }

            Log.d("YourActivity1p" + this.getClass().getSimpleName(), "Bytes Transferrred: " + observer.getBytesTransferred());
            Log.d("YourActivity1p", "Bytes Total: " + observer.getBytesTotal());
        }catch(Exception exception){
            exception.printStackTrace();
            Log.d("Errors1p:", exception.toString());
        }
    }

    /**
     * An inner, non-static task, so onPostExecute can reach the activity's counters, fragment and
     * downloaduserfiles. It shows a "Please wait" dialog before running and closes it afterward,
     * then applies the same object-list decision as onCreate.
     */
    public class ExtractZipfile extends AsyncTask<String, String, String>{
        ProgressDialog mProgressDialog;
        String result = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progress dialog
            mProgressDialog = new ProgressDialog(mContext);
            //Set progress dialog message
            mProgressDialog.setMessage("Please wait...");
            //Display the progress dialog
            mProgressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            mProgressDialog.dismiss();

            if(SaveSharedPreference.getPrefDataStringList(mContext,"objectlist")!=null) {
                if (AppHelper.isNetAvailable(mContext) && SaveSharedPreference.getPrefDataStringList(mContext, "objectlist").size() != 0) {
                    download_contetnt_size=0;
                    download_contetnt_size_compare=0;
                    downloaduserfiles();
                } else {
                    fragment = new Home();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.containerview, fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }else{
                fragment = new Home();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerview, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
    /**
     * One fixed string entry is put into the bundle before the superclass saves its own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * download_contetnt_size is the number of keys expected for this user and course;
     * download_contetnt_size_compare counts transfers that have completed or failed. Home appears
     * when the two are equal.
     */
    int download_contetnt_size=0;
    int download_contetnt_size_compare=0;
    /**
     * Callers check for a null list first, since size() is called on the stored list at once. Pass
     * one counts matching keys and pass two starts their downloads. The stored list is then
     * emptied and a sync time is recorded.
     */
    public void downloaduserfiles() {
        if(SaveSharedPreference.getPrefDataStringList(mContext,"objectlist").size()!=0) {
            Log.d("YourActivity" + this.getClass().getSimpleName() + "size", SaveSharedPreference.getPrefDataStringList(mContext, "objectlist") + "-");
            for (String objectkey : SaveSharedPreference.getPrefDataStringList(mContext, "objectlist")) {
                // Matching uses contains, so the prefix private/<IdentityId>/<selectedcoursehead>/
                // may appear anywhere in the key.
                if(objectkey.contains("private"+ File.separator+IdentityId+ File.separator+ SaveSharedPreference.getPrefData(mContext,"selectedcoursehead")+ File.separator)) {
                    download_contetnt_size=download_contetnt_size+1;
                }
            }
            // Counting all matches before any download starts fixes the total that each transfer
            // callback compares against.
            int c=0;
            for (String objectkey : SaveSharedPreference.getPrefDataStringList(mContext, "objectlist")) {
                c=c+1;
                String prefix="private"+ File.separator+IdentityId+ File.separator+ SaveSharedPreference.getPrefData(mContext,"selectedcoursehead")+ File.separator;
                Log.d("YourActivity" + this.getClass().getSimpleName() + "c1",c+"@#"+objectkey+"@#"+prefix);
                if(objectkey.contains(prefix)) {
                    // With prefix private/u1/c1/ and key private/u1/c1/History/h.json, the
                    // relative path is History/h.json and tmpfile is /History/h.json.
                    String relative_path=objectkey.replace(prefix,"");
                    String tmpfile=File.separator+relative_path;
                    downloadfromaws(tmpfile);
                }
                Log.d("YourActivity" + this.getClass().getSimpleName() + "c2",c+"");
            }
            // With no key for this user and course no download reports back, so Home is shown here.
            if(download_contetnt_size==0) {
                fragment = new Home();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerview, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }

            // Emptying the stored list right after the downloads start means the next onCreate
            // finds nothing to sync until the list is filled again.
            List<String> objectlisttmp = new ArrayList<>();
            objectlisttmp.clear();
            SaveSharedPreference.setPrefDataStringList(mContext, "objectlist", objectlisttmp);

            // The map is keyed by course name. The value is the current time plus 2000 ms, e.g.
            // 1,000,000 stores 1,002,000; a missing map is created with this single entry.
            HashMap<String,Long> updated_time_stamp=SaveSharedPreference.gethashmaplong(mContext,"lasttime");
            if(updated_time_stamp==null) {
                HashMap<String, Long> first_time_stamp = new HashMap<>();
                first_time_stamp.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
                SaveSharedPreference.sethashmaplong(mContext, "lasttime", first_time_stamp);
            }else{
                updated_time_stamp.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
                SaveSharedPreference.sethashmaplong(mContext, "lasttime", updated_time_stamp);
            }
        }
    }

    /**
     * location starts with a separator. The S3 key uses selectedcoursehead,
     * private/<IdentityId>/<head><location>, while the local file goes under the
     * selectedcoursename folder in Datas<location>. Each call builds its own TransferUtility and
     * its own non-cancelable dialog, so one dialog is shown per matched key.
     */
    public void downloadfromaws(final String location){
        try {

            final ProgressDialog syncDialog = new ProgressDialog(mContext);
            syncDialog.setMessage("Syncing,Please wait..."); // Setting Message
            syncDialog.setCancelable(false);
            syncDialog.show();


            String sec = "private"+ File.separator;
            String selectedcourse = SaveSharedPreference.getPrefData(mContext,"selectedcoursehead");
            String s3Location = sec+IdentityId+ File.separator+selectedcourse+location;

            // The local path mirrors the key's part after the prefix, e.g. /History/h.json lands
            // at .../<course>/Datas/History/h.json.
            String filename = mContext.getFilesDir()+ File.separator+ "assets/raw/Elearning"+ File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+ File.separator+ "Datas"+location;
            TransferUtility transferUtility =
                    TransferUtility.builder()
                            .context(mContext.getApplicationContext())
                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                            .build();
            File myfile = new File(filename);

            TransferObserver observer = transferUtility.download(
                    "YOUR_S3_BUCKET_NAME",//this is the bucket name on S3
                    s3Location, //this is the path and name
                    myfile
            );
            Log.e("tot", s3Location+"@#"+filename);

            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // A failed download ends too: it is counted below, but nothing is sealed.
                    if (TransferState.COMPLETED == state || TransferState.FAILED == state) {
                        syncDialog.dismiss();
                        String filenames = mContext.getFilesDir()+ File.separator+ "assets/raw/Elearning"+ File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+ File.separator+ "Datas"+location;
                        File fileold = new File(filenames);

                        // downloaded .json files are stored encrypted as .jsond
                        String[]fileext=fileold.toString().split("\\.");
                        if(TransferState.COMPLETED == state && fileext[fileext.length-1].equals("json")) {

                            // Appending d turns a.json into a.jsond. A createNewFile failure is
                            // only printed and encryption is still attempted.
                            File newfile = new File(fileold.toString() + "d");

                            try {
                                newfile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                // The key comes from the stored login. The plain file is deleted
                                // only when encrypt returns without a CryptoException; otherwise
                                // both files remain on disk.
                                CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), fileold, newfile);
                                fileold.delete();
                            } catch (CryptoException ex) {
                                System.out.println(ex.getMessage());
                                ex.printStackTrace();
                            }
                        }

                        Log.e("COMPLETED", "state1:"+state+location);


                        // The counter grows once per finished transfer, whether the state is
                        // COMPLETED or FAILED, so a failure cannot stall the completion check.
                        download_contetnt_size_compare=download_contetnt_size_compare+1;
                        // The Home fragment is shown only when every matching object has
                        // completed or failed, for example on the third of three matched keys.
                        if(download_contetnt_size_compare==download_contetnt_size) {

                            // All fragments are cleared before Home replaces them, and the history
                            // folder is checked only once the whole sync has ended.
                            for (Fragment fragments : getSupportFragmentManager().getFragments()) {
                                getSupportFragmentManager().beginTransaction().remove(fragments).commit();
                            }
                            fragment = new Home();
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.containerview, fragment);
                            fragmentTransaction.commitAllowingStateLoss();

                            checkhistoryfolder();
                        }
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    int percentage;
                    // The same percentage formula as above; here it only feeds the log, together
                    // with the file's location.
                    percentage = (int) ((bytesCurrent / (float) bytesTotal) * 100);

                    Log.d("MainActivity", "   ID:" + id + "   bytesCurrent: " + bytesCurrent + "   bytesTotal: " + bytesTotal + " " + percentage + "%"+location);

                }

                @Override
                public void onError(int id, Exception ex) {
                    // An error closes the dialog; the FAILED state that follows advances the
                    // counter.
                    syncDialog.dismiss();
                    Log.d("Errors:", ex.toString());
                }
            });

            // This state is read right after registration and affects only the log.
            if (TransferState.COMPLETED == observer.getState()) {
                Log.d("completed:", "Success"+location);
            }

            Log.d("YourActivity" + this.getClass().getSimpleName(), "Bytes Transferrred: " + observer.getBytesTransferred()+location);
            Log.d("YourActivity", "Bytes Total: " + observer.getBytesTotal()+location);
        }catch(Exception exception){
            exception.printStackTrace();
            Log.d("Errors:", exception.toString());
        }
    }

}
