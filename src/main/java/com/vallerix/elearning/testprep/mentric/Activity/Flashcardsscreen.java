/*
 * Shows a deck of flashcards for one test in a swipeable pager with numbered tabs, lets the user
 * flip each card between question and answer, and records which cards were viewed and where the
 * user stopped. On creation it decrypts the deck file into Global.flashcarddatas and the
 * preference copy, decrypts any saved progress file to restore the viewed ids and last position,
 * then builds one page per card. The Next, Previous and tab handlers keep currentposition, the
 * viewed-id list and the Next/Complete buttons in step. A handler-driven sync loop and the back
 * and Complete paths all write progress as plain JSON plus an encrypted copy, then upload the
 * plain file to S3, queueing it in preferences when offline or when the upload setup fails.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.vallerix.elearning.testprep.mentric.Data.Flashcarddata;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;
import com.vallerix.elearning.testprep.mentric.Fragment.Flashcards;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.BGIdentityManager;
import com.vallerix.elearning.testprep.mentric.Others.DepthPageTransformer;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.material.tabs.TabLayout;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Flashcardsscreen extends AppCompatActivity
{

    Button shuffel,complete,next,previous;
    Context mContext;
    ImageView back;
    /**
     * Static, so these names can be read from other classes without an instance; onCreate sets
     * both from the same "name" extra.
     */
    public static String name="";
    public static String title_name="";
    public String Filename;
    public String type;
    /**
     * Index of the card on screen. onCreate resets it to 0, resumedata sets it from the saved
     * question_no, and every navigation path updates it.
     */
    public static int currentposition;
    TabLayout tabbar;

    /**
     * Rebuilt by createfile on each save; it holds a single object with question_no and data.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Progress folder, relative to userfolders. The saved file is Result_<Filename>, with an
     * encrypted twin whose name ends in d.
     */
    public String folder_main= "Result/flashcard";

    /**
     * Paths relative to userfolders that each sync and the back path upload; onCreate puts in
     * exactly one entry, the plain progress file.
     */
    List<String> uploadarray = new ArrayList<>();
    /**
     * Ids of cards the user has seen. Every adder checks contains first, so each id appears once;
     * createfile writes this list as the data array.
     */
    List<String> dataflashcard =new ArrayList<>();
    TextView titlehead;
    /**
     * Page to open on launch; it stays 0 unless resumedata reads a saved question_no.
     */
    int lastquestion_postion=0;

    ViewPager viewpager;
    ViewPagerAdapter adapter;
    File checkfile;
    /**
     * Course data root, <filesDir>/assets/raw/Elearning/<selectedcoursename>/Datas/. It ends in a
     * separator so relative paths can be appended directly.
     */
    String userfolders="";

    ProgressDialog progressDialog;

    ProgressBar progress;
    ProgressBar answerprogress;
   /**
    * Cards keyed by id, filled by readfile1 from the same deck file that readallquestion reads.
    */
   Map<String, Flashcarddata> read_questions =new HashMap<>();
   /**
    * Set by the back arrow and the Complete button before onBackPressed. When true, createfile
    * saves question_no 0, so the next visit starts at the first card.
    */
   boolean iscomplete =false;

   public  Handler handler = new Handler();
   /**
    * Re-posts itself before doing the work, so the next run is queued until removeCallbacks runs
    * in onPause or onBackPressed.
    */
   Runnable my_runnable = new Runnable()
    {

    @Override
    public void run(){
        Log.i("upload_start","-"+System.currentTimeMillis());
        handler.postDelayed(my_runnable, Global.auto_sync_time); // schedule the next sync
        if (AppHelper.isNetAvailable(mContext))
        {
            // checkfolder rewrites the progress files before the upload, so each sync sends the
            // current state.
            checkfolder();
            if (uploadarray.size()!=0) {
                for (String filenames : uploadarray) {
                    uploadWithTransferUtility(filenames);  //upload the result file
                }

            }

        }

    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashcardscreen);
        mContext =this;
        back=findViewById(R.id.back);
        progress=findViewById(R.id.progress);
        answerprogress=findViewById(R.id.answerprogress);
        viewpager=findViewById(R.id.viewpager);
        tabbar=findViewById(R.id.tabbar);
        next=findViewById(R.id.next);
        shuffel=findViewById(R.id.shuffel);
        previous=findViewById(R.id.previous);
        complete=findViewById(R.id.complete);
        titlehead=findViewById(R.id.title);
        lastquestion_postion=0;
        currentposition=0;

        // The extras pick the deck: file_name names the encrypted file (read with a trailing d),
        // and type is the folder under the course directory that holds it.
        Filename=getIntent().getStringExtra("file_name"); // get the filename
        type=getIntent().getStringExtra("type"); // get the type
        name=getIntent().getStringExtra("name"); // get the test name
        title_name=getIntent().getStringExtra("name"); // get the test name


        SaveSharedPreference.setPrefData(mContext,"descname",getIntent().getStringExtra("descname")); // descname means test description
        Log.i("descname_q",getIntent().getStringExtra("descname"));
        titlehead.setText(name);
        userfolders=mContext.getFilesDir() + File.separator +"assets/raw"+File.separator+"Elearning"+File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+File.separator+"Datas"+File.separator;

        // Whether the encrypted progress file exists decides if resumedata runs.
        checkfile=new File(userfolders+folder_main+File.separator+"Result_"+Filename+"d");
        uploadarray.clear();
        uploadarray.add(folder_main+File.separator+"Result_"+Filename);
        // The order matters. The deck must be loaded and progress restored before setuptabs, which
        // sizes the pager from the stored card list and opens lastquestion_postion.
        readfile1();
        progress.setVisibility(View.VISIBLE);
        readallquestion();  // read data


        if (checkfile.exists())
        {
            resumedata();  // resume data

        }

        setuptabs(viewpager);
        // The first sync fires after Global.auto_sync_time; my_runnable then reschedules itself.
        handler.postDelayed(my_runnable, Global.auto_sync_time);
        viewpager.setOffscreenPageLimit(1);




        // Leaving by the back arrow saves the current page rather than 0, so the next visit
        // resumes on this card.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                iscomplete=false;
                onBackPressed();

            }
        });


        // Complete sets iscomplete before leaving, so the saved question_no is 0.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {


                iscomplete=true;
                onBackPressed();

            }
        });



        // Marks the card being left as viewed, then steps back one page unless already on the
        // first. Complete is hidden because the page before any other is never the last.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dataflashcard.contains(Global.flashcarddatas.get(tabbar.getSelectedTabPosition()).id))
                {

                }
                else
                {

                    dataflashcard.add(Global.flashcarddatas.get(tabbar.getSelectedTabPosition()).id);

                }

                if (currentposition!=0)
                {
                    complete.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);

                    viewpager.setCurrentItem(currentposition - 1, true);
                    // Reads the position back from the tab bar, which the linked pager updates on
                    // a page change, instead of decrementing the counter.
                    currentposition = tabbar.getSelectedTabPosition();
                }

            }
        });



        // Flips the current card. scaleX shrinks the card layout to 0 and grows it back, and the
        // text switches between answer and question based on the fragment's isquestion flag.
        shuffel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int currentpostion_view = viewpager.getCurrentItem();
                // For a FragmentPagerAdapter, instantiateItem returns the fragment already
                // attached at that position, so this reaches the visible card's views.
                Flashcards f =(Flashcards) viewpager.getAdapter().instantiateItem(viewpager, currentpostion_view);
                final ObjectAnimator oa1 = ObjectAnimator.ofFloat(f.data_lay, "scaleX", 1f, 0f);
                final ObjectAnimator oa2 = ObjectAnimator.ofFloat(f.data_lay, "scaleX", 0f, 1f);
                oa1.setInterpolator(new DecelerateInterpolator());
                oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                oa1.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        // Starting oa2 when oa1 ends gives the collapse-then-expand flip. The text
                        // below is set at once, while the card is still collapsing.
                        oa2.start();
                    }
                });
                oa1.start();

                if (f.isquestion)
                {
                    f.question_title.setText("Answer");


                    // An empty answer, or the literal text "null" that optString gives for a JSON
                    // null, is shown as blank.
                    if (SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).answer.equals("null") || SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).answer.equals("")) {
                        f.question.setText("");
                    } else {
                        f.question.setText(SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).answer);
                    }
                    f.isquestion=false;
                }
                else
                {

                    // Question labels are 1-based: page 0 shows Question 1.
                    f.question_title.setText("Question "+(currentpostion_view+1));

                    if (SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question.equals("null") || SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question.equals("")) {
                        f.question.setText("");
                    } else {
                        f.question.setText(SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question);
                    }
                    f.isquestion=true;
                }

            }
        });


        // Marks the current card viewed and advances one page unless already on the last. Landing
        // on the last card swaps Next for Complete. With 5 cards at position 3, it moves to 4, and
        // 4+1 == 5 shows Complete.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataflashcard.contains(Global.flashcarddatas.get(tabbar.getSelectedTabPosition()).id))
                {

                }
                else
                {
                    dataflashcard.add(Global.flashcarddatas.get(tabbar.getSelectedTabPosition()).id);
                }


                if (currentposition+1 != SaveSharedPreference.getflashcarddatas(mContext).size())
                {

                    viewpager.setCurrentItem(currentposition + 1, true);
                    currentposition = tabbar.getSelectedTabPosition();
                    if (currentposition + 1 == SaveSharedPreference.getflashcarddatas(mContext).size()) {
                        complete.setVisibility(View.VISIBLE);
                        next.setVisibility(View.GONE);
                    } else {
                        complete.setVisibility(View.GONE);
                        next.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // Tab taps, and through the linked pager any page change, land here. It updates
        // currentposition, marks the card viewed, sets Next or Complete, and resets that card to
        // its question side with the flip animation.
        tabbar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {

                currentposition=tab.getPosition();
                if (dataflashcard.contains(Global.flashcarddatas.get(currentposition).id))
                {

                }
                else
                {
                    dataflashcard.add(Global.flashcarddatas.get(currentposition).id);
                }

                // Position 0 shows Next. Other positions show Complete only on the last card.
                if (currentposition ==0)
                {

                    complete.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);


                }
                else
                {
                    if (currentposition + 1 == SaveSharedPreference.getflashcarddatas(mContext).size()) {

                        complete.setVisibility(View.VISIBLE);
                        next.setVisibility(View.GONE);
                    } else {
                        complete.setVisibility(View.GONE);
                        next.setVisibility(View.VISIBLE);
                    }
                }

                int currentpostion_view = tab.getPosition();
                // Keeps the pager in step when the change came from a tab tap.
                viewpager.setCurrentItem(currentpostion_view);

                Flashcards f =(Flashcards) viewpager.getAdapter().instantiateItem(viewpager, currentpostion_view);
                final ObjectAnimator oa1 = ObjectAnimator.ofFloat(f.data_lay, "scaleX", 1f, 0f);
                final ObjectAnimator oa2 = ObjectAnimator.ofFloat(f.data_lay, "scaleX", 0f, 1f);
                oa1.setInterpolator(new DecelerateInterpolator());
                oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                oa1.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        oa2.start();
                    }
                });
                oa1.start();
                f.question_title.setText("Question "+(currentpostion_view+1));

                if (SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question.equals("null") || SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question.equals("")) {
                    f.question.setText("");
                } else {
                    f.question.setText(SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question);
                }
                f.isquestion=true;

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the already selected tab replays the flip and returns the card to its
            // question side. It does not touch the buttons or the viewed list.
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

                int currentpostion_view = tab.getPosition();
                Flashcards f =(Flashcards) viewpager.getAdapter().instantiateItem(viewpager, currentpostion_view);
                final ObjectAnimator oa1 = ObjectAnimator.ofFloat(f.data_lay, "scaleX", 1f, 0f);
                final ObjectAnimator oa2 = ObjectAnimator.ofFloat(f.data_lay, "scaleX", 0f, 1f);
                oa1.setInterpolator(new DecelerateInterpolator());
                oa2.setInterpolator(new AccelerateDecelerateInterpolator());
                oa1.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        oa2.start();
                    }
                });
                oa1.start();
                f.question_title.setText("Question "+(currentpostion_view+1));

                if (SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question.equals("null") || SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question.equals("")) {
                    f.question.setText("");
                } else {
                    f.question.setText(SaveSharedPreference.getflashcarddatas(mContext).get(currentpostion_view).question);
                }
                f.isquestion=true;
            }
        });

    }



    /**
     * Creates the progress folder if needed before createfile writes into it. Each sync and
     * onBackPressed call this.
     */
    public void checkfolder()
    {


        File f=new File(userfolders+folder_main);
        if (!f.exists())
        {
            f.mkdirs();

        }
        createfile();

    }

    /**
     * Builds one page per stored card, titled Q1, Q2 and so on (3 cards give Q1 to Q3). It then
     * opens the resumed page and puts a custom view on each tab.
     */
    private void setuptabs(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());


        viewPager.setPageTransformer(true, new DepthPageTransformer());
        int i = 1;
        for (Flashcarddata questionData : SaveSharedPreference.getflashcarddatas(mContext))
        {
            adapter.addFrag(new Flashcards(), "Q" + i);
            i++;
        }


        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(lastquestion_postion); // resume the opened data
        // Resuming onto the last card shows Complete instead of Next. With 10 cards and a saved
        // position of 9, 9+1 == 10.
        if (lastquestion_postion+1==SaveSharedPreference.getflashcarddatas(mContext).size())
        {

            complete.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
        }
        else
        {
            next.setVisibility(View.VISIBLE);
            previous.setVisibility(View.VISIBLE);


        }



        viewpager.setOffscreenPageLimit(1);
        // Links the tabs to the pager, so page changes select tabs and fire onTabSelected. This
        // call creates the tabs whose custom views are set next.
        tabbar.setupWithViewPager(viewpager);

        for (int z = 0; z < tabbar.getTabCount(); z++) {

            TabLayout.Tab tab = tabbar.getTabAt(z);
            // getTabAt cannot be null here because z stays below getTabCount.
            tab.setCustomView(adapter.getTabView(z));

        }





    }


    /**
     * mFragmentList only supplies the page count. getItem builds each page through
     * Flashcards.newInstance(position), and mFragmentTitleList supplies the tab labels.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter

    {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            return Flashcards.newInstance(position);

        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Inflates custom_tab without a parent and labels it with the title for this position.
         */
        public View getTabView(int position)
        {

            View v = LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
            TextView tab = v.findViewById(R.id.tab);
            tab.setText(mFragmentTitleList.get(position));

            return v;

        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            //Generating title based on item position
            return mFragmentTitleList.get(position);
        }




    }

    /**
     * Stops the periodic sync, saves progress, uploads the listed paths, then opens Homescreen.
     * The superclass method is not called.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(my_runnable);
        checkfolder();
        if (uploadarray.size()!=0)
        {
            for (String filenames: uploadarray) {

                uploadWithTransferUtility(filenames);
            }
        }
        startActivity(new Intent(this, Homescreen.class));

    }


    /**
     * Deletes the plain progress file if it is present.
     */
    public void deleteresultfile()
    {

        File file = new File(userfolders + folder_main + File.separator + "Result_" + Filename);
        if (file.exists()) {
            file.delete();

        }

    }

    /**
     * Decrypts Result_<Filename>d with the stored login value and restores state from JSON shaped
     * [{"question_no":n,"data":[ids]}]. If decryption fails, the text stays empty, the viewed list
     * ends up empty and the position stays 0. Any other failure is logged.
     */
    public void resumedata()
    {


        try
        {

            File file = new File(userfolders + folder_main + File.separator + "Result_" + Filename+"d");

            FileInputStream fis = new FileInputStream(file);
            Log.i("yourFile3",""+file.getPath());

            int size = 0;
            try {
                size = (int) file.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String decypted = "";
            try
            {
                decypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fis.close();
            dataflashcard = new ArrayList<>();
            dataflashcard.clear();
            if (!decypted.equals(""))
            {
                JSONArray json = new JSONArray(decypted);

                JSONArray jsonarrayreadanswer = json.getJSONObject(0).getJSONArray("data");
                // Also sets currentposition, so Next and Previous count from the restored page.
                lastquestion_postion= json.getJSONObject(0).getInt("question_no");
                currentposition= lastquestion_postion;
                for (int d = 0; d < jsonarrayreadanswer.length(); d++) {


                    dataflashcard.add(jsonarrayreadanswer.getString(d));

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }



    }


    /**
     * Writes progress as plain JSON to Result_<Filename>, then encrypts it into Result_<Filename>d
     * using the login value. The plain file must be written and closed first because encrypt reads
     * it. Both files are created empty if absent.
     */
    public void createfile() {
        jsonArray = new JSONArray();
        File resultfile = new File(userfolders + folder_main + File.separator + "Result_" + Filename);
        File resultfiled = new File(userfolders + folder_main + File.separator + "Result_" + Filename+"d");
        try {
            resultfile.createNewFile();
            resultfiled.createNewFile();

            JSONArray answerarray = new JSONArray();
            for (int i = 0; i < dataflashcard.size(); i++)
            {
                    answerarray.put(dataflashcard.get(i));

            }
            JSONObject questionob = new JSONObject();
            // A finished deck saves position 0; otherwise the page on screen is saved.
            if (iscomplete)
            {
                questionob.put("question_no", 0);
            }
            else
            {

                questionob.put("question_no", viewpager.getCurrentItem());
            }
            questionob.put("data", answerarray);
            jsonArray.put(questionob);
            if (jsonArray.length() != 0) {
                FileWriter writer = new FileWriter(userfolders + folder_main + File.separator + "Result_" + Filename);
                BufferedWriter bw = new BufferedWriter(writer);

                bw.write(jsonArray.toString());


                bw.close();

                File plainfile = new File(userfolders + folder_main + File.separator + "Result_" + Filename);
                File encryptedfile = new File(plainfile.toString() + "d");
                if (!encryptedfile.exists()) {
                    encryptedfile.createNewFile();
                }

                try {
                    CryptoUtils.encrypt(SaveSharedPreference.get_login(mContext), plainfile, encryptedfile);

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
     * Loads the deck. It decrypts <filesDir>/assets/raw/Elearning/<course>/<type>/<Filename>d,
     * reads the "questions" array of id, question and answer, and stores the cards in
     * Global.flashcarddatas and in preferences.
     */
    public  void readallquestion()
    {

        // Both copies are emptied and saved first. A missing or unreadable file therefore leaves
        // zero cards, and setuptabs adds no pages.
        Global.flashcarddatas.clear();
        SaveSharedPreference.setflashcarddatas(mContext, Global.flashcarddatas);

        try {
            File file = new File(mContext.getFilesDir(), File.separator+"assets/raw"+File.separator+"Elearning"+File.separator+SaveSharedPreference.getPrefData(this,"selectedcoursename")+File.separator+type+File.separator+Filename+"d");
            FileInputStream fis = new FileInputStream(file);
            Log.i("yourFile1",""+file.getPath());


            int size = 0;
            try {
                size = (int) file.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String decypted = "";

            try
            {
                decypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fis.close();
            JSONObject jsonObject = new JSONObject(decypted);

            // optString gives "" when "questions" is absent. Parsing "" as an array throws, and
            // the outer catch logs it.
            JSONArray jsonarray = new JSONArray(jsonObject.optString("questions"));

            for (int i = 0; i < jsonarray.length(); i++) //loop over the questions
            {
                JSONObject submainobj = jsonarray.getJSONObject(i);
                String qustion = "";
                String getid = "";
                String answer="";




                    getid=submainobj.optString("id");
                    qustion=submainobj.optString("question");
                    answer=submainobj.optString("answer");
                    Global.flashcarddatas.add(new Flashcarddata(getid,qustion,answer));






            }
            // Saved once after the loop. The pager, buttons and flip code read the card count and
            // text from this preference copy.
            SaveSharedPreference.setflashcarddatas(mContext, Global.flashcarddatas);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one file under userfolders to S3 at private/<identity
     * id>/<selectedcoursehead>/<relative path>; for example, Result/flashcard/Result_x goes to
     * private/<id>/<head>/Result/flashcard/Result_x. Without network, when not online, or when the
     * upload setup throws, the path pair is queued in the UploadArray preference instead.
     */
    public void uploadWithTransferUtility(String filename_upload) {
        final String upload_path = "private/"+SaveSharedPreference.getIdentityIdS(mContext)+ File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + File.separator + filename_upload;
        if (!AppHelper.isNetAvailable(mContext)) {
            List<UploadDelete> uploadDeleteList = new ArrayList<>();
            uploadDeleteList = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
            int count = 0;
            // A new entry is added only when no queued entry has this server path, and adding it
            // also deletes the local file. A duplicate leaves both the list and the file
            // unchanged.
            for (UploadDelete uploadDelete : uploadDeleteList) {
                if (uploadDelete.server_path.equals(upload_path)) {
                    count++;
                }
            }
            if (count == 0) {
                uploadDeleteList.add(new UploadDelete(upload_path, userfolders + filename_upload));
                SaveSharedPreference.setOffilineData(mContext, uploadDeleteList, "UploadArray");
                new File(userfolders+filename_upload).delete();
            }

        } else {
            if (AppHelper.isOnline())
            {
                try {
                    Log.i("try2", "try2");
                    // If building a client from the current credentials provider throws, the catch
                    // sets up BGIdentityManager with a Cognito user-pool provider and resumes the
                    // session in the background.
                    AmazonS3Client s3 = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());

                } catch (Exception e) {
                    Log.i("catch2", "catch2");
                    IdentityManager.setDefaultIdentityManager(new BGIdentityManager(mContext.getApplicationContext(), new AWSConfiguration(mContext.getApplicationContext())));  // resume the sign-in session in the background
                    IdentityManager.getDefaultIdentityManager().addSignInProvider(CognitoUserPoolsSignInProvider.class);
                    ((BGIdentityManager) IdentityManager.getDefaultIdentityManager()).bgResumeSession(mContext, new StartupAuthResultHandler() {

                        @Override
                        public void onComplete(StartupAuthResult authResults) {

                            Log.d("UserPresentBroadcast", "Successfully resumed session."); // session successfully resumed
                        }
                    }, 0L);
                }
                // The upload runs 2000 ms later on this thread's looper, after any session resume
                // has been started. Any exception inside it queues the file the same way as the
                // offline path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            TransferUtility transferUtility =
                                    TransferUtility.builder()
                                            .context(getApplicationContext())
                                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                                            .build();


                            final File file = new File(userfolders + filename_upload);
                            if (file.exists()) {
                                FileInputStream fis = new FileInputStream(file);
                                // The whole file is read once only to get its length for the
                                // content-length metadata.
                                Long streamlength = (long) IOUtils.toByteArray(fis).length;
                                fis.close();
                                final ObjectMetadata objectMetadata = new ObjectMetadata();
                                objectMetadata.setContentLength(streamlength);
                                objectMetadata.setContentType("file/json");
                                final TransferObserver uploadObserver =
                                        transferUtility.upload(
                                                "YOUR_S3_BUCKET_NAME",
                                                upload_path, file.getAbsoluteFile(), objectMetadata, CannedAccessControlList.Private);

                                // Attach a listener to get state updates
                                uploadObserver.cleanTransferListener();
                                // On COMPLETED, the local file is deleted and the course's
                                // "lasttime" entry is set to now plus 2000 ms. The map is created
                                // when none is stored yet.
                                uploadObserver.setTransferListener(new TransferListener() {
                                    @Override
                                    public void onError(int id, Exception ex) {
                                        Log.d("error", ex.toString());
                                    }

                                    @Override
                                    public void onProgressChanged(int id, long bytesCurrent,
                                                                  long bytesTotal) {
                                        // Example: 512 of 2048 bytes gives 25%. A bytesTotal of 0
                                        // makes the float division NaN or infinite before the int
                                        // cast.
                                        float percentDonef = ((float) bytesCurrent /
                                                (float) bytesTotal) * 100;
                                        int percentDone = (int) percentDonef;

                                        Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                                                + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                                    }

                                    @Override
                                    public void onStateChanged(int id, TransferState state) {
                                        if (TransferState.COMPLETED == state) {
                                            // Handle a completed upload.
                                            Log.d("uploadstate", "" + state.toString());
                                            Log.d("deleted", "Success#" + file.getPath());
                                            file.delete();
                                            HashMap<String, Long> hashMap = new HashMap<>();
                                            hashMap = SaveSharedPreference.gethashmaplong(mContext, "lasttime");
                                            if (hashMap == null) {
                                                HashMap<String, Long> hashMap1 = new HashMap<>();
                                                hashMap1.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
                                                SaveSharedPreference.sethashmaplong(mContext, "lasttime", hashMap1);
                                            } else {
                                                hashMap.put(SaveSharedPreference.getPrefData(mContext, "selectedcoursename"), System.currentTimeMillis() + 2000);
                                                SaveSharedPreference.sethashmaplong(mContext, "lasttime", hashMap);
                                            }

                                        }

                                    }

                                });
                                // Checked right after the upload call, so it only logs when the
                                // transfer has already finished by then.
                                if (TransferState.COMPLETED == uploadObserver.getState()) {
                                    // Handle a completed upload.
                                    Log.d("completed", "Success");
                                }


                                Log.d("YourActivity", "Bytes Transferrred: " + uploadObserver.getBytesTransferred());
                                Log.d("YourActivity", "Bytes Total: " + uploadObserver.getBytesTotal());


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("catch_123", "" + e.toString());
                            List<UploadDelete> uploadDeleteList = new ArrayList<>();
                            uploadDeleteList = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
                            int count = 0;
                            for (UploadDelete uploadDelete : uploadDeleteList) {
                                if (uploadDelete.server_path.equals(upload_path))
                                {
                                    count++;


                                }

                            }
                            if (count == 0) {
                                uploadDeleteList.add(new UploadDelete(upload_path, userfolders + filename_upload));
                                SaveSharedPreference.setOffilineData(mContext, uploadDeleteList, "UploadArray");
                                new File(userfolders+filename_upload).delete();
                            }
                        }
                    }
                }, 2000);
            }
            else
            {
                // Same queueing as the no-network case, used when the online check fails.
                List<UploadDelete> uploadDeleteList = new ArrayList<>();
                uploadDeleteList = SaveSharedPreference.getOffilineData(mContext, "UploadArray");
                int count = 0;
                for (UploadDelete uploadDelete : uploadDeleteList) {
                    if (uploadDelete.server_path.equals(upload_path)) {
                        count++;
                    }
                }
                if (count == 0) {
                    uploadDeleteList.add(new UploadDelete(upload_path, userfolders + filename_upload));
                    SaveSharedPreference.setOffilineData(mContext, uploadDeleteList, "UploadArray");
                    new File(userfolders+filename_upload).delete();
                }
            }

        }
    }


    /**
     * Fills read_questions by id from the same deck file that readallquestion reads. getJSONArray
     * throws when "questions" is missing. A failure is logged and leaves only the cards read so
     * far.
     */
    public void readfile1()
    {

        read_questions.clear();

        try {
            File file = new File(mContext.getFilesDir(), File.separator+"assets/raw"+File.separator+"Elearning"+File.separator+SaveSharedPreference.getPrefData(mContext,"selectedcoursename")+File.separator+type+File.separator+ Filename+"d");
            FileInputStream fis = new FileInputStream(file);
            Log.i("yourFile2",""+file.getPath());


            int size = 0;
            try {
                size = (int) file.length();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String decypted = "";

            try
            {
                decypted = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, size);
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            fis.close();
            Log.i("TESTDETAIL2", decypted);
            JSONObject jsonObject = new JSONObject(decypted);

            JSONArray jsonarray = jsonObject.getJSONArray("questions");

            for (int i = 0; i < jsonarray.length(); i++) //loop over the questions
            {
                JSONObject submainobj = jsonarray.getJSONObject(i);
                String qustion = "";
                String getid = "";
                String answer="";



                    getid = submainobj.optString("id");
                    qustion = submainobj.optString("question");
                    answer=submainobj.optString("answer");
                    // A repeated id replaces the earlier card in the map.
                    read_questions.put(getid,new Flashcarddata(getid,qustion,answer));


            }


        } catch (Exception e)
        {
            e.printStackTrace();
        }







    }

    /**
     * Moves to a page with smooth scrolling, then takes currentposition from the tab that the
     * linked pager selected.
     */
    public void updatepos(int pos) {

        viewpager.setCurrentItem(pos, true);
        currentposition = tabbar.getSelectedTabPosition();
    }



    /**
     * Stops the periodic sync while the screen is not in front.
     */
    @Override
    protected void onPause()
    {
        super.onPause();

        handler.removeCallbacks(my_runnable);
    }

    /**
     * Re-posts the sync only after a full stop. Resuming from a pause alone does not pass through
     * onRestart, so the loop stays stopped in that case.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        handler.postDelayed(my_runnable, Global.auto_sync_time);
    }
}
