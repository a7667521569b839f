package com.vallerix.elearning.testprep.mentric.Others;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;

/**
 * The breakdown of one history entry: a pie of correct, wrong and skipped, the counts and the
 * time taken.
 */
public class PieChartDialog {

    public static void Dialog(String correct, String wrong, String skipped, String timeTaken, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_piechart);
        setPie(dialog.findViewById(R.id.pie_chart), Float.parseFloat(correct), Float.parseFloat(wrong), Float.parseFloat(skipped));
        ((TextView) dialog.findViewById(R.id.correct)).setText(context.getString(R.string.correct_count, correct));
        ((TextView) dialog.findViewById(R.id.wrong)).setText(context.getString(R.string.wrong_count, wrong));
        ((TextView) dialog.findViewById(R.id.skipped)).setText(context.getString(R.string.skipped_count, skipped));
        ((TextView) dialog.findViewById(R.id.duration)).setText(context.getString(R.string.time_taken, timeTaken));
        Button ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Draws correct (green), wrong (red) and skipped (amber) as the slices of the pie. */
    public static void setPie(PieChart pieChart, float correct, float wrong, float skipped) {
        ArrayList<PieEntry> value = new ArrayList<>();
        value.add(new PieEntry(correct, "Correct"));
        value.add(new PieEntry(wrong, "Incorrect"));
        value.add(new PieEntry(skipped, "Skipped"));
        PieDataSet dataSet = new PieDataSet(value, "Results");
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(67, 160, 71));
        colors.add(Color.rgb(229, 57, 53));
        colors.add(Color.rgb(255, 179, 0));
        dataSet.setColors(colors);
        dataSet.setDrawValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setData(new PieData(dataSet));
        pieChart.invalidate();
    }
}
