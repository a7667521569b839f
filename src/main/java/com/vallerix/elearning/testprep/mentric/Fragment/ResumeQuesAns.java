/*
 * Shows one review page from the stored resume list, picked by the position argument, with the
 * question keyed by its Selected_id. Choice rows come from ResumeQuesAnsAdapter and are added one
 * by one into a LinearLayout. Inside ResumeQuestionExam, the flag and note icons edit
 * Global.selectedbookmark. Each change goes through saveflag, which saves the map and redraws the
 * flag, the note icon and the note text through showflag. Images are looked up under the course
 * folder and hidden when absent. empty treats null, "" and the text "null" alike.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Activity.ResumeQuestionExam;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidatehistory;
import com.vallerix.elearning.testprep.mentric.Data.ResumeQuesAnsAdapter;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.ZoomImageDialog;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;
import java.util.List;

/**
 * One review page of the stored resume list: the question, its image, the choices with the picks
 * and the correct answers, the explanation and the note. In ResumeQuestionExam the flag and the
 * note can be changed, as in Question, through Global.selectedbookmark, which that screen saves on
 * back; elsewhere (BookmarkQues) the page only shows the note.
 */
public class ResumeQuesAns extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";
    Context mContext;
    int position;
    TextView question, explanation, notetext;
    ImageView questionimage, explanationimage, flag, edit;
    LinearLayout choicelist, explanationview;
    /**
     * Stays "" when the position is past the resume list; in that case nothing is filled in or
     * wired up.
     */
    String quesid = "";

    public ResumeQuesAns() {

    }

    public static ResumeQuesAns newInstance(int sectionNumber) {
        ResumeQuesAns fragment = new ResumeQuesAns();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_resumequesans, container, false);
        mContext = getContext();
        position = getArguments().getInt(ARG_SECTION_NUMBER);
        question = rootView.findViewById(R.id.question);
        questionimage = rootView.findViewById(R.id.questionimage);
        choicelist = rootView.findViewById(R.id.choicelist);
        explanationview = rootView.findViewById(R.id.explanationview);
        explanation = rootView.findViewById(R.id.explanation);
        explanationimage = rootView.findViewById(R.id.explanationimage);
        notetext = rootView.findViewById(R.id.notetext);
        flag = rootView.findViewById(R.id.flag);
        edit = rootView.findViewById(R.id.edit);

        List<Choicevalidatehistory> resume = SaveSharedPreference.get_resume_datas(mContext);
        if (resume.size() > position) {
            Choicevalidatehistory data = resume.get(position);
            quesid = data.Selected_id;
            if (empty(data.question)) {
                question.setText("");
            } else {
                question.setText(data.question);
            }
            showimage(questionimage, data.imageName);

            // "Correct".equals is null-safe, so a missing result counts as not correct.
            ResumeQuesAnsAdapter adapter = new ResumeQuesAnsAdapter(getActivity(), data.choice, "Correct".equals(data.result), "", data.choosedchoice, data.correctchoice);
            // All rows are built once and added directly, with no recycling, so every choice is
            // laid out at once.
            for (int i = 0; i < adapter.getCount(); i++) {
                choicelist.addView(adapter.getView(i, null, choicelist), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            // Only the text is hidden here; the whole explanation block is hidden below only when
            // both the text and the image are missing.
            if (empty(data.explanation)) {
                explanation.setVisibility(View.GONE);
            } else {
                explanation.setText(data.explanation);
            }
            showimage(explanationimage, data.rationaleImage);
            if (empty(data.explanation) && empty(data.rationaleImage)) {
                explanationview.setVisibility(View.GONE);
            }

            if (getActivity() instanceof ResumeQuestionExam) {
                flag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new bookmark is saved first, and the note dialog opens only after
                        // that.
                        if (!Global.selectedbookmark.containsKey(quesid)) {
                            // A new bookmark is kept even when the note is cancelled, with an
                            // empty note.
                            Global.selectedbookmark.put(quesid, "");
                            saveflag();
                            notesdialog();
                        } else {
                            // An existing bookmark asks for confirmation. The dialog cannot be
                            // cancelled, so only its two buttons close it.
                            final Dialog dialog = new Dialog(mContext);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.setContentView(R.layout.notes_popup_removed);
                            dialog.setCancelable(false);
                            dialog.show();
                            TextView cancel = dialog.findViewById(R.id.cancel);
                            TextView save = dialog.findViewById(R.id.save);
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            save.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Removing the bookmark also drops its note, since the note is
                                    // the map value.
                                    Global.selectedbookmark.remove(quesid);
                                    saveflag();
                                }
                            });
                        }
                    }
                });
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notesdialog();
                    }
                });
            } else {
                flag.setVisibility(View.GONE);
            }
            // Runs for every host, so pages outside ResumeQuestionExam still show the saved note
            // text.
            showflag();
        }
        return rootView;
    }

    /**
     * The note popup of Question: a note of at most 500 characters for this question.
     */
    void notesdialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The keyboard stays hidden until the user taps the field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setContentView(R.layout.notes_popup);
        dialog.setCancelable(false);
        dialog.show();
        final EditText notes = dialog.findViewById(R.id.notes);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView save = dialog.findViewById(R.id.save);
        final TextView error = dialog.findViewById(R.id.error);
        final TextView char_count = dialog.findViewById(R.id.char_count);
        error.setText("");
        // The field starts with the current note, which is "" for a bookmark just added.
        notes.setText(Global.selectedbookmark.get(quesid));
        // The counter shows the trimmed length, so spaces at either end don't count.
        char_count.setText("" + notes.getText().toString().trim().length());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked on the trimmed text. With 501 characters, the error is
                // shown and the dialog stays open; with 500, the note is saved.
                if (notes.getText().toString().trim().length() > 500) {
                    error.setText(getResources().getString(R.string.notes_error));
                } else {
                    // put also creates the bookmark if the question has none.
                    Global.selectedbookmark.put(quesid, notes.getText().toString().trim());
                    saveflag();
                    dialog.dismiss();
                }
            }
        });
        notes.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is updated on each change; typing is not capped, only saving is.
                char_count.setText("" + notes.getText().toString().trim().length());
            }
        });
    }

    /**
     * Saves the whole map and then redraws this page's flag and note views.
     */
    void saveflag() {
        SaveSharedPreference.setselectedbookmarkrdatas(mContext, Global.selectedbookmark);
        showflag();
    }

    /**
     * Shows the flag, the note icon and the note text for this question's bookmark.
     */
    void showflag() {
        if (Global.selectedbookmark.containsKey(quesid)) {
            String note = Global.selectedbookmark.get(quesid);
            flag.setImageResource(R.drawable.bookmark_select);
            // The note icon shows only in ResumeQuestionExam, the one host that lets notes be
            // edited.
            edit.setVisibility(getActivity() instanceof ResumeQuestionExam ? View.VISIBLE : View.GONE);
            // An empty note gets the no_writing icon and hides the note text.
            if (note.equals("")) {
                edit.setImageResource(R.drawable.no_writing);
                notetext.setVisibility(View.GONE);
            } else {
                edit.setImageResource(R.drawable.writing);
                notetext.setVisibility(View.VISIBLE);
                notetext.setText(note);
            }
        } else {
            flag.setImageResource(R.drawable.bookmark_default);
            edit.setVisibility(View.GONE);
            notetext.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an image of the course folder, zoomed on tap; hidden when there is none.
     */
    void showimage(ImageView imageView, String imageName) {
        // The path is filesDir/assets/raw/Elearning/<selectedcoursename>/<imageName>.
        final String imagefile = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + imageName;
        // empty is checked first, so a missing name never reaches the file lookup.
        if (empty(imageName) || !new File(imagefile).exists()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagefile));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the same file in the zoom dialog.
                ZoomImageDialog.Dialog(imagefile, getContext());
            }
        });
    }

    /**
     * The text "null" is treated as empty, like a real null.
     */
    static boolean empty(String text) {
        return text == null || text.equals("") || text.equals("null");
    }
}
