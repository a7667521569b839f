/*
 * Builds the review of one attempt. It decrypts the attempt file under History and collects each
 * answered question's result and picks. It then walks the test's question file and adds one
 * Choicevalidatehistory per question to Global.alldatasource, marking questions missing from the
 * attempt as Skipped. The ids of correct and incorrect answers are kept in public static lists
 * next to name, type and Filename. readfile runs before setuptabs, so the shared list is complete
 * before the tab pages are created. The static helpers readquestions and questionhistory are also
 * used by BookmarkQues to load a question file and turn its entries into review entries.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidatehistory;
import com.vallerix.elearning.testprep.mentric.Data.HistoryArrayData;
import com.vallerix.elearning.testprep.mentric.Fragment.SubTestdetail;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.Adapter.Pageradapter;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The review of one attempt, opened from a history row or the result screen: every question of
 * the test with the picks of the attempt file, in the tabs All, Correct, Incorrect and Skipped.
 */
public class Testdetail extends AppCompatActivity {
    /** The test's name: the title, and the bookmark chapter key used by ResumeQuestionExam. */
    public static String name = "";
    /** "Chapters", "Exams" or "custom_practice". */
    public static String type = "";
    /**
     * Name of the question file without the trailing "d" that readquestions adds.
     */
    public static String Filename = "";
    /**
     * Ids with the result "Correct" in the attempt file, refilled by each readfile; an id that
     * appears twice in the file is added twice.
     */
    public static List<String> correctquesid = new ArrayList<>();
    public static List<String> incorrectquesid = new ArrayList<>();
    Context mContext;
    ImageView back;
    TextView title;
    TabLayout tabbar;
    ViewPager viewpager;
    /**
     * Name of this attempt's file in History, without the trailing "d"; it is also matched against
     * the history entries' test_result_file_name.
     */
    String base_name = "";
    /**
     * Ends with a separator, so names can be appended directly: <files
     * dir>/assets/raw/Elearning/<course>/Datas/.
     */
    String userfolders = "";
    /**
     * When non-empty, only these question ids are reviewed.
     */
    List<String> customQueIDs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testdetail);
        mContext = this;
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tabbar = findViewById(R.id.tabbar);
        viewpager = findViewById(R.id.viewpager);
        userfolders = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + "Datas" + File.separator;

        Filename = getIntent().getStringExtra("file_name");
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        base_name = getIntent().getStringExtra("base_name");
        title.setText(name);

        customQueIDs.clear();
        try {
            if (getIntent().hasExtra("customQueIDs")) {
                // The ids come as a JSON array string: ["q3","q9"] gives [q3, q9].
                JSONArray ids = new JSONArray(getIntent().getStringExtra("customQueIDs"));
                for (int i = 0; i < ids.length(); i++) {
                    customQueIDs.add(ids.getString(i));
                }
            } else {
                // The result screen passes no ids: they are in this attempt's history entry.
                for (HistoryArrayData history : SaveSharedPreference.gethistoryarrayloaddatas(mContext)) {
                    if (base_name.equals(history.test_result_file_name) && history.customQueIDs != null) {
                        customQueIDs.addAll(history.customQueIDs);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed id array stops the loop at the bad element, keeping the ids added before
            // it.
            e.printStackTrace();
        }

        readfile();
        setuptabs();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds Global.alldatasource from the question file, one entry per question (only the
     * customQueIDs when there are some), with the result and picks of the attempt file
     * History/<base_name>d; a question missing there was skipped.
     */
    public void readfile() {
        // All three outputs are cleared first, so a second call does not append to the previous
        // attempt.
        Global.alldatasource.clear();
        correctquesid.clear();
        incorrectquesid.clear();
        Map<String, JSONObject> answers = new HashMap<>();
        try {
            // A missing or unreadable attempt file gives "", which leaves answers empty, so every
            // question is reviewed as Skipped.
            String jsonStr = readjsond(mContext, new File(userfolders + "History" + File.separator + base_name + "d"));
            if (!jsonStr.equals("")) {
                JSONArray jsonarray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonarray.length(); i++) {
                    // Each top-level entry holds its own "answer" value, read as text and parsed
                    // again, so it may be stored either as an array or as a string holding one.
                    // The answers of all entries are merged.
                    JSONArray answer = new JSONArray(jsonarray.getJSONObject(i).optString("answer"));
                    for (int j = 0; j < answer.length(); j++) {
                        JSONObject jsonObject = answer.getJSONObject(j);
                        String id = jsonObject.optString("Selected_id");
                        // A later answer with the same Selected_id replaces the earlier one in the
                        // map, but both still count in the correct and incorrect lists.
                        answers.put(id, jsonObject);
                        // Any other result text counts in neither list.
                        if (jsonObject.optString("result").equals("Correct")) {
                            correctquesid.add(id);
                        } else if (jsonObject.optString("result").equals("Incorrect")) {
                            incorrectquesid.add(id);
                        }
                    }
                }
            }

            JSONArray questions = readquestions(mContext, type, Filename);
            for (int i = 0; i < questions.length(); i++) {
                JSONObject jsonObject = questions.getJSONObject(i);
                String id = jsonObject.optString("id");
                // With ids [q2], only q2 is kept; with an empty list every question is kept.
                if (customQueIDs.size() != 0 && !customQueIDs.contains(id)) {
                    continue;
                }
                if (answers.containsKey(id)) {
                    // The picks come from Selected_options1, parsed as a JSON array of strings.
                    Global.alldatasource.add(questionhistory(jsonObject, answers.get(id).optString("result"), stringlist(answers.get(id).optString("Selected_options1"))));
                } else {
                    Global.alldatasource.add(questionhistory(jsonObject, "Skipped", new ArrayList<String>()));
                }
            }
        } catch (JSONException e) {
            // A parse error ends the build at that point, keeping the entries already added.
            e.printStackTrace();
        }
    }

    private void setuptabs() {
        Pageradapter adapter = new Pageradapter(getSupportFragmentManager());
        adapter.addFrag(SubTestdetail.newInstance(0), getString(R.string.testdetail_tab_all));
        adapter.addFrag(SubTestdetail.newInstance(1), getString(R.string.testdetail_tab_correct));
        adapter.addFrag(SubTestdetail.newInstance(2), getString(R.string.testdetail_tab_incorrect));
        adapter.addFrag(SubTestdetail.newInstance(3), getString(R.string.testdetail_tab_skipped));
        viewpager.setAdapter(adapter);
        tabbar.setupWithViewPager(viewpager);
    }

    /**
     * Decrypts a course or user file (a "...d" file); "" when it is missing or cannot be read.
     */
    public static String readjsond(Context mContext, File f) {
        String jsonStr = "";
        if (!f.exists()) {
            return jsonStr;
        }
        try {
            FileInputStream fis = new FileInputStream(f);
            try {
                // The stored login email is the decryption key, and the file length tells the
                // decrypter how many bytes to read. A CryptoException leaves the result as "".
                jsonStr = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), fis, (int) f.length());
            } catch (CryptoException ex) {
                ex.printStackTrace();
            }
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * The "questions" of the question file E/<course>/<folder>/<fileName>d; custom practice reads
     * the Exams folder, as Examscreen.readfile does. Empty when the file is missing.
     */
    public static JSONArray readquestions(Context mContext, String folder, String fileName) {
        if (folder.equals("custom_practice")) {
            folder = "Exams";
        }
        // For example, course c1, folder Chapters and file ch1 give <files
        // dir>/assets/raw/Elearning/c1/Chapters/ch1d.
        File f = new File(mContext.getFilesDir(), "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + folder + File.separator + fileName + "d");
        try {
            String jsonStr = readjsond(mContext, f);
            if (!jsonStr.equals("")) {
                // The file holds an object whose "questions" member is read as text and parsed as
                // an array. A missing member gives "", which throws a JSONException that is caught
                // below, so the result is empty.
                return new JSONArray(new JSONObject(jsonStr).optString("questions"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * One question of a question file (keys as Examscreen.readfile reads them) as a review entry
     * with the given result and picks.
     */
    public static Choicevalidatehistory questionhistory(JSONObject jsonObject, String result, List<String> choosedchoice) throws JSONException {
        // options and answers are read as JSON array strings. The count passed is the number of
        // correct answers: answers ["B","D"] give 2.
        List<String> choice = stringlist(jsonObject.optString("options"));
        List<String> correctchoice = stringlist(jsonObject.optString("answers"));
        return new Choicevalidatehistory(result, jsonObject.optString("id"), jsonObject.optString("questionStr"), jsonObject.optString("explanation"), choice, correctchoice.size(), choosedchoice, correctchoice, jsonObject.optString("questionImage"), jsonObject.optString("videoName"), jsonObject.optString("rationaleImage"), jsonObject.optString("additionalTextName"), jsonObject.optString("additionalTextFile"));
    }

    static List<String> stringlist(String array) throws JSONException {
        // Throws JSONException on text that is not an array, including "" from a missing key. Each
        // element is added in its string form.
        JSONArray jsonArray = new JSONArray(array);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }
        return list;
    }
}
