/*
 * Shows a set of videos as swipeable pages, one VideoQuestion fragment per entry in the shared
 * video list, with a tab bar and a Next/Complete button. It runs in one of two modes, chosen by
 * whether the launching intent carries a "videos_list" extra. With that extra, the list is built
 * from the given videos and nothing is saved or uploaded. Without it, entries come from an
 * encrypted question file (readallquestion), saved playback positions and the last page are
 * restored from an encrypted result file (resumedata), and progress is written to disk by
 * createfile and sent to S3 by uploadWithTransferUtility, both on a repeating timer and when the
 * user completes or quits. Global.videoquestiondatas, Global.map_questiondatas and the list stored
 * through SaveSharedPreference are the shared state, so the steps must run in that order, before
 * setuptabs builds the pages.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.auth.core.StartupAuthResult;
import com.amazonaws.mobile.auth.core.StartupAuthResultHandler;
import com.amazonaws.mobile.auth.userpools.CognitoUserPoolsSignInProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.IOUtils;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;
import com.vallerix.elearning.testprep.mentric.Data.videos;
import com.vallerix.elearning.testprep.mentric.Fragment.VideoQuestion;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.DepthPageTransformer;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the view references, the per-course folder root, the page trackers and the list of
 * relative paths to upload; the upload paths are only filled when no videos_list extra was given.
 */
public class VideoChapterScreen extends AppCompatActivity {


