/*
 * Runs one exam: a worker thread decrypts the question file into the shared Global lists, which
 * are mirrored in SaveSharedPreference, and restores any saved progress and bookmarks. The UI
 * thread then builds one pager page per question and starts a countdown for timed tests or a
 * count-up clock otherwise. Finishing stops the clock and shows a summary. Confirming it records
 * encrypted history, updates bookmarks, deletes the saved progress, uploads files to S3 and opens
 * Resultscreen. Resume later saves progress and returns home, and outside custom_practice a
 * repeating handler also saves and uploads it. readfile must run before resumedata.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amazonaws.AmazonClientException;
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
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.util.IOUtils;
import com.vallerix.elearning.testprep.mentric.Data.Chapterbookmark;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidate;
import com.vallerix.elearning.testprep.mentric.Data.HistoryArrayData;
import com.vallerix.elearning.testprep.mentric.Data.NewBookmarkData;
import com.vallerix.elearning.testprep.mentric.Data.QuestionPercentileData;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;
import com.vallerix.elearning.testprep.mentric.Fragment.Exams;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.DepthPageTransformer;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.SlidingTabLayout;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Examscreen extends AppCompatActivity {
    Context mContext;
    ImageView back;
    SlidingTabLayout tabbar;
    Button next;
    Button confirmcomplete;
    ProgressBar progress;
    RelativeLayout completeview, questionview;
    CardView layout1, layout2, layout3;
    /**
     * Either "custom_practice" or the name of the folder that holds the question file. It decides
     * whether auto-sync runs, whether a timer is used, how many questions are kept and how the
     * history record is labelled.
     */
    public String type;
    /**
     * Name of the question file, taken from the launching intent. It also names this test's
     * progress file, "Result_" + Filename, and its encrypted twin with a trailing "d".
     */
    public String Filename;
    ViewPager viewpager;
    /**
     * currenttabpostion follows the selected page and totalltabpostion holds the page count set in
     * setuptabs; together they decide when the button reads "complete". select_no_question caps
     * the question count for custom_practice.
     */
    int currenttabpostion = 0, totalltabpostion = 0, select_no_question = 0;
    /**
     * Seconds shown by the count-up clock. For an untimed test it is restored from the saved
     * time_left, and it is handed to Completetest and read back in onActivityResult so the clock
     * continues where it stopped.
     */
    private int nCounter = 0;
    /**
     * True only after "resume later" is tapped. bookmark() and bookmarknotempty() write the
     * bookmark file to disk only while it is true; otherwise they just rebuild jsonbookmarkarray
     * in memory.
     */
    boolean isresume_click = false;
    TextView answered, skipped, flagged, titlehead;
    ProgressBar answerprogress, skippedprogress;
    TextView duration;
    public CountDownTimer countDownTimer;
    /**
     * Length handed to the next CountDownTimer. It is set from timer (seconds × 1000) at start and
     * from timetaken when returning from the summary.
     */
    private long totalTimeCountInMilliseconds;
    /**
     * Remaining-time threshold of 30000 ms below which onTick forces the duration view visible.
     */
    private long timeBlinkInMilliseconds;
    ViewPagerAdapter adapter;
    TimerTask mTimerTask;
    /**
     * Encrypted progress file of this test; whether it exists decides if onCreate's worker
     * restores saved answers.
     */
    File checkfile;
    /**
     * Full duration of a timed test as "HH:MM:SS", set by convertTime. Elapsed time is this minus
     * the countdown display. It holds "0" until convertTime runs, which the timed branches cannot
     * split into three fields.
     */
    String orginaltime = "0";
    public String folder_main = "Result/Exams";
    public String folder_history = "History";
    public String folder_bookmark = "Bookmark";
    /**
     * Content of the progress file, rebuilt by createfile as a one-element array.
     */
    JSONArray jsonArray = new JSONArray();
    JSONArray historyjsonArray = new JSONArray();
    /**
     * Serialized bookmark tree that is written to the bookmark file. Background writers read this
     * field at the time they run.
     */
    JSONArray jsonbookmarkarray = new JSONArray();
    /**
     * Answer tallies recomputed by updatecount, createfile or onActivityResult before each
     * summary; skipped is derived as questions minus both.
     */
    int correctcount = 0, incorrectcount = 0;
    /**
     * Page the pager opens on. It comes from the saved question_no, or from the count of restored
     * answers when the order is random.
     */
    int lastquestion_postion = 0;
    /**
     * Display name of the test and key of its bookmark entry; checkhistorydata overwrites it with
     * a trimmed form for custom_practice.
     */
    String name = "";
    /**
     * In-memory bookmark tree, one NewBookmarkData per descname group, each holding one
     * Chapterbookmark per test name.
     */
    List<NewBookmarkData> newbookmarkarray = new ArrayList<>();
    /**
     * Paths relative to userfolders that are uploaded when a test completes: this run's history
     * file, the course history list and the bookmark file.
     */
    List<String> uploadarray1 = new ArrayList<>();
    /**
     * Paths uploaded on resume later and on each auto-sync: the bookmark file and this test's
     * progress file.
     */
    List<String> uploadarray2 = new ArrayList<>();
    /**
     * Answers rebuilt from the progress file by resumedata before they are merged into
     * Global.choicecounter.
     */
    ArrayList<Choicevalidate> samplechoicecounter;
    /**
     * IDs of restored answers in the current question order; the random-order path in onCreate
     * uses it to split answered from unanswered questions.
     */
    List<String> choose_question_id = new ArrayList<>();
    /**
     * IDs of restored answers in the order the progress file lists them; the random-order path
     * uses it to put answered questions back in that order.
     */
    List<String> tmp_choose_question_id = new ArrayList<>();
    /**
     * historystudyfile names this run's history record; base_name keeps the same value and is
     * passed to Resultscreen.
     */
    String historystudyfile = "", base_name = "";
    /**
     * True while the summary view is showing; onBackPressed then returns to the questions instead
     * of opening the exit popup.
     */
    Boolean backbutton = false;
    /**
     * Test length in seconds from the question file, replaced by the remaining seconds on resume;
     * zero selects the count-up clock. initial_timer keeps the file's full length for display.
     */
    long timer = 0, initial_timer = 0;
    /**
     * Text form of a time. The setresumetimer methods store seconds (remaining or elapsed), while
     * gettimetaken, stoptimer and pausetimer store whole minutes, so its unit depends on which ran
     * last.
     */
    String timetaken = "";
    /**
     * Root folder of this course's user data; every relative path in the upload lists and file
     * methods is appended to it.
     */
    String userfolders = "";
    /**
     * Thread that drives the count-up clock; each doTimerTask schedules a new task on it.
     */
    Timer mTimer = new Timer();
    /**
     * Questions keyed by id, filled by readfile; resumedata reads question text, choices and
     * answers from it.
     */
    Map<String, Questiondata> read_questions = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, which can leave the screen only
        // partly wired.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_examscreen);
            mContext = this;
            // Cleared on each creation; only the countdown's onFinish sets it, to finish the test
            // in onResume.
            isfinish = false;
            back = findViewById(R.id.back);
            progress = findViewById(R.id.progress);
            viewpager = findViewById(R.id.viewpager);
            tabbar = findViewById(R.id.tabbar);
            next = findViewById(R.id.next);
            completeview = findViewById(R.id.completeview);
            questionview = findViewById(R.id.questionview);
            confirmcomplete = findViewById(R.id.confirmcomplete);
            answered = findViewById(R.id.answered);
            skipped = findViewById(R.id.skipped);
            flagged = findViewById(R.id.flagged);
            titlehead = findViewById(R.id.title);
            answerprogress = findViewById(R.id.answerprogress);
            skippedprogress = findViewById(R.id.skippedprogress);
            duration = findViewById(R.id.duration);
            layout1 = findViewById(R.id.layout1);
            layout2 = findViewById(R.id.layout2);
            layout3 = findViewById(R.id.layout3);
            // Builds <files dir>/assets/raw/Elearning/<selected course>/Datas/, ending in a
            // separator, so relative paths can be appended directly.
            userfolders = mContext.getFilesDir() + File.separator
                    + "assets/raw/Elearning" +
                    File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") +
                    File.separator + "Datas" + File.separator;
            // A 14-digit local timestamp makes each run's history file name distinct down to the
            // second.
            historystudyfile = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".json";
            Filename = getIntent().getStringExtra("file_name");
            type = getIntent().getStringExtra("type");
            name = getIntent().getStringExtra("name");
            // Kept in a public static field, so other classes can read the current test's name
            // without a reference to this activity.
            title_name = getIntent().getStringExtra("name");
            title_name = getIntent().getStringExtra("name");
            tabbar.setSelectedIndicatorColors(Color.WHITE);

            Log.i("Filename", Filename + "-" + type + "-" + name);
            // Only custom_practice launches pass a question count; without the extra it stays 0.
            if (getIntent().hasExtra("select_no_question")) {
                select_no_question = getIntent().getExtras().getInt("select_no_question", 0);
                Log.i("NO_ques1", "" + select_no_question);
            }

            // Resultscreen receives the same history file name as base_name.
            base_name = historystudyfile;

            Log.i("descname_e", getIntent().getStringExtra("descname"));

            // descname is stored in preferences because the bookmark methods read it from there as
            // the key of this test's bookmark group.
            SaveSharedPreference.setPrefData(mContext, "descname", getIntent().getStringExtra("descname"));
            // The trailing "d" names the encrypted copy; every read of a saved file goes through
            // that copy.
            checkfile = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");

            titlehead.setText(name);
            uploadarray1.clear();
            uploadarray2.clear();
            // Both lists start empty so that each creation builds exactly these entries.
            uploadarray1.add("History/" + historystudyfile);
            uploadarray1.add("History/History_" + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + ".json");
            uploadarray1.add(folder_bookmark + "/Exams_Bookmark.json");
            uploadarray2.add(folder_bookmark + "/Exams_Bookmark.json");
            uploadarray2.add(folder_main + "/" + "Result_" + Filename);
            Log.i("ALL_PATH", userfolders + "#" + folder_main + "#" + Filename + "#" + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + "#" + SaveSharedPreference.getPrefData(mContext, "descname") + "#" + base_name + "#" + type + "#" + name);
            // The first auto-sync runs after Global.auto_sync_time ms, and my_runnable then
            // reposts itself; custom_practice never syncs.
            if (!type.equals("custom_practice")) {
                handler_back.postDelayed(my_runnable, Global.auto_sync_time);
            }
            // Creates the bookmark folder and both bookmark files if missing, so the bookmark
            // readers find files to open.
            checkfolder1();

            // File decryption and parsing run off the main thread; view work is handed back
            // through runOnUiThread.
            Thread trd = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Loads and, when enabled, shuffles the questions, resetting the shared lists
                    // first; resumedata depends on the read_questions map it fills.
                    readfile();
                    // Loads this test's saved flags into Global.selectedbookmark before the pages
                    // are built.
                    resumebookmark();
                    confirmcomplete.setEnabled(true);
                    // Saved answers are restored only when the encrypted progress file exists.
                    if (checkfile.exists()) {
                        resumedata();
                        // A fresh shuffle would scatter restored answers, so answered questions
                        // are moved back to the front in their saved order. Example: shuffle
                        // E,A,C,B,D with saved B,A becomes B,A,E,C,D, and the pager opens on page
                        // 2.
                        if (SaveSharedPreference.getPrefDataBoolean(mContext, Global.israndom)) {
                            Map<String, Integer> choose_question_index = new HashMap<>();
                            List<Questiondata> resumeqs;
                            resumeqs = new ArrayList<>();
                            List<Questiondata> noresumeqs;
                            noresumeqs = new ArrayList<>();
                            ArrayList<Choicevalidate> resume_choicevalidatearray;
                            resume_choicevalidatearray = new ArrayList<>();
                            ArrayList<Choicevalidate> no_resume_choicevalidatearray;
                            no_resume_choicevalidatearray = new ArrayList<>();
                            int k = 0;
                            // Splits the shuffled list into restored and unrestored questions,
                            // keeping each question paired with its Choicevalidate at the same
                            // index.
                            for (int i = 0; i < Global.questiondatas.size(); i++) {
                                if (choose_question_id.contains(Global.questiondatas.get(i).id)) {
                                    choose_question_index.put(Global.questiondatas.get(i).id, k);
                                    resumeqs.add(Global.questiondatas.get(i));
                                    resume_choicevalidatearray.add(Global.choicecounter.get(i));
                                    k++;
                                } else {
                                    noresumeqs.add(Global.questiondatas.get(i));
                                    no_resume_choicevalidatearray.add(Global.choicecounter.get(i));
                                }
                            }
                            // Overrides the saved question_no, so the pager opens on the first
                            // unanswered question.
                            lastquestion_postion = resumeqs.size();
                            List<Questiondata> latestresumeqs;
                            latestresumeqs = new ArrayList<>();
                            ArrayList<Choicevalidate> latestresume_choicevalidatearray;
                            latestresume_choicevalidatearray = new ArrayList<>();
                            // Looks up each saved id's position in resumeqs to rebuild the saved
                            // order.
                            for (int j = 0; j < tmp_choose_question_id.size(); j++) {
                                int index = choose_question_index.get(tmp_choose_question_id.get(j));
                                latestresumeqs.add(resumeqs.get(index));
                                latestresume_choicevalidatearray.add(resume_choicevalidatearray.get(index));
                            }

                            // Unanswered questions follow in their new random order.
                            latestresumeqs.addAll(noresumeqs);
                            latestresume_choicevalidatearray.addAll(no_resume_choicevalidatearray);

                            // Both shared lists are replaced together, so index i still pairs a
                            // question with its answer record.
                            Global.questiondatas.clear();
                            Global.choicecounter.clear();
                            Global.questiondatas.addAll(latestresumeqs);
                            Global.choicecounter.addAll(latestresume_choicevalidatearray);
                            SaveSharedPreference.setquestiondatas(mContext, Global.questiondatas);
                            SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);
                        }
                    }
                    // Timer and pager setup touch views, so they run on the main thread after
                    // loading ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the restored page is the last one, the button reads "complete"
                            // from the start.
                            if (lastquestion_postion == SaveSharedPreference.getquestiondatas(mContext).size() - 1) {
                                next.setText(getResources().getString(R.string.complete_test));
                            }

                            // custom_practice is always untimed, even when the question file gives
                            // a length.
                            if (type.equals("custom_practice")) {
                                timer = 0;
                            }


                            // Timed: the label shows the full length, and convertTime also stores
                            // it in orginaltime as the baseline for elapsed time. The countdown
                            // runs from timer, which is the remaining seconds on a resume; for
                            // example, 1500 s gives a 1,500,000 ms countdown.
                            if (timer != 0) {
                                duration.setVisibility(View.VISIBLE);
                                duration.setText(convertTime(initial_timer));
                                totalTimeCountInMilliseconds = timer * 1000;
                                timeBlinkInMilliseconds = 30000;
                                Log.i("timer35", timer + "");
                                startTimer();
                            } else {
                                duration.setVisibility(View.VISIBLE);
                                Log.i("timer32", timer + "");
                                doTimerTask();
                            }
                            // Built last, so the pages follow the final, possibly reordered,
                            // question list.
                            setuptabs(viewpager);
                        }
                    });
                }
            });
            trd.start();

            tabbar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Tracked for onBackPressed, which restores the button label when the summary
                    // is left.
                    currenttabpostion = position;
                    Log.i("onPageSelected", position + "-" + totalltabpostion + "-" + currenttabpostion);
                    // Example: with 10 pages, reaching position 9 switches the label to
                    // "complete".
                    if (position == totalltabpostion - 1) {
                        next.setText(getResources().getString(R.string.complete_test));
                    } else {
                        next.setText(getResources().getString(R.string.next));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Moves to the next page, or on the last page stops the clock and shows the summary.
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // lenght is the last page index; for 10 questions it is 9.
                        int lenght = SaveSharedPreference.getquestiondatas(mContext).size() - 1;
                        int postion = viewpager.getCurrentItem();
                        Log.i("getCurrentItem", viewpager.getCurrentItem() + "-" + (lenght + 1));
                        // On the second-to-last page the label changes before the pager moves on
                        // to the last page.
                        if (postion == lenght - 1) {
                            next.setText(getResources().getString(R.string.complete_test));
                        }

                        if (postion == lenght) {
                            next.setText(getResources().getString(R.string.complete_test));
                        }

                        // Below the last index the tap just advances one page with animation.
                        if (postion < lenght) {
                            viewpager.setCurrentItem(postion + 1, true);
                        } else {
                            // The clock stops first so the counts and the saved time match the
                            // moment of finishing; bookmarkreadfile runs with isresume_click
                            // false, so it rebuilds bookmarks without writing them.
                            setresumetimer();
                            updatecount();
                            isresume_click = false;
                            bookmarkreadfile();
                            completeview.setVisibility(View.VISIBLE);
                            questionview.setVisibility(View.GONE);

                            // The visible page's video is paused when its page is hidden;
                            // getFragment can return null for a page that is not attached.
                            int index = viewpager.getCurrentItem();
                            Log.i("indexx", "-" + index);
                            ViewPagerAdapter vpa = (ViewPagerAdapter) viewpager.getAdapter();
                            Exams exams = vpa.getFragment(index);
                            Log.i("indexx", "-" + index);
                            if (exams != null) {
                                exams.pausevideo();
                            }
                            // Marks the summary as open, so back returns to the questions.
                            backbutton = true;
                            // Integer division truncates: with 20 questions and 7 answered, the
                            // bars read 35% answered and 65% skipped.
                            int skipped_cnt = SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount);
                            int percen_an = ((correctcount + incorrectcount) * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
                            int percen_sk = (skipped_cnt * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
                            answered.setText(String.valueOf(correctcount + incorrectcount));
                            skipped.setText(String.valueOf(skipped_cnt));
                            flagged.setText(String.valueOf(SaveSharedPreference.getselectedbookmarkdatas(mContext).size()));
                            answerprogress.setProgress(percen_an);
                            skippedprogress.setProgress(percen_sk);
                        }
                    } catch (Exception e) {
                        Log.i("Exe", e.toString());
                        e.printStackTrace();
                    }
                }
            });
            // Final submission from the summary: it records the run, clears saved progress and
            // moves to Resultscreen.
            confirmcomplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("confirmcomplete", "confirmcomplete");
                    // Auto-sync stops so it cannot re-save progress that is about to be deleted.
                    if (!type.equals("custom_practice")) {
                        handler_back.removeCallbacks(my_runnable);
                    }
                    // Disabled at once so a second tap cannot submit the test twice.
                    confirmcomplete.setClickable(false);
                    confirmcomplete.setEnabled(false);
                    try {
                        // Clears the current flags; the completed test's bookmark entry is removed
                        // from the file below.
                        Global.selectedbookmark.clear();
                        SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                        backbutton = false;
                        SaveSharedPreference.setPrefData(mContext, "checktest", "test");
                        // Reads the clock, which setresumetimer froze when the summary opened,
                        // into whole minutes and adds the history list entry; later steps depend
                        // on this.
                        gettimetaken();
                        // Writes this run's answer record to its own history file and encrypts it.
                        completechaptersfile();
                        removebookmarkentryoncomplete();
                        // The saved progress is removed locally and on S3 (or queued for
                        // deletion), so the test will not resume.
                        deleteresultfile();
                        // Uploads this run's history file, the course history list and the
                        // bookmark file.
                        if (uploadarray1.size() != 0) {
                            for (String Filename : uploadarray1) {
                                uploadWithTransferUtility(Filename);
                            }
                        }
                        Completetest.check = "";
                        Log.i("Filename-", "-" + Filename + "-" + type + "-" + base_name + "-" + name);

                        // Counts come from the summary's updatecount; skipped is the rest of the
                        // questions.
                        int skipped_cnt = SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount);
                        Intent intent = new Intent(Examscreen.this, Resultscreen.class);
                        intent.putExtra("correctcount", correctcount);
                        intent.putExtra("incorrectcount", incorrectcount);
                        intent.putExtra("skipped", skipped_cnt);
                        intent.putExtra("timetaken", timetaken);
                        intent.putExtra("file_name", Filename);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        intent.putExtra("base_name", base_name);
                        startActivity(intent);
                    } catch (NullPointerException nullpointer) {
                        Log.d("check", nullpointer.toString());
                    }
                }
            });

            // Opens Completetest with the answered questions, handing over the clock state so the
            // clock can continue on return.
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the displayed count, so a count of "0" shows an alert instead.
                    if(!answered.getText().toString().equals(String.valueOf(0))) {
                        Completetest.check = "";
                        Intent in = new Intent(Examscreen.this, Completetest.class);
                        in.putExtra("name", name);
                        in.putExtra("type", "answered");
                        in.putExtra("examtype", type);
                        in.putExtra("orginaltime", orginaltime);
                        in.putExtra("nCounter", nCounter);
                        in.putExtra("totalTimeCountInMilliseconds", totalTimeCountInMilliseconds);
                        in.putExtra("timeBlinkInMilliseconds", timeBlinkInMilliseconds);
                        in.putExtra("timer", timer);
                        in.putExtra("timetaken", timetaken);
                        // Request code 2; onActivityResult restores the clock fields from the
                        // returned intent.
                        startActivityForResult(in, 2);
                    }
                    else {
                        alertmessage("No questions have been Answered");
                    }
                }
            });
            // Same as the answered tile, but lists skipped questions.
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!skipped.getText().toString().equals(String.valueOf(0))) {
                        Completetest.check = "";
                        Log.i("timer352", timer + "#" + timetaken + "#" + totalTimeCountInMilliseconds + "#" + nCounter + "#" + orginaltime);
                        Intent in = new Intent(Examscreen.this, Completetest.class);
                        in.putExtra("name", name);
                        in.putExtra("type", "skipped");
                        in.putExtra("examtype", type);
                        in.putExtra("orginaltime", orginaltime);
                        in.putExtra("nCounter", nCounter);
                        in.putExtra("totalTimeCountInMilliseconds", totalTimeCountInMilliseconds);
                        in.putExtra("timeBlinkInMilliseconds", timeBlinkInMilliseconds);
                        in.putExtra("timer", timer);
                        in.putExtra("timetaken", timetaken);
                        startActivityForResult(in, 2);
                    }
                    else {
                        alertmessage("No questions have been Skipped");
                    }
                }
            });
            // Same as the answered tile, but lists flagged (bookmarked) questions.
            layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!flagged.getText().toString().equals(String.valueOf(0))) {
                        Completetest.check = "";
                        Intent in = new Intent(Examscreen.this, Completetest.class);
                        in.putExtra("name", name);
                        in.putExtra("type", "flag");
                        in.putExtra("examtype", type);
                        in.putExtra("orginaltime", orginaltime);
                        in.putExtra("nCounter", nCounter);
                        in.putExtra("totalTimeCountInMilliseconds", totalTimeCountInMilliseconds);
                        in.putExtra("timeBlinkInMilliseconds", timeBlinkInMilliseconds);
                        in.putExtra("timer", timer);
                        in.putExtra("timetaken", timetaken);
                        startActivityForResult(in, 2);
                    }
                    else {
                        alertmessage("No questions have been flagged");
                    }
                }
            });
        } catch (Exception e) {
            System.out.print(e.toString());
        }
    }
    /**
     * Shows a non-cancelable info dialog whose only button closes it.
     */
    public void alertmessage(String message) {
        new AlertDialog.Builder(Examscreen.this)
                .setTitle("Info")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }
    /**
     * Writes this run's answers to History/<timestamp>.json as [{"answer": [...], "time_taken":
     * []}] and encrypts it into the ".jsond" file beside it; write or JSON errors are only
     * printed.
     */
    public void completechaptersfile() {
        JSONArray jsonArray = new JSONArray();
        JSONArray TimejsonArray = new JSONArray();
        historyjsonArray = new JSONArray();
        try {
            JSONObject jsonObject;
            JSONArray subjsonArray;
            File create = new File(userfolders + folder_history + File.separator + historystudyfile);
            File create1 = new File(userfolders + folder_history + File.separator + historystudyfile);
            create.createNewFile();
            if (!create1.exists()) {
                create1.createNewFile();
            }
            // Only questions with a non-null choice are written; unanswered ones leave no entry.
            for (Choicevalidate choicevalidate : SaveSharedPreference.getchoicecounterdatas(mContext)) {
                if (choicevalidate.choosedchoice != null) {
                    if (!choicevalidate.choosedchoice.equals("0")) {
                        List<String> correctchoice = choicevalidate.correctchoice;
                        List<String> choosedchoice = choicevalidate.choosedchoice;
                        // Sorting makes the comparison ignore order: a choice of [C, A] against
                        // answer [A, C] counts as correct.
                        Collections.sort(correctchoice);
                        Collections.sort(choosedchoice);
                        if (correctchoice.equals(choosedchoice)) {
                            jsonObject = new JSONObject();
                            jsonObject.put("result", "Correct");
                            jsonObject.put("Selected_id", choicevalidate.quesid);
                            subjsonArray = new JSONArray(choicevalidate.correctchoice);
                            jsonObject.put("Selected_options", subjsonArray);
                            subjsonArray = new JSONArray(choicevalidate.choosedchoice);
                            jsonObject.put("Selected_options1", subjsonArray);
                            jsonArray.put(jsonObject);
                        } else {
                            jsonObject = new JSONObject();
                            jsonObject.put("result", "Incorrect");
                            jsonObject.put("Selected_id", choicevalidate.quesid);
                            List<String> choice_name = new ArrayList<>();
                            // For an incorrect answer, Selected_options masks the correct answers:
                            // a single-answer question stores [""]. For several answers each
                            // correct one the user also picked is kept, so answer [A, C] with
                            // choice [A, B] stores ["A", ""].
                            if (choicevalidate.correctchoice.size() == 1) {
                                choice_name.add("");
                            } else {
                                for (int l = 0; l < choicevalidate.correctchoice.size(); l++) {
                                    if (choicevalidate.choosedchoice.contains(choicevalidate.correctchoice.get(l))) {
                                        choice_name.add(choicevalidate.correctchoice.get(l));


                                    } else {
                                        choice_name.add("");
                                    }
                                }
                            }

                            subjsonArray = new JSONArray(choice_name);
                            jsonObject.put("Selected_options", subjsonArray);
                            subjsonArray = new JSONArray(choicevalidate.choosedchoice);
                            jsonObject.put("Selected_options1", subjsonArray);
                            jsonArray.put(jsonObject);
                        }
                    }
                }
            }
            // time_taken is written as an empty array.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("answer", jsonArray);
            jsonObject1.put("time_taken", TimejsonArray);
            historyjsonArray.put(jsonObject1);
            // The plain JSON is written first, then encrypted into the "d" file, which the readers
            // use.
            FileWriter file = new FileWriter(userfolders + folder_history + File.separator + historystudyfile);
            BufferedWriter bufferedWriter = new BufferedWriter(file);
            bufferedWriter.write(historyjsonArray.toString());
            bufferedWriter.close();
            File file_ = new File(userfolders + folder_history + File.separator + historystudyfile);
            File file_1 = new File(file_.toString() + "d");
            if (!file_1.exists()) {
                file_1.createNewFile();
            }
            try {
                CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file_, file_1);
            } catch (CryptoException ex) {
                System.out.println(ex.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the bookmark folder, the plain Exams_Bookmark.json and its encrypted twin exist;
     * the bookmark readers open the encrypted file and throw if it is missing.
     */
    public void checkfolder1() {
        try {
            File mkfolder = new File(userfolders + folder_bookmark);
            File create = new File(userfolders + folder_bookmark + File.separator + "Exams_Bookmark.json");
            File create1 = new File(userfolders + folder_bookmark + File.separator + "Exams_Bookmark.jsond");
            if (!mkfolder.exists()) {
                mkfolder.mkdirs();
                create.createNewFile();
            } else {
                if (!create.exists()) {
                    create.createNewFile();
                }
            }
            if (!create1.exists()) {
                create1.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this test's saved progress. When the encrypted copy exists, the matching S3 object
     * is deleted too, or the deletion is queued in "DeleteArray" while offline.
     */
    public void deleteresultfile() {
        File file = new File(userfolders + folder_main + File.separator + "Result_" + Filename);
        File file1 = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");
        File file2 = new File(userfolders + "Bookmark/Exams_Bookmark.json");
        if (file.exists()) {
            file.delete();
        }
        if (file1.exists()) {
            // The S3 key mirrors the local layout under private/<identity id>/<course head>/.
            String server_path = "private/" + SaveSharedPreference.getIdentityIdS(mContext) + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator + folder_main + File.separator + "Result_" + Filename;
            boolean isOnline = AppHelper.isNetAvailable(mContext);
            int check = 0;
            // Offline: the key is added to the persisted delete queue unless it is already there,
            // so a repeated call adds no duplicate.
            if (!isOnline) {
                List<UploadDelete> uploadDeletes = new ArrayList<>();
                uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "DeleteArray");
                for (UploadDelete uploadDelete : uploadDeletes) {
                    if (uploadDelete.server_path.equals(server_path)) {
                        check++;
                    }
                }
                if (check == 0) {
                    uploadDeletes.add(new UploadDelete(server_path, ""));
                    SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "DeleteArray");
                }
            } else {
                // A second reachability check; if it fails the deletion is queued the same way as
                // offline.
                if (AppHelper.isOnline()) {
                    Thread trd = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // This thread's Looper never loops; the delayed delete below is posted
                            // to the main looper instead.
                            Looper.prepare();
                            try {
                                Log.i("try114", "try");
                                // Creating a client is a probe: if it throws, the catch sets up
                                // the identity manager and starts a background session resume.
                                AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                            } catch (Exception e) {
                                Log.i("catch117", "catch");
                                // create default identity manager
                                IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(),
                                        new AWSConfiguration(mContext.getApplicationContext())));
                                // get a reference to it
                                IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
                                // setup a cognito sign-in provider
                                identityManager.addSignInProvider(CognitoUserPoolsSignInProvider.class);
                                // resume the session in the background
                                final BGIdentityManager bgim = (BGIdentityManager) IdentityManager.getDefaultIdentityManager();

                                bgim.bgResumeSession(mContext, new StartupAuthResultHandler() {
                                    @Override
                                    public void onComplete(final StartupAuthResult result) {
                                        Log.d("UserPresentBroadcast", "Successfully resumed session.");
                                    }
                                }, 0);
                            }


                            // The delete is posted to the main looper 2000 ms later, after the
                            // probe and any session resume it started; S3 errors are only logged.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                                        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
                                        Log.i("tot_delete0", server_path);
                                        s3Client.deleteObject("YOUR_S3_BUCKET_NAME", server_path);
                                    } catch (AmazonS3Exception e) {
                                        e.printStackTrace();
                                        Log.d("tag", e.toString());
                                        Log.i("s3Client1", e.toString());
                                    }

                                }
                            }, 2000);

                        }
                    });
                    trd.start();
                } else {
                    List<UploadDelete> uploadDeletes = new ArrayList<>();
                    uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "DeleteArray");
                    for (UploadDelete uploadDelete : uploadDeletes) {
                        if (uploadDelete.server_path.equals(server_path)) {
                            check++;
                        }
                    }
                    if (check == 0) {
                        uploadDeletes.add(new UploadDelete(server_path, ""));
                        SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "DeleteArray");
                    }

                }
            }
            // Both local copies are removed whichever way the remote delete went.
            file.delete();
            file1.delete();
        }
    }

    /**
     * Decrypts this test's progress file and puts each saved answer back into Global.choicecounter
     * by question id. It also restores the page and the clock value; any failure, including an id
     * missing from read_questions, is printed and ends the restore.
     */
    public void resumedata() {
        try {
            File file = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");
            FileInputStream fis = new FileInputStream(file);
            Log.i("yourFile", file.getPath() + "");
            // The whole file length goes to the decryptor; a failed decryption leaves "" and the
            // JSON parse below throws.
            int size = (int) file.length();
            String decrypted = "";
            try {
                decrypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);
            } catch (CryptoException ex) {
                ex.printStackTrace();
            }
            fis.close();
            samplechoicecounter = new ArrayList<>();
            samplechoicecounter.clear();
            JSONArray jsonarray = new JSONArray(decrypted);
            JSONArray resume_array = jsonarray.getJSONObject(0).getJSONArray("data");
            // Page to reopen; the random-order path in onCreate may replace it.
            lastquestion_postion = jsonarray.getJSONObject(0).getInt("question_no");
            // timer comes from readfile, so zero means untimed and time_left holds elapsed seconds
            // for the count-up clock. Otherwise it holds remaining seconds and replaces timer.
            // Example: time_left 1500 in a 3600 s test restarts the countdown at 25:00.
            if (timer == 0) {
                nCounter = jsonarray.getJSONObject(0).getInt("time_left");
            }
            else {
                timer = jsonarray.getJSONObject(0).getInt("time_left");
            }

            // resumedata runs on onCreate's worker thread; a view may only change on the main one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    duration.setVisibility(View.VISIBLE);
                }
            });
            Log.i("timer31", timer + "#" + nCounter + "#" + jsonarray.getJSONObject(0).getInt("time_left"));
            // Records saved ids in the file's order for the random-order reorder.
            tmp_choose_question_id.clear();
            for (int i = 0; i < resume_array.length(); i++) {
                List<String> choice_name = new ArrayList<>();
                List<String> Selected_options = new ArrayList<>();
                List<String> Selected_options1 = new ArrayList<>();
                choice_name.clear();
                Selected_options.clear();
                Selected_options1.clear();
                JSONObject jsonObject = resume_array.getJSONObject(i);
                String result = jsonObject.optString("result");
                String id = jsonObject.optString("Selected_id");
                // Question text and explanation come from read_questions, so readfile must already
                // have run.
                String questionstr = read_questions.get(id).question;
                String explanationstr = read_questions.get(id).explanation;
                Gson gson = new Gson();
                // The question's choices are serialized with Gson and parsed back as a JSONArray
                // to get them as strings.
                String options = gson.toJson(read_questions.get(id).choice, new TypeToken<ArrayList<Questiondata>>() {
                }.getType());
                JSONArray choice_option = new JSONArray(options);
                JSONArray Selected_options_array = jsonObject.optJSONArray("Selected_options");
                JSONArray Selected_options_array1 = jsonObject.optJSONArray("Selected_options1");
                System.out.print(choice_option);

                for (int i1 = 0; i1 < choice_option.length(); i1++) {
                    choice_name.add(choice_option.getString(i1));
                }

                for (int i2 = 0; i2 < Selected_options_array.length(); i2++) {
                    Selected_options.add(Selected_options_array.getString(i2));
                }

                for (int i3 = 0; i3 < Selected_options_array1.length(); i3++) {
                    Selected_options1.add(Selected_options_array1.getString(i3));
                }

                // The correct answers come from the question file (the saved "Selected_options"
                // of a wrong answer are masked); "Selected_options1" (the user's picks) goes into
                // the chosen slot.
                samplechoicecounter.add(new Choicevalidate(id, questionstr, explanationstr, choice_name, 0, new ArrayList<>(read_questions.get(id).answers), Selected_options1));
                // tmp_choose_question_id keeps the file order of the restored ids.
                tmp_choose_question_id.add(id);
            }
            // choose_question_id is rebuilt in the current question order by the matching loop
            // below.
            choose_question_id.clear();
            if (samplechoicecounter.size() != 0) {
                // Compares every stored answer record with every restored one by question id; a
                // match replaces the record at the same index, keeping it paired with
                // Global.questiondatas.
                for (int i = 0; i < SaveSharedPreference.getchoicecounterdatas(mContext).size(); i++) {
                    for (int i1 = 0; i1 < samplechoicecounter.size(); i1++) {
                        String storedid = SaveSharedPreference.getchoicecounterdatas(mContext).get(i).quesid;
                        String resumedid = samplechoicecounter.get(i1).quesid;
                        if (storedid.equals(resumedid)) {
                            Global.choicecounter.set(i, new Choicevalidate(samplechoicecounter.get(i1).quesid,
                                    samplechoicecounter.get(i1).question,
                                    samplechoicecounter.get(i1).explanation,
                                    samplechoicecounter.get(i1).choice, 0,
                                    samplechoicecounter.get(i1).correctchoice,
                                    samplechoicecounter.get(i1).choosedchoice));
                            choose_question_id.add(resumedid);
                        }
                    }
                }
                // The merged list is saved back so later readers through SaveSharedPreference see
                // the restored answers.
                SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // From the summary, back returns to the questions and restarts the clock; otherwise it
        // opens the exit popup.
        if (backbutton) {
            completeview.setVisibility(View.GONE);
            questionview.setVisibility(View.VISIBLE);
            // Restores the button label that matches the current page.
            if(currenttabpostion == totalltabpostion-1)
            {
                next.setText(getResources().getString(R.string.complete_test));
            } else {
                next.setText(getResources().getString(R.string.next));
            }
            if (type.equals("custom_practice")) {
                timer = 0;
            }
            // Timed: the countdown restarts from timetaken, which setresumetimer set to the
            // remaining seconds. For example, "1500" gives 1,500,000 ms.
            if (timer != 0) {
                duration.setVisibility(View.VISIBLE);
                totalTimeCountInMilliseconds = Integer.parseInt(timetaken) * 1000;
                timeBlinkInMilliseconds = 30000;
                Log.i("timer35", timer + "");
                startTimer();

            } else {
                // Untimed: the count-up continues from nCounter, which stopTask kept.
                duration.setVisibility(View.VISIBLE);
                Log.i("timer32", timer + "");
                doTimerTask();
            }
            // The counts are reset because they are recomputed whenever the summary opens again.
            backbutton = false;
            correctcount = 0;
            incorrectcount = 0;
        } else {
            resumepopup();
        }
    }

    /**
     * Exit popup offering resume later, complete test or cancel; the resume-later option and its
     * divider are hidden for custom_practice.
     */
    public void resumepopup() {

        final Dialog dialog = new Dialog(Examscreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setContentView(R.layout.resume_popup);
        dialog.setCancelable(false);
        dialog.show();

        TextView done = dialog.findViewById(R.id.resumelater);
        View doneview = dialog.findViewById(R.id.resumelater_view);
        final TextView complete = dialog.findViewById(R.id.completetest);
        TextView cancel = dialog.findViewById(R.id.cancel);

        if(type.equals("custom_practice")) {
            done.setVisibility(View.GONE);
            doneview.setVisibility(View.GONE);
        }
        else {
            done.setVisibility(View.VISIBLE);
            doneview.setVisibility(View.VISIBLE);
        }
        // Resume later: saves progress and flags, uploads them, clears the shared lists and goes
        // home.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!type.equals("custom_practice")) {
                    handler_back.removeCallbacks(my_runnable);
                }
                // Set before bookmarkreadfile so the bookmark file is actually written.
                isresume_click = true;
                // Must come before checkfolder: it stops the clock and puts the seconds into
                // timetaken, which createfile saves as time_left.
                setresumetimer();
                // Writes the encrypted progress file (answers, page, time) that the next launch
                // restores from.
                checkfolder();
                bookmarkreadfile();
                // Uploads the bookmark file and this test's progress file.
                if (uploadarray2.size() != 0) {
                    for (final String Filename : uploadarray2) {
                        uploadWithTransferUtility(Filename);
                    }
                }
                Completetest.check = "";
                Global.selectedbookmark.clear();
                SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                // The shared question, answer and flag lists are emptied so the next screen starts
                // without this test's state.
                Global.choicecounter.clear();
                SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);
                Global.questiondatas.clear();
                SaveSharedPreference.setquestiondatas(mContext, Global.questiondatas);
                Intent i = new Intent(Examscreen.this, Homescreen.class);
                startActivity(i);
                finish();
                dialog.dismiss();
            }
        });

        // Complete test: the same summary sequence as tapping the button on the last page.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setresumetimer();
                Log.i("timer350", timer + "#" + timetaken + "#" + totalTimeCountInMilliseconds + "#" + nCounter + "#" + orginaltime);
                updatecount();
                isresume_click = false;
                bookmarkreadfile();

                completeview.setVisibility(View.VISIBLE);
                questionview.setVisibility(View.GONE);
                int index = viewpager.getCurrentItem();
                ViewPagerAdapter vpa = (ViewPagerAdapter) viewpager.getAdapter();
                Fragment f = vpa.getFragment(index);
                // instantiateItem returns the page fragment for the current index and also records
                // it in mPageReferenceMap.
                Exams exams = (Exams) vpa.instantiateItem(viewpager, index);

                Log.i("indexx", "-" + index + "-" + vpa.getCount()+"-");
                if(exams == null) {
                    Log.i("fragment", "-null");
                }
                else {
                    Log.i("fragment1", "-null");
                    exams.pausevideo();
                }

                // Back now leaves the summary instead of reopening this popup.
                backbutton = true;
                int skipped_cnt = SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount);
                int percen_an = ((correctcount + incorrectcount) * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
                int percen_sk = (skipped_cnt * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
                answered.setText(String.valueOf(correctcount + incorrectcount));
                skipped.setText(String.valueOf(skipped_cnt));
                flagged.setText(String.valueOf(SaveSharedPreference.getselectedbookmarkdatas(mContext).size()));
                answerprogress.setProgress(percen_an);
                skippedprogress.setProgress(percen_sk);
                dialog.dismiss();
            }
        });

        // Cancel only closes the popup; the clock keeps running.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Merges this test's selection into the saved bookmarks of every test through
     * bookmarknotempty; with none saved, bookmark() builds a fresh structure.
     */
    public void bookmarkreadfile() {
        try {
            readsavedbookmarks();
            if (newbookmarkarray.size() != 0) {
                bookmarknotempty();
            } else {
                bookmark();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the bookmark file and, when it has groups, removes this test's entry through
     * empty_bookmark; a read failure is printed and nothing changes.
     */
    public void removebookmarkentryoncomplete() {
        try {
            readsavedbookmarks();
            if (newbookmarkarray.size() != 0) {
                empty_bookmark();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the saved bookmarks of every test from the encrypted bookmark file into
     * newbookmarkarray; a missing file throws.
     */
    private void readsavedbookmarks() throws Exception {
        newbookmarkarray.clear();
        jsonbookmarkarray = new JSONArray();
        File file = new File(userfolders + "Bookmark/Exams_Bookmark.jsond");
        FileInputStream fis = new FileInputStream(file);
        Log.i("yourFile", file.getPath() + "");
        String fileContents_en = "";
        int size = (int) file.length();
        try {
            fileContents_en = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);
        } catch (CryptoException ex) {
            ex.printStackTrace();
        }
        fis.close();
        // An empty decryption result, including a failed one, leaves newbookmarkarray empty.
        if (!fileContents_en.equals("")) {
            JSONArray jsonarray = new JSONArray(fileContents_en);
            Log.i("jsonStr", fileContents_en);
            for (int i = 0; i < jsonarray.length(); i++) {
                // Nested layout: group {key: descname, value: [test]}, test {key: name, fileName,
                // mode, fileMode, value: [{Selected_id, notes}]}; each test's flags become an
                // id→notes map.
                JSONObject maindata = new JSONObject(String.valueOf(jsonarray.getJSONObject(i)));
                String mainkey = maindata.optString("key");
                JSONArray mainvalue = new JSONArray(String.valueOf(maindata.getJSONArray("value")));
                List<Chapterbookmark> chaptervalue = new ArrayList<>();

                for (int index = 0; index < mainvalue.length(); index++) {
                    JSONObject jsonObject1 = new JSONObject(String.valueOf(mainvalue.getJSONObject(index)));
                    JSONArray jsonarrayinner = new JSONArray(String.valueOf(jsonObject1.getJSONArray("value")));
                    Map<String, String> mapvalue = new HashMap<>();
                    for (int j = 0; j < jsonarrayinner.length(); j++) {
                        JSONObject jsonObject2 = new JSONObject(String.valueOf(jsonarrayinner.getJSONObject(j)));
                        mapvalue.put(jsonObject2.optString("Selected_id"), jsonObject2.optString("notes"));
                    }
                    String Key_name = jsonObject1.optString("key");
                    String fileName = jsonObject1.optString("fileName");
                    String mode = jsonObject1.optString("mode");
                    String fileMode = jsonObject1.optString("fileMode");
                    chaptervalue.add(new Chapterbookmark(mapvalue, Key_name, fileName, mode, fileMode));
                }

                newbookmarkarray.add(new NewBookmarkData(mainkey, chaptervalue));
            }
        }
    }

    /**
     * Builds a bookmark tree with one group (this descname) and one test entry from the current
     * flags. It writes the file only on resume later with at least one flag; otherwise it only
     * fills jsonbookmarkarray.
     */
    public void bookmark() {
        List<String> mainarray = new ArrayList<>();
        String descname = "";
        try {
            JSONObject mainobjectdata;
            JSONObject bookinner = new JSONObject();
            JSONArray valuearray = new JSONArray();
            bookinner = new JSONObject();
            valuearray = new JSONArray();
            descname = SaveSharedPreference.getPrefData(mContext, "descname");
            Map<String, String> mapvalue = new HashMap<>();
            // Each flagged question becomes {Selected_id, notes}.
            for (Map.Entry<String, String> selectedbookmark_inner : SaveSharedPreference.getselectedbookmarkdatas(mContext).entrySet()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Selected_id", selectedbookmark_inner.getKey());
                jsonObject.put("notes", selectedbookmark_inner.getValue());
                mapvalue.put(selectedbookmark_inner.getKey(), selectedbookmark_inner.getValue());
                valuearray.put(jsonObject);
            }
            bookinner.put("value", valuearray);
            // The entry is keyed by the test's display name, which is what resumebookmark matches
            // on.
            bookinner.put("key", name);
            bookinner.put("fileName", Filename);
            bookinner.put("mode", "Exams");
            bookinner.put("fileMode", type);
            mainobjectdata = new JSONObject();
            // The group key is the descname stored in onCreate.
            mainobjectdata.put("key", SaveSharedPreference.getPrefData(mContext, "descname"));
            valuearray = new JSONArray();
            valuearray.put(bookinner);
            mainobjectdata.put("value", valuearray);
            jsonbookmarkarray.put(mainobjectdata);
            // Without flags the existing (empty) file is left alone.
            if (isresume_click && SaveSharedPreference.getselectedbookmarkdatas(mContext).size() != 0) {
                FileWriter file = new FileWriter(userfolders + folder_bookmark + "/Exams_Bookmark.json");
                BufferedWriter bufferedWriter = new BufferedWriter(file);
                bufferedWriter.write(jsonbookmarkarray.toString());
                bufferedWriter.close();
                File file_ = new File(userfolders + folder_bookmark + "/Exams_Bookmark.json");
                File file_1 = new File(file_.toString() + "d");
                if (!file_1.exists()) {
                    file_1.createNewFile();
                }
                try {
                    CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file_, file_1);
                } catch (CryptoException ex) {
                    System.out.println(ex.getMessage());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the current flags into the loaded bookmark tree and re-serializes all of it. It
     * writes the file on a background thread, and only after resume later.
     */
    public void bookmarknotempty() {
        try {
            String descname = "";
            List<String> key1 = new ArrayList<>();
            int key_index = -1;
            int key1_index = -1;
            // If several groups or entries match, the last match wins.
            for (int i = 0; i < newbookmarkarray.size(); i++) {
                descname = SaveSharedPreference.getPrefData(mContext, "descname");
                if (descname.equals(newbookmarkarray.get(i).key)) {
                    for (int j = 0; j < newbookmarkarray.get(i).value.size(); j++) {
                        key1.add(newbookmarkarray.get(i).value.get(j).key1);
                        if (name.equals(newbookmarkarray.get(i).value.get(j).key1)) {
                            key1_index = j;
                        }
                    }
                    key_index = i;
                }
            }
            // No group for this descname: a new group holding just this test is added.
            if (key_index == -1) {
                List<Chapterbookmark> chaptervalue = new ArrayList<>();
                chaptervalue.add(new Chapterbookmark(SaveSharedPreference.getselectedbookmarkdatas(mContext), name, Filename, "Exams", type));
                newbookmarkarray.add(new NewBookmarkData(SaveSharedPreference.getPrefData(mContext, "descname"), chaptervalue));
            } else {
                // Group found but no entry for this test: the entry is appended. If both are
                // found, the entry's flags are replaced by the current ones, so unflagged
                // questions drop out.
                if (key1_index == -1) {
                    newbookmarkarray.get(key_index).value.add(new Chapterbookmark(SaveSharedPreference.getselectedbookmarkdatas(mContext), name, Filename, "Exams", type));
                } else {
                    newbookmarkarray.get(key_index).value.get(key1_index).value.clear();
                    newbookmarkarray.get(key_index).value.get(key1_index).value = SaveSharedPreference.getselectedbookmarkdatas(mContext);
                }
            }
            System.out.print(newbookmarkarray);
            // The whole tree is re-serialized, so other groups and tests are written back
            // unchanged.
            jsonbookmarkarray = new JSONArray();
            for (int iindex = 0; iindex < newbookmarkarray.size(); iindex++) {
                JSONObject jsonObject2 = new JSONObject();
                JSONObject mainobjectinn = new JSONObject();
                JSONArray jsonarray = new JSONArray();
                String keyname = newbookmarkarray.get(iindex).key;
                JSONArray jsonarray1 = new JSONArray();
                for (int lindex = 0; lindex < newbookmarkarray.get(iindex).value.size(); lindex++) {

                    jsonarray1 = new JSONArray();
                    Log.d("sad", String.valueOf(newbookmarkarray.get(iindex).value.get(lindex).value));
                    for (final Map.Entry<String, String> selectedbookmark_inner : newbookmarkarray.get(iindex).value.get(lindex).value.entrySet()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Selected_id", selectedbookmark_inner.getKey());
                        jsonObject.put("notes", selectedbookmark_inner.getValue());
                        jsonarray1.put(jsonObject);
                    }
                    jsonObject2.put("value", jsonarray1);
                    jsonObject2.put("key", newbookmarkarray.get(iindex).value.get(lindex).key1);
                    jsonObject2.put("fileName", newbookmarkarray.get(iindex).value.get(lindex).fileName);
                    jsonObject2.put("mode", newbookmarkarray.get(iindex).value.get(lindex).mode);
                    jsonObject2.put("fileMode", newbookmarkarray.get(iindex).value.get(lindex).fileMode);
                    jsonarray.put(new JSONObject(String.valueOf(jsonObject2)));
                }
                mainobjectinn.put("key", keyname);
                mainobjectinn.put("value", new JSONArray(String.valueOf(jsonarray)));
                jsonbookmarkarray.put(new JSONObject(String.valueOf(mainobjectinn)));
            }
            System.out.print(jsonbookmarkarray);
            // The write and the encryption run in an AsyncTask, reading jsonbookmarkarray at the
            // moment they run.
            if (isresume_click) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileWriter file = new FileWriter(userfolders + folder_bookmark + "/Exams_Bookmark.json");
                            BufferedWriter bufferedWriter = new BufferedWriter(file);
                            bufferedWriter.write(jsonbookmarkarray.toString());
                            bufferedWriter.close();
                            File file_ = new File(userfolders + folder_bookmark + "/Exams_Bookmark.json");
                            File file_1 = new File(file_.toString() + "d");
                            if (!file_1.exists()) {
                                file_1.createNewFile();
                            }
                            try {
                                CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file_, file_1);
                            } catch (CryptoException ex) {
                                System.out.println(ex.getMessage());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes this test's entry from the loaded bookmark tree, re-serializes the rest and writes
     * and encrypts it on a background thread. A group left with no tests stays as an empty value
     * array.
     */
    public void empty_bookmark() {
        try {
            String descname = "";
            List<String> key1 = new ArrayList<>();
            int key_index = -1;
            int key1_index = -1;
            for (int i = 0; i < newbookmarkarray.size(); i++) {
                descname = SaveSharedPreference.getPrefData(mContext, "descname");
                if (descname.equals(newbookmarkarray.get(i).key)) {
                    for (int j = 0; j < newbookmarkarray.get(i).value.size(); j++) {
                        key1.add(newbookmarkarray.get(i).value.get(j).key1);
                        if (name.equals(newbookmarkarray.get(i).value.get(j).key1)) {
                            key1_index = j;
                        }
                    }
                    key_index = i;
                }
            }
            // Nothing is removed unless both this descname group and this test's entry were found;
            // the file is rewritten either way.
            if (key_index != -1 && key1_index != -1) {
                newbookmarkarray.get(key_index).value.remove(key1_index);
            }
            System.out.print(newbookmarkarray);
            jsonbookmarkarray = new JSONArray();
            for (int iindex = 0; iindex < newbookmarkarray.size(); iindex++) {
                JSONObject jsonObject2 = new JSONObject();
                JSONObject mainobjectinn = new JSONObject();
                JSONArray jsonarray = new JSONArray();
                String keyname = newbookmarkarray.get(iindex).key;
                JSONArray jsonarray1 = new JSONArray();
                for (int lindex = 0; lindex < newbookmarkarray.get(iindex).value.size(); lindex++) {

                    jsonarray1 = new JSONArray();
                    Log.d("sad", String.valueOf(newbookmarkarray.get(iindex).value.get(lindex).value));
                    for (final Map.Entry<String, String> selectedbookmark_inner : newbookmarkarray.get(iindex).value.get(lindex).value.entrySet()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Selected_id", selectedbookmark_inner.getKey());
                        jsonObject.put("notes", selectedbookmark_inner.getValue());
                        jsonarray1.put(jsonObject);
                    }
                    jsonObject2.put("value", jsonarray1);
                    jsonObject2.put("key", newbookmarkarray.get(iindex).value.get(lindex).key1);
                    jsonObject2.put("fileName", newbookmarkarray.get(iindex).value.get(lindex).fileName);
                    jsonObject2.put("mode", newbookmarkarray.get(iindex).value.get(lindex).mode);
                    jsonObject2.put("fileMode", newbookmarkarray.get(iindex).value.get(lindex).fileMode);
                    jsonarray.put(new JSONObject(String.valueOf(jsonObject2)));
                }
                mainobjectinn.put("key", keyname);
                mainobjectinn.put("value", new JSONArray(String.valueOf(jsonarray)));
                jsonbookmarkarray.put(new JSONObject(String.valueOf(mainobjectinn)));
            }
            System.out.print(jsonbookmarkarray);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileWriter file = new FileWriter(userfolders + folder_bookmark + "/Exams_Bookmark.json");
                        BufferedWriter bufferedWriter = new BufferedWriter(file);
                        bufferedWriter.write(jsonbookmarkarray.toString());
                        bufferedWriter.close();
                        File file_ = new File(userfolders + folder_bookmark + "/Exams_Bookmark.json");
                        File file_1 = new File(file_.toString() + "d");
                        if (!file_1.exists()) {
                            file_1.createNewFile();
                        }
                        try {
                            CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file_, file_1);
                        } catch (CryptoException ex) {
                            System.out.println(ex.getMessage());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ensures Result/Exams exists (creating parent folders too), then writes the progress file
     * through createfile.
     */
    public void checkfolder() {
        File mkfolder = new File(userfolders + folder_main);
        if (!mkfolder.exists()) {
            mkfolder.mkdirs();
            createfile();
        } else {
            createfile();
        }
    }

    /**
     * Recounts correct and incorrect answers from the saved answer records; a non-null choice
     * counts as answered, and equal sorted lists count as correct.
     */
    public void updatecount() {
        jsonArray = new JSONArray();
        correctcount = 0;
        incorrectcount = 0;
        for (Choicevalidate choicevalidate : SaveSharedPreference.getchoicecounterdatas(mContext)) {
            if (choicevalidate.choosedchoice != null) {
                if (!choicevalidate.choosedchoice.equals("0")) {
                    List<String> correctchoice = choicevalidate.correctchoice;
                    List<String> choosedchoice = choicevalidate.choosedchoice;
                    Collections.sort(correctchoice);
                    Collections.sort(choosedchoice);
                    if (correctchoice.equals(choosedchoice)) {
                        correctcount++;
                    } else {
                        incorrectcount++;
                    }
                }
            }
        }
    }

    /**
     * Writes the progress file: [{question_no, time_left, data, question_time_taken}]. data holds
     * each answered question in the format completechaptersfile uses, and the counts are
     * recomputed along the way. The plain file is then encrypted into its "d" twin.
     */
    public void createfile() {
        jsonArray = new JSONArray();
        correctcount = 0;
        incorrectcount = 0;
        try {
            JSONObject jsonObject;
            JSONArray subjsonArray;
            File create = new File(userfolders + folder_main + File.separator + "Result_" + Filename);
            File create1 = new File(userfolders + folder_main + File.separator + "Result_" + Filename + "d");
            // createNewFile does nothing when the file exists; FileWriter below truncates it
            // anyway.
            create.createNewFile();
            if (!create1.exists()) {
                create1.createNewFile();
            }
            JSONArray jsonarr = new JSONArray();
            JSONArray question_time_taken = new JSONArray();
            for (Choicevalidate choicevalidate : SaveSharedPreference.getchoicecounterdatas(mContext)) {
                if (choicevalidate.choosedchoice != null) {
                    // Each answered question gets a time_taken of 0.
                    JSONObject timetaken = new JSONObject();
                    timetaken.put("question_id", choicevalidate.quesid);
                    timetaken.put("time_taken", 0);
                    question_time_taken.put(timetaken);
                    if (!choicevalidate.choosedchoice.equals("0")) {
                        List<String> correctchoice = choicevalidate.correctchoice;
                        List<String> choosedchoice = choicevalidate.choosedchoice;
                        Collections.sort(correctchoice);
                        Collections.sort(choosedchoice);
                        if (correctchoice.equals(choosedchoice)) {
                            jsonObject = new JSONObject();
                            jsonObject.put("result", "Correct");
                            jsonObject.put("Selected_id", choicevalidate.quesid);
                            subjsonArray = new JSONArray(choicevalidate.correctchoice);
                            jsonObject.put("Selected_options", subjsonArray);
                            subjsonArray = new JSONArray(choicevalidate.choosedchoice);
                            jsonObject.put("Selected_options1", subjsonArray);
                            jsonarr.put(jsonObject);
                            correctcount++;
                        } else {
                            jsonObject = new JSONObject();
                            jsonObject.put("result", "Incorrect");
                            jsonObject.put("Selected_id", choicevalidate.quesid);
                            List<String> choice_name = new ArrayList<>();
                            if (choicevalidate.correctchoice.size() == 1) {
                                choice_name.add("");
                            } else {
                                for (int l = 0; l < choicevalidate.correctchoice.size(); l++) {
                                    if (choicevalidate.choosedchoice.contains(choicevalidate.correctchoice.get(l))) {
                                        choice_name.add(choicevalidate.correctchoice.get(l));


                                    } else {
                                        choice_name.add("");
                                    }
                                }
                            }
                            subjsonArray = new JSONArray(choice_name);
                            jsonObject.put("Selected_options", subjsonArray);
                            subjsonArray = new JSONArray(choicevalidate.choosedchoice);
                            jsonObject.put("Selected_options1", subjsonArray);
                            jsonarr.put(jsonObject);
                            incorrectcount++;
                        }
                    }
                }
            }

            JSONObject jsonObject2 = new JSONObject();
            // The current page, so the test reopens where it was left.
            jsonObject2.put("question_no", viewpager.getCurrentItem());
            // timetaken is expected to hold seconds from a setresumetimer variant; an empty value
            // saves 0, and non-numeric text throws and is printed.
            if (timetaken.equals("")) {
                jsonObject2.put("time_left", 0);
            } else {
                jsonObject2.put("time_left", Integer.parseInt(timetaken));
            }
            jsonObject2.put("data", jsonarr);
            jsonObject2.put("question_time_taken", question_time_taken);
            jsonArray.put(jsonObject2);
            if (jsonArray.length() != 0) {
                FileWriter file = new FileWriter(userfolders + folder_main + File.separator + "Result_" + Filename);
                BufferedWriter bufferedWriter = new BufferedWriter(file);
                bufferedWriter.write(jsonArray.toString());
                bufferedWriter.close();
                File file_ = new File(userfolders + folder_main + File.separator + "Result_" + Filename);
                File file_1 = new File(file_.toString() + "d");
                if (!file_1.exists()) {
                    file_1.createNewFile();
                }
                try {
                    CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file_, file_1);
                } catch (CryptoException ex) {
                    System.out.println(ex.getMessage());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the History folder and the course's History_<course head> files exist, then loads
     * and extends the history list.
     */
    public void checkhistoryfile() {
        File mkfolder = new File(userfolders + folder_history);
        if (!mkfolder.exists()) {
            mkfolder.mkdir();
        }
        try {
            File create = new File(userfolders + folder_history + File.separator + "History_" + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + ".json");
            File create1 = new File(userfolders + folder_history + File.separator + "History_" + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + ".jsond");
            if (!create.exists()) {
                create.createNewFile();
            }
            if (!create1.exists()) {
                create1.createNewFile();
            }
            // gethistorydata reloads the list and calls checkhistorydata, which appends this run.
            gethistorydata();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends this run to the in-memory history list and rewrites the course history file, plain
     * and encrypted. timetaken must hold whole minutes here.
     */
    public void checkhistorydata() {
        // A run shorter than a minute is stored as 1 minute.
        if (timetaken.equals(String.valueOf(0))) {
            timetaken = "1";
        }
        System.out.print(timetaken);
        try {
            // Human-readable finish time in the device locale, e.g. "Mar 05, ... - 04:07 PM"
            // style.
            String time = new SimpleDateFormat("MMM dd, yyyy - hh:mm a", Locale.getDefault()).format(Calendar.getInstance().getTime());
            String totalquestion = String.valueOf(SaveSharedPreference.getquestiondatas(mContext).size());
            String test_chapter_file_name = Filename;
            String test_result_file_name = historystudyfile;
            String correctcount_ = String.valueOf(correctcount);
            String incorrectcount_ = String.valueOf(incorrectcount);
            // Skipped = total − correct − incorrect; e.g. 20 − 12 − 5 = 3.
            String skipped_ = String.valueOf(SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount));
            boolean isCustomPractice = false;
            String exam_type = type;
            // "1 Minute" for one, "N Minutes" otherwise, e.g. "25 Minutes".
            String timetaken_ = Integer.parseInt(timetaken) > 1 ? timetaken + " Minutes" : timetaken + " Minute";
            ArrayList<String> questionIDs = new ArrayList<>();
            // custom_practice runs are stored as type "Exams" with their question ids. The name
            // loses everything from the first "(", so "Mixed (20)" becomes "Mixed"; this changes
            // the field, so later uses of name see the trimmed value.
            if(type.equals("custom_practice")) {
                name = name.split("\\(")[0].trim();
                isCustomPractice = true;
                exam_type = "Exams";
                List<Questiondata> questiondatas = SaveSharedPreference.getquestiondatas(mContext);
                for(int i=0;i<questiondatas.size();i++) {
                    questionIDs.add(String.valueOf(questiondatas.get(i).id));
                }
            }

            // The in-memory list is saved to preferences, then re-read from there for
            // serialization.
            Global.historyarrayload.add(new HistoryArrayData(totalquestion, test_chapter_file_name, correctcount_, incorrectcount_, time, exam_type, name, test_result_file_name, timetaken_, skipped_, isCustomPractice, questionIDs));
            SaveSharedPreference.sethistoryarrayloaddatas(mContext, Global.historyarrayload);
            Gson gson = new Gson();
            String jsondata = gson.toJson(SaveSharedPreference.gethistoryarrayloaddatas(mContext));

            FileWriter file = new FileWriter(userfolders + folder_history + File.separator + "History_" + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + ".json");
            BufferedWriter bufferedWriter = new BufferedWriter(file);
            bufferedWriter.write(gson.toJson(SaveSharedPreference.gethistoryarrayloaddatas(mContext)));
            bufferedWriter.close();
            Log.i("historydtaa", gson.toJson(SaveSharedPreference.gethistoryarrayloaddatas(mContext)));
            File file_ = new File(userfolders + folder_history + File.separator + "History_" + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + ".json");
            File file_1 = new File(file_.toString() + "d");
            if (!file_1.exists()) {
                file_1.createNewFile();
            }
            try {
                CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file_, file_1);
            } catch (CryptoException ex) {
                System.out.println(ex.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds Global.historyarrayload from the encrypted course history file, reading entries
     * from last to first. It then always calls checkhistorydata, even after a failed read.
     */
    public void gethistorydata() {
        Global.historyarrayload.clear();
        SaveSharedPreference.sethistoryarrayloaddatas(mContext, Global.historyarrayload);
        String jsonStr = "";
        // Same path as userfolders + History/History_<course head>.jsond, built from the files dir
        // directly.
        File f = new File(mContext.getFilesDir(), "/assets/raw/Elearning/" + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + "/Datas/History/History_" + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + ".jsond");
        try {
            FileInputStream fis = new FileInputStream(f);
            Log.i("yourFile", f.getPath() + "-"+ f.exists() + "-"+(int) f.length());
            int size = (int) f.length();
            String decrypted = null;
            try {
                decrypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);

            } catch (CryptoException ex) {
                ex.printStackTrace();
            }
            fis.close();


            Log.i("HISTory_data", String.valueOf(decrypted) + "-");
            // A failed decryption leaves decrypted null, so this check throws and the catch below
            // ends the load.
            if (!decrypted.equals("")) {
                JSONArray jsonarray = new JSONArray(decrypted);
                // Walking from the end puts the in-memory list in reverse of the file order.
                for (int i = jsonarray.length() - 1; i >= 0; i--) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);

                    String totalquestion = jsonObject.optString("total_question");
                    String test_chapter_file_name = jsonObject.optString("test_chapter_file_name");
                    String correctcount = jsonObject.optString("correct_question");
                    String incorrectcount = jsonObject.optString("wrong_question");
                    String time = jsonObject.optString("test_taken_at");
                    String exam_type = jsonObject.optString("test_type");
                    String testname = jsonObject.optString("name");
                    String test_result_file_name = jsonObject.optString("test_result_file_name");
                    String timetaken = jsonObject.optString("time_taken");
                    // Integer.valueOf throws on missing or non-numeric counts; that ends the loop,
                    // and the partly filled list is not saved to preferences.
                    String skipped_cnt = String.valueOf(Integer.valueOf(totalquestion) - Integer.valueOf(incorrectcount) - Integer.valueOf(correctcount));
                    boolean isCustomPractice = false;

                    Log.i("isCustomPractice", jsonObject.optString("isCustomPractice") + "0-");
                    // isCustomPractice may be stored as a boolean or as text; both "true" and
                    // "false" strings are accepted. A missing value reads as false.
                    if (jsonObject.optString("isCustomPractice").equals("true") || jsonObject.optString("isCustomPractice").equals("false")) {
                        Log.i("isCustomPractice1", "11");
                        if (jsonObject.optString("isCustomPractice").equals("true")) {
                            Log.i("isCustomPractice2", "11");
                            isCustomPractice = true;
                            testname = testname.split("\\(")[0].trim();
                        }
                        else {
                            Log.i("isCustomPractice3", "11");
                            isCustomPractice = false;
                        }
                    }
                    else {
                        Log.i("isCustomPractice4", "11");
                        isCustomPractice = jsonObject.optBoolean("isCustomPractice");
                    }

                    ArrayList<String> customQueIDs = new ArrayList<>();
                    // Older entries without customQueIDs get an empty list.
                    if (jsonObject.has("customQueIDs")) {
                        customQueIDs = new Gson().fromJson(jsonObject.optJSONArray("customQueIDs").toString(), new TypeToken<List<String>>() {
                        }.getType());
                    }
                    Global.historyarrayload.add(new HistoryArrayData(totalquestion, test_chapter_file_name, correctcount, incorrectcount, time, exam_type, testname, test_result_file_name, timetaken, skipped_cnt, isCustomPractice, customQueIDs));
                }
                SaveSharedPreference.sethistoryarrayloaddatas(mContext, Global.historyarrayload);
            }
        } catch (Exception e) {
            Log.i("catchyu", "1" + e.toString());
            System.out.print(e);
        }
        // Runs after both success and failure, so this run is recorded either way.
        checkhistorydata();
    }

    /**
     * Decrypts the question file, optionally shuffles it, and fills Global.questiondatas,
     * Global.choicecounter and read_questions in step; errors are printed and leave the lists as
     * far as they got.
     */
    public void readfile() {
        Global.questiondatas.clear();
        SaveSharedPreference.setquestiondatas(mContext, Global.questiondatas);
        Global.choicecounter.clear();
        SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);
        read_questions.clear();
        try {
            // custom_practice questions are read from the Exams folder.
            String folder = type;
            if (type.equals("custom_practice")) {
                folder = "Exams";
            }
            File f = new File(mContext.getFilesDir(), File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + folder + File.separator + Filename + "d");
            FileInputStream fis = new FileInputStream(f);
            Log.i("yourFile", f.getPath() + "");
            int size = (int) f.length();
            String decrypted = null;
            try {
                decrypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);

            } catch (CryptoException ex) {
                ex.printStackTrace();
            }
            try {
                fis.close();
                JSONObject jsonObject1 = new JSONObject(decrypted);
                String question = jsonObject1.optString("questions");
                // Minutes to seconds: totalTimeInMins 45 gives timer = initial_timer = 2700; a
                // missing value gives 0, an untimed test.
                timer = jsonObject1.optLong("totalTimeInMins") * 60;
                initial_timer = jsonObject1.optLong("totalTimeInMins") * 60;
                JSONArray jsonarray1 = new JSONArray(question);
                // Fisher–Yates shuffle in place: from the last index down, each element swaps with
                // a random index in 0..i, so every order is equally likely.
                if(SaveSharedPreference.getPrefDataBoolean(mContext, Global.israndom)) {
                    Random rnd = new Random();
                    for (int i = jsonarray1.length() - 1; i >= 0; i--) {
                        int j = rnd.nextInt(i + 1);
                        // Simple swap
                        Object object = jsonarray1.get(j);
                        jsonarray1.put(j, jsonarray1.get(i));
                        jsonarray1.put(i, object);
                    }
                }
                for (int i = 0; i < jsonarray1.length(); i++) {
                    Log.i("NO_ques3", i + "-" + jsonarray1.length());
                    JSONObject jsonObject = jsonarray1.getJSONObject(i);
                    String id = jsonObject.optString("id");
                    String questionstr = jsonObject.optString("questionStr");
                    String rationaleText = jsonObject.optString("explanation");
                    String type1 = jsonObject.optString("type");
                    String type = jsonObject.optString("type");
                    String options = jsonObject.optString("options");
                    String answers = jsonObject.optString("answers");
                    String questionImgName = jsonObject.optString("questionImage");
                    String rationaleImage = jsonObject.optString("rationaleImage");
                    String videoName = jsonObject.optString("videoName");
                    String additionalTextName = jsonObject.optString("additionalTextName");
                    String additionalTextFile = jsonObject.optString("additionalTextFile");
                    JSONArray choice_option = new JSONArray(options);
                    String[] alphabet = new String[choice_option.length()];
                    List<String> choice_name = new ArrayList<>();
                    for (int i1 = 0; i1 < choice_option.length(); i1++) {
                        choice_name.add(choice_option.getString(i1));
                    }
                    JSONArray correctchoice_option = new JSONArray(answers);
                    List<String> correctchoice_name = new ArrayList<>();
                    for (int i2 = 0; i2 < correctchoice_option.length(); i2++) {
                        correctchoice_name.add(correctchoice_option.getString(i2));
                    }

                    // custom_practice keeps the first select_no_question questions: with 20,
                    // indices 0–19 are kept and the loop stops at 20. With 0 none are kept.
                    if (this.type.equals("custom_practice")) {
                        if (i > select_no_question - 1) {
                            Log.i("NO_ques2", i + "");
                            break;
                        }
                    }

                    // The same question goes into the ordered list and, by id, into
                    // read_questions.
                    Global.questiondatas.add(new Questiondata(id, questionstr, rationaleText, type1, type, correctchoice_name, questionImgName, choice_name, videoName, rationaleImage, additionalTextName, additionalTextFile));
                    read_questions.put(id, new Questiondata(id, questionstr, rationaleText, type1, type, correctchoice_name, questionImgName, choice_name, videoName, rationaleImage, additionalTextName, additionalTextFile));
                    // A null chosen choice marks the question as unanswered; the middle argument
                    // is the number of correct answers.
                    Global.choicecounter.add(new Choicevalidate(id, questionstr, rationaleText, choice_name, correctchoice_name.size(), correctchoice_name, null));
                }
                // Saved to preferences because the rest of the screen reads the lists through
                // SaveSharedPreference.
                SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);
                SaveSharedPreference.setquestiondatas(mContext, Global.questiondatas);

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills Global.read_questions_percentile, keyed by question id, with correct and incorrect
     * totals and percent correct from the course's "_per/correct_percentile" copy of this test
     * file; failures are printed.
     */
    public void readfile_per() {
        Global.read_questions_percentile.clear();
        try {
            File f = new File(mContext.getFilesDir(), File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + "_per/correct_percentile/" + File.separator + Filename + "d");
            FileInputStream fis = new FileInputStream(f);
            Log.i("yourFile2", f.getPath() + "");
            int size = (int) f.length();
            String decrypted = null;
            try {
                decrypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);

            } catch (CryptoException ex) {
                ex.printStackTrace();
            }
            try {
                fis.close();
                Log.i("TESTDETAIL2ppp", decrypted);
                JSONObject jsonObject1 = new JSONObject(decrypted);
                JSONArray testdetail = jsonObject1.getJSONArray("questions");
                for (int i = 0; i < testdetail.length(); i++) {
                    JSONObject jsonObject = testdetail.getJSONObject(i);
                    String question_id = jsonObject.optString("question_id");
                    String correct = jsonObject.optString("correct");
                    String in_correct = jsonObject.optString("in_correct");
                    String percent_correct = jsonObject.optString("percent_correct");
                    Global.read_questions_percentile.put(question_id, new QuestionPercentileData(question_id, correct, in_correct, percent_correct));
                }
            } finally {
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the exam's questions the same way as readfile, but without setting timer or
     * initial_timer.
     */
    public void readfile_all() {
        String decrypted = null;
        try {
            File f = new File(mContext.getFilesDir(), "/assets/raw/Elearning/" + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + "/Modules.jsond");
            FileInputStream fis = new FileInputStream(f);
            int size = (int) f.length();
            try {
                decrypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);

            } catch (CryptoException ex) {
                ex.printStackTrace();
            }
            fis.close();
            String jsonStr = decrypted;
            Log.i("jsonStr1", jsonStr);
            System.out.print(jsonStr);
            JSONArray jsonarray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject maindata = jsonarray.getJSONObject(i);
                String key_name = maindata.optString("type");
                String name = maindata.optString("name");
                JSONArray sub_jsonarray = maindata.getJSONArray("chapters");
                for (int j = 0; j < sub_jsonarray.length(); j++) {
                    JSONObject jsonObject1 = sub_jsonarray.getJSONObject(j);
                    String file_name = jsonObject1.optString("fileName");
                    String name_sub = jsonObject1.optString("name");
                    if (key_name.equals("chapters")) {
                    } else if (key_name.equals("exam")) {

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on the loading matches readfile: reset the shared lists, decrypt, optionally
        // shuffle, cap custom_practice, and fill both lists and read_questions.
        Global.questiondatas.clear();
        SaveSharedPreference.setquestiondatas(mContext, Global.questiondatas);
        Global.choicecounter.clear();
        SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);
        read_questions.clear();
        try {
            String folder = type;
            if (type.equals("custom_practice")) {
                folder = "Exams";
            }
            File f = new File(mContext.getFilesDir(), File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + folder + File.separator + Filename + "d");
            FileInputStream fis = new FileInputStream(f);
            Log.i("yourFile", f.getPath() + "");
            int size = (int) f.length();
            try {
                decrypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);

            } catch (CryptoException ex) {
                ex.printStackTrace();
            }
            try {
                fis.close();
                System.out.print(decrypted);
                JSONObject jsonObject1 = new JSONObject(decrypted);
                String question = jsonObject1.optString("questions");
                JSONArray jsonarray1 = new JSONArray(question);
                if(SaveSharedPreference.getPrefDataBoolean(mContext, Global.israndom)) {
                    Random rnd = new Random();
                    for (int i = jsonarray1.length() - 1; i >= 0; i--) {
                        int j = rnd.nextInt(i + 1);
                        // Simple swap
                        Object object = jsonarray1.get(j);
                        jsonarray1.put(j, jsonarray1.get(i));
                        jsonarray1.put(i, object);
                    }
                }

                for (int i = 0; i < jsonarray1.length(); i++) {
                    JSONObject jsonObject = jsonarray1.getJSONObject(i);
                    String id = jsonObject.optString("id");
                    String questionstr = jsonObject.optString("questionStr");
                    String rationaleText = jsonObject.optString("explanation");
                    String type1 = jsonObject.optString("type");
                    String type = jsonObject.optString("type");
                    String options = jsonObject.optString("options");
                    String answers = jsonObject.optString("answers");
                    String questionImgName = jsonObject.optString("questionImage");
                    String rationaleImage = jsonObject.optString("rationaleImage");
                    String videoName = jsonObject.optString("videoName");
                    String additionalTextName = jsonObject.optString("additionalTextName");
                    String additionalTextFile = jsonObject.optString("additionalTextFile");
                    JSONArray choice_option = new JSONArray(options);
                    String[] alphabet = new String[choice_option.length()];
                    List<String> choice_name = new ArrayList<>();
                    for (int i1 = 0; i1 < choice_option.length(); i1++) {
                        choice_name.add(choice_option.getString(i1));
                    }
                    JSONArray correctchoice_option = new JSONArray(answers);
                    List<String> correctchoice_name = new ArrayList<>();
                    for (int i2 = 0; i2 < correctchoice_option.length(); i2++) {
                        correctchoice_name.add(correctchoice_option.getString(i2));
                    }
                    if (this.type.equals("custom_practice")) {
                        if (i > select_no_question - 1) {
                            break;
                        }
                    }
                    Global.questiondatas.add(new Questiondata(id, questionstr, rationaleText, type1, type, correctchoice_name, questionImgName, choice_name, videoName, rationaleImage, additionalTextName, additionalTextFile));
                    read_questions.put(id, new Questiondata(id, questionstr, rationaleText, type1, type, correctchoice_name, questionImgName, choice_name, videoName, rationaleImage, additionalTextName, additionalTextFile));

                    Global.choicecounter.add(new Choicevalidate(id, questionstr, rationaleText, choice_name, correctchoice_name.size(), correctchoice_name, null));
                }
                SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);
                SaveSharedPreference.setquestiondatas(mContext, Global.questiondatas);

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a countdown of totalTimeCountInMilliseconds that updates the label every 500 ms. When
     * it ends, it finishes the test at once, or defers that to onResume if the app is in the
     * background.
     */
    private void startTimer() {
        Log.i("timer6", timer + "");
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 500) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Truncating division: 3599500 ms left shows as 3599 s, "00:59:59".
                long seconds = leftTimeInMilliseconds / 1000;

                // Inside the last 30 s the label is forced visible.
                if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
                    duration.setVisibility(View.VISIBLE);
                }
                duration.setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, (seconds % 60)));
            }

            @Override
            public void onFinish() {
                // Foreground: the full summary and confirmation sequence runs without user input,
                // ending in Resultscreen.
                if (!AppHelper.isAppIsInBackground(mContext)) {
                    setresumetimer();
                    updatecount();
                    isresume_click = false;
                    bookmarkreadfile();
                    backbutton = true;
                    int skipped_cnt = SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount);
                    int percen_an = ((correctcount + incorrectcount) * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
                    int percen_sk = (skipped_cnt * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
                    answered.setText(String.valueOf(correctcount + incorrectcount));
                    skipped.setText(String.valueOf(skipped_cnt));
                    flagged.setText(String.valueOf(SaveSharedPreference.getselectedbookmarkdatas(mContext).size()));
                    answerprogress.setProgress(percen_an);
                    skippedprogress.setProgress(percen_sk);

                    // Same submission steps as the confirm button; the order matters because
                    // gettimetaken writes the history list before the run record and the uploads.
                    try {
                        Global.selectedbookmark.clear();
                        SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                        backbutton = false;
                        SaveSharedPreference.setPrefData(mContext, "checktest", "test");
                        gettimetaken();
                        completechaptersfile();
                        removebookmarkentryoncomplete();
                        deleteresultfile();
                        if (uploadarray1.size() != 0) {
                            for (String Filename : uploadarray1) {
                                uploadWithTransferUtility(Filename);
                            }
                        }
                        Completetest.check = "";
                        int skipped_cnt1 = SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount);

                        Intent i = new Intent(Examscreen.this, Resultscreen.class);
                        i.putExtra("correctcount", correctcount);
                        i.putExtra("incorrectcount", incorrectcount);
                        i.putExtra("skipped", skipped_cnt1);
                        i.putExtra("timetaken", timetaken);
                        i.putExtra("file_name", Filename);
                        i.putExtra("type", type);
                        i.putExtra("name", name);
                        i.putExtra("base_name", base_name);
                        startActivity(i);
                    } catch (NullPointerException nullpointer) {
                        Log.d("check", nullpointer.toString());
                    }
                } else {
                    // Background: onResume sees isfinish and completes the test when the screen
                    // returns.
                    isfinish = true;
                }
                Log.i("back", AppHelper.isAppIsInBackground(mContext) + "-");
                Log.i("FINISH", "FINISH");
            }
        }.start();
    }

    /**
     * Stops whichever clock is running and puts the elapsed whole minutes, counted within the
     * hour, into timetaken, then writes the history list.
     */
    public void stoptimer() {
        Log.i("timer1", timer + "");
        // Timed: elapsed = full length − remaining. With orginaltime "01:00:00" and label
        // "00:35:00", that is 1500 s, giving 25. The % 3600 wraps at each hour, so 3900 s gives 5.
        if (timer != 0) {
            countDownTimer.cancel();
            String intitialtime = orginaltime;
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            String[] initial = intitialtime.split(":");
            int calucated_time = ((Integer.parseInt(initial[0]) * 3600) +
                    (Integer.parseInt(initial[1]) * 60) + (Integer.parseInt(initial[2])));
            timetaken = String.valueOf(((calucated_time - ((Integer.parseInt(timesplited[0]) * 3600) +
                    (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])))) % 3600) / 60);
        } else {
            // Untimed: the label itself is the elapsed time; "00:25:40" is 1540 s, giving 25.
            stopTask();
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            int real = (((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2]))) % 3600) / 60;
            timetaken = String.valueOf(real);
        }

        checkhistoryfile();
    }

    /**
     * Like stoptimer, but without cancelling the clock. Both branches keep full minutes past an
     * hour, e.g. 5400 s elapsed gives 90.
     */
    public void gettimetaken() {
        // custom_practice is always treated as untimed.
        if (type.equals("custom_practice")) {
            timer = 0;
        }
        Log.i("timer1", timer + "");
        if (timer != 0) {
            Log.i("timer100", orginaltime + "");
            Log.i("timer103", duration.getText() + "");

            String intitialtime = orginaltime;
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            String[] initial = intitialtime.split(":");
            int calucated_time = ((Integer.parseInt(initial[0]) * 3600) +
                    (Integer.parseInt(initial[1]) * 60) + (Integer.parseInt(initial[2])));
            // Timed: orginaltime "01:00:00" with label "00:10:00" gives (3600 − 600) / 60 = 50.
            timetaken = String.valueOf(((calucated_time - ((Integer.parseInt(timesplited[0]) * 3600) +
                    (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])))))/60);

        } else {
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            // Untimed: the count-up label "00:25:40" (1540 s) gives 25.
            int real = ((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2]))) / 60;
            timetaken = String.valueOf(real);
        }

        checkhistoryfile();
    }

    /**
     * Stops the clock and puts elapsed whole minutes, within the hour, into timetaken, like
     * stoptimer but without writing history.
     */
    public void pausetimer() {
        Log.i("timer1p", timer + "");
        if (timer != 0) {
            countDownTimer.cancel();
            String intitialtime = orginaltime;
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            String[] initial = intitialtime.split(":");
            int calucated_time = ((Integer.parseInt(initial[0]) * 3600) +
                    (Integer.parseInt(initial[1]) * 60) + (Integer.parseInt(initial[2])));
            int second = ((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])));
            timetaken = String.valueOf(((calucated_time - second) % 3600) / 60);
            Log.i("timer1p1", timer + "#" + timetaken + "#" + second + "#" + calucated_time);
        } else {
            stopTask();
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            int real = (((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2]))) % 3600) / 60;
            timetaken = String.valueOf(real);
        }
    }

    /**
     * Puts seconds into timetaken without stopping either clock, so an auto-sync save does not
     * pause the test. Timed tests get the remaining seconds from the label, untimed ones the
     * elapsed seconds, e.g. "00:42:15" gives 2535.
     */
    public void setresumetimer_background() {
        Log.i("timer", timer + "");
        if (type.equals("custom_practice")) {
            timer = 0;
        }
        if (timer != 0) {
            String intitialtime = orginaltime;
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            String[] initial = intitialtime.split(":");
            int calucated_time = ((Integer.parseInt(initial[0]) * 3600) +
                    (Integer.parseInt(initial[1]) * 60) + (Integer.parseInt(initial[2])));
            int second = ((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])));
            timetaken = String.valueOf(second);
            Log.i("timetaken", timetaken + "");
        } else {
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            int second = ((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])));
            int real = second % 3600 / 60;
            timetaken = String.valueOf(second);
            Log.i("timetaken", timetaken + "");
        }
    }

    /**
     * Stops the running clock and puts its seconds into timetaken: remaining seconds for a timed
     * test, elapsed for an untimed one. createfile saves that value as time_left, and
     * onBackPressed restarts the countdown from it.
     */
    public void setresumetimer() {
        Log.i("timer", timer + "");
        if (type.equals("custom_practice")) {
            timer = 0;
        }
        // Timed branch: the label shows the remaining time, and timetaken becomes that, e.g.
        // "00:42:15" gives "2535".
        if (timer != 0) {
            countDownTimer.cancel();
            String intitialtime = orginaltime;
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            String[] initial = intitialtime.split(":");
            int calucated_time = ((Integer.parseInt(initial[0]) * 3600) +
                    (Integer.parseInt(initial[1]) * 60) + (Integer.parseInt(initial[2])));
            int second = ((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])));
            int real = ((calucated_time - second) % 3600) / 60;
            timetaken = String.valueOf(second);
            Log.i("timetaken", timetaken + "");
        } else {
            // Untimed branch: stopTask freezes the count-up, and timetaken becomes the elapsed
            // seconds.
            stopTask();
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            int second = ((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])));
            int real = second % 3600 / 60;
            timetaken = String.valueOf(second);
            Log.i("timetaken", timetaken + "");
        }
    }

    /**
     * Count-up clock: a task on mTimer posts to the main-thread handler every second, starting
     * after 500 ms, and that post increments nCounter and redraws the label.
     */
    public void doTimerTask() {
        Log.i("timer3", timer + "");
        mTimerTask = new TimerTask() {
            public void run() {
                // The timer thread may not touch views, so the update goes through handler, which
                // was created on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        nCounter++;
                        // Formatting the seconds as a GMT time gives elapsed HH:mm:ss; e.g. 3725 s
                        // shows "01:02:05".
                        Date d = new Date(nCounter * 1000L);
                        SimpleDateFormat ff = new SimpleDateFormat("HH:mm:ss");
                        ff.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String ts = ff.format(d);
                        duration.setText(ts);
                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 500, 1000);
    }

    /**
     * Cancels the count-up task after writing nCounter to the label, so later readers of the label
     * see the exact count; nCounter itself is kept for a restart.
     */
    public void stopTask() {
        Log.i("timer4", timer + "");
        if (mTimerTask != null) {
            Date d = new Date(nCounter * 1000L);
            SimpleDateFormat ff = new SimpleDateFormat("HH:mm:ss");
            ff.setTimeZone(TimeZone.getTimeZone("GMT"));
            String ts = ff.format(d);
            duration.setText(ts);
            mTimerTask.cancel();
        }
    }

    /**
     * Loads the saved flags of this test into Global.selectedbookmark, matching the entry key
     * against name in every group regardless of descname; read errors are printed.
     */
    public void resumebookmark() {
        Global.selectedbookmark.clear();
        SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
        try {
            File f = new File(userfolders + "Bookmark/Exams_Bookmark.jsond");
            FileInputStream fis = new FileInputStream(f);
            Log.i("yourFile", f.getPath() + "");
            String decrypted = "";
            int size = (int) f.length();
            try {
                decrypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);
            } catch (CryptoException ex) {
                ex.printStackTrace();
            }
            fis.close();
            // An empty or undecryptable file leaves the selection empty.
            if (!decrypted.equals("")) {
                JSONArray jsonarray = new JSONArray(decrypted);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject maindata = new JSONObject(String.valueOf(jsonarray.getJSONObject(i)));
                    JSONArray mainvalue = new JSONArray(String.valueOf(maindata.getJSONArray("value")));
                    List<Chapterbookmark> chaptervalue = new ArrayList<>();

                    for (int l1 = 0; l1 < mainvalue.length(); l1++) {
                        JSONObject jsonObject1 = new JSONObject(String.valueOf(mainvalue.getJSONObject(l1)));
                        JSONArray jsonarrayinner = new JSONArray(String.valueOf(jsonObject1.getJSONArray("value")));
                        String inner_key = jsonObject1.optString("key");
                        for (int j = 0; j < jsonarrayinner.length(); j++) {
                            if (inner_key.equals(name)) {
                                JSONObject jsonObject2 = new JSONObject(String.valueOf(jsonarrayinner.getJSONObject(j)));
                                String Selected_id = jsonObject2.optString("Selected_id");
                                String notes = jsonObject2.optString("notes");
                                Global.selectedbookmark.put(Selected_id, notes);
                            }
                        }
                    }
                }
                SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats seconds as "HH:MM:SS" and also stores the text in orginaltime; e.g. 5400 gives
     * "01:30:00".
     */
    private String convertTime(long seconds) {
        String time = String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, (seconds % 60));
        orginaltime = String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, (seconds % 60));
        Log.i("timer5", timer + "seconds#" + seconds + "#" + time);
        return time;
    }

    /**
     * Creates one page per loaded question, titled "Q1", "Q2" and so on, and attaches the pager to
     * the tab bar.
     */
    private void setuptabs(ViewPager viewPager) {
        adapter = new Examscreen.ViewPagerAdapter(getSupportFragmentManager());
        viewpager.setPageTransformer(true, new DepthPageTransformer());
        int lenght = SaveSharedPreference.getquestiondatas(mContext).size();
        totalltabpostion = SaveSharedPreference.getquestiondatas(mContext).size();
        int h = 1;
        for (Questiondata question : SaveSharedPreference.getquestiondatas(mContext)) {
            Exams exams = new Exams();
            adapter.addFrag(exams, "Q" + h, h - 1);
            h++;
        }
        viewPager.setAdapter(adapter);
        // Opens the restored page, or page 0 for a new test.
        viewPager.setCurrentItem(lastquestion_postion);
        // Keeps one page on each side of the current one alive.
        viewpager.setOffscreenPageLimit(1);
        tabbar.setViewPager(viewpager);
    }

    /**
     * Uploads one file, named relative to userfolders, to S3 under the user's private prefix.
     * While offline it queues the upload in "UploadArray" instead; online, the entry stays queued
     * until the transfer completes.
     */
    public void uploadWithTransferUtility(final String Filename) {
        String server_path = "private/" + SaveSharedPreference.getIdentityIdS(mContext) + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator + Filename;
        boolean isOnline = AppHelper.isNetAvailable(mContext);
        int check = 0;
        // Offline: the path is queued once, and when it is newly queued the local plain file is
        // deleted.
        if (!isOnline) {
            List<UploadDelete> uploadDeletes = new ArrayList<>();
            uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
            for (UploadDelete uploadDelete : uploadDeletes) {
                if (uploadDelete.server_path.equals(server_path)) {
                    check++;
                }
            }
            if (check == 0) {
                uploadDeletes.add(new UploadDelete(server_path, userfolders + Filename));
                SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "UploadArray");
                File localFile = new File(userfolders + Filename);
                localFile.delete();
            }
        } else {
            // The second reachability check; if it fails the upload is queued as offline.
            if (AppHelper.isOnline()) {
                List<UploadDelete> uploadDeletes = new ArrayList<>();
                uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
                for (UploadDelete uploadDelete : uploadDeletes) {
                    if (uploadDelete.server_path.equals(server_path)) {
                        check++;
                    }
                }
                // Queued before the transfer, so an upload that never completes remains in the
                // queue.
                if (check == 0) {
                    uploadDeletes.add(new UploadDelete(server_path, userfolders + Filename));
                    SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "UploadArray");
                }
                try {
                    Log.i("try112", "try");
                    // Probe: if a client cannot be created the catch sets up the identity manager
                    // and resumes the session in the background.
                    AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                } catch (Exception e) {
                    Log.i("catch11", "catch");
                    // create default identity manager
                    IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(),
                            new AWSConfiguration(mContext.getApplicationContext())));
                    // get a reference to it
                    IdentityManager identityManager = IdentityManager.getDefaultIdentityManager();
                    // setup a cognito sign-in provider
                    identityManager.addSignInProvider(CognitoUserPoolsSignInProvider.class);
                    // resume the session in the background
                    final BGIdentityManager bgim = (BGIdentityManager) IdentityManager.getDefaultIdentityManager();

                    bgim.bgResumeSession(mContext, new StartupAuthResultHandler() {
                        @Override
                        public void onComplete(final StartupAuthResult result) {
                            Log.d("UserPresentBroadcast", "Successfully resumed session.");
                        }
                    }, 0);
                }


                // new Handler() uses the calling thread's looper; every caller shown runs on the
                // main thread. The transfer starts 2000 ms later.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final TransferUtility transferUtility = TransferUtility.builder()
                                    .context(getApplicationContext())
                                    .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                                    .build();

                            // A missing local file skips the upload silently.
                            final File localFile = new File(userfolders + Filename);
                            if (localFile.exists()) {

                                FileInputStream inputStream = new FileInputStream(localFile);
                                // The whole file is read once to get its length for the object
                                // metadata.
                                Long originalSize = (long) IOUtils.toByteArray(inputStream).length;

                                inputStream.close();

                                ObjectMetadata objectMetadata = new ObjectMetadata();
                                objectMetadata.setContentLength(originalSize);
                                objectMetadata.setContentType("file/json");
                                // Upload a file to your bucket
                                TransferObserver observer = transferUtility.upload(
                                        "YOUR_S3_BUCKET_NAME",  /* The bucket to upload to */
                                        server_path,    /* The key for the uploaded object */
                                        localFile.getAbsoluteFile(),       /* The file where the data to upload exists */
                                        objectMetadata,
                                        CannedAccessControlList.Private /* Access control for the uploaded object */
                                );
                                // Listeners left from earlier registrations are cleared before the
                                // new one is set.
                                observer.cleanTransferListener();
                                // Attach a listener to the observer to get state update and progress notifications
                                observer.setTransferListener(new TransferListener() {

                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        // After a successful upload, the local file and its queue
                                        // entry are removed and the per-course "lasttime" sync
                                        // stamp is set to now plus 2 seconds.
                                        if (TransferState.COMPLETED == state) {
                                            Log.d("deleted", "Success#" + localFile.getPath());
                                            localFile.delete();
                                            List<UploadDelete> uploadDeletes = new ArrayList<>();
                                            uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
                                            for (UploadDelete uploadDelete : SaveSharedPreference.getOffilineData(mContext, "UploadArray")) {
                                                if (uploadDelete.server_path.equals(server_path)) {
                                                    uploadDeletes.remove(uploadDelete);
                                                }
                                            }
                                            SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "UploadArray");
                                            Log.d("YourActivity3", "COMPLETED1#" + SaveSharedPreference.getIdentityIdS(mContext) + "-" + Filename);
                                            HashMap<String, Long> hashmap_data = new HashMap<>();
                                            hashmap_data = SaveSharedPreference.gethashmaplong(mContext, "lasttime");
                                            // No saved map yet: a new one is created with just
                                            // this course's entry.
                                            if (hashmap_data == null) {
                                                HashMap<String, Long> data = new HashMap<>();
                                                data.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
                                                SaveSharedPreference.sethashmaplong(mContext, "lasttime", data);
                                            }
                                            else {
                                                hashmap_data.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
                                                SaveSharedPreference.sethashmaplong(mContext, "lasttime", hashmap_data);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                        Log.d("YourActivity2", "ID:" + id + " bytesCurrent: " + bytesCurrent
                                                + " bytesTotal: " + bytesTotal + " " + (int) (((float) bytesCurrent / (float) bytesTotal) * 100) + "%");
                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                        // Handle errors
                                        Log.d("YourActivity1", "onError" + ex.toString());
                                    }

                                });
                                // Read right after starting, so it reports the state at that
                                // moment, not the final one.
                                if (TransferState.COMPLETED == observer.getState()) {
                                    Log.d("YourActivity11", "COMPLETED" + Filename);
                                }
                                Log.d("YourActivity7", "Bytes Transferrred: " + observer.getBytesTransferred());
                                Log.d("YourActivity8", "Bytes Total: " + observer.getBytesTotal());
                            }
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                            Log.d("YourActivity9", "onError1" + e.toString());
                        } catch (final AmazonS3Exception e) {
                            e.printStackTrace();
                        } catch (AmazonClientException e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            } else {
                // Same as offline: queue once and delete the local plain file.
                List<UploadDelete> uploadDeletes = new ArrayList<>();
                uploadDeletes = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
                for (UploadDelete uploadDelete : uploadDeletes) {
                    if (uploadDelete.server_path.equals(server_path)) {
                        check++;
                    }
                }
                if (check == 0) {
                    uploadDeletes.add(new UploadDelete(server_path, userfolders + Filename));
                    SaveSharedPreference.setOffilineData(mContext, uploadDeletes, "UploadArray");
                    File localFile = new File(userfolders + Filename);
                    localFile.delete();
                }
            }
        }
    }

    /**
     * Set by the countdown's onFinish while in the background; onResume then completes the test.
     */
    boolean isfinish = false;

    /**
     * Handles Completetest's return for any request code: restores the clock fields and the label
     * from the returned intent, and reopens the summary if Completetest set a check value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("Exam", "onActivityResult");
        Log.i("timer354", timer + "#" + timetaken + "#" + totalTimeCountInMilliseconds + "#" + nCounter + "#" + orginaltime);
        // The intent is expected to carry every field; timer and nCounter let the clock continue
        // from where Completetest left it.
        orginaltime = data.getStringExtra("orginaltime");
        nCounter = data.getIntExtra("nCounter", 0);
        totalTimeCountInMilliseconds = data.getLongExtra("totalTimeCountInMilliseconds", 0);
        timeBlinkInMilliseconds = data.getLongExtra("timeBlinkInMilliseconds", 0);
        timer = data.getLongExtra("timer", 0);
        timetaken = data.getStringExtra("timetaken");
        duration.setText(data.getStringExtra("duration"));
        Log.i("timer355", timer + "#" + timetaken + "#" + totalTimeCountInMilliseconds + "#" + nCounter + "#" + orginaltime);
        // An empty check value means nothing changed, and the screen stays as it was.
        if (!Completetest.check.equals("")) {
            try {
                correctcount = 0;
                incorrectcount = 0;
                // Recounts from the in-memory Global.choicecounter rather than preferences.
                for (Choicevalidate choicevalidate : Global.choicecounter) {
                    if (choicevalidate.choosedchoice != null) {
                        if (!choicevalidate.choosedchoice.equals("0")) {
                            List<String> correctchoice = choicevalidate.correctchoice;
                            List<String> choosedchoice = choicevalidate.choosedchoice;
                            Collections.sort(correctchoice);
                            Collections.sort(choosedchoice);
                            if (correctchoice.equals(choosedchoice)) {
                                correctcount++;
                            } else {
                                incorrectcount++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rebuilds the bookmark tree without writing it, so the flagged count matches.
            isresume_click = false;
            bookmarkreadfile();

            completeview.setVisibility(View.VISIBLE);
            questionview.setVisibility(View.GONE);
            backbutton = true;
            int skipped_cnt = SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount);
            int percen_an = ((correctcount + incorrectcount) * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
            int percen_sk = (skipped_cnt * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
            answered.setText(String.valueOf(correctcount + incorrectcount));
            skipped.setText(String.valueOf(skipped_cnt));
            flagged.setText(String.valueOf(SaveSharedPreference.getselectedbookmarkdatas(mContext).size()));
            answerprogress.setProgress(percen_an);
            skippedprogress.setProgress(percen_sk);
        }
    }

    /**
     * If the countdown ended in the background, finishes the test now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("stae", "re");
        Log.i("onresume", "EXAMSCREEn");
        if(isfinish) {
            isfinish = false;
            // With questions loaded it runs the same completion sequence as onFinish; with an
            // empty list it goes home and closes this screen.
            if (SaveSharedPreference.getquestiondatas(mContext).size() != 0) {
                setresumetimer();
                updatecount();
                isresume_click = false;
                bookmarkreadfile();
                backbutton = true;
                int skipped_cnt = SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount);
                int percen_an = ((correctcount + incorrectcount) * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
                int percen_sk = (skipped_cnt * 100) / SaveSharedPreference.getquestiondatas(mContext).size();
                answered.setText(String.valueOf(correctcount + incorrectcount));
                skipped.setText(String.valueOf(skipped_cnt));
                flagged.setText(String.valueOf(SaveSharedPreference.getselectedbookmarkdatas(mContext).size()));
                answerprogress.setProgress(percen_an);
                skippedprogress.setProgress(percen_sk);

                try {
                    Global.selectedbookmark.clear();
                    SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
                    backbutton = false;
                    SaveSharedPreference.setPrefData(mContext, "checktest", "test");
                    gettimetaken();
                    completechaptersfile();
                    removebookmarkentryoncomplete();
                    deleteresultfile();
                    if (uploadarray1.size() != 0) {
                        for (String Filename : uploadarray1) {
                            uploadWithTransferUtility(Filename);
                        }
                    }
                    Completetest.check = "";
                    int skipped_cnt1 = SaveSharedPreference.getquestiondatas(mContext).size() - (correctcount + incorrectcount);

                    Intent i = new Intent(Examscreen.this, Resultscreen.class);
                    i.putExtra("correctcount", correctcount);
                    i.putExtra("incorrectcount", incorrectcount);
                    i.putExtra("skipped", skipped_cnt1);
                    i.putExtra("timetaken", timetaken);
                    i.putExtra("file_name", Filename);
                    i.putExtra("type", type);
                    i.putExtra("name", name);
                    i.putExtra("base_name", base_name);
                    startActivity(i);
                } catch (NullPointerException nullpointer) {
                    Log.d("check", nullpointer.toString());
                }
            }
            else {
                startActivity(new Intent(Examscreen.this, Homescreen.class));
                ((Activity)mContext).finish();
            }
        }
    }

    private void CopyRAWtoSDCard(int id, String path, Context context, String filename) throws IOException {
        Log.d("copy", "cppy" + path);
        File f = new File(path);
        FileInputStream in = new FileInputStream(f);
        in.read(new byte[(int) f.length()]);
        OutputStream out = new FileOutputStream(mContext.getFilesDir() + "/assets/raw/" + filename);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            try {
                out.write(buf, 0, len);
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created when the activity is constructed on the main thread; the count-up task posts its
     * label updates here.
     */
    final Handler handler = new Handler();
    /**
     * Posts the repeating auto-sync; onCreate and onRestart post it, and onPause and the finishing
     * actions remove it.
     */
    public Handler handler_back = new Handler();
    /**
     * Auto-sync: reposts itself first so the cycle repeats every Global.auto_sync_time ms. With
     * network it saves the current seconds, rewrites the progress file, rebuilds bookmarks and
     * uploads the bookmark and progress files.
     */
    Runnable my_runnable = new Runnable() {

        public void run() {
            Log.i("upload_start", "-"+System.currentTimeMillis());
            handler_back.postDelayed(my_runnable, Global.auto_sync_time);
            if(AppHelper.isNetAvailable(mContext)) {
                setresumetimer_background();
                checkfolder();
                // isresume_click is false here except after resume later, so the bookmark file is
                // rebuilt in memory only and the last file on disk is uploaded.
                bookmarkreadfile();
                if (uploadarray2.size() != 0) {
                    for (final String Filename : uploadarray2) {
                        uploadWithTransferUtility(Filename);
                    }
                }
            }
        }
    };

    /**
     * Same computation as setresumetimer_background: seconds into timetaken without stopping the
     * clock.
     */
    public void setresumetimer_background_() {
        Log.i("timer", timer + "");
        if (type.equals("custom_practice")) {
            timer = 0;
        }
        if (timer != 0) {
            String intitialtime = orginaltime;
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            String[] initial = intitialtime.split(":");
            int calucated_time = ((Integer.parseInt(initial[0]) * 3600) +
                    (Integer.parseInt(initial[1]) * 60) + (Integer.parseInt(initial[2])));
            int second = ((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])));
            timetaken = String.valueOf(second);
            Log.i("timetaken", timetaken + "");
        } else {
            String durationafter = String.valueOf(duration.getText());
            String[] timesplited = durationafter.split(":");
            int second = ((Integer.parseInt(timesplited[0]) * 3600) + (Integer.parseInt(timesplited[1]) * 60) + (Integer.parseInt(timesplited[2])));
            int real = second % 3600 / 60;
            timetaken = String.valueOf(second);
            Log.i("timetaken", timetaken + "");
        }
    }
    /**
     * Stops the auto-sync while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(!type.equals("custom_practice")) {
            handler_back.removeCallbacks(my_runnable);
        }
    }

    /**
     * Re-posts the auto-sync that onPause removed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(!type.equals("custom_practice")) {
            handler_back.postDelayed(my_runnable, Global.auto_sync_time);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The count-up clock's timer thread ends with the screen.
        mTimer.cancel();
    }

    /**
     * Updated in onCreate with the test name each time the screen is created.
     */
    public static String title_name = "";

    /**
     * Pager adapter. getItem builds pages with Exams.newInstance. mPageReferenceMap tracks the
     * pages the pager shows by position and is cleared on destroyItem, so getFragment can return
     * null.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds one placeholder per page; only its size (the page count) and the initial map
         * entries come from it.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return Exams.newInstance(position);
        }

        /**
         * Returns null for a position whose page was destroyed and not yet rebuilt.
         */
        public Exams getFragment(final int p) {
            return mPageReferenceMap.get(p);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Exams exams = (Exams) super.instantiateItem(container, position);
            mPageReferenceMap.put(position, exams);
            return exams;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds a page title and a placeholder; the map entry it sets is replaced when the real
         * page is instantiated.
         */
        public void addFrag(Fragment fragment, String title, final int position) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mPageReferenceMap.put(position, (Exams) fragment);
        }

        /**
         * Builds a custom tab view showing the page title.
         */
        public View getTabView(int position) {
            View tab = LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
            TextView tv = tab.findViewById(R.id.tab);
            tv.setText(mFragmentTitleList.get(position));
            return tab;
        }

        /**
         * Drops the map entry so getFragment does not return a destroyed page.
         */
        @Override
        public void destroyItem(ViewGroup container, final int position, Object object) {
            super.destroyItem(container, position, object);
            mPageReferenceMap.remove(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }
    /**
     * Position → Exams page currently attached; used to pause the visible page's video when the
     * summary opens.
     */
    Map<Integer, Exams> mPageReferenceMap = new HashMap<Integer, Exams>();
}
