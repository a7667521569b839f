/*
 * Builds the History tab. It first loads the course's history file into Global.historyarrayload
 * and saves that list to preferences, and only then builds a pager of three SubHistory pages with
 * indexes 0, 1 and 2, under the titles All, Chapters and Exams. The file path uses the preferences
 * selectedcoursename and selectedcoursehead, so the list shown follows the currently selected
 * course. The screen name is also written to preferences as "History".
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallerix.elearning.testprep.mentric.Activity.Testdetail;
import com.vallerix.elearning.testprep.mentric.Data.HistoryArrayData;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Adapter.Pageradapter;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;
import java.util.List;

/**
 * The History tab of Homescreen: loads the course's history file and shows it in the tabs All,
 * Chapters and Exams (SubHistory pages).
 */
public class History extends Fragment {
    Context mContext;
    TabLayout tabbar;
    ViewPager viewpager;

    public History() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        mContext = getContext();
        tabbar = rootView.findViewById(R.id.tabbar);
        viewpager = rootView.findViewById(R.id.viewpager);
        SaveSharedPreference.setPrefData(mContext, "viewscreen", "History");
        // The load runs before the pages are created, so the stored list is current when they are
        // built.
        gethistorydata();

        // The child fragment manager is used because the pages are nested inside this fragment.
        Pageradapter adapter = new Pageradapter(getChildFragmentManager());
        adapter.addFrag(SubHistory.newInstance(0), getString(R.string.history_tab_all));
        adapter.addFrag(SubHistory.newInstance(1), getString(R.string.history_tab_chapters));
        adapter.addFrag(SubHistory.newInstance(2), getString(R.string.history_tab_exams));
        viewpager.setAdapter(adapter);
        tabbar.setupWithViewPager(viewpager);
        return rootView;
    }

    /**
     * Reads Datas/History/History_<selectedcoursehead>.jsond (a Gson list of HistoryArrayData)
     * into the stored history list; nothing when the file is missing.
     */
    public void gethistorydata() {
        // Cleared first, so that loading again replaces the entries instead of appending to them;
        // a missing or bad file leaves the list empty.
        Global.historyarrayload.clear();
        File f = new File(mContext.getFilesDir(), "/assets/raw/Elearning/" + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + "/Datas/History/History_" + SaveSharedPreference.getPrefData(mContext, "selectedcoursehead") + ".jsond");
        String jsonStr = Testdetail.readjsond(mContext, f);
        try {
            if (!jsonStr.equals("")) {
                // The TypeToken keeps the element type, so Gson builds HistoryArrayData objects
                // rather than generic maps.
                List<HistoryArrayData> list = new Gson().fromJson(jsonStr, new TypeToken<List<HistoryArrayData>>() {
                }.getType());
                Global.historyarrayload.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saved even when empty, so an older stored history is overwritten.
        SaveSharedPreference.sethistoryarrayloaddatas(mContext, Global.historyarrayload);
    }
}
