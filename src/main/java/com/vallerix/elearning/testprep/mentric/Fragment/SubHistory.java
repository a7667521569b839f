/*
 * Renders one tab of the saved test history as a list. The tab index comes from the arguments set
 * by newInstance: 0 shows every stored record as is, 1 keeps only records whose test_type is
 * "Chapters", and 2 only those of type "Exams". On the filtered tabs, each match is copied into a
 * new HistoryArrayData whose counts are strings and whose skipped count is derived from them, and
 * the list goes to a Historyadapter. Whenever the chosen list is empty, the ListView is hidden and
 * the notext view is shown instead.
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

import com.vallerix.elearning.testprep.mentric.Adapter.Historyadapter;
import com.vallerix.elearning.testprep.mentric.Data.HistoryArrayData;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;
import java.util.List;

public class SubHistory extends Fragment {

    /**
     * The fragment argument representing the section number for the fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    //Chapters
    List<HistoryArrayData> chaptershistory = null;
    /**
     * Built afresh each time the Exams tab creates its view; stays null on the other tabs.
     */
    List<HistoryArrayData> examshistory = null;
    Context mContext;
    /**
     * Tab index read from the arguments: 0 for all, 1 for chapters, 2 for exams. Any other value
     * leaves both views as the layout defines them.
     */
    int position;
    ListView historylist;
    TextView notext;

    /**
     * Android recreates fragments through this public no-argument constructor, which is why the
     * tab index travels in the arguments Bundle rather than as a constructor parameter.
     */
    public SubHistory() {

    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static SubHistory newInstance(int sectionNumber) {
        SubHistory fragment = new SubHistory();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        // The framework keeps the arguments across recreation, so onCreateView can read the
        // section number back later.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subhistory, container, false);
        mContext = getContext();
        // Throws a NullPointerException if the fragment was created without arguments, that is,
        // not through newInstance.
        position = getArguments().getInt(ARG_SECTION_NUMBER);
        historylist = rootView.findViewById(R.id.historylist);
        notext = rootView.findViewById(R.id.notext);
        float scale = getActivity().getResources().getDisplayMetrics().density;
        if (position == 0) {
            if (SaveSharedPreference.gethistoryarrayloaddatas(mContext).size() != 0) {
                historylist.setVisibility(View.VISIBLE);
                notext.setVisibility(View.GONE);
                // The all tab hands the stored records to the adapter unchanged, without the skip
                // computation done on the other tabs.
                historylist.setAdapter(new Historyadapter(getActivity(), SaveSharedPreference.gethistoryarrayloaddatas(mContext)));

            } else {
                historylist.setVisibility(View.GONE);
                notext.setVisibility(View.VISIBLE);

            }

        } else if (position == 1) {
            if (SaveSharedPreference.gethistoryarrayloaddatas(mContext).size() != 0) {
                // A new list each time, so recreating the view never appends to entries built
                // earlier.
                chaptershistory = new ArrayList<>();
                for (HistoryArrayData histo : SaveSharedPreference.gethistoryarrayloaddatas(mContext)
                        ) {
                    {
                        // Exact, case-sensitive match; a record whose test_type is null would
                        // throw here.
                        if (histo.test_type.equals("Chapters")) {

                            String total_questions = String.valueOf(histo.total_question);
                            String test_chapter_file_names = histo.test_chapter_file_name;
                            String correct_answer = String.valueOf(histo.correct_question);
                            String wrong_answer = String.valueOf(histo.wrong_question);
                            String date = histo.test_taken_at;
                            String testtype = histo.test_type;
                            String quiztype = histo.name;
                            String result = histo.test_result_file_name;
                            String taken = histo.time_taken;
                            // Skipped questions are those neither wrong nor correct, parsed back
                            // from the strings just built: 20 total, 5 wrong and 12 correct give
                            // 3.
                            String skip = String.valueOf((Integer.valueOf(total_questions) - Integer.valueOf(wrong_answer)) - Integer.valueOf(correct_answer));
                            // Chapter entries always get an empty custom question list and
                            // isCustomPractice false, unlike exam entries.
                            ArrayList<String> customQue = new ArrayList<>();
                            chaptershistory.add(new HistoryArrayData(
                                    total_questions,
                                    test_chapter_file_names,
                                    correct_answer,
                                    wrong_answer,
                                    date,
                                    testtype,
                                    quiztype,
                                    result,
                                    taken,
                                    skip,
                                    false,
                                    customQue));
                        }
                    }

                }
                // Stored history can be non-empty while holding no chapter tests, so the filtered
                // list is checked again.
                if (chaptershistory.size() != 0) {
                    historylist.setVisibility(View.VISIBLE);
                    notext.setVisibility(View.GONE);
                    historylist.setAdapter(new Historyadapter(getActivity(), chaptershistory));

                } else {
                    historylist.setVisibility(View.GONE);
                    notext.setVisibility(View.VISIBLE);

                }

            } else {
                // Nothing is stored at all, so the empty message shows without any filtering.
                historylist.setVisibility(View.GONE);
                notext.setVisibility(View.VISIBLE);

            }

        } else if (position == 2) {
            if (SaveSharedPreference.gethistoryarrayloaddatas(mContext).size() != 0) {
                examshistory = new ArrayList<>();
                for (HistoryArrayData histo : SaveSharedPreference.gethistoryarrayloaddatas(mContext)
                        ) {
                    {
                        if (histo.test_type.equals("Exams")) {

                            String total_questions = String.valueOf(histo.total_question);
                            String test_chapter_file_names = histo.test_chapter_file_name;
                            String correct_answer = String.valueOf(histo.correct_question);
                            String wrong_answer = String.valueOf(histo.wrong_question);
                            String date = histo.test_taken_at;
                            String testtype = histo.test_type;
                            String quiztype = histo.name;
                            String result = histo.test_result_file_name;
                            String taken = histo.time_taken;
                            // Exam entries keep the record's custom-practice flag and its custom
                            // question ids.
                            boolean isCustomPractice = histo.isCustomPractice;
                            String skip = String.valueOf((Integer.valueOf(total_questions) - Integer.valueOf(wrong_answer)) - Integer.valueOf(correct_answer));
                            ArrayList<String> customQue = new ArrayList<>();
                            // The ids are copied into a fresh ArrayList, so the new entry does not
                            // share the record's list. A null customQueIDs would throw here.
                            customQue.addAll(histo.customQueIDs);
                            examshistory.add(new HistoryArrayData(
                                    total_questions,
                                    test_chapter_file_names,
                                    correct_answer,
                                    wrong_answer,
                                    date,
                                    testtype,
                                    quiztype,
                                    result,
                                    taken,
                                    skip,
                                    isCustomPractice,
                                    customQue
                            ));
                        }
                    }

                }
                if (examshistory.size() != 0) {
                    historylist.setVisibility(View.VISIBLE);
                    notext.setVisibility(View.GONE);
                    historylist.setAdapter(new Historyadapter(getActivity(), examshistory));

                } else {
                    historylist.setVisibility(View.GONE);
                    notext.setVisibility(View.VISIBLE);

                }

            } else {
                historylist.setVisibility(View.GONE);
                notext.setVisibility(View.VISIBLE);

            }

        }
        // The root view is returned in every case, including tab values with no branch.
        return rootView;
    }


}
