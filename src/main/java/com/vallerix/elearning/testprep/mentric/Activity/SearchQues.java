/*
 * Shows the search matches in Global.SearchQuestions as Question pages, starting at the tapped
 * "position". It first rewrites the shared exam lists (Global.questiondatas, map_questiondatas and
 * choicecounter) from the matches, then saves them along with an empty bookmark set; each Question
 * page is given its index into these lists. The tab bar and the pager both keep currentposition up
 * to date, and Next is hidden on the last page. On each page change, the page left is told through
 * losingVisibility and the page entered through gainVisibility.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.vallerix.elearning.testprep.mentric.Data.Choicevalidate;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Data.SearchData;
import com.vallerix.elearning.testprep.mentric.Fragment.Question;
import com.vallerix.elearning.testprep.mentric.Others.DepthPageTransformer;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Adapter.Pageradapter;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The search matches as study question pages, opened at the tapped match.
 */
public class SearchQues extends AppCompatActivity {
    ImageView back;
    ViewPager viewpager;
    TabLayout tabbar;
    Button next;
    TextView titlehead;
    Pageradapter adapter;
    Context mContext;
    /**
     * The page shown now; it decides whether Next is visible.
     */
    int currentposition=0;
    /**
     * The page last shown, so the next page change knows which page to call losingVisibility on.
     */
    private int mCurrentItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quesscreen);
        mContext=this;
        back=findViewById(R.id.back);
        viewpager=findViewById(R.id.viewpager);
        tabbar=findViewById(R.id.tabbar);
        next=findViewById(R.id.next);
        titlehead=findViewById(R.id.title);
        // The study summary, clock and progress bar of this layout stay hidden (layout defaults).
        titlehead.setText(getResources().getString(R.string.search_questions_title));

        currentposition=getIntent().getIntExtra("position",0);
        mCurrentItem=currentposition;

        // An empty list in memory is refilled from the saved search results; a non-empty one is
        // used as it is.
        if(Global.SearchQuestions.size()==0){
            Global.SearchQuestions.addAll(SaveSharedPreference.getsearchquestiondatas(mContext));
        }

        // The matches become the question and answer lists the Question pages read, every one
        // unanswered, as Quesscreen builds them from a chapter file.
        Global.questiondatas.clear();
        // The three lists are cleared together, so index i refers to the same question in all of
        // them.
        Global.map_questiondatas.clear();
        Global.choicecounter.clear();
        for(int i=0;i<Global.SearchQuestions.size();i++){
            SearchData s=Global.SearchQuestions.get(i);
            // Copied into new lists, so changes made through the exam entries leave s.options and
            // s.answers untouched.
            List<String> chos=new ArrayList<>(s.options);
            List<String> choscounter=new ArrayList<>(s.answers);
            Global.questiondatas.add(new Questiondata(s.id,s.questionStr,s.explanation,s.type,s.type,choscounter,s.questionImage,chos,s.videoName,s.rationaleImage,s.additionalTextName,s.additionalTextFile));
            // Maps each question id to its page index as a string: id "q7" at i = 2 maps to "2".
            Global.map_questiondatas.put(s.id,i+"");
            // Every match starts unanswered (null pick); the count passed is the number of correct
            // answers.
            Global.choicecounter.add(new Choicevalidate(s.id,s.questionStr,s.explanation,chos,choscounter.size(),choscounter,null));
        }
        SaveSharedPreference.setquestiondatas(mContext,Global.questiondatas);
        SaveSharedPreference.setchoicecounterdatas(mContext,Global.choicecounter);
        // Bookmarks from an earlier session are cleared both in memory and in preferences.
        Global.selectedbookmark.clear();
        SaveSharedPreference.setselectedbookmarkrdatas(mContext,Global.selectedbookmark);

        setuptabs();
        updatenext();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Animated move to the next page. updatenext hides the button on the last page, so
                // it cannot be tapped there.
                viewpager.setCurrentItem(currentposition+1,true);
            }
        });
        tabbar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentposition=tab.getPosition();
                updatenext();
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
                currentposition=position;
                updatenext();
                // The page left is told first, then mCurrentItem moves on and the new page is
                // told. Going from page 2 to page 3 calls losingVisibility(2), then
                // gainVisibility(3).
                Question f = ((Question) adapter.getItem(mCurrentItem));
                if (f != null) {
                    f.losingVisibility(mCurrentItem);
                }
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

    // The last page has no next question, so the button is hidden there.
    private void updatenext(){
        // With 5 pages, position 4 hides Next and position 3 shows it; with no pages it is hidden.
        if(currentposition+1>=Global.questiondatas.size()){
            next.setVisibility(View.GONE);
        }else {
            next.setVisibility(View.VISIBLE);
        }
    }

    private void setuptabs(){
        adapter = new Pageradapter(getSupportFragmentManager());
        viewpager.setPageTransformer(true,new DepthPageTransformer());
        for (int j=0;j<Global.questiondatas.size();j++){
            adapter.addFrag(Question.newInstance(j),"Q"+(j+1));
        }
        viewpager.setAdapter(adapter);
        // Set after the adapter, so the pager opens at the tapped match. The page-change listener
        // is added only after setuptabs returns.
        viewpager.setCurrentItem(currentposition);
        // Keeps one page on each side of the current one in memory.
        viewpager.setOffscreenPageLimit(1);
        tabbar.setupWithViewPager(viewpager);
        // Each tab gets a custom_tab view with the same Qn title as its page.
        for (int i = 0; i < tabbar.getTabCount(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.custom_tab, null);
            ((TextView) view.findViewById(R.id.tab)).setText(adapter.getPageTitle(i));
            tabbar.getTabAt(i).setCustomView(view);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
