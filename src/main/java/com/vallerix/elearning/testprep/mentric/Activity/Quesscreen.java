package com.vallerix.elearning.testprep.mentric.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.vallerix.elearning.testprep.mentric.Data.BookmarkData;
import com.vallerix.elearning.testprep.mentric.Data.Chapterbookmark;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidate;
import com.vallerix.elearning.testprep.mentric.Data.NewBookmarkData;
import com.vallerix.elearning.testprep.mentric.Data.QuestionPercentileData;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;
import com.vallerix.elearning.testprep.mentric.Data.videos;
import com.vallerix.elearning.testprep.mentric.Fragment.Question;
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
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the widgets, counters and file paths of one study session; most state lives in fields so
 * that the sync runnable, the button handlers and the file helpers below can all share it.
 */
public class Quesscreen extends AppCompatActivity {
    ImageView back;
    ProgressBar progress,answerprogress;

    ViewPagerAdapter adapter;
    ViewPager viewpager;
    TabLayout tabbar;
    Button next;
    RelativeLayout completeview,questionview;
    Button confirmcomplete;
    TextView answered,skipped,flagged,titlehead,duration;
    /**
     * Index of the selected tab, kept current by the tab listener; the Next button moves the pager
     * to one past it.
     */
    int currentposition=0;
    /**
     * correctcount and incorrectcount are reset and recounted on every createfile pass, so they
     * always reflect the latest save, and they are sent to Homescreen on exit.
     */
    int correctcount=0;
    int incorrectcount=0;
    File checkfile;
    /**
     * Question index read from "question_no" in the saved result by resumedata; setuptabs opens
     * the pager on this page, and it stays 0 when there is no saved result.
     */
    int lastquestion_postion=0;
    /**
     * Replaced on each createfile call by a one-element array that wraps the whole session record
     * written to the result file.
     */
    JSONArray jsonArray = new JSONArray();
    public String Filename;
    JSONObject check=new JSONObject();
    public String type;
    /**
     * Both bookmark lists are cleared and rebuilt from the decrypted bookmark file on each
     * bookmarkreadfile call; newbookmarkarray is the structure that bookmarknotempty edits and
     * writes back.
     */
    List<BookmarkData> bookmarkarray = new ArrayList<>();
    List<NewBookmarkData> newbookmarkarray = new ArrayList<>();
    List<String> asdfsd = new ArrayList<>();
    /**
     * Serialized form of the bookmark file, rebuilt from scratch before each write by bookmark or
     * bookmarknotempty.
     */
    JSONArray jsonbookmarkarray;
    /**
     * Answers decoded from the saved result by resumedata, held here before they are merged into
     * Global.choicecounter by question id.
     */
    ArrayList<Choicevalidate> samplechoicecounter;

    /**
     * Paths relative to userfolders that every sync pass uploads; onCreate fills it once with the
     * shared bookmark file and this chapter's result file, both plain (not the "d" copies).
     */
    List<String> uploadarray = new ArrayList<>();
    public String folder_main="Result/Chapters";
    public String folder_bookmark="Bookmark";

    Context mContext;
    /**
     * Chapter name from the intent extra "name"; the bookmark code uses it as the chapter key
     * inside a group, so it must match across sessions for bookmarks to be found.
     */
    public static String name="";
    public static String title_name="";
    public Boolean reviewAvailable;
    public String review_file_name;
    String historystudyfile="";

    ProgressDialog progressDialog;
    /**
     * Root of the selected course's data folder, ending with a separator so relative paths such as
     * "Bookmark/..." can be appended directly.
     */
    String userfolders="";
    /**
     * Question id to question data, filled by readfile1; resumedata takes text, choices and
     * correct answers from here.
     */
    Map<String,Questiondata> read_questions=new HashMap<>();
    ArrayList<videos> videos_list=new ArrayList<>();

