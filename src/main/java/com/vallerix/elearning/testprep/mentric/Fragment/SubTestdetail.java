/*
 * Shows one tab of a finished test's question review. Tab 0 lists every entry of
 * Global.alldatasource, 1 those whose Selected_id is in Testdetail.correctquesid, 2 those in
 * Testdetail.incorrectquesid, and 3 those in neither set. The filtered entries land in sortarray
 * and are mirrored into the matching public static list. They are then shown by a
 * testdetailadapter, which learns which tab it serves through checktab. An empty result hides the
 * list and shows notext.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Activity.Testdetail;
import com.vallerix.elearning.testprep.mentric.Adapter.testdetailadapter;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidatehistory;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;
import java.util.List;

public class SubTestdetail extends Fragment {

    /**
     * The fragment argument representing the section number for the fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    Context mContext;
    int position;
    ListView historylist;
    TextView notext;
    /**
     * Per-instance result list. Each branch clears it first because the same fragment instance may
     * build its view more than once.
     */
    List<Choicevalidatehistory> sortarray = new ArrayList<>();
    /**
     * These lists are static, so one copy is shared by every instance; each holds the entries of
     * the last view built for its tab.
     */
    public static List<Choicevalidatehistory> correctarray = new ArrayList<>();
    public static List<Choicevalidatehistory> incorrectarray = new ArrayList<>();
    public static List<Choicevalidatehistory> skiparray = new ArrayList<>();
    public static List<Choicevalidatehistory> allarray = new ArrayList<>();
    testdetailadapter adapter;
    String checktab = "";
    /**
     * Set only on tabs 1 to 3. On the All tab it stays null, so an empty All tab passes null to
     * setText.
     */
    String noanswer;

    public SubTestdetail() {

    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SubTestdetail newInstance(int sectionNumber) {
        SubTestdetail fragment = new SubTestdetail();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.subtestdetail, container, false);
        mContext = getContext();
        position = getArguments().getInt(ARG_SECTION_NUMBER);
        historylist = rootView.findViewById(R.id.historylist);
        notext = rootView.findViewById(R.id.notext);
        if (position == 0) {

            sortarray.clear();
            allarray.clear();
            sortarray.addAll(Global.alldatasource);
            allarray.addAll(Global.alldatasource);
            checktab="All";
        } else if (position == 1) {
            sortarray.clear();
            correctarray.clear();
            for (Choicevalidatehistory chh : Global.alldatasource
                    ) {
                // Membership is checked with contains on each id set, so a question whose id sits
                // in both sets shows on both the Correct and Incorrect tabs.
                if (Testdetail.correctquesid.contains(chh.Selected_id)) {
                    sortarray.add(chh);
                }
            }
            correctarray.addAll(sortarray);
            checktab="Correct";
            noanswer="No questions found";


        } else if (position == 2) {
            sortarray.clear();
            incorrectarray.clear();

            for (Choicevalidatehistory chh : Global.alldatasource
                    ) {
                if (Testdetail.incorrectquesid.contains(chh.Selected_id)) {
                    sortarray.add(chh);
                }
            }
            incorrectarray.addAll(sortarray);
            checktab="Incorrect";
            noanswer="No questions found";

        }else if (position == 3) {
            sortarray.clear();
            skiparray.clear();
            for (Choicevalidatehistory chh : Global.alldatasource
                    ) {
                // Skipped means neither incorrect nor correct: with ids 1, 2 and 3, correct {1}
                // and incorrect {2}, only 3 lands here.
                if (!(Testdetail.incorrectquesid.contains(chh.Selected_id))) {
                    if (!(Testdetail.correctquesid.contains(chh.Selected_id))) {

                        sortarray.add(chh);

                    }
                }

            }

            skiparray.addAll(sortarray);
            checktab="Skipped";
            noanswer="No questions found";
        }


        if (sortarray.isEmpty()) {
            historylist.setVisibility(View.GONE);
            notext.setVisibility(View.VISIBLE);
            notext.setText(noanswer);

        } else {
            historylist.setVisibility(View.VISIBLE);
            // The adapter receives sortarray itself, so a later clear of that list in this
            // instance changes what the adapter holds.
            historylist.setAdapter(new testdetailadapter(getActivity(), sortarray, checktab));
        }

        return rootView;
    }


}
