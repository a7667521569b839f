/*
 * Turns Question's page into an exam page: after the parent builds the view, the choice list gets
 * PickAdapter and a click handler that records picks instead of judging them. pos indexes both the
 * stored question list and the stored choice-counter list. Each pick writes a new Choicevalidate
 * into Global.choicecounter at pos, saves the whole list, sets Completetest.check to "changed" and
 * redraws through checkarray. The passage button opens the question's additional text file in a
 * web view dialog titled Examscreen.title_name. pausevideo stops a showing video and swaps the
 * pause and play buttons.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Activity.Completetest;
import com.vallerix.elearning.testprep.mentric.Activity.Examscreen;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidate;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.WebviewDialog;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One exam page: a Question page (question, image, video, passage, flag and note) whose choices
 * only show what is picked, never right or wrong. Picks go to Global.choicecounter; none left
 * means unanswered (null).
 */
public class Exams extends Question {
    /**
     * Index of this page, shared by the question list, the choice-counter list and
     * Global.choicecounter.
     */
    int pos;

    public static Exams newInstance(int position) {
        Exams fragment = new Exams();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        pos = getArguments().getInt("section_number");
        // If the stored question list is shorter than pos, the page keeps the parent's view and
        // gets no pick or passage handlers.
        if (SaveSharedPreference.getquestiondatas(mContext).size() > pos) {
            checkarray();
            choicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A row position maps to its choice text, so picks are stored as texts rather
                    // than indexes.
                    pick(ch.get(position));
                }
            });
            passage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question list is read again at tap time, not captured when the view is
                    // created.
                    WebviewDialog.Dialog(SaveSharedPreference.getquestiondatas(mContext).get(pos).additionalTextFile, Examscreen.title_name, getContext());
                }
            });
        }
        return rootView;
    }

    /**
     * With one answer a pick replaces the last; with several a pick toggles, up to the answer
     * count.
     */
    void pick(String choice) {
        Questiondata q = SaveSharedPreference.getquestiondatas(mContext).get(pos);
        Choicevalidate entry = SaveSharedPreference.getchoicecounterdatas(mContext).get(pos);
        List<String> picks = new ArrayList<>();
        // A null choosedchoice means unanswered. The picks are copied into a new list, so the
        // stored entry is not edited in place.
        if (entry.choosedchoice != null) {
            picks.addAll(entry.choosedchoice);
        }
        // Example with one answer: picks [B], tap C gives [C]. With two answers: [A], tap C gives
        // [A, C]; tap D then does nothing because the count is reached; tap A gives [C].
        if (q.answers.size() == 1) {
            picks.clear();
            picks.add(choice);
        } else if (picks.contains(choice)) {
            picks.remove(choice);
        } else if (picks.size() < q.answers.size()) {
            picks.add(choice);
        }
        // The new entry keeps the old id, question, explanation and choices, and takes the answer
        // count and a copy of the answers from the question. No picks are stored as null. set
        // needs Global.choicecounter to already hold at least pos + 1 entries.
        Global.choicecounter.set(pos, new Choicevalidate(entry.quesid, entry.question, entry.explanation, entry.choice, q.answers.size(), new ArrayList<>(q.answers), picks.isEmpty() ? null : picks));
        // Saves the whole in-memory list, so the stored list follows Global.choicecounter.
        SaveSharedPreference.setchoicecounterdatas(mContext, Global.choicecounter);
        Completetest.check = "changed";
        checkarray();
    }

    /** Called by Question.onStart: shows this question's picks. */
    @Override
    public void checkarray() {
        // Does nothing when the stored choice-counter list has no entry for pos.
        if (SaveSharedPreference.getchoicecounterdatas(mContext).size() > pos) {
            List<String> picked = SaveSharedPreference.getchoicecounterdatas(mContext).get(pos).choosedchoice;
            // Null picks become an empty list so that the adapter's contains checks work.
            choicelist.setAdapter(new PickAdapter(picked == null ? new ArrayList<String>() : picked));
        }
    }

    public void pausevideo() {
        // Acts only when the video view exists and is visible; otherwise the buttons are left as
        // they are.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
            pause.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        }
    }

    /** node_choice rows: the option letter filled in for a picked choice. */
    class PickAdapter extends BaseAdapter {
        List<String> picked;

        PickAdapter(List<String> picked) {
            this.picked = picked;
        }

        @Override
        public int getCount() {
            // Rows follow the inherited choice list ch, one row per choice.
            return ch.size();
        }

        @Override
        public Object getItem(int position) {
            return ch.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.node_choice, null);
            }
            TextView option1 = convertView.findViewById(R.id.option1);
            TextView choicetext = convertView.findViewById(R.id.choicetext);
            // Matching is by text, so two choices with the same text are marked together.
            boolean isPicked = picked.contains(ch.get(position));
            // Letters follow the position: 0 gives A, 1 gives B.
            option1.setText(AppHelper.get_option_name(position));
            option1.setBackgroundResource(isPicked ? R.drawable.option_circle_select : R.drawable.option_circle);
            option1.setTextColor(mContext.getColor(isPicked ? R.color.white : R.color.black));
            choicetext.setText(ch.get(position));
            // The divider is hidden under the last row only.
            convertView.findViewById(R.id.viewline).setVisibility(position == ch.size() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
