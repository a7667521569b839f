/*
 * Builds review pages for the bookmarked questions of one test. It reads the test's question file
 * through Testdetail.readquestions and keeps each question whose id is a key in the last bookmark
 * group, turning it into a review entry in Global.resume. The same group is copied into
 * Global.selectedbookmark. Global.resume is saved to preferences before one ResumeQuesAns page per
 * entry is added, and each page is given its entry's index.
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
import com.vallerix.elearning.testprep.mentric.Fragment.ResumeQuesAns;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Adapter.Pageradapter;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bookmarked questions of one chapter or test (the entry SubBookmarkAdapter appended last to
 * Global.particularbookmarkques) as review pages with the correct answers, the explanation and the
 * note.
 */
public class BookmarkQues extends AppCompatActivity {
    Context mContext;
    ImageView back;
    TextView title;
    TabLayout tabbar;
    ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarkques);
        mContext = this;
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tabbar = findViewById(R.id.tabbar);
        viewpager = findViewById(R.id.viewpager);
        title.setText(getIntent().getStringExtra("key1"));

        // question id -> note
        Map<String, String> group = new HashMap<>();
        // With no bookmark groups the map stays empty, so no question matches and the pager gets
        // no pages.
        if (Global.particularbookmarkques.size() != 0) {
            group = Global.particularbookmarkques.get(Global.particularbookmarkques.size() - 1).group;
        }
        // Cleared before the copy, so bookmarks from a set opened earlier do not remain next to
        // this one.
        Global.selectedbookmark.clear();
        Global.selectedbookmark.putAll(group);
        // Emptied first so entries from an earlier screen do not mix in. Entries follow the order
        // of the question file, not the order the bookmarks were made in.
        Global.resume.clear();
        try {
            JSONArray questions = Testdetail.readquestions(mContext, getIntent().getStringExtra("fileMode"), getIntent().getStringExtra("file_name"));
            for (int i = 0; i < questions.length(); i++) {
                JSONObject jsonObject = questions.getJSONObject(i);
                if (group.containsKey(jsonObject.optString("id"))) {
                    // These entries carry no result and no picks, only the question and its
                    // correct answers.
                    Global.resume.add(Testdetail.questionhistory(jsonObject, "", new ArrayList<String>()));
                }
            }
        } catch (JSONException e) {
            // A malformed file leaves Global.resume with the entries added before the failing
            // question.
            e.printStackTrace();
        }
        SaveSharedPreference.set_resume_datas(mContext, Global.resume);

        Pageradapter adapter = new Pageradapter(getSupportFragmentManager());
        // Page k (counting from 0) gets index k and the title Q(k+1). With three bookmarked
        // questions the tabs read Q1, Q2 and Q3, and the pages use Global.resume entries 0 to 2.
        int i = 1;
        for (Choicevalidatehistory entry : Global.resume) {
            adapter.addFrag(ResumeQuesAns.newInstance(i - 1), "Q" + i);
            i++;
        }
        viewpager.setAdapter(adapter);
        tabbar.setupWithViewPager(viewpager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
