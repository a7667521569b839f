/*
 * Backs a ListView of test names, one text row per string in the list. A tap on a row's card
 * starts Quesscreen with no extras, so the intent does not say which test was tapped. As with the
 * per-position view types, each row is filled in only on inflation. setdynamicheight stretches a
 * ListView so all of its rows show.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vallerix.elearning.testprep.mentric.Activity.Quesscreen;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

public class Testadapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getItem read it directly, and each row shows one entry.
     */
    List<String> data;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Returns one view type per row together with getItemViewType, so a row is never recycled into
     * another position. An empty list gives 1 type, the least a list accepts.
     */
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    // method return list item type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public Testadapter(Context context, List<String> original_arry) {
        mContext = context;
        this.data = original_arry;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        public TextView testname;
        public TextView testattendques;
        public TextView testtotalques;
        public RelativeLayout itemnode;
        public ListView testlist;
        public CardView totaltestlay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.test_category, null);
            Contentholder content_holder = new Contentholder();
            convertView.setTag(content_holder);
            content_holder.testname = convertView.findViewById(R.id.testname);
            content_holder.testattendques = convertView.findViewById(R.id.testattendques);
            content_holder.testtotalques = convertView.findViewById(R.id.testtotalques);
            content_holder.totaltestlay = convertView.findViewById(R.id.totaltestlay);
            // The only place the name is set; a reused view is not refilled, which is correct only
            // because each position has its own type.
            content_holder.testname.setText(data.get(position));


            // The intent carries no extras, so every row opens the same screen in the same way.
            content_holder.totaltestlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Quesscreen.class);
                    mContext.startActivity(intent);
                }
            });

        } else {
            Contentholder content_holder = (Contentholder) convertView.getTag();
        }
        return convertView;
    }

    // Sizes the list so that all rows of a grid with columnNumber columns fit without scrolling
    public void setdynamicheight(ListView mListView,int columnNumber) {
        ListAdapter mListAdapter = mListView.getAdapter();
        float density = mContext.getResources().getDisplayMetrics().density;
        // Allows 4 dp per item, rounded to whole pixels. For example, density 3.0 gives (int)(12 +
        // 0.5) = 12 px, and 4 items give 48 px.
        int marginBetweenItemHeight = data.size() * (int) ((4 * density) + 0.5f);
        if (mListAdapter == null || mListAdapter.getCount() == 0) { // pre-condition
            return;
        }

        int totalHeight = 0;

        int count = mListAdapter.getCount();
        // Row height is taken from the first row only.
        View listItem = mListAdapter.getView(0, null, mListView);
        // Passing 0 for both measure specs means UNSPECIFIED, so the row reports its natural
        // height.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        // Works out the grid rows. With 2 columns, 4 items give 2 rows and 5 items give (int)(2 +
        // 1.0f) = 3 rows. A count below the column number leaves a single row's height.
        if (count % columnNumber == 0) {
            totalHeight = totalHeight * (count / columnNumber);
        } else if (count > columnNumber) {
            totalHeight = totalHeight * ((int) (count / columnNumber + 1.0f));
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // The per-item margin is added on top of the row heights.
        params.height = totalHeight + marginBetweenItemHeight;

        mListView.setLayoutParams(params);
    }

}
