package com.vallerix.elearning.testprep.mentric.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

/**
 * Lists titles, one row per string in data.
 */
public class Testadapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    List<String> data;

    public Testadapter(Context c, List<String> data) {
        mContext = c;
        this.data = data;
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

    /**
     * Rows are never recycled, so each row is inflated and bound with its own current title, also
     * after the list grows or changes.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return IGNORE_ITEM_VIEW_TYPE;
    }

    //create the title row for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_study_item, null);

            Testadapter.Contentholder holder = new Testadapter.Contentholder();
            convertView.setTag(holder);

            //find the textview and set the value
            holder.title = convertView.findViewById(R.id.title);
            holder.layoff = convertView.findViewById(R.id.layoff);

            holder.title.setText(data.get(position));

        }else {

            // a recycled view already holds its content
            Testadapter.Contentholder holder = (Testadapter.Contentholder) convertView.getTag();
        }

        return convertView;
    }


    /**
     * set dynamic height for a ListView showing its items in the given number of columns
     */
    public void setdynamicheight(ListView mlistview,int col){
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts 4dp to pixels, rounded; at density 2.0 this gives 8.
        int dpAsPixels = (int) (4 * scale + 0.5f);
        // The spacing uses this adapter's data size, while the row count below uses the ListView's
        // adapter.
        int count = data.size()*dpAsPixels;
        ListAdapter lstadapter = mlistview.getAdapter();
        if (lstadapter == null || lstadapter.getCount() == 0) {
            return;
        }
        int numberofItems = lstadapter.getCount();

        // Height is measured from the first row only, so all rows are assumed to be as tall.
        View listViewItem = lstadapter.getView(0, null, mlistview);
        listViewItem.measure(0, 0);
        int totalItemsHeight = listViewItem.getMeasuredHeight();
        // col must not be zero, since it is used as a divisor.
        if ((numberofItems % col) == 0) {
            totalItemsHeight = (numberofItems / col) * totalItemsHeight;
        } else {
            // With fewer items than columns and a remainder, totalItemsHeight stays at one row;
            // e.g. 2 items in 3 columns gives one row height. 7 items in 3 columns gives 3 rows.
            if (numberofItems > col) {
                numberofItems = (numberofItems / col) + 1;
                totalItemsHeight = numberofItems * totalItemsHeight;
            }
        }
        ViewGroup.LayoutParams params = mlistview.getLayoutParams();

        // Example: 3 rows of 100px plus 7 items at 8px each gives 356px.
        params.height = totalItemsHeight+count;
        mlistview.setLayoutParams(params);
    }




    /**
     * view holder class for Testadapter
     */
    public static class Contentholder
    {

        public TextView title;
        public LinearLayout layoff;
        public RelativeLayout itemnode;
        public ListView testlist;

    }
}
