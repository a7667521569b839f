/*
 * Lists the about pages from Global.Aboutdata, followed by contact, share and rate entries when
 * they are not in it yet, and routes a tap by the row's name. Contact opens a mailto chooser,
 * share sends the store link as plain text, rate shows AppHelper's dialog, and any other row opens
 * AboutWebView with the page key. array and names are built side by side, so a list position
 * points to the same entry in both.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Activity.AboutWebView;
import com.vallerix.elearning.testprep.mentric.Data.AboutData;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;
import java.util.List;

public class About extends Fragment {
    Context mContext;
    ListView aboutlist;
    /**
     * A field reused across onCreateView calls; it is cleared before filling, so a recreated view
     * does not duplicate entries.
     */
    List<AboutData> array = new ArrayList<>();

    public About() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        mContext = getContext();
        aboutlist = view.findViewById(R.id.aboutlist);
        // Recorded each time the view is created, so the preference names the last screen built.
        SaveSharedPreference.setPrefData(mContext, "viewscreen", "About");

        // Home ends Global.Aboutdata with the contact, share and rate entries; they are added here
        // only when the list does not hold them yet.
        array.clear();
        array.addAll(Global.Aboutdata);
        List<String> names = new ArrayList<>();
        for (AboutData data : array) {
            names.add(data.about_name);
        }
        // Example: if Global.Aboutdata already holds an entry named Global.share, only contact and
        // rate are added, and the list shows three extra rows fewer one.
        String[] extra = {Global.contact_us, Global.share, Global.rate_app};
        for (String label : extra) {
            if (!names.contains(label)) {
                // The same label goes into all five fields; only about_name is read from these
                // rows in the click handler.
                array.add(new AboutData(label, label, label, label, label));
                names.add(label);
            }
        }
        // Rows display names, which match array index by index because both lists were appended to
        // together.
        aboutlist.setAdapter(new ArrayAdapter<String>(mContext, R.layout.node_about, R.id.name, names));
        aboutlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AboutData data = array.get(position);
                if (data.about_name.equals(Global.contact_us)) {
                    // The address comes from a string resource, and the chooser lets the user pick
                    // the mail app.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getResources().getString(R.string.about_contact_email)));
                    startActivity(Intent.createChooser(intent, Global.contact_us));
                } else if (data.about_name.equals(Global.share)) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The shared text is the store page of this app, built from its own package
                    // name.
                    intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                    startActivity(Intent.createChooser(intent, Global.share));
                } else if (data.about_name.equals(Global.rate_app)) {
                    AppHelper.showRateDialog(mContext);
                } else {
                    // Any row that is not one of the three actions is treated as a page, and its
                    // about_pageS3Key is passed as file_name.
                    Intent intent = new Intent(mContext, AboutWebView.class);
                    intent.putExtra("file_name", data.about_pageS3Key);
                    intent.putExtra("title", data.about_name);
                    startActivity(intent);
                }
            }
        });
        return view;
    }
}
