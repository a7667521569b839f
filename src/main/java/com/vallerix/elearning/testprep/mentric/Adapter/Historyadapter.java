/*
 * Fills a list of past test attempts, one row per HistoryArrayData entry, with title, question
 * counts, time taken, date and a small pie chart of correct, wrong and skipped answers. Each row
 * is inflated and filled only once, when no convertView is offered. Because getItemViewType
 * returns the row index, a recycled view comes back only for its own position. Tapping the row
 * card opens Testdetail with the attempt's file names, type and question ids. Tapping the chart or
 * its icon opens PieChartDialog with the same counts and the time taken.
 */
package com.vallerix.elearning.testprep.mentric.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vallerix.elearning.testprep.mentric.Activity.Testdetail;
import com.vallerix.elearning.testprep.mentric.Data.HistoryArrayData;
import com.vallerix.elearning.testprep.mentric.Others.PieChartDialog;
import com.vallerix.elearning.testprep.mentric.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Historyadapter extends BaseAdapter
{
    List<HistoryArrayData> data;
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Slice colours in slice order: the first three serve the Correct, Incorrect and Skipped
     * slices built in getView.
     */
    public static final int[] MYCOLOR = new int[]{
        Color.rgb(105, 191, 101),
        Color.rgb(231, 75, 70),
        Color.rgb(246, 198, 68),
        Color.rgb(140, 234, 255),
        Color.rgb(255, 140, 157) };

    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public Historyadapter(Context _context, List<HistoryArrayData> _data) {
        mContext = _context;
        data = _data;
        mInflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Paired with getItemViewType returning the index, each row gets a view type of its own,
        // so any convertView passed back to getView was built for that same row.
        return Math.max(1, getCount());
    }

    /**
     * The row index is used as the view type. It must stay below getViewTypeCount(), which equals
     * the list size (at least 1, the least a list accepts).
     */
    @Override
    public int getItemViewType(int arg0)
    {
        return arg0;
    }
    String choosedtype = "";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // All views are looked up and filled only here; a reused view already shows its row's
        // content because view types are per position, so the else branch only reads the tag.
        if (convertView == null)      {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.history_item, null);
            Contentholder contentholder = new Contentholder();
            convertView.setTag(contentholder);

            contentholder.title = convertView.findViewById(R.id.title);
            contentholder.detail = convertView.findViewById(R.id.detail);
            contentholder.duration = convertView.findViewById(R.id.duration);
            contentholder.correct = convertView.findViewById(R.id.correct);
            contentholder.wrong = convertView.findViewById(R.id.wrong);
            contentholder.skipped = convertView.findViewById(R.id.skipped);
            contentholder.options=convertView.findViewById(R.id.options);
            contentholder.lock=convertView.findViewById(R.id.lock);
            contentholder.date = convertView.findViewById(R.id.date);
            contentholder.testhistorynode = convertView.findViewById(R.id.testhistorynode);

            contentholder.chart=convertView.findViewById(R.id.chart);

            contentholder.pieChart = convertView.findViewById(R.id.pic_chart_img);

            contentholder.title.setText(data.get(position).name);
            contentholder.correct.setText(data.get(position).correct_question + " Correct");
            contentholder.wrong.setText(data.get(position).wrong_question + " Wrong");

            // Skipped is not stored but derived as total minus correct and wrong; for example 20
            // total, 12 correct and 5 wrong gives 3 skipped.
            int total=Integer.valueOf(data.get(position).total_question);
            final int crt =Integer.valueOf(data.get(position).correct_question);
            final int wrng = Integer.valueOf(data.get(position).wrong_question);
            final int skpd = total - (crt + wrng);

            final String time_taken= data.get(position).time_taken;

            contentholder.duration.setText(data.get(position).time_taken);
            contentholder.skipped.setText(String.valueOf(skpd) + " Skipped");

            contentholder.date.setText(data.get(position).test_taken_at);

            contentholder.detail.setText(String.valueOf(total) + " Questions");

            choosedtype= data.get(position).test_type;
            // Row tap: Gson turns the attempt's question id list into JSON, which is parsed into a
            // JSONArray and passed on as a string extra, tagged with navigation_type HISTORY; if
            // parsing throws JSONException the trace is printed and no activity starts.
            contentholder.testhistorynode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Intent i = new Intent(mContext, Testdetail.class);

                        Gson gson = new Gson();
                        String value = gson.toJson(data.get(position).customQueIDs, new TypeToken<ArrayList<Integer>>() {}.getType());
                        JSONArray jsonArray = new JSONArray(value);

                        String file_name = data.get(position).test_chapter_file_name;
                        String type = data.get(position).test_type;
                        i.putExtra("file_name", file_name);
                        i.putExtra("type", type);

                        i.putExtra("navigation_type", "HISTORY");
                        i.putExtra("customQueIDs", jsonArray.toString());

                        i.putExtra("name", data.get(position).name);
                        // base_name carries the result file name, while file_name carries the
                        // chapter file name.
                        i.putExtra("base_name", data.get(position).test_result_file_name);
                        mContext.startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The chart is set up as a small static view: percent values, a 20 hole with a 29
            // translucent ring, no rotation, no tap highlighting and no entry labels.
            contentholder.pieChart.setUsePercentValues(true);
            contentholder.pieChart.getDescription().setEnabled(false);
            contentholder.pieChart.setExtraOffsets(2, 2, 2, 2);

            contentholder.pieChart.setDragDecelerationFrictionCoef(0.95f);
            contentholder.pieChart.setDrawHoleEnabled(true);
            contentholder.pieChart.setDrawRoundedSlices(false);
            contentholder.pieChart.setHoleColor(Color.WHITE);
            contentholder.pieChart.setTransparentCircleColor(Color.WHITE);
            contentholder.pieChart.setTransparentCircleAlpha(110);
            contentholder.pieChart.setHoleRadius(20f);
            contentholder.pieChart.setTransparentCircleRadius(29f);
            contentholder.pieChart.setDrawCenterText(false);
            contentholder.pieChart.setRotationAngle(0);
            contentholder.pieChart.setRotationEnabled(false);
            contentholder.pieChart.setHighlightPerTapEnabled(false);
            contentholder.pieChart.setFitsSystemWindows(true);
            contentholder.pieChart.setEntryLabelColor(Color.BLACK);
            contentholder.pieChart.setDrawEntryLabels(false);
            contentholder.pieChart.setEntryLabelTextSize(0f);
            contentholder.pieChart.setNoDataTextColor(Color.BLACK);

            // Slices are added in a fixed order (Correct, Incorrect, Skipped) that the colour loop
            // below relies on; the int counts become floats through their string form.
            ArrayList<PieEntry> value = new ArrayList<>();
            value.add(new PieEntry(Float.parseFloat(crt+""),"Correct"));
            value.add(new PieEntry(Float.parseFloat(wrng+""),"Incorrect"));
            value.add(new PieEntry(Float.parseFloat(skpd+""),"Skipped"));

            PieDataSet dataSet = new PieDataSet(value, "Results");
            // Slices with a zero count get a transparent colour
            ArrayList<Integer> colors = new ArrayList<>();
            // i is the index into MYCOLOR and so names the slice each colour belongs to; with 0
            // correct, 4 wrong and 6 skipped, the list begins 0, the red, then the yellow.
            int i = 0;
            for (int c : MYCOLOR)
            {
                if(i==0)
                {
                    if(Float.parseFloat(crt+"")>0)
                    colors.add(c);
                    else
                        colors.add(0);
                }
                else if(i==1)
                {
                    if(Float.parseFloat(wrng+"")>0)
                        colors.add(c);
                    else
                        colors.add(0);
                }
                else if(i==2)
                {
                    if(Float.parseFloat(skpd+"")>0)
                        colors.add(c);
                    else
                        colors.add(0);
                }
                else
                    colors.add(c);
                i++;
            }

            // setDrawValues runs after PieData wraps the set, and it still takes effect because
            // PieData holds that same set object before setData is called.
            dataSet.setColors(colors);
            PieData pieData = new PieData(dataSet);
            dataSet.setDrawValues(false);
            contentholder.pieChart.setData(pieData);

            contentholder.pieChart.getLegend().setEnabled(false);

            // Clears any highlighted slice, then invalidate() redraws the chart with the new data.
            contentholder.pieChart.highlightValues(null);
            contentholder.pieChart.invalidate();

            // The icon and the chart both open the same dialog, passing the counts as strings
            // together with the time taken.
            contentholder.chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PieChartDialog.Dialog(crt+"", wrng+"", skpd+"", time_taken, mContext);
                }
            });

            contentholder.pieChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PieChartDialog.Dialog(crt+"", wrng+"", skpd+"", time_taken, mContext);
                }
            });
        }
        else {
            // Reused view: its tag holds the views found at inflation, and nothing is re-filled
            // because this view was built for the same position.
            Contentholder holder = (Contentholder) convertView.getTag();
        }

        return convertView;}
    /**
     * Row view cache kept as the convertView tag, so findViewById runs only once per inflated row.
     */
    public static class Contentholder
    {

        public TextView duration;
        public TextView correct;
        public TextView wrong;
        public TextView skipped;
        public TextView title;
        public TextView detail;
        public TextView date;
        public ListView testlist;
        public CardView testhistorynode;

        PieChart pieChart;
        ImageView lock, chart, options;

    }
}
