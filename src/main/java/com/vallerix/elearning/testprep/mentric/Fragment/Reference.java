/*
 * Shows the selected course's reference documents and a list of related apps, each in a grid
 * widened to one horizontal row. onViewCreated finds the course folder from the saved course name
 * and fills the reference grid from the shared Global.Referencedata list, or from its preference
 * cache when that list is empty. It shows the search button when a search file exists. Related
 * apps come from a network request in related(), which caches its result in preferences, or from
 * that cache when offline or once an adapter already exists. dynamicwidth must run after a grid's
 * adapter is set, since it measures through that adapter.
 */
package com.vallerix.elearning.testprep.mentric.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Activity.Searchscreen;
import com.vallerix.elearning.testprep.mentric.Adapter.Referenceadapter;
import com.vallerix.elearning.testprep.mentric.Adapter.Relatedadapter;
import com.vallerix.elearning.testprep.mentric.Data.AboutData;
import com.vallerix.elearning.testprep.mentric.Data.ReferenceData;
import com.vallerix.elearning.testprep.mentric.Data.RelatedApp;
import com.vallerix.elearning.testprep.mentric.Others.AppHelper;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.Requesthandler;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment instance can outlive its view, so these fields keep their values when the view is
 * created again; related_adapter being non-null is what marks that a related list was already
 * shown.
 */
public class Reference extends Fragment {
    Context mContext;
    GridView pdflist, related_list;
    List<ReferenceData> array;
    List<RelatedApp> related_array;
    ImageView search;
    TextView related_title, reference_title;
    String root_path = "", result_path = "";
    Referenceadapter aboutadapter = null;
    Relatedadapter related_adapter = null;
    ProgressDialog progress;

    public Reference() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_reference, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        // Views are looked up in the whole activity tree rather than in the view argument, so
        // these ids must not clash with other views in the activity.
        pdflist = getActivity().findViewById(R.id.pdflist);
        related_list = getActivity().findViewById(R.id.related_list);
        related_title = getActivity().findViewById(R.id.related_title);
        reference_title = getActivity().findViewById(R.id.reference_title);
        // Records this screen as the current one under the "viewscreen" key.
        SaveSharedPreference.setPrefData(mContext, "viewscreen", "Reference");
        array = new ArrayList<>();
        related_array = new ArrayList<>();
        array.clear();
        related_array.clear();
        // For a course saved as "Math" this gives <filesDir>/assets/raw/Elearning/Math/, ending in
        // a separator so relative keys can be appended directly.
        root_path = mContext.getFilesDir()+ File.separator+"assets/raw/Elearning" + File.separator + SaveSharedPreference.getPrefData(mContext, "selectedcoursename") + File.separator;
        result_path = root_path + "References/";

        array.clear();
        related_array.clear();
        // related_array is new with each view, so once an adapter exists the last list shown is
        // read back from the cache it was saved to or loaded from.
        if (related_adapter != null) {
            related_array.addAll(SaveSharedPreference.get_Realteddata_datas(mContext));
        }
        // Global.Referencedata is shared static state; the cache is read only when it is empty, so
        // a list already filled elsewhere wins.
        if(Global.Referencedata.size()==0){
            Global.Referencedata.clear();
            Global.Referencedata.addAll(SaveSharedPreference.get_Referencedata_datas(mContext));
        }
        if (Global.Referencedata.size() > 0) {
            reference_title.setVisibility(View.VISIBLE);
            pdflist.setVisibility(View.VISIBLE);
            AboutData pdf_data;
            for (int i = 0; i < Global.Referencedata.size(); i++) {
                pdf_data = Global.Referencedata.get(i);
                // Each entry's about_pageS3Key is taken as a path relative to the course folder.
                String temppath = root_path + pdf_data.about_pageS3Key;
                array.add(new ReferenceData(pdf_data.about_name, temppath));
            }
        } else {
            reference_title.setVisibility(View.GONE);
            pdflist.setVisibility(View.GONE);
        }


        search = getActivity().findViewById(R.id.search);
        // The button is only ever switched to visible here; when the file is missing, whatever
        // visibility the layout sets stays.
        File jsonfile=new File(mContext.getFilesDir(),"/assets/raw/Elearning/" + SaveSharedPreference
                .getPrefData(mContext,"selectedcoursename")+"/ForSearch/searchQ.jsond");

