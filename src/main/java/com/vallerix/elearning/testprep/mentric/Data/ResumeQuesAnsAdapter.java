/*
 * Builds the answer-choice rows of a reviewed question for a list: each entry in data becomes one
 * row with an option label, the choice text and an icon. getView compares each choice text with
 * the correct list, the chosen list and the statusvalue string to pick the background, icon and
 * label style. Each position reports its own view type, so a row is only reused at its own
 * position, and rows are styled only when they are first inflated.
 */
package com.vallerix.elearning.testprep.mentric.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

public class ResumeQuesAnsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Choices are matched by text: a row counts as correct or chosen when its exact string is in
     * correc or choose, so choices with the same text get the same styling.
     */
    List<String> data,choose,correc;

    Boolean status=false;
    /**
     * Matched with String.contains, which is a substring test, so any choice whose text occurs
     * inside statusvalue counts as matched.
     */
    String statusvalue="";

    public ResumeQuesAnsAdapter(Context c, List<String> data,Boolean status,String statusvalue,List<String> choose,List<String> correct) {
        mContext = c;
        this.data = data;
        this.status = status;
        this.statusvalue = statusvalue;
        this.choose = choose;
        this.correc = correct;
        mInflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Android requires at least one view type, also for an empty data list.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        // With one type per position, the list only hands back a view built for that same
        // position, which is why getView leaves a non-null convertView unchanged.
        return position;
    }

    //create the choice row for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.node_choice, null);

            ResumeQuesAnsAdapter.Contentholder holder = new ResumeQuesAnsAdapter.Contentholder();
            convertView.setTag(holder);

            //find the textview and set the value
            holder.choicetext = convertView.findViewById(R.id.choicetext);
            holder.option1 = convertView.findViewById(R.id.option1);
            holder.choice1 = convertView.findViewById(R.id.choice1);
            holder.viewline = (convertView.findViewById(R.id.viewline));

            holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle));
            holder.option1.setTextColor(mContext.getColor(R.color.black));

            //for setting choices option names
            for (int i=0;i<data.size();i++){
                // Only the pass where i equals position sets the text, so the label is
                // get_option_name(position).
                if (i==position){
                    holder.option1.setText(AppHelper.get_option_name(i)+"");
                }
            }


            holder.choicetext.setText(data.get(position));

            // The last row hides its divider so the list does not end with a separator line.
            if (position == (data.size() - 1)){
                holder.viewline.setVisibility(View.GONE);
            }

            // The hide icon is the default for a choice that is neither correct nor chosen, and
            // the branches below replace it.
            holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hide,0 );

            //based on status values showing result
            if (correc.contains(data.get(position))){
                holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.correctbg));
                holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.correct, 0);
                holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle));
                holder.option1.setTextColor(mContext.getColor(R.color.black));

                if (statusvalue.contains(data.get(position))){
                    holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                    holder.option1.setTextColor(mContext.getColor(R.color.white));
                }

            }
            // This runs after the correct-answer branch, so a chosen choice ends up with the
            // selected label whatever that branch set.
            if (choose.contains(data.get(position))) {
                if (correc.contains(data.get(position))){
                    holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.correctbg));
                    holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.correct, 0);
                    holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                    holder.option1.setTextColor(mContext.getColor(R.color.white));
                }else {
                    holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.wrong, 0);
                    holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                    holder.option1.setTextColor(mContext.getColor(R.color.white));
                }
            }

        }else {

            // a recycled view already holds its content
            ResumeQuesAnsAdapter.Contentholder holder = (ResumeQuesAnsAdapter.Contentholder) convertView.getTag();
        }

        return convertView;
    }



    /**
     * view holder class for ResumeQuesAnsAdapter
     */
    public static class Contentholder
    {

        public TextView option1,choicetext;
        public LinearLayout choice1;
        public View viewline;

    }
}