    TabLayout tabbar;
    RelativeLayout completeview, questionview;
    Button next, confirmcomplete;
    /**
     * Static, so the value outlives this instance, and each new screen overwrites the value left
     * by the previous one; title_name gets the same intent extra.
     */
    public static String name = "";
    public static String title_name = "";
    TextView titlehead;
    Context mContext;
    File checkfile;
    /**
     * Page index the Next button advances from, kept in step with tab selection.
     */
    int currentposition = 0;
    ImageView back;
    public Handler handler = new Handler();
    /**
     * Page to open on; resumedata sets it from "question_no", and setuptabs reads it, so it must
     * be set before setuptabs runs.
     */
    int lastquestion_postion = 0;
    /**
     * folder_main is relative to userfolders; result files live at userfolders + folder_main +
     * "/Result_" + Filename, with a trailing "d" on the encrypted copy.
     */
    public String Filename, folder_main = "Result/VideoChapters";
    public Boolean reviewAvailable;
    JSONArray jsonArray = new JSONArray();
    /**
     * Paths here are relative to userfolders; uploadWithTransferUtility prefixes them with
     * userfolders for the local file and with the server prefix for the object key.
     */
    List<String> uploadarray = new ArrayList<>();
    /**
     * Built from the creation time as a 14-digit yyyyMMddHHmmss stamp followed by ".json".
     */
    String historystudyfile = "";
    ProgressDialog progressDialog;
    /**
     * Per-course data root, ending with a separator so relative paths can be appended directly.
     */
    String userfolders = "";
    ViewPager viewpager;
    public String type;
    ViewPagerAdapter adapter;
    public String review_file_name;
    /**
     * A non-empty list switches the screen into the mode where no result file is read, written or
     * uploaded.
     */
    ArrayList<videos> videos_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesscreen);
        mContext = this;
        back = findViewById(R.id.back);
        viewpager = findViewById(R.id.viewpager);
        tabbar = findViewById(R.id.tabbar);
        next = findViewById(R.id.next);
        completeview = findViewById(R.id.completeview);
        questionview = findViewById(R.id.questionview);
        confirmcomplete = findViewById(R.id.confirmcomplete);
        titlehead = findViewById(R.id.title);
        // The date format has no separators, so the name is 14 digits plus ".json".
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = df.format(c);
        historystudyfile = formattedDate + ".json";
        Filename = getIntent().getStringExtra("file_name");
        review_file_name = getIntent().getStringExtra("review_file_name");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        title_name = getIntent().getStringExtra("name");
        reviewAvailable = getIntent().getBooleanExtra("reviewAvailable", false);
        // The extra decides the mode for the rest of the screen; videos_list stays empty when the
        // key is absent.
        if (getIntent().getExtras().containsKey("videos_list")) {
            videos_list = (ArrayList<videos>) getIntent().getSerializableExtra("videos_list");
            Log.i("videos_list1", videos_list.get(0).getVideoName());
        }
        titlehead.setText(name);
        // Every local read and write below builds its path from this root, with the selected
        // course name from SaveSharedPreference as one folder level.
        userfolders = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + "Datas" + File.separator;
        // Only the encrypted copy, with the "d" suffix, is checked; its presence decides whether
        // saved progress is restored.
        checkfile = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");
        uploadarray.clear();
        // Questions must be read before resumedata, because resumedata maps saved ids back to list
        // positions through map_questiondatas, which readallquestion fills. The plaintext path,
        // without "d", is the one queued for upload.
        if (videos_list.size() == 0) {
            uploadarray.add(folder_main + File.separator + "Result_" + Filename);
            readallquestion();
            if (checkfile.exists()) {
                resumedata();
            }
        } else {
            // Both globals are cleared and the stored list is reset before rebuilding. Each video
            // gets an id from 1 upward and an empty description, so three videos give ids "1", "2"
            // and "3".
            Global.videoquestiondatas.clear();
            Global.map_questiondatas.clear();
            SaveSharedPreference.setvideoquestiondatas(mContext, Global.videoquestiondatas);
            for (int i = 0; i < videos_list.size(); i++) {
                Questiondata data = new Questiondata();
                data.setVideoName(videos_list.get(i).getVideoName());
                data.setDescription("");
                data.setId("" + (i + 1));
                Global.videoquestiondatas.add(data);
            }
            SaveSharedPreference.setvideoquestiondatas(mContext, Global.videoquestiondatas);
        }
        // setuptabs reads the stored list and lastquestion_postion, so it has to come after both
        // branches above.
        setuptabs(viewpager);
        if (videos_list.size() == 0) {
            // The auto-sync timer starts only when results are saved; my_runnable then reposts
            // itself each time it runs.
            handler.postDelayed(my_runnable, Global.auto_sync_time);
        }
        viewpager.setOffscreenPageLimit(1);
        // setuptabs has already set mCurrentItem to the restored page, so a screen resumed on its
        // last page starts with Complete. For example, on index 4 of 5 entries, 4 + 1 == 5.
        if (mCurrentItem + 1 == SaveSharedPreference.getvideoquestiondatas(mContext).size()) {
            next.setText("Complete");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is the mode switch: "Next" moves one page; any other label,
                // "Complete", finishes the screen.
                if (next.getText().toString().trim().equals("Next")) {
                    // setupWithViewPager links the pager to the tabs, so the tab listener updates
                    // currentposition after the move, and it is read back from the tab bar here.
                    viewpager.setCurrentItem(currentposition + 1, true);
                    currentposition = tabbar.getSelectedTabPosition();
                } else {
                    // In the saving mode, the current state is written and every queued path is
                    // handed to uploadWithTransferUtility. That method posts its work with a 2000
                    // ms delay, so the dialog is dismissed before any upload starts.
                    try {
                        if (videos_list.size() == 0) {
                            progressDialog = new ProgressDialog(VideoChapterScreen.this);
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            checkfolder();
                            if (uploadarray.size() != 0) {
                                for (String list : uploadarray) {
                                    uploadWithTransferUtility(list);
                                }
                            }
                            progressDialog.dismiss();
                        }
                        // Homescreen is started in both modes; this activity is not finished here.
                        Intent i = new Intent(VideoChapterScreen.this, Homescreen.class);
                        startActivity(i);
                    } catch (Exception e) {
                        Log.d("Exception", e.toString());
                    }
                }
                // The label is recomputed after every click, so it reads Complete exactly when the
                // tracked page is the last entry.
                if (currentposition + 1 == SaveSharedPreference.getvideoquestiondatas(mContext).size()) {
                    next.setText("Complete");
                } else {
                    next.setText("Next");
                }
            }
        });
        // Keeps currentposition and the button label in step with swipes and tab taps, using the
        // same last-page test as the Next button.
        tabbar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i("pageselect", "onTabSelected-" + tab.getPosition() + "-" + mCurrentItem);
                currentposition = tab.getPosition();
                if (currentposition + 1 == SaveSharedPreference.getvideoquestiondatas(mContext).size()) {
                    next.setText("Complete");
                } else {
                    next.setText("Next");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("pageselect", "onTabUnselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i("pageselect", "onTabReselected");
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("pageselect", "onPageScrolled");
            }

            // mCurrentItem still holds the page that was visible, so the outgoing fragment is told
            // first, and only then is the index moved to the new page and that fragment told.
            // Swapping these steps would notify the new page twice.
            @Override
            public void onPageSelected(int position) {
                Log.i("pageselect", "onPageSelected-" + mCurrentItem + "-" + position);
                VideoQuestion currentVisibleFragment = ((VideoQuestion) adapter.getItem(mCurrentItem));
                if (currentVisibleFragment != null) {
                    currentVisibleFragment.losingVisibility(mCurrentItem);
                }
                mCurrentItem = position;
                VideoQuestion currentHidingFragment = ((VideoQuestion) adapter.getItem(mCurrentItem));
                if (currentHidingFragment != null) {
                    currentHidingFragment.gainVisibility(mCurrentItem);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("pageselect", "onPageScrollStateChanged");
            }
        });
    }

    /**
     * Creates the result folder if needed and then writes the snapshot; it is called before every
     * upload pass, so each upload sends fresh progress.
     */
    public void checkfolder() {
        File nf = new File(userfolders + folder_main);
        if (!nf.exists()) {
            nf.mkdirs();
        }
        createfile();
    }

    /**
     * Asks before leaving. On Yes, in the saving mode, the timer is stopped before the final save
     * and upload so it cannot fire again, then Homescreen opens; No just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("Do you want to quit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (videos_list.size() == 0) {
                            handler.removeCallbacks(my_runnable);
                            checkfolder();
                            if (uploadarray.size() != 0) {
                                for (String list : uploadarray) {
                                    uploadWithTransferUtility(list);
                                }
                            }
                        }
                        Intent i = new Intent(VideoChapterScreen.this, Homescreen.class);
                        startActivity(i);
                    }
                })
                .setNegativeButton("No", null)
                .create();
        alertDialog.show();
    }

    /**
     * Adds one fragment per stored entry, titled V1 to Vn and given its index k - 1, so three
     * entries give V1/0, V2/1 and V3/2. It then opens on lastquestion_postion and sets both page
     * trackers to it.
     */
    private void setuptabs(ViewPager viewpager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewpager.setPageTransformer(true, new DepthPageTransformer());
        int k = 1;
        for (Questiondata data : SaveSharedPreference.getvideoquestiondatas(mContext)) {
            VideoQuestion videoQuestion = new VideoQuestion();
            adapter.addFrag(VideoQuestion.newInstance(k - 1), "V" + k);
            k++;
        }
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(lastquestion_postion);
        mCurrentItem = lastquestion_postion;
        currentposition = lastquestion_postion;
        viewpager.setOffscreenPageLimit(1);
        // setupWithViewPager creates the tabs from getPageTitle, so custom tab views can only be
        // set after it.
        tabbar.setupWithViewPager(viewpager);
        // Use the custom tab layout for every tab
        for (int i = 0; i < tabbar.getTabCount(); i++) {
            tabbar.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    /**
     * Decrypts the saved result with the login value from SaveSharedPreference and restores the
     * last page and each video's saved position. If decryption fails, the contents stay empty and
     * nothing is restored; any other error is caught and printed, leaving the defaults.
     */
    public void resumedata() {
        try {
            File file = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");
            //Read text from file
            String fileContents = "";
            FileInputStream inBytes = new FileInputStream(file);
            Log.i("yourFile3", "" + file.getPath());
            try {
                // The file length is passed as the number of bytes to read.
                fileContents = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), inBytes, (int) file.length());
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            inBytes.close();
            if (!fileContents.equals("")) {
                JSONArray mainArray = new JSONArray(fileContents);
                JSONObject rootObject = mainArray.getJSONObject(0);
                JSONArray dataArray = rootObject.getJSONArray("data");
                JSONArray timetaken = rootObject.getJSONArray("video_time_taken");
                // Only stored here; it takes effect when setuptabs runs afterwards.
                lastquestion_postion = rootObject.getInt("question_no");
                for (int i = 0; i < timetaken.length(); i++) {
                    JSONObject question = timetaken.getJSONObject(i);
                    String hashvalue = question.getString("Selected_id");
                    // Selected_id is mapped back to a list index through map_questiondatas, which
                    // readallquestion fills, so this must run after it. An unknown id is skipped.
                    if (!Global.map_questiondatas.containsKey(hashvalue)) continue;
                    // Map values are list positions stored as strings, so the third question read
                    // maps its id to "2".
                    int value = Integer.parseInt(Global.map_questiondatas.get(hashvalue));
                    long time = Long.parseLong(question.getString("Time"));
                    // Sets the saved milliseconds on the entry at that position in the list
                    // returned by SaveSharedPreference.
                    Questiondata data = SaveSharedPreference.getvideoquestiondatas(mContext).get(value);
                    data.setVideo_second(time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a snapshot as a one-element array holding question_no, a time_left of 0, empty data
     * and question_time_taken arrays, and video_time_taken. It writes the plaintext Result_ file
     * and then encrypts it into the same name plus "d". IO and JSON errors are caught and printed.
     */
    public void createfile() {
        try {
            final File newFile = new File(userfolders + folder_main + File.separator + "Result_" + Filename);
            final File encryptedFile = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");
            // createNewFile leaves existing files untouched, so repeated saves reuse the same two
            // files.
            newFile.createNewFile();
            encryptedFile.createNewFile();
            JSONArray dataarray = new JSONArray();
            JSONArray timearray = new JSONArray();
            JSONArray video_time_taken = new JSONArray();
            // getItem returns the instance held by the adapter, so this is the fragment added for
            // the current page.
            VideoQuestion currentimgfrag = ((VideoQuestion) adapter.getItem(viewpager.getCurrentItem()));
            int i = 0;
            for (Questiondata qdata : SaveSharedPreference.getvideoquestiondatas(mContext)) {
                // The visible page takes its time from the fragment's player, or "0" if there is
                // none. Other pages are written only if they have a nonzero stored position. For
                // example, with three videos, page 1 visible and only video 0 holding 42000, two
                // entries are written: video 0 with 42000 and video 1 with the player's position.
                if (i == viewpager.getCurrentItem()) {
                    JSONObject video = new JSONObject();
                    video.put("Selected_id", qdata.id);
                    if (currentimgfrag.player != null) {
                        video.put("Time", currentimgfrag.player.getContentPosition());
                    } else {
                        video.put("Time", "0");
                    }
                    video_time_taken.put(video);
                } else if (qdata.video_second != 0) {
                    JSONObject video = new JSONObject();
                    video.put("Selected_id", qdata.id);
                    video.put("Time", qdata.video_second);
                    video_time_taken.put(video);
                }
                i++;
            }
            // Rebuilt on each call, so a snapshot never carries entries from an earlier save.
            jsonArray = new JSONArray();
            JSONObject dataobj = new JSONObject();
            dataobj.put("question_no", viewpager.getCurrentItem());
            dataobj.put("time_left", 0);
            dataobj.put("data", dataarray);
            dataobj.put("question_time_taken", timearray);
            dataobj.put("video_time_taken", video_time_taken);
            Log.i("dataobj", dataobj.toString());
            Log.i("datajsonvideotimearray", video_time_taken.toString());
            jsonArray.put(dataobj);
            if (jsonArray.length() != 0) {
                // FileWriter without append replaces the previous snapshot.
                FileWriter fw = new FileWriter(userfolders + folder_main + File.separator + "Result_" + Filename);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(jsonArray.toString());
                bw.close();
                File input = new File(userfolders + folder_main + File.separator + "Result_" + Filename);
                File output = new File(input.toString() + "d");
                if (!output.exists()) {
                    output.createNewFile();
                }
                try {
                    // The encrypted copy is what resumedata reads on the next open; the plaintext
                    // file is the path queued for upload.
                    CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), input, output);
                } catch (CryptoException ce) {
                    System.out.println(ce.getMessage());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both globals and the stored list first, so a failed read leaves an empty list. It
     * then decrypts Filename + "d" from the course's type folder, parses its "questions" array,
     * turns each element into a Questiondata with Gson and maps the element's id to its index.
     */
    public void readallquestion() {
        Global.videoquestiondatas.clear();
        Global.map_questiondatas.clear();
        SaveSharedPreference.setvideoquestiondatas(mContext, Global.videoquestiondatas);
        try {
            File file = new File(mContext.getFilesDir(), File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(this, "selectedcoursename") + File.separator + type + File.separator + Filename + "d");
            Log.i("yourFile1", "" + file.getPath());
            FileInputStream inBytes = new FileInputStream(file);
            Log.i("yourFile6", "" + file.getPath());
            try {
                //Read text from file
                String fileContents = "";
                try {
                    fileContents = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), inBytes, (int) file.length());
                } catch (CryptoException e) {
                    e.printStackTrace();
                }
                inBytes.close();
                // If decryption failed, fileContents is still empty, the JSON parse throws, and
                // the outer catch leaves the lists empty.
                JSONObject jsonObject = new JSONObject(fileContents);
                final String qdata = jsonObject.optString("questions");
                JSONArray jArray = new JSONArray(qdata);
                for (int k = 0; k < jArray.length(); k++) {
                    JSONObject obj = jArray.getJSONObject(k);
                    final String id = obj.optString("id");
                    final String myQ = obj.optString("description");
                    final String VideoName = obj.optString("videoName");
                    Questiondata data = new Gson().fromJson(obj.toString(), Questiondata.class);
                    Global.videoquestiondatas.add(data);
                    Global.map_questiondatas.put(id, "" + k);
                }
                // The list is stored only after every element has parsed; an error partway through
                // skips this step.
                SaveSharedPreference.setvideoquestiondatas(mContext, Global.videoquestiondatas);
            } finally {
                inBytes.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timer task for the saving mode: it saves and uploads every Global.auto_sync_time, but only
     * while AppHelper reports a network.
     */
    Runnable my_runnable = new Runnable() {
        @Override
        public void run() {
            Log.i("Question_click3", "upload_start");
            Log.i("upload_start", "-" + System.currentTimeMillis());
            // The repeating post is stopped in onStop and on quit, and is restarted in onRestart.
            handler.postDelayed(my_runnable, Global.auto_sync_time);
            if (AppHelper.isNetAvailable(mContext)) {
                checkfolder();
                if (uploadarray.size() != 0) {
                    for (String list : uploadarray) {
                        uploadWithTransferUtility(list);
                    }
                }
            }
        }
    };

    /**
     * Builds the object key as "private/" + identity id + "/" + selected course head + "/" +
     * relative path. With no network, or when AppHelper.isOnline is false, or when the delayed
     * upload throws, the key and local path are queued under "UploadArray". Otherwise the file is
     * uploaded privately after 2000 ms.
     */
    public void uploadWithTransferUtility(String filepath) {
        String server_path = "private/" + SaveSharedPreference.getIdentityIdS(mContext) + File.separator
                + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator + filepath;
        if (!AppHelper.isNetAvailable(mContext)) {
            List<UploadDelete> deletearray2;
            deletearray2 = new ArrayList<UploadDelete>();
            deletearray2 = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
            // An entry is queued only if no queued entry already has the same server path, so
            // repeated offline passes do not add duplicates.
            int count = 0;
            for (UploadDelete upload : deletearray2) {
                if (upload.server_path.equals(server_path)) {
                    count++;
                }
            }
            if (count == 0) {
                deletearray2.add(new UploadDelete(server_path, userfolders + filepath));
                SaveSharedPreference.setOffilineData(mContext, deletearray2, "UploadArray");
                File file = new File(userfolders + filepath);
                // The local file is deleted once its entry is queued; the queued entry keeps the
                // absolute local path.
                file.delete();
            }
        } else {
            if (AppHelper.isOnline()) {

                try {
                    Log.i("try2", "try2");
                    // If creating the client throws, the catch installs a new default
                    // BGIdentityManager with the Cognito user pools provider and resumes the
                    // session in the background; the result is only logged.
                    AmazonS3Client s3 = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                } catch (Exception ex) {
                    Log.i("catch2", "catch2");
                    IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(),
                            new AWSConfiguration(mContext.getApplicationContext())));
                    IdentityManager.getDefaultIdentityManager().addSignInProvider(CognitoUserPoolsSignInProvider.class);
                    final BGIdentityManager identityManager = (BGIdentityManager) IdentityManager.getDefaultIdentityManager();
                    identityManager.bgResumeSession(mContext, new StartupAuthResultHandler() {
                        @Override
                        public void onComplete(StartupAuthResult startupAuthResult) {
                            Log.d("UserPresentBroadcast", "Successfully resumed session.");
                        }
                    }, 0L);
                }
                // This local Handler shadows the field, so removeCallbacks on the field handler in
                // onStop or on quit does not cancel an upload already scheduled here.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TransferUtility transferUtility = null;
                            AmazonS3Client s3 = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                            transferUtility =
                                    TransferUtility.builder()
                                            .context(getApplicationContext())
                                            .s3Client(s3)
                                            .build();
                            final File file = new File(userfolders + filepath);
                            if (file.exists()) {
                                FileInputStream fis = new FileInputStream(file);
                                // The content length is found by reading the whole file into
                                // memory once.
                                long length = IOUtils.toByteArray(fis).length;
                                fis.close();
                                ObjectMetadata objectMetadata = new ObjectMetadata();
                                objectMetadata.setContentLength(length);
                                objectMetadata.setContentType("file/json");
                                TransferObserver observer = transferUtility.upload(
                                        "YOUR_S3_BUCKET_NAME",
                                        server_path,
                                        file.getAbsoluteFile(),
                                        objectMetadata,
                                        CannedAccessControlList.Private);
                                // Any listener on the observer is cleared before this one is
                                // attached.
                                observer.cleanTransferListener();
                                observer.setTransferListener(new TransferListener() {
                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        // Only COMPLETED is acted on. The local file is deleted
                                        // and "lasttime", a map from course name to a time, gets
                                        // the current time plus 2000 ms for the selected course; a
                                        // fresh map is made when none is stored yet.
                                        if (TransferState.COMPLETED == state) {
                                            Log.d("uploadstate", state.toString());
                                            Log.d("deleted", "Success#" + file.getPath());
                                            file.delete();
                                            HashMap<String, Long> allref = new HashMap<>();
                                            allref = SaveSharedPreference.gethashmaplong(mContext, "lasttime");
                                            if (allref == null) {
                                                HashMap<String, Long> allref1 = new HashMap<>();
                                                allref1.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
                                                SaveSharedPreference.sethashmaplong(mContext, "lasttime", allref1);
                                            } else {
                                                allref.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
                                                SaveSharedPreference.sethashmaplong(mContext, "lasttime", allref);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long current, long total) {
                                        // Percentage from byte counts, so 512 of 2048 bytes logs
                                        // 25%.
                                        int done = (int) (((float) current / total) * 100.0F);
                                        Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + current
                                                + " bytesTotal: " + total + " " + done + "%");
                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                        Log.d("error", ex.toString());
                                    }
                                });
                                // The state is read right after upload() returns; completion is
                                // otherwise handled through the listener above.
                                if (TransferState.COMPLETED == observer.getState()) {
                                    Log.d("completed", "Success");
                                }
                                Log.d("YourActivity", "Bytes Transferrred: " + observer.getBytesTransferred());
                                Log.d("YourActivity", "Bytes Total: " + observer.getBytesTotal());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("catch_123", e.toString());
                            int count = 0;
                            List<UploadDelete> deletearray2 = new ArrayList<UploadDelete>();
                            deletearray2 = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
                            for (UploadDelete upload : deletearray2) {
                                if (upload.server_path.equals(server_path)) {
                                    count++;
                                }
                            }
                            if (count == 0) {
                                deletearray2.add(new UploadDelete(server_path, userfolders + filepath));
                                SaveSharedPreference.setOffilineData(mContext, deletearray2, "UploadArray");
                                File file = new File(userfolders + filepath);
                                file.delete();
                            }
                        }
                    }
                }, 2000);
            } else {
                // Reached when AppHelper.isNetAvailable is true but AppHelper.isOnline is false;
                // the path is queued and the local file deleted, as in the offline branch.
                int count = 0;
                List<UploadDelete> deletearray2 = new ArrayList<UploadDelete>();
                deletearray2 = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
                for (UploadDelete upload : deletearray2) {
                    if (upload.server_path.equals(server_path)) {
                        count++;
                    }
                }
                if (count == 0) {
                    deletearray2.add(new UploadDelete(server_path, userfolders + filepath));
                    SaveSharedPreference.setOffilineData(mContext, deletearray2, "UploadArray");
                    File file = new File(userfolders + filepath);
                    file.delete();
                }
            }
        }
    }

    /**
     * Stops the auto-sync timer while the screen is hidden; onRestart starts it again, so only one
     * chain of posts runs at a time.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videos_list.size() == 0) {
            handler.removeCallbacks(my_runnable);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (videos_list.size() == 0) {
            handler.postDelayed(my_runnable, Global.auto_sync_time);
        }
    }

    /**
     * Index of the page last reported as visible, used in onPageSelected to notify the outgoing
     * fragment. It is a field initializer, so it is already 0 when onCreate runs even though it is
     * declared here.
     */
    private int mCurrentItem = 0;

    /**
     * Keeps fragments and their tab titles in two lists with matching indices; addFrag is the only
     * place that adds to them, so both lists always stay the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public View getTabView(int position) {
            // Inflated without a parent and given the title at the same index as the fragment.
            View view = LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
            TextView tv_title = view.findViewById(R.id.tab);
            tv_title.setText(mFragmentTitleList.get(position));
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