        if (jsonfile.exists()) {
            search.setVisibility(View.VISIBLE);
        }
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, Searchscreen.class);

                startActivity(i);
            }
        });
        aboutadapter = new Referenceadapter(mContext, array);

        // The three columns hold only while the grid is empty; dynamicwidth replaces them with one
        // column per item.
        pdflist.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        pdflist.setNumColumns(3);
        // The adapter is attached only for a non-empty list, because dynamicwidth reads item 0 and
        // the grid is already hidden otherwise.
        if (array.size() > 0) {
            pdflist.setAdapter(aboutadapter);
            dynamicwidth(pdflist, array.size());
        }
        if (!AppHelper.isNetAvailable(mContext)) {
            // related_adapter is still null on the first view of this fragment instance. When the
            // view is recreated on the same instance, the last list shown is shown again instead.
            if (related_adapter == null) {
                // offline: fall back to the cached related apps
                List<RelatedApp> relateddata = SaveSharedPreference.get_Realteddata_datas(mContext);
                for (int i = 0; i < relateddata.size(); i++) {
                    related_array.add(relateddata.get(i));
                }
                Log.i("related_array", "-" + related_array.size());
                if (related_array.size() > 0) {
                    related_title.setVisibility(View.VISIBLE);
                    related_list.setVisibility(View.VISIBLE);
                    related_adapter = new Relatedadapter(mContext, related_array);
                    related_list.setAdapter(related_adapter);
                    dynamicwidth(related_list, related_array.size());
                } else {
                    related_title.setVisibility(View.GONE);
                    related_list.setVisibility(View.GONE);
                }
            } else {
                // Here related_array already holds the cached list read back near the top of this
                // method.
                if (related_array.size() > 0) {
                    related_title.setVisibility(View.VISIBLE);
                    related_list.setVisibility(View.VISIBLE);
                    related_adapter = new Relatedadapter(mContext, related_array);
                    related_list.setAdapter(related_adapter);
                    dynamicwidth(related_list, related_array.size());
                } else {
                    related_title.setVisibility(View.GONE);
                    related_list.setVisibility(View.GONE);
                }
            }
        } else {

            // The network is hit only once per fragment instance. Later view creations show the
            // last list again.
            if (related_adapter == null) {
                related();
            } else {
                // When the last fetch returned no apps, related_adapter was never set, so this
                // branch is reached only after a non-empty list was shown.
                if (related_array.size() > 0) {
                    related_title.setVisibility(View.VISIBLE);
                    related_list.setVisibility(View.VISIBLE);
                    related_adapter = new Relatedadapter(mContext, related_array);
                    related_list.setAdapter(related_adapter);
                    dynamicwidth(related_list, related_array.size());
                } else {
                    related_title.setVisibility(View.GONE);
                    related_list.setVisibility(View.GONE);
                }
            }
        }
    }

    // Widens the grid to fit all items in a single scrollable row
    private void dynamicwidth(GridView gridView, int items) {
        // Without an adapter there is nothing to measure and the grid keeps its size.
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null)
            return;
        // Width is 40 plus the first item's width times the count; with items 200 px wide and 5
        // items that is 40 + 1000 = 1040 px. Only the first item is measured, so all items are
        // assumed to be equally wide, and the adapter must hold at least one item.
        int totalWidth = 40;
        int items1 = gridViewAdapter.getCount();
        View listItem = gridViewAdapter.getView(0, null, gridView);
        // A spec of 0 is UNSPECIFIED with size 0, so the item reports its natural size.
        listItem.measure(0, 0);
        totalWidth += listItem.getMeasuredWidth() * items1;

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = totalWidth;
        gridView.setLayoutParams(params);
        // Setting the columns to the item count keeps everything in a single row; callers pass the
        // same list size the adapter holds.
        gridView.setNumColumns(items);
    }

    /**
     * Sends a GET to Global.app_url plus /api/appInfo/<package name> on a background thread and
     * handles the reply on the main thread.
     */
    public void related() {
        class Related extends AsyncTask<Void, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progress = new ProgressDialog(mContext);
                progress.setTitle("Loading...");
                progress.setMessage("Please wait...");
                progress.setCancelable(false);
            }

            @Override
            protected String doInBackground(Void... voids) {
                Requesthandler requestHandler = new Requesthandler();
                return requestHandler.sendGetRequest(Global.app_url + "/api/appInfo/" + mContext.getPackageName()
                );
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The list is cleared first, so a null or empty reply leaves it empty and touches
                // neither the cache nor the grid.
                related_array.clear();
                if (s != null && !s.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Log.i("data", s + "-" + jsonObject.toString());
                        // A missing "relatedApps" key gives an empty string, which the JSONArray
                        // constructor rejects, landing in the catch below.
                        String related_json = jsonObject.optString("relatedApps");
                        JSONArray jsonArray = new JSONArray(related_json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject related_object = jsonArray.getJSONObject(i);
                            RelatedApp relatedApp = new Gson().fromJson(related_object.toString(), RelatedApp.class);
                            // Apps without an icon URL are dropped before caching.
                            if (relatedApp.getAndroidIconUrl() != null && !relatedApp.getAndroidIconUrl().equals(""))
                                related_array.add(relatedApp);
                        }
                        // The filtered list is cached even when it is empty, so a later offline
                        // view then shows no related apps.
                        SaveSharedPreference.set_Realteddata_datas(mContext, related_array);
                        if (related_array.size() > 0) {
                            related_title.setVisibility(View.VISIBLE);
                            // Setting related_adapter stops later view creations from fetching
                            // again; if no apps came back it stays null, and the next view
                            // creation fetches once more.
                            related_adapter = new Relatedadapter(mContext, related_array);
                            related_list.setAdapter(related_adapter);
                            dynamicwidth(related_list, related_array.size());
                        } else {
                            related_title.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Each call to related() builds and runs a new task.
        new Related().execute();
    }
}
