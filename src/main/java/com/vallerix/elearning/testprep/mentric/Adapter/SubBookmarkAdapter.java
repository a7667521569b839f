/*
 * Backs a ListView of bookmark groups, one row per BookmarkRow, showing the group's key1 as title
 * and how many questions its value list holds. A tap on the row body or on the options icon adds a
 * BookmarkData built from that row to the shared Global.particularbookmarkques list. It then
 * starts BookmarkQues with the row's file name, mode, fileMode and key1, plus this adapter's name,
 * as extras. Each position gets its own view type, so a row is filled in once, on inflation, and
 * never reused for another position. setdynamicheight stretches a ListView to fit every row.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Activity.BookmarkQues;
import com.vallerix.elearning.testprep.mentric.Data.BookmarkData;
import com.vallerix.elearning.testprep.mentric.Data.BookmarkRow;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

public class SubBookmarkAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; getCount, getItem and every click handler read this list
     * directly.
     */
    List<BookmarkRow> data;
    @Override
    public int getViewTypeCount() {
        // One view type per row, together with getItemViewType; an empty list still reports 1, the
        // least a list accepts.
        return Math.max(1, getCount());
    }
    /**
     * Sent as the "name" extra on every launch from either click handler.
     */
    String name;
    // method return list item type
    @Override
    public int getItemViewType(int position) {
        // Each position is its own type, which stays below getViewTypeCount because position is
        // always less than getCount.
        return position;
    }

    public SubBookmarkAdapter(Context context, List<BookmarkRow> original_arry,String name) {
        mContext = context;
        this.data = original_arry;
        this.name = name;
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
        public TextView title;
        public TextView detail;
        public RelativeLayout itemnode;
        public ListView testlist;
        public ImageView options;
        public LinearLayout layoff;
        public ProgressBar progress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.sub_study_item, null);
            Contentholder content_holder = new Contentholder();
            convertView.setTag(content_holder);
            content_holder.title = convertView.findViewById(R.id.title);
            content_holder.options = convertView.findViewById(R.id.options);
            content_holder.layoff = convertView.findViewById(R.id.layoff);
            content_holder.detail = convertView.findViewById(R.id.detail);
            content_holder.progress = convertView.findViewById(R.id.progress);

            // Text and listeners are set only here, in the inflate branch; a reused view keeps its
            // first binding, which is correct only because types are per position.
            content_holder.title.setText(data.get(position).key1);
            content_holder.progress.setVisibility(View.GONE);
            // Picks singular or plural by size: 3 gives "3 Questions", 1 gives "1 Question", and 0
            // also gives "0 Question".
            if (data.get(position).value.size() >1){
                content_holder.detail.setText(data.get(position).value.size()+" Questions");
            }
            else {
                content_holder.detail.setText(data.get(position).value.size()+" Question");
            }

            // The shared list is emptied each time a row is inflated, before any click can add to
            // it. Clicks made between inflations add entries without clearing.
            Global.particularbookmarkques.clear();
            content_holder.layoff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The BookmarkData gets null as its first argument, followed by this row's
                    // question list, key1, fileName and mode.
                    Global.particularbookmarkques.add(new BookmarkData(null, data.get(position).value, data.get(position).key1, data.get(position).fileName, data.get(position).mode));

                    String mode = data.get(position).mode;
                    String fileMode = data.get(position).fileMode;
                    String fileName = data.get(position).fileName;
                    String key1 = data.get(position).key1;

                    Intent intent = new Intent(mContext, BookmarkQues.class);
                    intent.putExtra("file_name", fileName);
                    intent.putExtra("mode", mode);
                    intent.putExtra("fileMode", fileMode);
                    intent.putExtra("key1", key1);
                    intent.putExtra("name", name);
                    mContext.startActivity(intent);
                }
            });

            // The options icon performs the same add and launch as a tap on the row body.
            content_holder.options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Global.particularbookmarkques.add(new BookmarkData(null, data.get(position).value,data.get(position).key1,data.get(position).fileName,data.get(position).mode));

                    String mode = data.get(position).mode;
                    String fileMode = data.get(position).fileMode;
                    String fileName = data.get(position).fileName;
                    String key1 = data.get(position).key1;

                    Intent intent = new Intent(mContext, BookmarkQues.class);
                    intent.putExtra("file_name", fileName);
                    intent.putExtra("mode", mode);
                    intent.putExtra("fileMode", fileMode);
                    intent.putExtra("key1", key1);
                    intent.putExtra("name", name);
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
        // Allows 4 dp per item, rounded to pixels, counted from data rather than from the list's
        // adapter. For example, density 2.0 gives (int)(8 + 0.5) = 8 px, and 5 items give 40 px.
        int marginBetweenItemHeight = data.size() * (int) ((4 * density) + 0.5f);
        if (mListAdapter == null || mListAdapter.getCount() == 0) { // pre-condition
            return;
        }

        int totalHeight = 0;

        int count = mListAdapter.getCount();
        // Only the first row is measured, so all rows are assumed to share its height.
        View listItem = mListAdapter.getView(0, null, mListView);
        // Passing 0 for both specs means UNSPECIFIED, so the row reports its natural height.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        // Turns the count into grid rows. With 3 columns, 6 items give 6 / 3 = 2 rows and 7 items
        // give (int)(2 + 1.0f) = 3 rows. With 2 items, neither branch runs and the height stays at
        // one row.
        if (count % columnNumber == 0) {
            totalHeight = totalHeight * (count / columnNumber);
        } else if (count > columnNumber) {
            totalHeight = totalHeight * ((int) (count / columnNumber + 1.0f));
        }

        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        // The new height takes effect once the params are set back on the view.
        params.height = totalHeight + marginBetweenItemHeight;

        mListView.setLayoutParams(params);
    }
}
