/*
 * Robolectric tests that drive the exam flow across its screens: start an exam from Home, answer,
 * open the summary, review, submit, resume later, run out of time, build a custom practice and
 * read it back from history. Each test taps views, advances the main looper with TestCourse.idle
 * and moves to the next started activity with TestCourse.next. Results are checked on screen and
 * in the sealed course files under TestCourse.datas(), which open reads back.
 */
package com.vallerix.elearning.testprep.mentric;

import static com.vallerix.elearning.testprep.mentric.TestCourse.datas;
import static com.vallerix.elearning.testprep.mentric.TestCourse.find;
import static com.vallerix.elearning.testprep.mentric.TestCourse.open;
import static com.vallerix.elearning.testprep.mentric.TestCourse.page;
import static com.vallerix.elearning.testprep.mentric.TestCourse.pick;
import static com.vallerix.elearning.testprep.mentric.TestCourse.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.vallerix.elearning.testprep.mentric.Activity.Completetest;
import com.vallerix.elearning.testprep.mentric.Activity.Examscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Resultscreen;
import com.vallerix.elearning.testprep.mentric.Activity.ResumeQuestionExam;
import com.vallerix.elearning.testprep.mentric.Activity.Testdetail;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Take an exam, custom practice, history and answer review. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
    /**
     * Runs before each test, so every test starts from the course state that TestCourse.setUp lays
     * down.
     */
    @Before
    public void setUp() throws Exception {
        TestCourse.setUp();
    }

    @Test
    public void takeExamWithReviewAndSubmit() throws Exception {
        Homescreen home = TestCourse.home();
        tap(home, "Exam One");
        Examscreen exam = TestCourse.next(home, Examscreen.class);
        TextView duration = exam.findViewById(R.id.duration);
        TestCourse.idle(3);
        // A 30-minute countdown that has run for about three seconds reads 00:29:57, so only the
        // prefix is checked; on failure the message shows the actual text.
        assertTrue(duration.getText().toString(), duration.getText().toString().startsWith("00:29:5"));

        // Q1 right (an exam page shows no explanation), Q2 left open; "Complete Test" on the
        // last page shows the summary.
        pick(page(exam, 0), 0);
        assertFalse(TestCourse.texts(page(exam, 0).getView()).contains("Because Aspirin."));
        exam.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        // The button is read again after the move to the second page, the last of the two, where
        // its label changes to Complete Test.
        Button next = exam.findViewById(R.id.next);
        assertEquals("Complete Test", next.getText().toString());
        next.performClick();
        TestCourse.idle(1);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.completeview).getVisibility());
        // Only Q1 has a pick, so the summary counts one answered and one skipped, and nothing was
        // flagged.
        assertEquals("1", ((TextView) exam.findViewById(R.id.answered)).getText().toString());
        assertEquals("1", ((TextView) exam.findViewById(R.id.skipped)).getText().toString());
        assertEquals("0", ((TextView) exam.findViewById(R.id.flagged)).getText().toString());

        // The "answered" tile reviews Q1 with the clock running on; back hands the clock back.
        exam.findViewById(R.id.layout1).performClick();
        // The request is peeked, not taken, before TestCourse.next, so the same intent can be
        // handed to receiveResult when the review closes.
        Intent request = shadowOf(exam).peekNextStartedActivity();
        Completetest review = TestCourse.next(exam, Completetest.class);
        assertTrue(TestCourse.texts(review.getWindow().getDecorView()).contains("Which drug is an analgesic?"));
        TestCourse.idle(3);
        // This is read after the review's own clock has run for three seconds, so the check below
        // proves the exam takes over the review's time and not its own.
        String left = ((TextView) review.findViewById(R.id.duration)).getText().toString();
        review.onBackPressed();
        // Robolectric does not deliver activity results by itself; this passes the review's result
        // code and intent to the exam, as onActivityResult would receive them.
        shadowOf(exam).receiveResult(request, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        TestCourse.idle(0.5);
        assertEquals(left, duration.getText().toString());

        exam.findViewById(R.id.confirmcomplete).performClick();
        Resultscreen result = TestCourse.next(exam, Resultscreen.class);
        List<String> texts = TestCourse.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Exam One", "Correct: 1", "Incorrect: 0", "Skipped: 1")));

        // History and result files are sealed copies with a trailing d on their names, and open
        // reads them back.
        File history = new File(datas(), "History/History_" + SaveSharedPreference.getPrefData(exam, "selectedcoursehead") + ".jsond");
        JSONArray entries = new JSONArray(open(history));
        // The newest entry is the last one in the array.
        JSONObject entry = entries.getJSONObject(entries.length() - 1);
        assertEquals("Exam One", entry.getString("name"));
        assertEquals("Exams", entry.getString("test_type"));
        assertEquals("2", entry.getString("total_question"));
        assertEquals("1", entry.getString("correct_question"));
        assertEquals("0", entry.getString("wrong_question"));
        // A submitted exam leaves no resume file.
        assertFalse(new File(datas(), "Result/Exams/Result_exam1.jsond").exists());
    }

    @Test
    public void summaryPausesTheQuestionVideo() throws Exception {
        Homescreen home = TestCourse.home();
        File course = new File(home.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE);
        TestCourse.write(new File(course, "clip.mp4"), "video");
        // Rewrites the exam with the same two questions and a 30-minute limit; Q2 now names
        // clip.mp4, which is written just above.
        JSONArray questions = new JSONArray()
                .put(TestCourse.question("q1", "Which drug is an analgesic?", new String[]{"Aspirin", "Insulin", "Heparin"}, "Aspirin"))
                .put(TestCourse.question("q2", "Which route is oral?", new String[]{"PO", "IV", "IM"}, "PO").put("videoName", "clip.mp4"));
        TestCourse.seal(new File(course, "Exams/exam1.json"), new JSONObject().put("totalTimeInMins", 30).put("questions", questions).toString());
        tap(home, "Exam One");
        Examscreen exam = TestCourse.next(home, Examscreen.class);
        exam.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        VideoView video = page(exam, 1).getView().findViewById(R.id.videoView);
        // Q2's video is started with its play view before the test leaves the page.
        page(exam, 1).getView().findViewById(R.id.play).performClick();
        assertTrue(video.isPlaying());

        exam.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.completeview).getVisibility());
        // Moving from Q2 to the summary must pause its video.
        assertFalse(video.isPlaying());
    }

    @Test
    public void submitKeepsOlderHistoryEntries() throws Exception {
        Homescreen home = TestCourse.home();
        // An entry written without the custom-practice field.
        JSONObject old = new JSONObject().put("total_question", "2").put("test_chapter_file_name", "exam1.json")
                .put("correct_question", "2").put("wrong_question", "0").put("test_taken_at", "Jan 01, 2026 - 09:00 AM")
                .put("test_type", "Exams").put("name", "Exam One").put("test_result_file_name", "20260101090000.json")
                .put("time_taken", "3 Minutes");
        // The entry is sealed at the .json path and stored under that name plus d, which is why
        // the check reads history.getPath() + "d".
        File history = new File(datas(), "History/History_" + SaveSharedPreference.getPrefData(home, "selectedcoursehead") + ".json");
        TestCourse.seal(history, new JSONArray().put(old).toString());
        tap(home, "Exam One");
        Examscreen exam = TestCourse.next(home, Examscreen.class);
        // Both pages are passed without a pick, then the summary confirms.
        exam.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        exam.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        exam.findViewById(R.id.confirmcomplete).performClick();
        TestCourse.next(exam, Resultscreen.class);

        JSONArray entries = new JSONArray(open(new File(history.getPath() + "d")));
        // The old entry survives at index 0 and the new one is appended after it.
        assertEquals(2, entries.length());
        assertEquals("20260101090000.json", entries.getJSONObject(0).getString("test_result_file_name"));
    }

    @Test
    public void resumeLaterKeepsAnswersPageAndClock() throws Exception {
        Homescreen home = TestCourse.home();
        tap(home, "Exam One");
        Examscreen exam = TestCourse.next(home, Examscreen.class);
        pick(page(exam, 0), 0);
        exam.findViewById(R.id.next).performClick();
        // Past one periodic sync, which must stop with "resume later".
        TestCourse.idle(62);
        // Back opens the leave dialog; Resume later saves progress and finishes the exam.
        exam.onBackPressed();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Resume later");
        assertTrue(exam.isFinishing());
        // Another minute and more lets the saved result reach the S3 folder before it is checked.
        TestCourse.idle(62);

        File resume = new File(datas(), "Result/Exams/Result_exam1.jsond");
        JSONObject saved = new JSONArray(open(resume)).getJSONObject(0);
        // question_no is the zero-based page index, so 1 means Q2.
        assertEquals(1, saved.getInt("question_no"));
        // The limit is 1800 s and more than 62 s passed before saving, so fewer than 1740 s may
        // remain.
        assertTrue(saved.toString(), saved.getInt("time_left") < 1800 - 60);
        assertEquals("q1", saved.getJSONArray("data").getJSONObject(0).getString("Selected_id"));
        // TestCourse.s3 holds the bucket as folders: bucket/private/<identity id>/<course head>/,
        // then the same relative path as the local file, without the d.
        File onS3 = new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME/private/" + SaveSharedPreference.getIdentityIdS(exam) + "/"
                + SaveSharedPreference.getPrefData(exam, "selectedcoursehead") + "/Result/Exams/Result_exam1.json");
        assertTrue(onS3.exists());

        // Reopening resumes on Q2 with Q1's pick and the time left; Q2 answered wrong, then submit.
        tap(home, "Exam One");
        Examscreen again = TestCourse.next(home, Examscreen.class);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        String clock = ((TextView) again.findViewById(R.id.duration)).getText().toString();
        // About 1800 - 62 = 1738 s remain, which is 28:58, so the reopened clock starts with
        // 00:28:.
        assertTrue(clock, clock.startsWith("00:28:"));
        // Choice 1 on Q2 is a wrong answer, which gives one correct and one incorrect.
        pick(page(again, 1), 1);
        again.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        assertEquals("2", ((TextView) again.findViewById(R.id.answered)).getText().toString());
        again.findViewById(R.id.confirmcomplete).performClick();
        Resultscreen result = TestCourse.next(again, Resultscreen.class);
        List<String> texts = TestCourse.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Correct: 1", "Incorrect: 1", "Skipped: 0")));

        // The submitted test is no longer resumable, here or on S3.
        TestCourse.idle(3);
        assertFalse(resume.exists());
        assertFalse(onS3.exists());
    }

    @Test
    public void resumeLaterKeepsOtherTestsBookmarks() throws Exception {
        Homescreen home = TestCourse.home();
        // A bookmark for another test, nested as group key, then test key, then the flagged
        // questions with their notes.
        JSONObject other = new JSONObject().put("key", "Exam Two").put("fileName", "exam2.json").put("mode", "Exams")
                .put("fileMode", "Exams").put("value", new JSONArray().put(new JSONObject().put("Selected_id", "q9").put("notes", "Keep this")));
        File bookmarks = new File(datas(), "Bookmark/Exams_Bookmark.json");
        TestCourse.seal(bookmarks, new JSONArray().put(new JSONObject().put("key", "Practice Exams").put("value", new JSONArray().put(other))).toString());
        tap(home, "Exam One");
        Examscreen exam = TestCourse.next(home, Examscreen.class);
        // Flags Q1 and saves its bookmark dialog, then leaves with Resume later so the bookmark
        // file is written again.
        page(exam, 0).getView().findViewById(R.id.flag).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        exam.onBackPressed();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Resume later");
        TestCourse.idle(3);

        String saved = open(new File(bookmarks.getPath() + "d"));
        // The new file must keep Exam Two's question and note beside Exam One's new entry.
        assertTrue(saved, saved.contains("\"Exam Two\"") && saved.contains("\"q9\"") && saved.contains("Keep this"));
        assertTrue(saved, saved.contains("\"Exam One\"") && saved.contains("\"q1\""));
    }

    @Test
    public void timeUpSubmitsOnce() throws Exception {
        Homescreen home = TestCourse.home();
        tap(home, "Exam One");
        // The exam is built from the intent Home started, through a controller, so the test can
        // drive its lifecycle later; getNextStartedActivity also consumes that intent.
        ActivityController<Examscreen> controller = Robolectric.buildActivity(Examscreen.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Examscreen exam = controller.get();
        TestCourse.idle(2);
        pick(page(exam, 0), 0);
        // 31 minutes passes the 30-minute limit, so the timer submits the exam on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        Resultscreen result = TestCourse.next(exam, Resultscreen.class);
        List<String> texts = TestCourse.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Correct: 1", "Incorrect: 0", "Skipped: 1", "Time taken: 30 Minutes")));

        // Coming back to the exam does not submit it again.
        controller.pause().stop().restart().start().resume();
        TestCourse.idle(3);
        assertNull(shadowOf(exam).getNextStartedActivity());
        File history = new File(datas(), "History/History_" + SaveSharedPreference.getPrefData(exam, "selectedcoursehead") + ".jsond");
        // A second submit would have added a second history entry.
        assertEquals(1, new JSONArray(open(history)).length());
    }

    @Test
    public void customPracticeTakesTheChosenNumberOfQuestions() {
        Homescreen home = TestCourse.home();
        tap(home, "Custom");
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekbar = dialog.findViewById(R.id.question_seekbar);
        TextView count = dialog.findViewById(R.id.select_no_question);
        // The maximum is one less than the two questions, and the count shown is progress plus
        // one: 1 gives 2 and 0 gives 1.
        assertEquals(1, seekbar.getMax());
        seekbar.setProgress(1);
        assertEquals("2", count.getText().toString());
        seekbar.setProgress(0);
        assertEquals("1", count.getText().toString());
        dialog.findViewById(R.id.go).performClick();

        Examscreen exam = TestCourse.next(home, Examscreen.class);
        TestCourse.idle(1);
        // With one question the first page is also the last, so next already reads Complete Test.
        assertEquals(1, ((ViewPager) exam.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Complete Test", ((Button) exam.findViewById(R.id.next)).getText().toString());
        List<String> texts = TestCourse.texts(exam.getWindow().getDecorView());
        // Q1 is the question taken and Q2 must not appear.
        assertTrue(texts.toString(), texts.contains("Which drug is an analgesic?"));
        assertFalse(texts.toString(), texts.contains("Which route is oral?"));
    }

    @Test
    public void customPracticeOverAnHourRecordsItsHours() throws Exception {
        Homescreen home = TestCourse.home();
        tap(home, "Custom");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.question_seekbar)).setProgress(0);
        dialog.findViewById(R.id.go).performClick();
        Examscreen exam = TestCourse.next(home, Examscreen.class);
        // The count-up clock as it stands after 1 h 5 min.
        Field counter = Examscreen.class.getDeclaredField("nCounter");
        counter.setAccessible(true);
        counter.setInt(exam, 65 * 60);
        exam.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        String clock = ((TextView) exam.findViewById(R.id.duration)).getText().toString();
        // 3900 s shows as 01:05 plus seconds on the count-up clock.
        assertTrue(clock, clock.startsWith("01:05:"));
        exam.findViewById(R.id.confirmcomplete).performClick();
        Resultscreen result = TestCourse.next(exam, Resultscreen.class);
        List<String> texts = TestCourse.texts(result.getWindow().getDecorView());
        // Time taken is given in whole minutes and does not wrap at the hour: 65, not 5.
        assertTrue(texts.toString(), texts.contains("Time taken: 65 Minutes"));
    }

    @Test
    public void historyRowOpensTestReviewAndAnswerReview() throws Exception {
        Homescreen home = TestCourse.home();
        tap(home, "Exam One");
        Examscreen exam = TestCourse.next(home, Examscreen.class);
        // Q1 is answered right and Q2 wrong with choice 1, so the history row shows 1 correct, 1
        // wrong and 0 skipped.
        pick(page(exam, 0), 0);
        exam.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        pick(page(exam, 1), 1);
        exam.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        exam.findViewById(R.id.confirmcomplete).performClick();
        TestCourse.idle(3);

        // Switches Home to its history list.
        home.findViewById(R.id.historylay).performClick();
        TestCourse.idle(1);
        List<String> texts = TestCourse.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("All", "Exams", "Exam One", "1 Correct", "1 Wrong", "0 Skipped", "2 Questions")));
        View row = find(home.getWindow().getDecorView(), "Exam One");
        // Climbs from the title text to its history row, so the chart view and the row click
        // belong to the same entry.
        while (row.getId() != R.id.testhistorynode) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.chart).performClick();
        List<String> chart = TestCourse.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(chart.toString(), chart.containsAll(Arrays.asList("Correct: 1", "Incorrect: 1", "Skipped: 0")));
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the row opens the test detail with four tabs in this order: All, Correct,
        // Incorrect and Skipped.
        row.performClick();
        Testdetail detail = TestCourse.next(home, Testdetail.class);
        ViewPager tabs = detail.findViewById(R.id.viewpager);
        assertTrue(TestCourse.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Exam One", "All", "Correct", "Incorrect", "Skipped")));
        assertTrue(TestCourse.texts(page(detail, 0).getView()).containsAll(Arrays.asList("Which drug is an analgesic?", "Which route is oral?")));
        assertEquals(Arrays.asList("Which drug is an analgesic?"), TestCourse.texts(page(detail, 1).getView()));
        // By default ViewPager builds only the pages next to the current one, so a far tab is
        // selected and the looper idled before its page is read.
        tabs.setCurrentItem(3);
        TestCourse.idle(1);
        assertEquals(Arrays.asList("No questions found"), TestCourse.texts(page(detail, 3).getView()));
        tabs.setCurrentItem(2);
        TestCourse.idle(1);
        // Q2 sits in the Incorrect tab, and tapping it opens the answer review.
        tap(page(detail, 2).getView(), "Which route is oral?");

        ResumeQuestionExam review = TestCourse.next(detail, ResumeQuestionExam.class);
        View answer = page(review, 0).getView();
        assertTrue(TestCourse.texts(answer).contains("Which route is oral?"));
        // The right answer shows the correct icon, the picked wrong answer shows the wrong icon,
        // and the other choice has the hide icon.
        assertEquals(R.drawable.correct, rightIcon(find(answer, "PO")));
        assertEquals(R.drawable.wrong, rightIcon(find(answer, "IV")));
        assertEquals(R.drawable.hide, rightIcon(find(answer, "IM")));
    }

    /** The icon at the end of a choice's text (correct, wrong or hidden). */
    static int rightIcon(View choicetext) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, and Robolectric's shadow
        // tells which resource it was created from.
        return shadowOf(((TextView) choicetext).getCompoundDrawables()[2]).getCreatedFromResId();
    }

}
