/*
 * Shows a question's answer choices as labelled rows and, once picks exist, styles each row from
 * three string lists. data holds the choice texts, statusvalue the picked texts, and
 * correctchoicess the correct texts. All matching uses string equality, so it depends on the texts
 * being identical. A pick found among the correct texts gets the correct background and tick, and
 * any other pick gets a cross. When the number of picks equals the number of correct answers,
 * every correct choice is also revealed. Styling happens only when a row is first inflated, which
 * relies on each position having its own view type.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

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

public class StudyChoiceAdapter1 extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    List<String> data;
    List<String> correctchoicess;
    List<String> statusvalue;
    /**
     * All three lists are kept by reference; an empty statusvalue leaves every row in its unpicked
     * style.
     */
    public StudyChoiceAdapter1(Context context, List<String> data, List<String> statusvalue, List<String> correctchoicess) {
        mContext=context;
        this.data = data;
        this.statusvalue = statusvalue;
        this.correctchoicess = correctchoicess;
        mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type per position needs at least one type, so an empty list still reports 1.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Contentholder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.node_choice, null);
            holder = new Contentholder();
            convertView.setTag(holder);
            holder.choicetext = convertView.findViewById(R.id.choicetext);
            holder.option1 = convertView.findViewById(R.id.option1);
            holder.choice1 = convertView.findViewById(R.id.choice1);
            holder.viewline = convertView.findViewById(R.id.viewline);
            holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle));
            holder.option1.setTextColor(mContext.getColor(R.color.black));
            // Only the pass where j equals position sets text, so the label is
            // AppHelper.get_option_name(position); positions past data.size() never occur here.
            for (int j = 0; j < data.size(); j++) {
                if (j == position) {
                    holder.option1.setText(String.valueOf(AppHelper.get_option_name(j)));
                }
            }
            holder.choicetext.setText(data.get(position));
            // The last row hides its divider, so dividers appear only between choices.
            if (position == data.size()-1){
                holder.viewline.setVisibility(View.GONE);
            }
            // Every row starts with the hide icon, the unpicked look that the branches below may
            // replace.
            holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hide,0);
            if (!statusvalue.isEmpty()){
                String assest = data.get(position).toString();
                // An unpicked row is set back to the default look, which on a freshly inflated row
                // matches what was already set.
                if (!statusvalue.contains(data.get(position))){
                    holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hide,0);
                    holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle));
                    holder.option1.setTextColor(mContext.getColor(R.color.black));
                }
                // Each pick that equals this row's text styles it: if correctchoicess contains it,
                // the row gets the correct background and tick; otherwise it gets a transparent
                // background and cross. In both cases the label is filled. A pick that matches no
                // row changes nothing.
                for (String select : statusvalue){
                    if (correctchoicess.contains(select) && data.get(position).equals(select)) {
                        holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.correctbg));
                        holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.correct, 0);
                        holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                        holder.option1.setTextColor(mContext.getColor(R.color.white));
                    } else if (!correctchoicess.contains(select) && data.get(position).equals(select)) {
                        holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrong, 0);
                        holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                        holder.option1.setTextColor(mContext.getColor(R.color.white));
                    }
                }
                // This loop runs after the pick loop, so its styling wins. Once the pick count
                // equals the correct count, for example 2 picks for 2 correct answers, every
                // correct row gets the tick and background even if it was not picked, and its
                // label is filled only if it was picked. With 1 pick for 2 answers, an unpicked
                // correct row keeps the hide icon. The check compares only the counts, not which
                // texts were picked.
                for (String correctchoice : correctchoicess){
                    if (statusvalue.size()==correctchoicess.size() && data.get(position).equals(correctchoice)) {
                        holder.choice1.setBackgroundColor(mContext.getResources().getColor(R.color.correctbg));
                        holder.choicetext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.correct, 0);
                        holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle));
                        holder.option1.setTextColor(mContext.getColor(R.color.black));
                        if (statusvalue.contains(data.get(position))){
                            holder.option1.setBackground(mContext.getResources().getDrawable(R.drawable.option_circle_select));
                            holder.option1.setTextColor(mContext.getColor(R.color.white));
                        }
                    }
                }

            }

        }
        else {
            // A recycled row keeps the styling from when it was inflated; the lists are not read
            // again here.
            holder = (Contentholder) convertView.getTag();
        }

        return convertView;
    }
    /**
     * Holds the row's label, choice text, container and divider, reached through the row's tag.
     */
    public static class Contentholder {

        public TextView choicetext;
        public TextView option1;
        public LinearLayout choice1;
        public View viewline;

    }
}
