/*
 * Hosts a list of tests. For section 0 it binds a Headeradapter over Global.header in "test" mode;
 * for any other section the list gets no adapter and stays empty.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Adapter.Headeradapter;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.R;

public class Tests extends Fragment {

    /**
     * The fragment argument representing the section number for the fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    Context mContext;
    int position;
    ListView testlist;

    /**
     * Public no-argument constructor that Android uses when it recreates the fragment; the section
     * number comes back from the arguments instead.
     */
    public Tests() {

    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static Tests newInstance(int sectionNumber) {
        Tests fragment = new Tests();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tests, container, false);
        mContext = getContext();
        // Read from the Bundle set by newInstance; a fragment built without it would throw a
        // NullPointerException here.
        position = getArguments().getInt(ARG_SECTION_NUMBER);
        testlist = rootView.findViewById(R.id.testlist);
        float scale = getActivity().getResources().getDisplayMetrics().density;
        if (position == 0) {
            // The adapter reads Global.header as it stands when this view is created.
            testlist.setAdapter(new Headeradapter(getActivity(), Global.header, "test"));
        }
        return rootView;
    }


}
