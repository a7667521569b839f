/*
 * Builds the Bookmark tab from two bookmark files of the selected course, kept in the app's files
 * folder. onCreateView calls readbookmarks first on the chapters file and then on the exams file,
 * collecting rows in one shared map of group name to rows. A group found in both files keeps its
 * first position, with its chapter rows ahead of its exam rows. Each group then becomes an
 * inflated node: a header plus a ListView driven by SubBookmarkAdapter. The screen name is also
 * written to preferences.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Activity.Testdetail;
import com.vallerix.elearning.testprep.mentric.Adapter.SubBookmarkAdapter;
import com.vallerix.elearning.testprep.mentric.Data.BookmarkRow;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Bookmark tab of Homescreen: the chapters and tests holding bookmarked questions, under a
 * header for each subject group of the bookmark files.
 */
public class Bookmark extends Fragment {
    Context mContext;
    LinearLayout bookmarklist;
    TextView notext;

    public Bookmark() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);
        mContext = getContext();
        bookmarklist = rootView.findViewById(R.id.bookmarklist);
        notext = rootView.findViewById(R.id.notext);
        SaveSharedPreference.setPrefData(mContext, "viewscreen", "Bookmark");

        // The folder is filesDir/assets/raw/Elearning/<selectedcoursename>/Datas/Bookmark/, ending
        // in a separator so the two file names below can be appended directly.
        String folder = mContext.getFilesDir() + File.separator + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator + "Datas" + File.separator + "Bookmark" + File.separator;
        // LinkedHashMap keeps the group headers in first-seen order; a plain HashMap would show
        // them in an arbitrary order.
        Map<String, List<BookmarkRow>> groups = new LinkedHashMap<>();
        // Chapters are read before exams, so in a group present in both files the chapter rows
        // come first.
        readbookmarks(mContext, new File(folder + "Chapters_Bookmark.jsond"), groups);
        readbookmarks(mContext, new File(folder + "Exams_Bookmark.jsond"), groups);

        for (Map.Entry<String, List<BookmarkRow>> entry : groups.entrySet()) {
            View node = inflater.inflate(R.layout.node_bookmark_group, bookmarklist, false);
            TextView groupname = node.findViewById(R.id.groupname);
            ListView sublist = node.findViewById(R.id.sublist);
            groupname.setText(entry.getKey());
            SubBookmarkAdapter adapter = new SubBookmarkAdapter(getActivity(), entry.getValue(), entry.getKey());
            sublist.setAdapter(adapter);
            adapter.setdynamicheight(sublist, 1);
            bookmarklist.addView(node);
        }
        // The map is empty when both files are missing or unparsable, or when no chapter in them
        // holds a bookmark.
        if (groups.isEmpty()) {
            bookmarklist.setVisibility(View.GONE);
            notext.setVisibility(View.VISIBLE);
        } else {
            bookmarklist.setVisibility(View.VISIBLE);
            notext.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Adds the chapters or tests of a bookmark file ([{key: group, value: [{key, fileName, mode,
     * fileMode, value: [{Selected_id, notes}]}]}]) that hold at least one bookmark to the list of
     * their group, in file order. A missing file adds nothing.
     */
    public static void readbookmarks(Context mContext, File f, Map<String, List<BookmarkRow>> groups) {
        String jsonStr = Testdetail.readjsond(mContext, f);
        // Empty text means there is nothing to read; returning here also avoids new JSONArray("")
        // throwing.
        if (jsonStr.equals("")) {
            return;
        }
        try {
            JSONArray jsonarray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject group = jsonarray.getJSONObject(i);
                String key = group.optString("key");
                // optString gives the text of a nested array as well as of a string that holds
                // one, so both forms parse here. A missing "value" gives "", which throws
                // JSONException and ends the whole file at the catch below.
                JSONArray chapters = new JSONArray(group.optString("value"));
                for (int j = 0; j < chapters.length(); j++) {
                    JSONObject chapter = chapters.getJSONObject(j);
                    JSONArray bookmarks = new JSONArray(chapter.optString("value"));
                    // Keyed by Selected_id, so a repeated id keeps its first position but takes
                    // the last note.
                    Map<String, String> value = new LinkedHashMap<>();
                    for (int k = 0; k < bookmarks.length(); k++) {
                        value.put(bookmarks.getJSONObject(k).optString("Selected_id"), bookmarks.getJSONObject(k).optString("notes"));
                    }
                    // Chapters with no bookmarks are skipped, so a group gets a list only once it
                    // has at least one row.
                    if (value.size() == 0) {
                        continue;
                    }
                    // The group list is created on the first non-empty chapter of that group, in
                    // either file.
                    if (!groups.containsKey(key)) {
                        groups.put(key, new ArrayList<BookmarkRow>());
                    }
                    groups.get(key).add(new BookmarkRow(chapter.optString("key"), value, chapter.optString("fileName"), chapter.optString("mode"), chapter.optString("fileMode")));
                }
            }
        } catch (JSONException e) {
            // Rows added before a parse error stay in the map; the rest of the file is dropped.
            e.printStackTrace();
        }
    }
}
