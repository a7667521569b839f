/*
 * Provides the course search screen: a background thread decrypts the course's searchQ.jsond into
 * SearchDatasall, and each edit of the search box filters it into SearchDatas, which backs the
 * list. Matching runs only for queries of five or more characters, against each entry's searchKey,
 * ignoring case. Before the search data is read, chaptersreadfile decrypts the chapter bookmark
 * file into search_bookmark and copies it into Global.searchselectedbookmark, saving it through
 * SaveSharedPreference. Tapping a result stores the whole filtered list in Global.SearchQuestions
 * and opens SearchQues at the tapped position.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallerix.elearning.testprep.mentric.Adapter.Searchadapter;
import com.vallerix.elearning.testprep.mentric.Data.Chapterbookmark;
import com.vallerix.elearning.testprep.mentric.Data.SearchData;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;
import com.vallerix.elearning.testprep.mentric.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Searchscreen extends AppCompatActivity {
    ImageView back,reset;
    ListView studylist;
    EditText search_text;
    TextView error;
    /**
     * Every parsed search entry; the reading thread fills it and the text watcher reads it, both
     * while holding its own monitor.
     */
    List<SearchData> SearchDatasall =new ArrayList<>();
    /**
     * The filtered results, the same list object the adapter shows, so refilling it and calling
     * notifyDataSetChanged updates the list without a new adapter.
     */
    List<SearchData> SearchDatas =new ArrayList<>();
    Searchadapter searchadapter;
    Context mContext;
    /**
     * The last query after lowercasing, including queries too short to match.
     */
    String search_string ="";
    String userfolders ="";
    /**
     * Static, so it is shared by every instance of this screen; chaptersreadfile fills it, keyed
     * by bookmark entry key.
     */
    public static Map<String, Chapterbookmark> search_bookmark = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchscreen);
        mContext =this;
        back =findViewById(R.id.back);
        studylist =findViewById(R.id.studylist);
        search_text =findViewById(R.id.search_text);
        reset =findViewById(R.id.reset);
        error =findViewById(R.id.error);
        // For example, for course C this gives the files folder followed by
        // assets/raw/Elearning/C/Datas/, the base for the bookmark file.
        userfolders = mContext.getFilesDir() + (File.separator) + "assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename")
                + "/Datas" + File.separator;
        // The saved bookmark selection is emptied first, so if the bookmark file is absent or
        // unreadable it stays empty rather than keeping older entries.
        Global.searchselectedbookmark.clear();
        SaveSharedPreference.setsearchselectedbookmarkrdatas(mContext,Global.searchselectedbookmark);
        // Bookmarks load synchronously here, while read_files only starts a thread, so search data
        // may still be loading when the user types.
        chaptersreadfile();
        read_files();
        // Cleared after its entries were copied into Global.searchselectedbookmark, so afterwards
        // only the global map holds them.
        search_bookmark.clear();
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_text.setText("");
            }
        });
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box content rather than s; the reset icon shows whenever any
                // text is present, even below the five-character threshold.
                String text = search_text.getText().toString().toLowerCase(Locale.getDefault());
                if(text.length()>0){
                    reset.setVisibility(View.VISIBLE);
                }else {
                    reset.setVisibility(View.INVISIBLE);
                }
                seachable_data(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        studylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //store value for question
                Global.SearchQuestions.clear();
                SaveSharedPreference.setsearchquestiondatas(mContext, Global.SearchQuestions);

                // The list passed on is the current filtered list, so the position sent below
                // indexes into these results, not into the full data.
                Global.SearchQuestions.addAll(SearchDatas);
                SaveSharedPreference.setsearchquestiondatas(mContext, Global.SearchQuestions);

                Intent in=new Intent(Searchscreen.this,SearchQues.class);
                in.putExtra("position",position);
                startActivity(in);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Ends this screen directly, without the default back handling.
        finish();
    }
    public void read_files(){
        // File reading, decryption and JSON parsing run off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr1 = "";
                try {
                    String searchPath=  new File(mContext.getFilesDir(), "/assets/raw/Elearning/"+SaveSharedPreference.getPrefData(mContext, "selectedcoursename")+"/ForSearch/searchQ.jsond").getPath();
                    File file = new File(searchPath);
                    //Read text from file
                    FileInputStream inputStream = new FileInputStream(new File(file.getPath()));
                    Log.i("yourFile", "" + file.getPath());
                    try {
                        // Decrypts with the saved login value as key; on a CryptoException
                        // jsonStr1 stays empty, the JSONArray below throws, and the outer catch
                        // leaves SearchDatasall untouched.
                        jsonStr1 = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), inputStream, (int) file.length());
                    } catch (CryptoException e) {
                        e.printStackTrace();
                    }
                    inputStream.close();
                    JSONArray array = new JSONArray(jsonStr1);
                    synchronized (SearchDatasall) {
                        SearchDatasall.clear();
                    }
                    SearchDatas.clear();
                    for(int j=0;j<array.length();j++){
                        JSONObject entry =array.getJSONObject(j);
                        String explanation = entry.optString("explanation");
                        String fileName = entry.optString("fileName");
                        String format = entry.optString("format");
                        String id = entry.optString("id");
                        String key = entry.optString("key");
                        String module = entry.optString("module");
                        String questionStr = entry.optString("questionStr");
                        String searchKey = entry.optString("searchKey");
                        String type = entry.optString("type");
                        String options = entry.optString("options");
                        String answers = entry.optString("answers");
                        String questionImage = entry.optString("questionImage");
                        String videoName = entry.optString("videoName");
                        String rationaleImage = entry.optString("rationaleImage");
                        String additionalTextName = entry.optString("additionalTextName");
                        String additionalTextFile = entry.optString("additionalTextFile");

                        // options and answers are JSON arrays stored as strings; if either is
                        // missing, optString gives an empty string, this parse throws, and the
                        // outer catch stops the loop, so later entries are not added.
                        JSONArray optionsArray = new JSONArray(options);
                        String OPTIONS[] = new String[optionsArray.length()];
                        List<String> OPTIONS_VALUE = new ArrayList<>();
                        for (int k = 0; k < optionsArray.length(); k++) {
                            OPTIONS_VALUE.add(optionsArray.getString(k));
                        }

                        JSONArray answersArray = new JSONArray(answers);
                        List<String> Answers_VALUE = new ArrayList<>();
                        for (int l = 0; l < answersArray.length(); l++) {
                            Answers_VALUE.add(answersArray.getString(l));
                        }

                        SearchData searchData = new SearchData(OPTIONS_VALUE, Answers_VALUE,explanation, fileName, format, id, key, module, questionStr, searchKey,type,questionImage,videoName,rationaleImage,additionalTextName,additionalTextFile);
                        // Each entry is added under the lock, so a filter pass never sees the list
                        // change in the middle of its loop.
                        synchronized (SearchDatasall) {
                            SearchDatasall.add(searchData);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();
        // Reflects only SearchDatas as it stands when the thread is started.
        if(SearchDatas.size()>0){
            error.setVisibility(View.GONE);

        }else {
            error.setVisibility(View.VISIBLE);
        }
    }
    public void  seachable_data(String text){
        String charText = text.toLowerCase(Locale.getDefault());
        search_string =charText;
        // Emptied on every edit, so results never carry over from an earlier query.
        SearchDatas.clear();
        // matching only starts from five characters
        if (charText.length() < 5) {
            // Below five characters the list stays empty; an existing adapter is refreshed to show
            // nothing, and no adapter is created while there are no results.
            if(searchadapter !=null){
                searchadapter.notifyDataSetChanged();
            }else {
                if (SearchDatas.size() > 0) {
                    searchadapter = new Searchadapter(this, SearchDatas);
                    studylist.setAdapter(searchadapter);

                }
            }
        }else {
            // Called from onTextChanged on the UI thread, where runOnUiThread runs the action at
            // once, so matching has finished before the visibility check below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Held while matching, as the reading thread adds to SearchDatasall.
                    synchronized (SearchDatasall) {
                    for (SearchData searchData :SearchDatasall) {
                        // Substring match on lowercased searchKey; for example, the query "cardi"
                        // matches a key of "Cardiac Output", while "card" is too short to be
                        // tried.
                        if (searchData.searchKey.toLowerCase(Locale.getDefault()).contains(charText)) {
                            SearchDatas.add(searchData);
                        }
                    }
                    }
                    // The adapter is created only for the first non-empty result set and is then
                    // reused for every later query.
                    if(searchadapter !=null){
                        searchadapter.notifyDataSetChanged();
                    }else {
                        if (SearchDatas.size() > 0) {
                            searchadapter = new Searchadapter(Searchscreen.this, SearchDatas);
                            studylist.setAdapter(searchadapter);
                        }
                    }
                }
            });

        }
        // With no results the error text replaces the list, including for queries under five
        // characters.
        if(SearchDatas.size()>0){
            error.setVisibility(View.GONE);
            studylist.setVisibility(View.VISIBLE);
        }else {
            error.setVisibility(View.VISIBLE);
            studylist.setVisibility(View.GONE);

        }
    }
    public void chaptersreadfile() {
        Chapterbookmark bookmarkdatas;
        Map<String, String> notes;
        try {
            // For example, Datas/Bookmark/Chapters_Bookmark.jsond under the course folder.
            File file = new File(userfolders + "Bookmark/Chapters_Bookmark.jsond");
            FileInputStream inputStream = new FileInputStream(new File(file.getPath()));
            String jsonStr_chapter = "";
            Log.i("yourFile", "" + file.getPath());
            try {
                jsonStr_chapter = CryptoUtils.decrypt(SaveSharedPreference.get_login(mContext), inputStream, (int) file.length());
            } catch (CryptoException e) {
                e.printStackTrace();
            }
            inputStream.close();
            Log.i("jsonStr_chapter", "-" + jsonStr_chapter);
            // A failed decryption leaves an empty string, so nothing is parsed and no bookmarks
            // are loaded.
            if (!jsonStr_chapter.equals("")) {
                JSONArray json_chapters = new JSONArray(jsonStr_chapter);
                for (int i = 0; i < json_chapters.length(); i++) {
                    // Each chapter has its own try, so a malformed chapter is skipped and later
                    // chapters still load.
                    try {
                        JSONObject object = json_chapters.getJSONObject(i);
                        String chap_key = object.optString("key");
                        JSONArray final_notes_array = object.getJSONArray("value");
                        for (int j = 0; j < final_notes_array.length(); j++) {
                            notes = new HashMap<>();
                            JSONObject bookmark_entry = final_notes_array.getJSONObject(j);
                            JSONArray selected_note = bookmark_entry.getJSONArray("value");
                            for (int k = 0; k < selected_note.length(); k++) {
                                JSONObject selected_task = selected_note.getJSONObject(k);
                                String Selected_id = selected_task.optString("Selected_id");
                                String notes_ = selected_task.optString("notes");
                                notes.put(Selected_id, notes_);
                            }
                            String key = bookmark_entry.optString("key");
                            String fileName = bookmark_entry.optString("fileName");
                            String mode = bookmark_entry.optString("mode");
                            String FileMode = bookmark_entry.optString("fileMode");
                            // Bookmark entries with no selected notes are left out; if two entries
                            // share a key, the later one replaces the earlier.
                            if (selected_note.length() != 0) {
                                bookmarkdatas = new Chapterbookmark(notes, key,fileName,mode, FileMode);
                                search_bookmark.put(key,bookmarkdatas);
                            }
                        }
                        // After each chapter the global map is replaced by everything gathered so
                        // far and saved again, so the last save holds the bookmarks of all
                        // chapters read.
                        Global.searchselectedbookmark.clear();
                        SaveSharedPreference.setsearchselectedbookmarkrdatas(mContext, Global.searchselectedbookmark);
                        Global.searchselectedbookmark.putAll(search_bookmark);
                        SaveSharedPreference.setsearchselectedbookmarkrdatas(mContext, Global.searchselectedbookmark);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
