package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallerix.elearning.testprep.mentric.Others.PieChartDialog;
import com.vallerix.elearning.testprep.mentric.R;


/**
 * The result of a submitted exam: correct, incorrect and skipped counts with their pie, and the
 * time taken (in minutes). "Review answers" opens this attempt in Testdetail; "Done" goes home.
 */
public class Resultscreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultscreen);
        final Intent in = getIntent();
        int correct = in.getIntExtra("correctcount", 0);
        int incorrect = in.getIntExtra("incorrectcount", 0);
        int skipped = in.getIntExtra("skipped", 0);
        // timetaken must be a whole number of minutes as text. A missing or non-numeric value
        // throws before anything is shown.
        int minutes = Integer.parseInt(in.getStringExtra("timetaken"));
        ((TextView) findViewById(R.id.title)).setText(in.getStringExtra("name"));
        ((TextView) findViewById(R.id.correct)).setText(getString(R.string.correct_count, String.valueOf(correct)));
        ((TextView) findViewById(R.id.incorrect)).setText(getString(R.string.wrong_count, String.valueOf(incorrect)));
        ((TextView) findViewById(R.id.skipped)).setText(getString(R.string.skipped_count, String.valueOf(skipped)));
        ((TextView) findViewById(R.id.duration)).setText(getString(R.string.time_taken,
                getResources().getQuantityString(R.plurals.result_minutes, minutes, minutes)));

        // The pie gets the same three counts as the text.
        PieChartDialog.setPie(findViewById(R.id.pie_chart), correct, incorrect, skipped);

        findViewById(R.id.review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No customQueIDs: Testdetail takes a custom practice's questions from this
                // attempt's history entry (base_name).
                Intent i = new Intent(Resultscreen.this, Testdetail.class);
                // file_name, type, name and base_name are passed on exactly as this screen
                // received them.
                i.putExtra("file_name", in.getStringExtra("file_name"));
                i.putExtra("type", in.getStringExtra("type"));
                i.putExtra("navigation_type", "RESULT");
                i.putExtra("name", in.getStringExtra("name"));
                i.putExtra("base_name", in.getStringExtra("base_name"));
                startActivity(i);
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** Back is "Done": the submitted exam below is not shown again. */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Resultscreen.this, Homescreen.class);
        // With CLEAR_TOP, a Homescreen already in the task is brought forward and the screens
        // above it, including this one, are removed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
