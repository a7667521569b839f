/*
 * Creates one pager page for the stored flashcard at the position in its arguments. It shows the
 * one-based card number and the question text, and leaves the public views and isquestion for the
 * hosting screen to flip.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Data.Flashcarddata;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

/**
 * One card of Flashcardsscreen's pager, question side up. The screen's flip button turns
 * data_lay and swaps the texts, using isquestion.
 */
public class Flashcards extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    public View data_lay;
    /**
     * True while the question side is up; reset in onCreateView so a recreated page starts with
     * the question showing.
     */
    public boolean isquestion = true;
    public TextView question_title;
    public TextView question;

    public static Flashcards newInstance(int position) {
        Flashcards fragment = new Flashcards();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_flashcards, container, false);
        data_lay = rootView.findViewById(R.id.data_lay);
        question_title = rootView.findViewById(R.id.question_title);
        question = rootView.findViewById(R.id.question);
        int position = getArguments().getInt(ARG_SECTION_NUMBER);
        isquestion = true;
        List<Flashcarddata> cards = SaveSharedPreference.getflashcarddatas(getContext());
        // A position past the stored list leaves the title and text as the layout defines them.
        if (cards.size() > position) {
            // Position 0 is shown as card 1 through the format string.
            question_title.setText(getString(R.string.flashcard_question, position + 1));
            String text = cards.get(position).question;
            // Both null and the text "null" show as an empty card.
            question.setText(text == null || text.equals("null") ? "" : text);
        }
        return rootView;
    }
}
