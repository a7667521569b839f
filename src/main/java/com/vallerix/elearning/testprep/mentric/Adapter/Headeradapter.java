/*
 * Builds one row per header string, inflating node_header and filling its nested ListView with the
 * Chapterdata entries whose descname equals that header. The mode string picks the source list:
 * exactly "study" reads Global.chapterstudydata, and any other value reads Global.chapterexamdata.
 * Each getView call filters the whole source list again and creates a fresh Studyadapter, so a
 * row's sublist shows the global lists as they are when the row is drawn.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per module name with that module's chapters ("study") or tests ("test") listed under it
 * through Studyadapter.
 */
public class Headeradapter extends BaseAdapter {
    private Context mContext;
    List<String> headers;
    /**
     * Compared with "study" using equals, so the match is case-sensitive, and a null mode fails in
     * getView.
     */
    String mode;

    public Headeradapter(Context context, List<String> headers, String mode) {
        mContext = context;
        this.headers = headers;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return headers.size();
    }

    @Override
    public Object getItem(int position) {
        return headers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, but the header text and sublist adapter are set
        // again below on every call, so no chapters from a previous position remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.node_header, parent, false);
        }
        TextView header = convertView.findViewById(R.id.header);
        ListView sublist = convertView.findViewById(R.id.sublist);
        header.setText(headers.get(position));

        // Example: header "Module 1" with three source entries whose descname is "Module 1" gives
        // a sublist of those three, in source order.
        List<Chapterdata> source = mode.equals("study") ? Global.chapterstudydata : Global.chapterexamdata;
        List<Chapterdata> chapters = new ArrayList<>();
        for (Chapterdata chapterdata : source) {
            if (headers.get(position).equals(chapterdata.descname)) {
                chapters.add(chapterdata);
            }
        }
        Studyadapter studyadapter = new Studyadapter(mContext, chapters);
        sublist.setAdapter(studyadapter);
        // The sublist height is set through Studyadapter only when at least one chapter matched;
        // an empty sublist keeps its layout height.
        if (chapters.size() > 0) {
            studyadapter.setdynamicheight(sublist, 1);
        }
        return convertView;
    }
}