    public Handler handler = new Handler();
    /**
     * The runnable reposts itself before doing any work, so once started it repeats every
     * Global.auto_sync_time until removeCallbacks runs in onPause or the quit dialog; when the
     * network is down a tick only reschedules.
     */
    Runnable my_runnable=new Runnable() {
        @Override
        public void run() {

            Log.i("Question_click3","upload_start");
            Log.i("upload_start","-"+System.currentTimeMillis());
            handler.postDelayed(my_runnable, Global.auto_sync_time);
            if (AppHelper.isNetAvailable(mContext)){
                // Order matters: checkfolder1 makes sure the bookmark files exist, checkfolder
                // rewrites the result files, bookmarkreadfile rewrites the bookmark files, and
                // only then are the plain files uploaded.
                checkfolder1();
                checkfolder();
                bookmarkreadfile();
                if (uploadarray.size()!=0){
                    for (String files : uploadarray) {
                        uploadWithTransferUtility(files);
                    }
                }

            }
        }
    };
    /**
     * Reads the intent extras, computes file paths, shows the mode dialog and wires every
     * listener; no question data is loaded until the study button is pressed, apart from
     * readfile1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesscreen);

        mContext=this;
        back=findViewById(R.id.back);
        progress=findViewById(R.id.progress);
        answerprogress=findViewById(R.id.answerprogress);
        viewpager=findViewById(R.id.viewpager);
        tabbar=findViewById(R.id.tabbar);
        next=findViewById(R.id.next);
        completeview=findViewById(R.id.completeview);
        questionview=findViewById(R.id.questionview);
        confirmcomplete=findViewById(R.id.confirmcomplete);
        answered=findViewById(R.id.answered);
        skipped=findViewById(R.id.skipped);
        flagged=findViewById(R.id.flagged);
        titlehead=findViewById(R.id.title);
        duration=findViewById(R.id.duration);

        // Timestamp name in yyyyMMddHHmmss form plus ".json", fixed when the screen is created.
        historystudyfile = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+".json";

        Filename = getIntent().getStringExtra("file_name");
        review_file_name = getIntent().getStringExtra("review_file_name");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        title_name = getIntent().getStringExtra("name");
        reviewAvailable = getIntent().getBooleanExtra("reviewAvailable",false);
        // descname is kept in preferences because the bookmark code reads it back from there as
        // the top-level group key.
        SaveSharedPreference.setPrefData(mContext,"descname",getIntent().getStringExtra("descname"));
        Log.i("descname_q",getIntent().getStringExtra("descname"));

        titlehead.setText(name);
        // Clears any bookmark selection left by another screen, so it starts empty until
        // resumebookmark loads this chapter's notes.
        Global.selectedbookmark.clear();
        SaveSharedPreference.setselectedbookmarkrdatas(mContext,Global.selectedbookmark);

                      userfolders=  mContext.getFilesDir()+File.separator+"assets"+"/"+"raw/Elearning"+File.separator +SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+File.separator+"Datas"+File.separator;


        // Encrypted copy of this chapter's result; whether it exists decides if the study button
        // restores a previous session.
        checkfile = new File(  userfolders+folder_main+File.separator + "Result_"+ Filename+"d");
        // Mode dialog that cannot be dismissed by tapping outside; the only ways out are its
        // study, review, test, video and cancel buttons.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setContentView(R.layout.dialog_popup);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        TextView study=dialog.findViewById(R.id.study);
        TextView cancel=dialog.findViewById(R.id.cancel);
        TextView test=dialog.findViewById(R.id.test);
        TextView review_chpater=dialog.findViewById(R.id.review_chapter);
        TextView poup_title=dialog.findViewById(R.id.poup_title);
        LinearLayout linearlayout_review_chapter=dialog.findViewById(R.id.review_chapter_layout);
        LinearLayout linearlayout_video_chapter=dialog.findViewById(R.id.video_chapter_layout);
        TextView video_chapter=dialog.findViewById(R.id.video_chapter);

        poup_title.setText(""+name);
 // The videos extra is a Gson JSON list; when present and non-empty, the video button row is
 // shown.
 if (getIntent().getExtras().containsKey("videos")){
     Gson gson = new Gson();
     // This local Type variable shadows the type field only inside this block.
     Type type = new TypeToken<ArrayList<videos>>(){}.getType();
     videos_list = gson.fromJson(getIntent().getExtras().getString("videos"), type);
 }
        if (reviewAvailable){
            linearlayout_review_chapter.setVisibility(View.VISIBLE);
            study.setText(getResources().getString(R.string.review_question));
        } else {
            study.setText(getResources().getString(R.string.study));
            linearlayout_review_chapter.setVisibility(View.GONE);
        }
        if (videos_list.size()>0){
            linearlayout_video_chapter.setVisibility(View.VISIBLE);
        }
        // Entries are relative to userfolders; uploadWithTransferUtility prefixes them with
        // userfolders for the local file and with the identity and course for the S3 key.
        uploadarray.clear();
        uploadarray.add("Bookmark" + "/"  +"Chapters"+"_Bookmark.json");
        uploadarray.add(folder_main+File.separator + "Result_"+ Filename);
        // readfile1 runs before any button can be pressed, so read_questions is ready when study
        // triggers resumedata.
        readfile1();study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Order is required: readallquestion fills Global.questiondatas, map_questiondatas
                // and choicecounter, resumebookmark loads notes, resumedata overwrites entries in
                // those lists with saved answers, and setuptabs builds one page per loaded
                // question.
                progress.setVisibility(View.VISIBLE);
                readallquestion();
                resumebookmark();
                if ( checkfile.exists()) {
                    resumedata();
                }
                setuptabs(viewpager);
                // Sync starts only after setuptabs, since createfile reads the current page
                // through adapter.
                handler.postDelayed(my_runnable, Global.auto_sync_time);
            }
        });

        // Review hands the same file, type and name extras to Paragraphscreen and finishes this
        // screen.
        review_chpater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(Quesscreen.this, Paragraphscreen.class);
                i.putExtra("file_name", Filename);
                i.putExtra("review_file_name", review_file_name);
                i.putExtra("type", type);
                i.putExtra("name", name);
                i.putExtra("descname", SaveSharedPreference.getPrefData(mContext,"descname"));
                Quesscreen.this.startActivity(i);
                Quesscreen.this.finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Quesscreen.this.finish();
            }
        });

        // The test button opens Examscreen without finishing this activity.
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(Quesscreen.this, Examscreen.class);
                i.putExtra("file_name", Filename);
                i.putExtra("type", type);
                i.putExtra("name", name);
                i.putExtra("descname", SaveSharedPreference.getPrefData(mContext,"descname"));
                Quesscreen.this.startActivity(i);
            }
        });
        // The video screen gets empty file, type and description extras, the chapter name and the
        // parsed video list.
        video_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(mContext, VideoChapterScreen.class);
                i.putExtra("review_file_name", "");
                i.putExtra("file_name","");
                i.putExtra("type", "");
                i.putExtra("name", name);
                i.putExtra("descname","");
                i.putExtra("reviewAvailable",false);
                i.putExtra("videos_list", videos_list);
                Quesscreen.this.startActivity(i);
            }
        });
        viewpager.setOffscreenPageLimit(1);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The button's label decides its action: "Next" advances one page, and any other label
        // (the last page sets "Complete study") saves, uploads and opens Homescreen with the
        // scores.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(next.getText().toString().trim().equals("Next"))
                {

                    viewpager.setCurrentItem(currentposition+1,true);
                    // Reads the position back from the tab bar after moving the pager, which the
                    // tab listener also updates.
                    currentposition=tabbar.getSelectedTabPosition();
                }
                else {
                    try {
                progressDialog=new ProgressDialog(Quesscreen.this);
                progressDialog.show();
                progressDialog.setCancelable(false);
                checkfolder1();
                checkfolder();
                bookmarkreadfile();
                if (uploadarray.size()!=0){
                    for (String files : uploadarray) {
                        uploadWithTransferUtility(files);
                    }
                }
                            progressDialog.dismiss();

                            // Unanswered questions count as skipped, for example 10 questions with
                            // 6 correct and 2 incorrect gives 10 - (6 + 2) = 2 skipped.
                            int skipped=SaveSharedPreference.getquestiondatas(mContext).size()-(correctcount+incorrectcount);
                            Intent pass=new Intent(Quesscreen.this,Homescreen.class);
                            pass.putExtra("correctcount",correctcount);
                            pass.putExtra("incorrectcount",incorrectcount);
                            pass.putExtra("skipped",skipped);
                            // israte is sent only from this path, not from the quit dialog.
                            pass.putExtra("israte","1");
                            startActivity(pass);


                        } catch (Exception e){
                            Log.d("Exception",e.toString());
                        }
                }

                // The label is refreshed after each press; with 10 questions, position 9 gives 9 +
                // 1 == 10 and shows "Complete study".
                if(currentposition+1==SaveSharedPreference.getquestiondatas(mContext).size())
                {
                    next.setText("Complete study");
                }
                else {
                    next.setText("Next");
                }


            }
        });

        // Same labelling rule as the Next button, applied when the user taps or swipes to a tab.
        tabbar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentposition=tab.getPosition();
                if(currentposition+1==SaveSharedPreference.getquestiondatas(mContext).size())
                {
                    next.setText("Complete study");
                }
                else {
                    next.setText("Next");
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tell the previous page it is leaving and the new page it is shown
                Question f = ((Question) adapter.getItem(mCurrentItem));
                if (f != null) {
                    f.losingVisibility(mCurrentItem);
                }

                // mCurrentItem now points at the page just shown, so the next change can notify it
                // as the page being left.
                mCurrentItem = position;

                f = ((Question) adapter.getItem(mCurrentItem));
                if (f != null) {
                    f.gainVisibility(mCurrentItem);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * createfile runs whether or not the folder had to be created, so each call rewrites the
     * result files from the current answers.
     */
    public void checkfolder() {
        File folder = new File( userfolders+folder_main);
        if (!folder.exists()) {
            folder.mkdirs();
            createfile();
        } else {
            createfile();
        }
    }

