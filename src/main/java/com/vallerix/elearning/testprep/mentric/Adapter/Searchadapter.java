/*
 * Lists search matches, one node_search row each, showing only questionStr; the other fields of
 * each match are not read here. The list is kept as passed, not copied, so the adapter reads
 * whatever it holds when rows are drawn.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Data.SearchData;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.List;

/**
 * One row per search match, showing its question text.
 */
public class Searchadapter extends BaseAdapter {
    private Context mContext;
    List<SearchData> data;

    public Searchadapter(Context context, List<SearchData> data) {
        mContext = context;
        this.data = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given; the text is set on every call so
        // reused rows show their current match.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.node_search, parent, false);
        }
        TextView question = convertView.findViewById(R.id.question);
        question.setText(data.get(position).questionStr);
        return convertView;
    }
}
