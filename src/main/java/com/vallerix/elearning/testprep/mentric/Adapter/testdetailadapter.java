/*
 * Lists the questions of a finished test, one row per Choicevalidatehistory, showing the question
 * text and an icon for correct, wrong or skipped. The icon is chosen by whether the row's
 * Selected_id appears in Testdetail's correct or incorrect id collections. The options icon
 * replaces Global.resume with just this question and opens ResumeQuestionExam. A tap on the row
 * instead loads the whole list for this adapter's tab from SubTestdetail's static arrays and
 * passes the row position. Global.resume is saved with SaveSharedPreference before every launch.
 * The static isclick flag lets through one row tap across all instances.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vallerix.elearning.testprep.mentric.Activity.ResumeQuestionExam;
import com.vallerix.elearning.testprep.mentric.Activity.Testdetail;
import com.vallerix.elearning.testprep.mentric.Data.Choicevalidatehistory;
import com.vallerix.elearning.testprep.mentric.Fragment.SubTestdetail;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class testdetailadapter extends BaseAdapter {
    List<Choicevalidatehistory> data;
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared by all instances. The first row tap sets it to false, and nothing in this class sets
     * it back, so further row taps do nothing until other code resets it.
     */
    public static boolean isclick = true;
    /**
     * Expected to be "All", "Correct", "Incorrect" or "Skipped". Any other value leaves
     * Global.resume as it was when a row is tapped.
     */
    String tabchecking = "";
    public testdetailadapter(Context context, List<Choicevalidatehistory> original_arry,String tabchecking) {
        mContext = context;
        this.data = original_arry;
        this.tabchecking = tabchecking;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getViewTypeCount() {
        // Gives each position its own view type, matching getItemViewType; an empty list reports
        // 1.
        return Math.max(1, getCount());
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static class Contentholder {
        public TextView title;
        public TextView duration;
        public TextView detail;
        public TextView datetime;
        public TextView skipped;
        public TextView correct;
        public TextView wrong;
        public ListView testlist;
        public LinearLayout node;
        public CardView testhistorynode;
        ImageView lock,options,rightorwrong;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.node_testdetail, null);
            Contentholder content_holder = new Contentholder();
            convertView.setTag(content_holder);
            content_holder.title = convertView.findViewById(R.id.title);
            content_holder.detail = convertView.findViewById(R.id.detail);
            content_holder.duration = convertView.findViewById(R.id.duration);
            content_holder.correct = convertView.findViewById(R.id.correct);
            content_holder.options = convertView.findViewById(R.id.options);
            content_holder.rightorwrong = convertView.findViewById(R.id.rightorwrong);
            content_holder.node = convertView.findViewById(R.id.node);

            // Both the literal text "null" and an empty string count as no question and show a
            // blank.
            if (!(data.get(position).question.equals("null")) && !(data.get(position).question.equals(""))){
                content_holder.duration.setText(data.get(position).question);
            } else {
                content_holder.duration.setText("");
            }

            // The correct ids are checked first, so an id found in both collections shows as
            // correct. An id found in neither shows as skipped.
            if (Testdetail.correctquesid.contains(data.get(position).Selected_id)){
                content_holder.rightorwrong.setImageResource(R.drawable.correct);
            }else if (Testdetail.incorrectquesid.contains(data.get(position).Selected_id)){
                content_holder.rightorwrong.setImageResource(R.drawable.wrong);
            }else {
                content_holder.rightorwrong.setImageResource(R.drawable.skipped);
            }

            content_holder.options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resume list is cleared and the emptied list saved before the single
                    // entry is added and saved again.
                    Global.resume.clear();
                    SaveSharedPreference.set_resume_datas(mContext, Global.resume);

                    String result = data.get(position).result;
                    // Copies this row's fields into a new history entry, with result placed first.
                    Global.resume.add(new Choicevalidatehistory(result, data.get(position).Selected_id, data.get(position).question,data.get(position).explanation,data.get(position).choice,data.get(position).typecount,data.get(position).choosedchoice,data.get(position).correctchoice,data.get(position).imageName,data.get(position).videoName,data.get(position).rationaleImage,data.get(position).additionalTextName,data.get(position).additionalTextFile));
                    SaveSharedPreference.set_resume_datas(mContext, Global.resume);

                    Intent intent = new Intent(mContext, ResumeQuestionExam.class);
                    mContext.startActivity(intent);
                }
            });

            content_holder.node.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against starting the activity more than once from repeated row taps.
                    if (isclick) {
                        Log.i("isclick",isclick+"-");
                        isclick = false;

                        if (tabchecking.equals("All")) {
                            Global.resume.clear();
                            Global.resume.addAll(SubTestdetail.allarray);
                        } else if (tabchecking.equals("Correct")) {
                            Global.resume.clear();
                            Global.resume.addAll(SubTestdetail.correctarray);
                        } else if (tabchecking.equals("Incorrect")) {
                            Global.resume.clear();
                            Global.resume.addAll(SubTestdetail.incorrectarray);
                        } else if (tabchecking.equals("Skipped")) {
                            Global.resume.clear();
                            Global.resume.addAll(SubTestdetail.skiparray);
                        }

                        SaveSharedPreference.set_resume_datas(mContext, Global.resume);

                        Intent intent = new Intent(mContext, ResumeQuestionExam.class);
                        // The position refers to Global.resume only if this adapter's rows are in
                        // the same order as the tab's array loaded above.
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                }
            });

        } else {
            Contentholder content_holder = (Contentholder) convertView.getTag();
        }
        return convertView;
    }
    // method return list item type
    @Override
    public int getItemViewType(int position) {
        // A position used as the type always stays below getViewTypeCount, since position is less
        // than getCount.
        return position;
    }

}
