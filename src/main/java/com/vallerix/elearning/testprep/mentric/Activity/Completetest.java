/*
 * Rebuilds the subset of exam questions chosen by the "type" extra (answered, skipped, or
 * otherwise bookmarked) from the question and choice lists in preferences. It shows them as Exams
 * pages keyed by their original index. The clock resumes from the extras: a CountDownTimer
 * counting down from timetaken seconds when timer is positive, otherwise a java.util.Timer that
 * adds one to nCounter each second on the main thread. onBackPressed stops the clock, writes its
 * current value back into the extras and returns RESULT_OK. onDestroy also stops the clock, so
 * neither timer keeps running after the screen is gone.
 */
package com.vallerix.elearning.testprep.mentric.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallerix.elearning.testprep.mentric.Data.Choicevalidate;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Fragment.Exams;
import com.vallerix.elearning.testprep.mentric.Others.DepthPageTransformer;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.SlidingTabLayout;
import com.vallerix.elearning.testprep.mentric.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Review from Examscreen's summary tiles: the answered, skipped or flagged questions as exam pages,
 * with the exam clock running on. Back hands the clock back to Examscreen.
 */
public class Completetest extends AppCompatActivity {
    /** Set non-empty when a pick changes, so Examscreen recounts. */
    public static String check = "";
    TextView duration;
    /**
     * Original question indexes of the shown pages, in ascending order; page p shows question
     * positions.get(p).
     */
    List<Integer> positions = new ArrayList<>();
    String orginaltime, timetaken;
    int nCounter;
    long totalTimeCountInMilliseconds, timeBlinkInMilliseconds, timer;
    /**
     * Milliseconds left on the countdown, updated on each tick and read by onBackPressed.
     */
    long left;
    CountDownTimer countDownTimer;
    /**
     * Drives only the untimed clock; a cancelled Timer cannot take new tasks.
     */
    Timer t = new Timer();
    /**
     * The Timer runs its task on its own thread, and views may only be changed on the main thread,
     * so each tick is posted here.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examscreen);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        duration = findViewById(R.id.duration);
        ViewPager viewpager = findViewById(R.id.viewpager);
        SlidingTabLayout tabbar = findViewById(R.id.tabbar);
        findViewById(R.id.next).setVisibility(View.GONE);
        duration.setVisibility(View.VISIBLE);
        title.setText(getIntent().getStringExtra("name"));
        String type = getIntent().getStringExtra("type");
        orginaltime = getIntent().getStringExtra("orginaltime");
        nCounter = getIntent().getIntExtra("nCounter", 0);
        totalTimeCountInMilliseconds = getIntent().getLongExtra("totalTimeCountInMilliseconds", 0);
        timeBlinkInMilliseconds = getIntent().getLongExtra("timeBlinkInMilliseconds", 0);
        timer = getIntent().getLongExtra("timer", 0);
        timetaken = getIntent().getStringExtra("timetaken");

        List<Questiondata> questions = SaveSharedPreference.getquestiondatas(this);
        List<Choicevalidate> choices = SaveSharedPreference.getchoicecounterdatas(this);
        for (int i = 0; i < questions.size(); i++) {
            // The choice list is indexed in step with the question list; a null choosedchoice
            // marks an unanswered question.
            boolean answered = choices.get(i).choosedchoice != null;
            // Any type other than "answered" or "skipped" selects the questions whose id is
            // bookmarked. For example, choices [A, null, B] with type "skipped" give positions
            // [1].
            if (type.equals("answered") ? answered
                    : type.equals("skipped") ? !answered
                    : Global.selectedbookmark.containsKey(questions.get(i).id)) {
                positions.add(i);
            }
        }
        viewpager.setPageTransformer(true, new DepthPageTransformer());
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The page gets the question's original index, so it works on that question's
                // entry, not on the page number.
                return Exams.newInstance(positions.get(position));
            }

            @Override
            public int getCount() {
                return positions.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles number the original questions: positions [1, 4] give the tabs Q2 and Q5.
                return "Q" + (positions.get(position) + 1);
            }
        });
        viewpager.setOffscreenPageLimit(1);
        tabbar.setSelectedIndicatorColors(Color.WHITE);
        tabbar.setViewPager(viewpager);

        // As Examscreen's clock: timetaken holds the seconds left of a timed exam, nCounter the
        // seconds elapsed of an untimed one.
        if (timer > 0) {
            // timetaken holds whole seconds: "90" gives 90000 ms and shows 00:01:30.
            left = Integer.parseInt(timetaken) * 1000L;
            showTime(left / 1000);
            // Each tick stores the remaining milliseconds in left, which onBackPressed hands back.
            countDownTimer = new CountDownTimer(left, 500) {
                @Override
                public void onTick(long leftTimeInMilliseconds) {
                    left = leftTimeInMilliseconds;
                    showTime(left / 1000);
                }

                @Override
                public void onFinish() {
                    left = 0;
                    showTime(0);
                    // When time runs out, the screen returns to Examscreen with left at 0.
                    onBackPressed();
                }
            }.start();
        } else {
            showTime(nCounter);
            // The first increment comes after one second, then one every second.
            t.schedule(new TimerTask() {
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            nCounter++;
                            showTime(nCounter);
                        }
                    });
                }
            }, 1000, 1000);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    void showTime(long seconds) {
        // Hours have no upper limit: 3725 seconds shows 01:02:05.
        duration.setText(String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60));
    }

    /** Stops the clock and returns its state in the extras Examscreen.onActivityResult reads. */
    @Override
    public void onBackPressed() {
        // Stopped first, so no tick changes left or nCounter while the result is being built.
        stopClock();
        if (timer > 0) {
            // Rounded down to whole seconds: 90400 ms left gives timetaken "90" and
            // totalTimeCountInMilliseconds 90000.
            timetaken = String.valueOf(left / 1000);
            totalTimeCountInMilliseconds = left / 1000 * 1000;
        } else {
            timetaken = String.valueOf(nCounter);
        }
        Intent data = new Intent();
        data.putExtra("orginaltime", orginaltime);
        data.putExtra("nCounter", nCounter);
        data.putExtra("totalTimeCountInMilliseconds", totalTimeCountInMilliseconds);
        data.putExtra("timeBlinkInMilliseconds", timeBlinkInMilliseconds);
        data.putExtra("timer", timer);
        data.putExtra("timetaken", timetaken);
        // Also passes the clock text as it is formatted on screen.
        data.putExtra("duration", duration.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Called from both onBackPressed and onDestroy. A second cancel of the same CountDownTimer or
     * Timer has no effect.
     */
    void stopClock() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        t.cancel();
    }

    @Override
    protected void onDestroy() {
        stopClock();
        super.onDestroy();
    }
}