    /**
     * Makes sure the bookmark folder and both bookmark files exist before bookmarkreadfile tries
     * to decrypt the "d" file; new files are empty, which later reads treat as having no
     * bookmarks.
     */
    public void checkfolder1() {
        File folder = new File( userfolders+folder_bookmark);
        File bookmarkfile = new File( userfolders+folder_bookmark+File.separator + "Chapters"+"_Bookmark.json");
        File bookmarkfiled = new File(  userfolders+folder_bookmark+File.separator +  "Chapters"+"_Bookmark.jsond");

        if (!folder.exists()) {
            folder.mkdirs();
            try {
                bookmarkfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
        if (!bookmarkfile.exists()){
            try {
                bookmarkfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The encrypted copy is checked on every call, apart from the plain file, since either can
        // exist without the other.
        if (!bookmarkfiled.exists()){
            try {
                bookmarkfiled.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page shown before the latest onPageSelected call, used to tell that page it is losing
     * visibility.
     */
    private int mCurrentItem = 0;

    /**
     * Adds one Question fragment per loaded question: the third question becomes
     * Question.newInstance(2) titled "Q3".
     */
    private void setuptabs(ViewPager viewPager){
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewpager.setPageTransformer(true,new DepthPageTransformer());

        int j=1;
        for (Questiondata questiondata :SaveSharedPreference.getquestiondatas(mContext)){
            adapter.addFrag(Question.newInstance(j-1),"Q"+j);
            j=j+1;
            }
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(lastquestion_postion);
        viewpager.setOffscreenPageLimit(1);
        // setupWithViewPager creates the tabs from the page titles, so the custom tab views can
        // only be set after it, one per tab index.
        tabbar.setupWithViewPager(viewpager);
        for (int i = 0; i < tabbar.getTabCount(); i++) {
            TabLayout.Tab tab = tabbar.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }

    }

    /**
     * Asks before leaving; Yes stops the sync timer, runs the same save-and-upload sequence as
     * Complete, and opens Homescreen with the counts but without israte; No just closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("Do you want to quit study?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        handler.removeCallbacks(my_runnable);
                        checkfolder1();
                        checkfolder();
                        bookmarkreadfile();
                        if (uploadarray.size()!=0){
                            for (String files : uploadarray) {
                                uploadWithTransferUtility(files);
                            }
                        }
                        int skipped=SaveSharedPreference.getquestiondatas(mContext).size()-(correctcount+incorrectcount);
                        Intent pass=new Intent(Quesscreen.this,Homescreen.class);
                        pass.putExtra("correctcount",correctcount);
                        pass.putExtra("incorrectcount",incorrectcount);
                        pass.putExtra("skipped",skipped);
                        startActivity(pass);

                    }
                })
                .setNegativeButton("No", null)
                .create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i in one always matches index i
     * in the other; addFrag is the only way entries are added.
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

            // Inflates a fresh tab view for each call, showing the title stored at that index,
            // e.g. "Q1" for index 0.
            View view = LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
            TextView tv = view.findViewById(R.id.tab);
            tv.setText(mFragmentTitleList.get(position));
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Removes only the plain result file; the encrypted "d" copy is left in place.
     */
    public  void deleteresultfile(){
        File file= new File(userfolders+folder_main+File.separator+ "Result_" + Filename);
        if (file.exists()){
            file.delete();
        }
    }

    /**
     * Restores a previous session from the encrypted result: decrypts it with the login key, takes
     * the first object, sets lastquestion_postion, rebuilds each answered question from
     * read_questions and the saved choices, and reapplies the saved video positions.
     */
    public void resumedata(){
        try {

            File f= new File(userfolders+folder_main+File.separator + "Result_"+ Filename+"d");
            FileInputStream fIn = new FileInputStream(f);
            Log.i("yourFile3",""+f.getPath());
            String jsonStr="";
            try {
                // If decryption fails, jsonStr stays empty and the check below restores nothing.
                jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fIn, (int)f.length());
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fIn.close();

            samplechoicecounter=new ArrayList<>();
            samplechoicecounter.clear();
            if (!jsonStr.equals("")){
                JSONArray jsonarray=new JSONArray(jsonStr);
                JSONObject jsonobject=jsonarray.getJSONObject(0);
                JSONArray dataarray=jsonobject.getJSONArray("data");
                JSONArray time_taken=jsonobject.getJSONArray("video_time_taken");
                lastquestion_postion=jsonobject.getInt("question_no");
                for (int i=0;i<dataarray.length();i++) {
                    List<String> chos = new ArrayList<>();
                    List<String> choscounter = new ArrayList<>();
                    List<String> choscounter1 = new ArrayList<>();
                    chos.clear();
                    choscounter.clear();
                    choscounter1.clear();
                    JSONObject jsonobject1 = dataarray.getJSONObject(i);
                    Log.i("getJSONObject#"+i,jsonobject1.toString());
                    String result = jsonobject1.optString("result");
                    String Selected_id = jsonobject1.optString("Selected_id");
                    // An id missing from read_questions makes this throw, and the outer catch then
                    // ends the whole restore, including video times.
                    String question=read_questions.get(Selected_id).question;
                    String explnation=read_questions.get(Selected_id).explanation;
                    // The choice list is turned to JSON with Gson and read back as a JSONArray so
                    // each choice can be copied as a string.
                    String choices=new Gson().toJson(read_questions.get(Selected_id).choice,new TypeToken<ArrayList<Questiondata>>() {}.getType());
                    JSONArray choices_array=new JSONArray(choices);
                    JSONArray Selected_options=jsonobject1.optJSONArray("Selected_options");
                    JSONArray Selected_options1=jsonobject1.optJSONArray("Selected_options1");
                    for (int k=0;k<choices_array.length();k++){
                        chos.add(choices_array.getString(k));
                    }
                    for (int k=0;k<Selected_options.length();k++){
                        choscounter.add(Selected_options.getString(k));
                    }
                    for (int k=0;k<Selected_options1.length();k++){
                        choscounter1.add(Selected_options1.getString(k));
                    }
                    // The saved Selected_options of a wrong answer are masked, so the correct
                    // answers come from the question file.
                    samplechoicecounter.add(new Choicevalidate(Selected_id,question,explnation,chos,0,new ArrayList<>(read_questions.get(Selected_id).answers),choscounter1));
                }

                if (samplechoicecounter.size()!=0){
                    // For each question in the stored list, a restored entry with the same quesid
                    // replaces Global.choicecounter at that index; this relies on both lists
                    // sharing the order set by readallquestion.
                    for (int i=0;i<SaveSharedPreference.getchoicecounterdatas(mContext).size();i++){
                        for (int j=0;j<samplechoicecounter.size();j++){
                            if (SaveSharedPreference.getchoicecounterdatas(mContext).get(i).quesid.equals(samplechoicecounter.get(j).quesid)){
                                Global.choicecounter.set(i,new Choicevalidate(samplechoicecounter.get(j).quesid,samplechoicecounter.get(j).question,samplechoicecounter.get(j).explanation,samplechoicecounter.get(j).choice,0,samplechoicecounter.get(j).correctchoice,samplechoicecounter.get(j).choosedchoice));
                            }
                        }
                    }
                    // Persists the merged list so the question pages read the restored answers.
                    SaveSharedPreference.setchoicecounterdatas(mContext,Global.choicecounter);

                }
                for (int i=0;i<time_taken.length();i++){
                    JSONObject jsonObject = time_taken.getJSONObject(i);
                    String local_id = jsonObject.getString("Selected_id");
                    // map_questiondatas holds each id's index as a string, so "3" becomes position
                    // 3 for the saved video time.
                    int position = Integer.parseInt(Global.map_questiondatas.get(local_id));
                    long total_time_taken=Long.parseLong(jsonObject.getString("Time"));
                    SaveSharedPreference.getquestiondatas(mContext).get(position).setVideo_second(total_time_taken);
                }
            }
        }
        catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Loads this chapter's bookmark notes from the encrypted bookmark file into
     * Global.selectedbookmark; the file is an array of groups, each with a key and a list of
     * chapters that hold key, fileName, mode, fileMode and a list of Selected_id and notes pairs.
     */
    public void resumebookmark() {
        try {
            Global.selectedbookmark.clear();
            SaveSharedPreference.setselectedbookmarkrdatas(mContext,Global.selectedbookmark);

            File f= new File(  userfolders+folder_bookmark+File.separator +  "Chapters"+"_Bookmark.jsond");
            FileInputStream fIn = new FileInputStream(f);
            Log.i("yourFile4",""+f.getPath());

            String jsonStr="";
            try {
                jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fIn, (int)f.length());
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fIn.close();
            if (!jsonStr.equals("")){
                JSONArray jsonarray1=new JSONArray(jsonStr);
                for (int j=0;j<jsonarray1.length();j++) {
                    JSONObject jsonobject1 = new JSONObject(String.valueOf(jsonarray1.getJSONObject(j)));
                    JSONArray jsonarray2 = new JSONArray(String.valueOf(jsonobject1.getJSONArray("value")));
                    List<Chapterbookmark> chapter=new ArrayList<>();
                    for (int i = 0; i < jsonarray2.length(); i++) {
                        JSONObject jsonobject3 = new JSONObject(String.valueOf(jsonarray2.getJSONObject(i)));
                        JSONArray jsonarray3 = new JSONArray(String.valueOf(jsonobject3.getJSONArray("value")));
                        String key1=jsonobject3.optString("key");
                        for (int k = 0; k < jsonarray3.length(); k++) {
                            // Only chapters whose key equals this chapter's name are loaded,
                            // whatever group they sit in; a later match with the same Selected_id
                            // overwrites an earlier note.
                            if (key1.equals(name)){
                                JSONObject noteobject = new JSONObject(String.valueOf(jsonarray3.getJSONObject(k)));
                                String Selected_id = noteobject.optString("Selected_id");
                                String notes = noteobject.optString("notes");
                                Global.selectedbookmark.put(Selected_id,notes);
                            }


                        }
                    }
                }
                // The selection is saved to preferences only when the file held data; otherwise it
                // stays as cleared above.
                SaveSharedPreference.setselectedbookmarkrdatas(mContext,Global.selectedbookmark);
            }
        }
        catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Rebuilds the in-memory bookmark lists from the encrypted bookmark file, then writes the file
     * back: bookmarknotempty merges when the file has groups, bookmark writes a fresh file when it
     * is empty or its array is empty.
     */
    public void bookmarkreadfile() {

        bookmarkarray.clear();
        newbookmarkarray.clear();
        jsonbookmarkarray=new JSONArray();
        asdfsd.clear();
        try {

            File f1= new File(  userfolders+folder_bookmark+File.separator +  "Chapters"+"_Bookmark.jsond");
            // Creating the file here means a first run decrypts an empty file and ends up in
            // bookmark.
            if (!f1.exists()){
                f1.createNewFile();
            }

            FileInputStream fIn = new FileInputStream(f1);
            Log.i("yourFile5",""+f1.getPath());
            String jsonStr1="";
            try {
                jsonStr1 = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fIn, (int)f1.length());
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fIn.close();
            Log.i("jsonStr1","-"+jsonStr1);
            if (!jsonStr1.equals("")){
                JSONArray jsonarray1=new JSONArray(jsonStr1);
                if (jsonarray1.length()!=0) {
                    Map<String, String> group = null;
                    String key1 = "";
                    String fileName="";
                    String mode="";
                    for (int j = 0; j < jsonarray1.length(); j++) {
                        JSONObject jsonobject1 = new JSONObject(String.valueOf(jsonarray1.getJSONObject(j)));
                        String key = jsonobject1.optString("key");
                        JSONArray jsonarray2 = new JSONArray(String.valueOf(jsonobject1.getJSONArray("value")));
                        List<Chapterbookmark> chapter=new ArrayList<>();
                        List<String> chapterkeys=new ArrayList<>();
                        for (int i = 0; i < jsonarray2.length(); i++) {
                            JSONObject jsonobject3 = new JSONObject(String.valueOf(jsonarray2.getJSONObject(i)));

                            JSONArray jsonarray3 = new JSONArray(String.valueOf(jsonobject3.getJSONArray("value")));

                                // A new map per chapter entry, so each Chapterbookmark keeps its
                                // own notes.
                                group = new HashMap<>();

                                group.clear();
                                for (int k = 0; k < jsonarray3.length(); k++) {
                                    JSONObject noteobject = new JSONObject(String.valueOf(jsonarray3.getJSONObject(k)));
                                    String Selected_id = noteobject.optString("Selected_id");
                                    String notes = noteobject.optString("notes");
                                    group.put(Selected_id, notes);
                                }
                                key1 = jsonobject3.optString("key");
                             fileName = jsonobject3.optString("fileName");
                             mode = jsonobject3.optString("mode");
                                String fileMode = jsonobject3.optString("fileMode");

                                // When a chapter key repeats within a group, only its first entry
                                // is kept in chapter, while chapterkeys still records every key seen.
                                if (!chapterkeys.contains(key1)){
                                    chapter.add(new Chapterbookmark(group,key1,fileName,mode,fileMode));

                                }
                            chapterkeys.add(key1);

                        }
                        // group, key1, fileName and mode still hold the values from the last
                        // chapter in this group, so bookmarkarray records only that chapter; group
                        // is null for a group with no chapters.
                        bookmarkarray.add(new BookmarkData(key,group,key1,fileName,mode));
                        newbookmarkarray.add(new NewBookmarkData(key,chapter));

                    }
                    bookmarknotempty();
                }
                else {
                    bookmark();
                }
            }
            else {
                bookmark();
            }
        }
        catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Builds a one-group bookmark file from the current selection: the group key is descname and
     * its single chapter is this chapter with mode and fileMode set to "Chapters".
     */
    public void bookmark() {

        try {
            JSONObject object = new JSONObject();
            JSONArray json = new JSONArray();
            JSONObject object1 = new JSONObject();
            JSONArray json1 = new JSONArray();
            String descname=SaveSharedPreference.getPrefData(mContext,"descname");
            Map<String, String> group = new HashMap<>();
            for (Map.Entry<String, String> pair : SaveSharedPreference.getselectedbookmarkdatas(mContext).entrySet()) {
                JSONObject object2 = new JSONObject();
                object2.put("Selected_id", pair.getKey());
                object2.put("notes", pair.getValue());
                group.put(pair.getKey(), pair.getValue());
                json.put(object2);

            }
            object1.put("value", json);
            object1.put("key", name);
            object1.put("fileName", Filename);
            object1.put("mode", "Chapters");
            object1.put("fileMode", "Chapters");
            object.put("key", SaveSharedPreference.getPrefData(mContext,"descname"));

            json1.put(object1);
            object.put("value", json1);
            jsonbookmarkarray.put(object);

            bookmarkarray.add(new BookmarkData(descname,group,name,Filename,"Chapters"));
            // The file is written only when the selection is non-empty, so with no bookmarks both
            // bookmark files keep their previous contents.
            if (SaveSharedPreference.getselectedbookmarkdatas(mContext).size()!=0){
                FileWriter fileWriter = new FileWriter( userfolders+folder_bookmark+File.separator + "Chapters"+"_Bookmark.json");
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                // The plain file is written first because encrypt reads it as the source for the
                // "d" copy.
                bufferedWriter.write(jsonbookmarkarray.toString());
                bufferedWriter.close();
                File file2 = new File(   userfolders+folder_bookmark+File.separator +  "Chapters"+"_Bookmark.json");
                File checkfile = new File(file2.toString()+"d");
                if (!checkfile.exists()){
                    checkfile.createNewFile();
                }
                try {
                    CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file2, checkfile);
                } catch (CryptoException e) {
                    System.out.println(e.getMessage());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the current selection into the bookmark data read from the file: it finds the group
     * whose key is descname, replaces this chapter's notes there or appends the chapter, adds a
     * new group if none matched, then writes every group back.
     */
    public void bookmarknotempty() {
        try {
            boolean found=false;
            for (NewBookmarkData pair : newbookmarkarray) {
                if (SaveSharedPreference.getPrefData(mContext,"descname").equals(pair.key)){
                    found=true;
                    List<String> strings=new ArrayList<>();
                    // i defaults to 0 but is used only when the name was found, so it then points
                    // at the last chapter whose key matches the name.
                    int i =0;
                    for (int j=0;j<pair.value.size();j++){
                        strings.add(pair.value.get(j).key1);
                        if (name.equals(pair.value.get(j).key1)){
                            i=j;
                        }
                    }
                    if (strings.contains(name)){
                        pair.value.get(i).value.clear();
                           // The chapter's notes are replaced outright by the selection, so notes
                           // removed in this session disappear from the file.
                           pair.value.get(i).value=SaveSharedPreference.getselectedbookmarkdatas(mContext);

                    }
                          else {
                              // Appended chapters take this activity's type as their fileMode.
                              pair.value.add(new Chapterbookmark(SaveSharedPreference.getselectedbookmarkdatas(mContext),name,Filename,"Chapters",type));
                        }
                }

            }
            if (!found) {

                List<Chapterbookmark> list = new ArrayList<>();

                // No group has this descname yet, so a new group is started with this chapter as
                // its only entry.
                list.add(new Chapterbookmark(SaveSharedPreference.getselectedbookmarkdatas(mContext),name,Filename,"Chapters",type));
                newbookmarkarray.add(new NewBookmarkData(SaveSharedPreference.getPrefData(mContext,"descname"),list));
            }
            System.out.print(newbookmarkarray);
            jsonbookmarkarray=new JSONArray();
            for (int i=0;i<newbookmarkarray.size();i++) {
                JSONObject object1 = new JSONObject();
                JSONObject object = new JSONObject();
                JSONArray json = new JSONArray();
                // This local name shadows the chapter name field; within the loop it is the group
                // key.
                String name=newbookmarkarray.get(i).key;
        for (int j=0;j<newbookmarkarray.get(i).value.size();j++) {
            JSONArray json2 = new JSONArray();
            Log.d("sad", String.valueOf(newbookmarkarray.get(i).value.get(j).value));
            for (Map.Entry<String, String> pair : newbookmarkarray.get(i).value.get(j).value.entrySet()) {

                JSONObject object2 = new JSONObject();
                object2.put("Selected_id", pair.getKey());
                object2.put("notes", pair.getValue());

                json2.put(object2);
            }
            // object is reused for every chapter in the group, so each one is copied through its
            // string form before being added; without the copy the array would hold the same
            // object several times, all showing the last chapter.
            object.put("value", json2);
            object.put("key", newbookmarkarray.get(i).value.get(j).key1);
            object.put("fileName", newbookmarkarray.get(i).value.get(j).fileName);
            object.put("mode", newbookmarkarray.get(i).value.get(j).mode);
            object.put("fileMode", newbookmarkarray.get(i).value.get(j).mode);
            JSONObject modelObject = new JSONObject(String.valueOf(object));
            json.put(modelObject);
        }
                //Main KEY

                object1.put("key", name);
                //Main VALUE

                object1.put("value", new JSONArray(String.valueOf(json)));

                Log.i("jsonStr2","-"+object1.toString());
                JSONObject modelObject = new JSONObject(String.valueOf(object1));
                jsonbookmarkarray.put(modelObject);
            }

            // As in bookmark, the plain file is written and then encrypted into the "d" copy,
            // which overwrites it.
            FileWriter fileWriter = new FileWriter( userfolders+folder_bookmark+File.separator + "Chapters"+"_Bookmark.json");
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(jsonbookmarkarray.toString());
            bufferedWriter.close();
            File file2 = new File(   userfolders+folder_bookmark+File.separator +  "Chapters"+"_Bookmark.json");
            File checkfile = new File(file2.toString()+"d");
            if (!checkfile.exists()){
                checkfile.createNewFile();
            }
            try {
                CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file2, checkfile);
            } catch (CryptoException e) {
                System.out.println(e.getMessage());
            }
        } catch (
        Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Grades every question that has a chosen answer and writes the session record: creates both
     * result files if needed, counts correct and incorrect answers, saves video positions, then
     * writes the plain result file and encrypts it into the "d" copy.
     */
    public void createfile() {
        File file = new File( userfolders+folder_main+File.separator +  "Result_" + Filename);
        File file1= new File( userfolders+folder_main+File.separator +  "Result_" + Filename+"d");

        try {
            file.createNewFile();
            file1.createNewFile();


            JSONArray array = new JSONArray();
            JSONArray json2 = new JSONArray();
            JSONArray json3 = new JSONArray();
            correctcount=0;
            incorrectcount=0;
            for (Choicevalidate s:SaveSharedPreference.getchoicecounterdatas(mContext)){
            Log.i("Question_click1_1",s.quesid);
                // A null choosedchoice marks an unanswered question; it is left out of the data
                // and counts neither way.
                if (s.choosedchoice!=null){
                    // Both lists are sorted before comparison, so answer order does not matter.
                    Collections.sort(s.correctchoice);
                    Collections.sort(s.choosedchoice);
                    Log.i("Question_click1",s.correctchoice.equals(s.choosedchoice)+"-"+s.quesid);
                    if (s.correctchoice.equals(s.choosedchoice)){
                        JSONObject result_jsonobject = new JSONObject();
                        result_jsonobject.put("result", "Correct");
                        result_jsonobject.put("Selected_id", s.quesid);
                        result_jsonobject.put("Selected_options", new JSONArray(s.correctchoice));
                        result_jsonobject.put("Selected_options1", new JSONArray(s.choosedchoice));
                        array.put(result_jsonobject);
                        correctcount=correctcount+1;
                        Log.i("Question_click2","crt-"+s.quesid);
                    }

                    else {
                        JSONObject result_jsonobject1 = new JSONObject();
                        result_jsonobject1.put("result", "Incorrect");
                        result_jsonobject1.put("Selected_id", s.quesid);
                        List<String> corr=new ArrayList<>();
                        // For a wrong answer the stored options are masked: one correct answer
                        // gives [""]; for several, each correct choice is kept only if chosen, so
                        // correct [A, C, D] with chosen [A, B] gives ["A", "", ""].
                        if (s.correctchoice.size()==1){
                            corr.add("");
                        } else{
                            for (int b=0;b<s.correctchoice.size();b++){
                                if (s.choosedchoice.contains(s.correctchoice.get(b))){
                                    corr.add(s.correctchoice.get(b));
                                } else {
                                    corr.add("");
                                }
                            }
                        }
                        result_jsonobject1.put("Selected_options", new JSONArray(corr));
                        result_jsonobject1.put("Selected_options1", new JSONArray(s.choosedchoice));
                        array.put(result_jsonobject1);
                        incorrectcount=incorrectcount+1;
                        Log.i("Question_click2","in-crt-"+s.quesid);
                    }
                }

            }
            // Needs setuptabs to have run, since adapter is read here; the current page's video
            // time comes from its live player.
            Question f1 = ((Question) adapter.getItem(viewpager.getCurrentItem()));
            if (f1.player!=null){
                int b=0;
                for (Questiondata s :SaveSharedPreference.getquestiondatas(mContext)){
                    // Only the page on screen uses the player's position; other questions keep
                    // their stored video_second and are saved only when it is not 0.
                    if (b==viewpager.getCurrentItem()){
                        JSONObject result_jsonobject1 = new JSONObject();
                        result_jsonobject1.put("Selected_id",s.id);
                        result_jsonobject1.put("Time",f1.player.getContentPosition());
                        json3.put(result_jsonobject1);
                    }
                    else {
                        if (s.video_second!=0){
                            JSONObject result_jsonobject1 = new JSONObject();
                            result_jsonobject1.put("Selected_id",s.id);
                            result_jsonobject1.put("Time",s.video_second);
                            json3.put(result_jsonobject1);
                        }
                    }

                    b=b+1;
                }

            }

            // Record layout: one object with question_no, time_left 0, data, question_time_taken
            // (always an empty array here) and video_time_taken; resumedata reads back
            // question_no, data and video_time_taken.
            jsonArray = new JSONArray();
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("question_no", viewpager.getCurrentItem());
            jsonobject.put("time_left", 0);
            jsonobject.put("data", array);
            jsonobject.put("question_time_taken", json2);
            jsonobject.put("video_time_taken", json3);
            Log.i("dataobj",jsonobject.toString());
            Log.i("datajsonvideotimearray",json3.toString());
            jsonArray.put(jsonobject);

            // The array always holds the one object built above, so this write runs on every call.
            if (jsonArray.length()!=0){
                FileWriter fileWriter = new FileWriter( userfolders+folder_main+File.separator + "Result_"+ Filename);
                BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.write(jsonArray.toString());
                bufferedWriter.close();
                File file2 = new File(  userfolders+folder_main+File.separator + "Result_"+ Filename);
                File checkfile = new File(file2.toString()+"d");
                if (!checkfile.exists()){
                    checkfile.createNewFile();
                }
                try {
                    CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), file2, checkfile);
                } catch (CryptoException e) {
                    System.out.println(e.getMessage());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Loads the chapter's encrypted question file into Global.questiondatas,
     * Global.map_questiondatas and Global.choicecounter, clearing them and their preferences
     * first, so a failed read leaves empty lists.
     */
    public void readallquestion() {
        Global.questiondatas.clear();
        Global.map_questiondatas.clear();
        SaveSharedPreference.setquestiondatas(mContext,Global.questiondatas);

        Global.choicecounter.clear();
        SaveSharedPreference.setchoicecounterdatas(mContext,Global.choicecounter);
        try {
            // Question file path: assets/raw/Elearning/<course>/<type>/<Filename>d under the app's
            // files directory.
            File f= new File(   mContext.getFilesDir(), File.separator+ "assets"+"/"+"raw/Elearning" +File.separator +SaveSharedPreference.getPrefData(this,"selectedcoursename") +File.separator +type +File.separator +Filename + "d");
            Log.i("yourFile1",""+f.getPath());


            FileInputStream fIn = new FileInputStream(f);
            Log.i("yourFile6",""+f.getPath());
            try {
                String jsonStr = null;
                try {
                    jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fIn, (int)f.length());
                } catch (CryptoException e) {
                    e.printStackTrace();
                }
                fIn.close();

            // If decryption failed, jsonStr is null and parsing throws; the outer catch then
            // leaves the lists empty.
            JSONObject jsonobject=new JSONObject(jsonStr);
            // The questions array is read as a string and parsed again into a JSONArray.
            String questions=jsonobject.optString("questions");
            JSONArray jsonarray=new JSONArray(questions);
            for (int i=0;i<jsonarray.length();i++){
                JSONObject questionobject = jsonarray.getJSONObject(i);
                String id = questionobject.optString("id");
                String questionStr = questionobject.optString("questionStr");
                String explanation = questionobject.optString("explanation");
                String type1 = questionobject.optString("type");
                // type1 and this local type get the same value; the local type shadows the
                // activity's type field in this loop.
                String type = questionobject.optString("type");
                String options = questionobject.optString("options");
                String answers = questionobject.optString("answers");
                String questionImage=questionobject.optString("questionImage");
                String rationaleImage=questionobject.optString("rationaleImage");
                String videoName=questionobject.optString("videoName");
                String additionalTextName=questionobject.optString("additionalTextName");
                String additionalTextFile=questionobject.optString("additionalTextFile");

                JSONArray jsonarray1=new JSONArray(options);
                String[] s=new String[jsonarray1.length()];
                List<String> chos=new ArrayList<>();
                for (int j=0;j<jsonarray1.length();j++) {
                    chos.add(jsonarray1.getString(j));
                }

                JSONArray jsonarray2=new JSONArray(answers);
                List<String> choscounter=new ArrayList<>();
                for (int j=0;j<jsonarray2.length();j++) {
                       choscounter.add(jsonarray2.getString(j));
                }


                Global.questiondatas.add(new Questiondata(id,questionStr,explanation,type1,type,choscounter,questionImage,chos,videoName,rationaleImage,additionalTextName,additionalTextFile));
                // Stores the list index as a string, e.g. the fourth question maps to "3", which
                // resumedata parses back into a position.
                Global.map_questiondatas.put(id,i+"");
                // Each question starts with a null chosen list, which createfile treats as
                // unanswered.
                Global.choicecounter.add(new Choicevalidate(id, questionStr,explanation,chos,choscounter.size(),choscounter,null));
            }

                // The lists are persisted only after every question parsed; an error mid-loop
                // leaves the cleared preferences from above.
                SaveSharedPreference.setchoicecounterdatas(mContext,Global.choicecounter);
                SaveSharedPreference.setquestiondatas(mContext,Global.questiondatas);
            }
            finally {
                fIn.close();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uploads one file under userfolders to S3 at private/<identity
     * id>/<selectedcoursehead>/<filepath>; when it cannot, it records the upload in the
     * "UploadArray" preference list and deletes the local plain file.
     */
    public void uploadWithTransferUtility(String filepath) {

        String location = "private/" + SaveSharedPreference.getIdentityIdS(mContext)+File.separator +SaveSharedPreference.getPrefData(mContext,"selectedcoursehead")+File.separator +filepath;
        //Internet check
        if (!AppHelper.isNetAvailable(mContext)) {
            int count=0;
            List<UploadDelete> uploaddelete = new ArrayList<>();
            uploaddelete=SaveSharedPreference.getOffilineData(mContext,"UploadArray");
            for (UploadDelete l:uploaddelete) {
                // Uploads are keyed by server path, so a path already queued is not added a second
                // time.
                if (l.server_path.equals(location)) {
                    count=count+1;
                }}
            if (count==0){
                uploaddelete.add(new UploadDelete(location,userfolders+filepath));
                SaveSharedPreference.setOffilineData(mContext,uploaddelete,"UploadArray");
                File file = new File(   userfolders+filepath);
                file.delete();
            }

        }
        else{
            // A network is present but AppHelper.isOnline decides whether an upload is attempted;
            // if not, the upload is queued as in the offline branch.
            if (AppHelper.isOnline()){

                try {
                    Log.i("try2","try2");

                    // Building the client checks that credentials can be obtained; if it throws,
                    // the identity manager is set up again and the session resumed in the
                    // background.
                    AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                }
                catch (Exception e){
                    Log.i("catch2","catch2");

                    IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(), new AWSConfiguration(mContext.getApplicationContext())));
                    IdentityManager.getDefaultIdentityManager().addSignInProvider(CognitoUserPoolsSignInProvider.class);
                    ((BGIdentityManager)IdentityManager.getDefaultIdentityManager()).bgResumeSession(mContext,new StartupAuthResultHandler() {
                        @Override
                        public void onComplete(StartupAuthResult authResult) {
                            Log.d("UserPresentBroadcast", "Successfully resumed session.");
                        }
                    }, 0L);

                }

                // The upload runs 2000 ms later on a new Handler bound to the current thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("upload_start1","-");
                        try {
                            TransferUtility transferUtility =
                                    TransferUtility.builder()
                                            .context(getApplicationContext())
                                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                                            .build();
                            //CHECK FILE EXIST OR NOT IN OFFLINE DIRECTORY
                            final File localFile=new File(  userfolders+filepath);
                            Log.i("upload_start2","-"+localFile.exists());

                            if (localFile.exists()){
                                Log.i("upload_start2","-"+localFile.exists());

                                InputStream is = new FileInputStream(localFile);

                                // The whole file is read once only to learn its size for the
                                // content-length header.
                                Long size = Long.valueOf(IOUtils.toByteArray(is).length);
                                is.close();
                                ObjectMetadata objMeta=new ObjectMetadata();

                                objMeta.setContentLength(size);
                                objMeta.setContentType("file/json");

                                TransferObserver transferObserver =transferUtility.upload("YOUR_S3_BUCKET_NAME",location, localFile.getAbsoluteFile(),objMeta,
                                        CannedAccessControlList.Private);
                                // Clears any listener already on this observer before attaching
                                // the one below.
                                transferObserver.cleanTransferListener();
                                transferObserver.setTransferListener(new TransferListener() {

                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        // On completion the local plain file is deleted and the
                                        // course's last sync time is set to now plus 2000 ms in
                                        // the "lasttime" map, which is created if none is stored.
                                        if(TransferState.COMPLETED==state){

                                            Log.d("uploadstate",state.toString());
                                            Log.d("deleted","Success#"+localFile.getPath());
                                            // Handle a completed upload.
                                            localFile.delete();
                                            HashMap<String,Long> lasttime=new HashMap<>();
                                            lasttime=SaveSharedPreference.gethashmaplong(mContext,"lasttime");
                                            if (lasttime==null){
                                                HashMap<String,Long> newlasttime=new HashMap<>();
                                                newlasttime.put(SaveSharedPreference.getPrefData(mContext,"selectedcoursename"),System.currentTimeMillis()+2000);
                                                SaveSharedPreference.sethashmaplong(mContext,"lasttime",newlasttime);
                                            }
                                            else {
                                                lasttime.put(SaveSharedPreference.getPrefData(mContext,"selectedcoursename"),System.currentTimeMillis()+2000);
                                                SaveSharedPreference.sethashmaplong(mContext,"lasttime",lasttime);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                        // Progress as a whole percent, e.g. 512 of 2048 bytes
                                        // gives 25.
                                        int percentage = (int) ((float) bytesCurrent / bytesTotal * 100.0F);
                                        Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentage + "%");
                                    }

                                    @Override
                                    public void onError(int id, Exception ex) {
                                        Log.d("error",ex.toString());
                                    }

                                });

                                // The state is read right after starting the transfer, so this
                                // only logs; completion is handled in the listener.
                                if(TransferState.COMPLETED==transferObserver.getState()){
                                    Log.d("completed","Success");

                                }

                                Log.d("YourActivity", "Bytes Transferrred: " + transferObserver.getBytesTransferred());
                                Log.d("YourActivity", "Bytes Total: " + transferObserver.getBytesTotal());
                            }
                            else {
                                Log.i("upload_start2-else","-"+localFile.exists());
                            }
                        } catch (Exception e) {
                            // Any failure while preparing or starting the upload queues it the
                            // same way as the offline branch.
                            e.printStackTrace();
                            Log.d("catch_123",e.toString());
                            int count=0;
                            List<UploadDelete> uploaddelete = new ArrayList<>();
                            uploaddelete=SaveSharedPreference.getOffilineData(mContext,"UploadArray");
                            for (UploadDelete l:uploaddelete) {
                                if (l.server_path.equals(location)) {
                                    count=count+1;
                                }}
                            if (count==0){
                                uploaddelete.add(new UploadDelete(location,userfolders+filepath));
                                SaveSharedPreference.setOffilineData(mContext,uploaddelete,"UploadArray");
                                File file = new File(   userfolders+filepath);
                                file.delete();
                            }
                        }
                    }
                }, 2000);
            }
            else{
                int count=0;
                List<UploadDelete> uploaddelete = new ArrayList<>();
                uploaddelete=SaveSharedPreference.getOffilineData(mContext,"UploadArray");
                for (UploadDelete l:uploaddelete) {
                    if (l.server_path.equals(location)) {
                        count=count+1;
                    }}
                if (count==0){
                    uploaddelete.add(new UploadDelete(location,userfolders+filepath));
                    SaveSharedPreference.setOffilineData(mContext,uploaddelete,"UploadArray");
                    File file = new File(   userfolders+filepath);
                    file.delete();
                }
            }}}

    /**
     * Reads the same question file as readallquestion but fills only read_questions by id, leaving
     * the Global lists alone; a repeated id keeps the later entry.
     */
    public  void  readfile1(){
        read_questions.clear();
        try {File f= new File(  mContext.getFilesDir(), File.separator+ "assets"+"/"+"raw/Elearning" +File.separator +SaveSharedPreference.getPrefData(mContext,"selectedcoursename") +File.separator +type +File.separator + Filename + "d");
            FileInputStream fIn = new FileInputStream(f);
            Log.i("yourFile2",""+f.getPath());
            try {
                String jsonStr = null;
                try {
                    jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fIn, (int)f.length());
                } catch (CryptoException e) {
                    e.printStackTrace();
                }
                fIn.close();

            Log.i("TESTDETAIL2",jsonStr);
                JSONObject jsonobject=new JSONObject(jsonStr);
                // Unlike readallquestion, a missing questions array throws here, and the outer
                // catch leaves read_questions empty.
                JSONArray jsonarray=jsonobject.getJSONArray("questions");
                for (int i=0;i<jsonarray.length();i++){
                    JSONObject questionobject = jsonarray.getJSONObject(i);
                    String id = questionobject.optString("id");
                    String questionStr = questionobject.optString("questionStr");
                    String explanation = questionobject.optString("explanation");
                    String type1 = questionobject.optString("type");
                    String type = questionobject.optString("type");
                    String options = questionobject.optString("options");
                    String answers = questionobject.optString("answers");
                    String questionImage=questionobject.optString("questionImage");
                    String rationaleImage=questionobject.optString("rationaleImage");
                    String videoName=questionobject.optString("videoName");
                    String additionalTextName=questionobject.optString("additionalTextName");
                    String additionalTextFile=questionobject.optString("additionalTextFile");
                    JSONArray jsonarray1=new JSONArray(options);
                    String[] s=new String[jsonarray1.length()];
                    List<String> chos=new ArrayList<>();
                    for (int j=0;j<jsonarray1.length();j++) {
                        chos.add(jsonarray1.getString(j));
                    }

                    JSONArray jsonarray2=new JSONArray(answers);
                    List<String> choscounter=new ArrayList<>();
                    for (int j=0;j<jsonarray2.length();j++) {
                        choscounter.add(jsonarray2.getString(j));
                    }


                    read_questions.put(id,new Questiondata(id, questionStr,explanation,type1,type,choscounter,questionImage,chos,videoName,rationaleImage,additionalTextName,additionalTextFile));
                }
                }
            finally {
                fIn.close();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills Global.read_questions_percentile from the course's percentile file, keyed by
     * question_id, with the correct and incorrect counts and the percent correct kept as strings.
     */
    public  void  readfile1_per(){

        Global.read_questions_percentile.clear();
        // The path ends with "/" followed by File.separator; java.io.File collapses the double
        // separator.
        try {File f= new File(  mContext.getFilesDir(), File.separator+ "assets"+"/"+"raw/Elearning" +File.separator +SaveSharedPreference.getPrefData(mContext,"selectedcoursename") +"_per/correct_percentile/"+File.separator  + Filename + "d");
            FileInputStream fIn = new FileInputStream(f);
            Log.i("yourFile2",""+f.getPath());
            try {
                String jsonStr = null;
                try {
                    jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fIn, (int)f.length());
                } catch (CryptoException e) {
                    e.printStackTrace();
                }
                fIn.close();

                Log.i("TESTDETAIL2ppp",jsonStr);
                JSONObject jsonobject=new JSONObject(jsonStr);
                JSONArray jsonarray=jsonobject.getJSONArray("questions");
                for (int i=0;i<jsonarray.length();i++){
                    JSONObject questionobject = jsonarray.getJSONObject(i);
                    String id = questionobject.optString("question_id");
                    String correct = questionobject.optString("correct");
                    String in_correct = questionobject.optString("in_correct");
                    String percent_correct = questionobject.optString("percent_correct");

                    Global.read_questions_percentile.put(id,new QuestionPercentileData(id,correct,in_correct,percent_correct));
                }
            }
            finally {
                fIn.close();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Stops the sync timer whenever the screen leaves the foreground, including when Examscreen or
     * the video screen is opened.
     */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(my_runnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Resumes sync on return, once study has started (the tick saves through the adapter).
        if (adapter != null) {
            handler.postDelayed(my_runnable, Global.auto_sync_time);
        }

    }

}
