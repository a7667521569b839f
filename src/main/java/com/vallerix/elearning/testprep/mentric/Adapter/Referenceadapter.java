/*
 * Shows each ReferenceData's name in a node_reference cell and, on a tap, starts AboutWebView with
 * the page's path and its name as the title. The course folder prefix is rebuilt on each tap from
 * the app's files directory and the "selectedcoursename" preference, so a course change between
 * taps is picked up. Only a path that starts with that exact prefix is shortened; any other path
 * is passed unchanged.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Activity.AboutWebView;
import com.vallerix.elearning.testprep.mentric.Data.ReferenceData;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;
import java.util.List;

/**
 * One grid cell per reference page; a tap opens the page in AboutWebView.
 */
public class Referenceadapter extends BaseAdapter {
    private Context mContext;
    List<ReferenceData> data;

    public Referenceadapter(Context context, List<ReferenceData> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new click listener is set on every bind, so a recycled cell opens the page of its
            // current position, not the one it showed before.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.node_reference, parent, false);
        }
        TextView title = convertView.findViewById(R.id.title);
        title.setText(data.get(position).name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutWebView resolves file_name below the course folder, so the folder part of
                // the absolute path is cut off.
                String coursefolder = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator
                        + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator;
                // Example: with course "Biology", coursefolder is filesDir +
                // "/assets/raw/Elearning/Biology/", and a path of that prefix plus "refs/p1.html"
                // is sent as "refs/p1.html".
                String path = data.get(position).path;
                if (path.startsWith(coursefolder)) {
                    path = path.substring(coursefolder.length());
                }
                Intent intent = new Intent(mContext, AboutWebView.class);
                intent.putExtra("file_name", path);
                intent.putExtra("title", data.get(position).name);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
