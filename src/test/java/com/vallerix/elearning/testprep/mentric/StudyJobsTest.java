/*
 * Robolectric tests that drive the chapter flows from the home screen: studying and answering
 * questions, quitting and resuming, grading a two-answer question, bookmarking with a note,
 * opening a chapter's review page, playing its videos, and searching. Each test starts with
 * TestCourse.setUp, and TestCourse.home signs in and lets the course unpack. The helpers share one
 * sequence: openChapter taps the first chapter tile, tapPopup picks an action from the dialog that
 * appears, and quit confirms the exit dialog. Confirming the exit makes the app write the sealed
 * result under Datas and an uploaded copy under TestCourse.s3. result() decrypts the saved file
 * with TestCourse.open so the assertions can read it back as JSON.
 */
package com.vallerix.elearning.testprep.mentric;

import static com.vallerix.elearning.testprep.mentric.TestCourse.datas;
import static com.vallerix.elearning.testprep.mentric.TestCourse.open;
import static com.vallerix.elearning.testprep.mentric.TestCourse.page;
import static com.vallerix.elearning.testprep.mentric.TestCourse.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Paragraphscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Quesscreen;
import com.vallerix.elearning.testprep.mentric.Activity.SearchQues;
import com.vallerix.elearning.testprep.mentric.Activity.Searchscreen;
import com.vallerix.elearning.testprep.mentric.Activity.VideoChapterScreen;
import com.vallerix.elearning.testprep.mentric.Fragment.VideoQuestion;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Study a chapter, bookmark with a note, review, a chapter's videos, search. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {
    /**
     * Runs before each test, so every test gets a new temporary upload folder, a new course zip
     * and a new API server.
     */
    @Before
    public void setUp() throws Exception {
        TestCourse.setUp();
    }

    @Test
    public void studyAnswersResumesSavesUploadsAndCompletes() throws Exception {
        Homescreen home = TestCourse.home();
        Quesscreen ques = openChapter(home);
        tapPopup(R.id.study);
        Fragment first = page(ques, 0);
        assertTrue(TestCourse.texts(first.getView()).containsAll(
                Arrays.asList("Which drug is an analgesic?", "Aspirin", "Insulin", "Heparin")));
        // Option 0 is Aspirin, the right answer, so the explanation "Because " + answer + "."
        // built by TestCourse.question appears and row 0 turns green.
        pick(first, 0);
        TextView explanation = first.getView().findViewById(R.id.explanation);
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.explanationview).getVisibility());
        assertEquals("Because Aspirin.", explanation.getText().toString());
        assertTrue(green(first, 0));
        ques.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        assertEquals(1, ((ViewPager) ques.findViewById(R.id.viewpager)).getCurrentItem());
        // With two questions, page index 1 is the last page, so the next button changes its label
        // to finish the study.
        assertEquals("Complete study", ((TextView) ques.findViewById(R.id.next)).getText().toString());

        // Leave on the second page; the result is saved and uploaded.
        quit(ques);
        assertEquals(Homescreen.class.getName(), shadowOf(ques).getNextStartedActivity().getComponent().getClassName());
        JSONObject saved = result();
        // question_no is the zero-based pager index the user left from, here 1 for the second
        // page, and it is what resuming opens at.
        assertEquals(1, saved.getInt("question_no"));
        assertEquals("q1", saved.getJSONArray("data").getJSONObject(0).getString("Selected_id"));
        // The upload is only checked for existence here; its contents are checked after the study
        // is completed.
        assertTrue(s3Result().exists());

        // Come back: the second page opens and the first keeps its answer.
        Quesscreen again = openChapter(home);
        tapPopup(R.id.study);
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        // After resuming, page 0 still shows the explanation for the earlier answer, so saved
        // answers are restored along with the position.
        assertEquals(View.VISIBLE, page(again, 0).getView().findViewById(R.id.explanationview).getVisibility());
        Fragment second = page(again, 1);
        // Option 1 is IV while q2's answer is PO at row 0, so row 0 is green, row 1 is not, and
        // the saved result is "Incorrect".
        pick(second, 1);
        assertTrue(green(second, 0));
        assertFalse(green(second, 1));
        again.findViewById(R.id.next).performClick();
        // Three seconds of looper time give the completion step room to save, upload and start
        // Homescreen.
        TestCourse.idle(3);

        JSONArray data = result().getJSONArray("data");
        assertEquals(2, data.length());
        assertEquals("Incorrect", data.getJSONObject(1).getString("result"));
        // The uploaded copy is read as plain UTF-8 text without TestCourse.open, and it must now
        // hold the second question's id.
        assertTrue(new String(Files.readAllBytes(s3Result().toPath()), StandardCharsets.UTF_8).contains("\"q2\""));
        Intent done = shadowOf(again).getNextStartedActivity();
        assertEquals(Homescreen.class.getName(), done.getComponent().getClassName());
        // Builds the Homescreen that completion started, using its intent, so the screen can react
        // to a finished study.
        Robolectric.buildActivity(Homescreen.class, done).setup();
        TestCourse.idle(1);
        boolean rate = false;
        // Scans every dialog shown so far rather than only the latest one, so the rating prompt is
        // found even if another dialog opened after it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            rate |= TestCourse.texts(d.getWindow().getDecorView()).contains("Rate this app");
        }
        assertTrue(rate);
    }

    @Test
    public void twoAnswersPickedInAnotherOrderAreCorrect() throws Exception {
        // q3 accepts Pulse (index 0) and Respiration (index 1). Picking 1 then 0 gives the right
        // set in the opposite order to the answers array.
        Homescreen home = homeWithTwoAnswerChapter();
        Quesscreen ques = openChapter(home);
        tapPopup(R.id.study);
        pick(page(ques, 0), 1);
        pick(page(ques, 0), 0);
        quit(ques);
        assertEquals("Correct", result().getJSONArray("data").getJSONObject(0).getString("result"));
    }

    @Test
    public void answerCompletedAfterResumeIsGradedOnTheCorrectAnswers() throws Exception {
        // The first pass picks only Pulse and is graded "Incorrect". After resuming, adding
        // Respiration must be graded against both answers together with the restored pick.
        Homescreen home = homeWithTwoAnswerChapter();
        Quesscreen ques = openChapter(home);
        tapPopup(R.id.study);
        pick(page(ques, 0), 0);
        quit(ques);
        assertEquals("Incorrect", result().getJSONArray("data").getJSONObject(0).getString("result"));

        Quesscreen again = openChapter(home);
        tapPopup(R.id.study);
        pick(page(again, 0), 1);
        quit(again);
        assertEquals("Correct", result().getJSONArray("data").getJSONObject(0).getString("result"));
    }

    @Test
    public void bookmarkNoteIsKeptInTheBookmarkFile() throws Exception {
        Homescreen home = TestCourse.home();
        Quesscreen ques = openChapter(home);
        tapPopup(R.id.study);
        Fragment first = page(ques, 0);
        // The flag opens a notes dialog. Saving a note there makes the page's edit control
        // visible.
        first.getView().findViewById(R.id.flag).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.notes)).setText("Check the dose");
        notes.findViewById(R.id.save).performClick();
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.edit).getVisibility());
        quit(ques);

        // The bookmark file nests three levels: modules, then chapters keyed by name, then notes
        // keyed by question id. Each level uses the first entry.
        File f = new File(datas(), "Bookmark/Chapters_Bookmark.jsond");
        String json = open(f);
        JSONObject chapter = new JSONArray(json).getJSONObject(0).getJSONArray("value").getJSONObject(0);
        assertEquals("Drug Basics", chapter.getString("key"));
        JSONObject note = chapter.getJSONArray("value").getJSONObject(0);
        assertEquals("q1", note.getString("Selected_id"));
        assertEquals("Check the dose", note.getString("notes"));
    }

    @Test
    public void reviewShowsTheChapterReviewPage() {
        Homescreen home = TestCourse.home();
        Quesscreen ques = openChapter(home);
        tapPopup(R.id.review_chapter);
        // Choosing review starts Paragraphscreen and finishes the question screen, so back does
        // not return to it.
        Paragraphscreen review = TestCourse.next(ques, Paragraphscreen.class);
        assertTrue(ques.isFinishing());
        assertEquals("Drug Basics", ((TextView) review.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) review.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/" + TestCourse.COURSE + "/Chapters/review1.html"));
        assertTrue(new File(url.replaceFirst("^file:/+", "/")).exists());
    }

    @Test
    public void chapterVideosPlayAndGoFullscreen() {
        Homescreen home = TestCourse.home();
        Quesscreen ques = openChapter(home);
        tapPopup(R.id.video_chapter);
        VideoChapterScreen videos = TestCourse.next(ques, VideoChapterScreen.class);
        // Each pager page owns its own player, loaded with one video URL from the chapter's
        // "videos" list in Modules.jsond, in list order.
        VideoQuestion first = (VideoQuestion) page(videos, 0);
        SimpleExoPlayer player = first.player;
        assertEquals("https://d1.cloudfront.net/v1.mp4", player.getMediaSource().getUri().toString());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals("https://d1.cloudfront.net/v2.mp4",
                ((VideoQuestion) page(videos, 1)).player.getMediaSource().getUri().toString());

        View frame = first.getView().findViewById(R.id.video_frame);
        View playerView = first.getView().findViewById(R.id.video_view);
        // The first tap moves the player view out of its frame into a full-screen dialog. The
        // second tap closes the dialog and puts the view back in the same frame.
        playerView.findViewById(R.id.exo_fullscreen_icon).performClick();
        Dialog fullscreen = ShadowDialog.getLatestDialog();
        assertTrue(fullscreen.isShowing());
        assertNotSame(frame, playerView.getParent());
        playerView.findViewById(R.id.exo_fullscreen_icon).performClick();
        assertFalse(fullscreen.isShowing());
        assertSame(frame, playerView.getParent());
    }

    @Test
    public void searchListsMatchesAndOpensTheTappedQuestion() throws Exception {
        Homescreen home = TestCourse.home();
        home.findViewById(R.id.search).performClick();
        Searchscreen search = TestCourse.next(home, Searchscreen.class);
        EditText text = search.findViewById(R.id.search_text);
        ListView list = search.findViewById(R.id.studylist);
        // The search file is read on a background thread; type again until it has been read.
        for (int i = 0; i < 40 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            text.setText("");
            text.setText("which");
        }
        TestCourse.idle(1);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The search index holds entries built from q1 and q2, and both texts contain "Which", so
        // two rows are listed.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(TestCourse.texts(list).contains("Which route is oral?"));
        // Row 1 is q2. SearchQues opens its pager at that row's position, and that page shows q2's
        // text.
        list.performItemClick(list.getChildAt(1), 1, 1);
        SearchQues ques = TestCourse.next(search, SearchQues.class);
        assertEquals(1, ((ViewPager) ques.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(TestCourse.texts(page(ques, 1).getView()).contains("Which route is oral?"));
    }

    /** Home, with chapter 1 holding one question whose answers are Pulse and Respiration. */
    private static Homescreen homeWithTwoAnswerChapter() throws Exception {
        Homescreen home = TestCourse.home();
        // TestCourse.question sets a single answer; the answers array is then replaced by two
        // entries.
        JSONObject vitals = TestCourse.question("q3", "Which are vital signs?", new String[]{"Pulse", "Respiration", "Height"}, "Pulse")
                .put("answers", new JSONArray().put("Pulse").put("Respiration"));
        // Overwrites the unpacked chapter1 with a sealed copy. seal writes chapter1.jsond and
        // removes the plain file, as the app keeps course data.
        TestCourse.seal(new File(home.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/Chapters/chapter1.json"),
                new JSONObject().put("questions", new JSONArray().put(vitals)).toString());
        return home;
    }

    private static Quesscreen openChapter(Homescreen home) {
        GridView grid = home.findViewById(R.id.studylist);
        // Taps the itemnode inside the first tile of the home grid, which is chapter 1 ("Drug
        // Basics").
        grid.getChildAt(0).findViewById(R.id.itemnode).performClick();
        return TestCourse.next(home, Quesscreen.class);
    }

    private static void tapPopup(int id) {
        // The chapter tap shows a popup, and the latest dialog is expected to be that popup. One
        // second of idling lets the chosen action start.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestCourse.idle(1);
    }

    /** Whether the choice row is shown on the correct (green) background. */
    private static boolean green(Fragment page, int choice) {
        ListView choices = page.getView().findViewById(R.id.choicelist);
        // getView with a null convertView builds a fresh row from the adapter, so the colour
        // reflects the adapter's current state rather than a recycled on-screen row.
        View row = choices.getAdapter().getView(choice, null, choices).findViewById(R.id.choice1);
        // A row counts as green only when its background is a plain ColorDrawable whose colour
        // equals R.color.correctbg. Any other drawable counts as not green.
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == TestCourse.context().getColor(R.color.correctbg);
    }

    /** Back, then "Yes" on the quit question: saves, uploads and goes home. */
    private static void quit(Quesscreen ques) {
        ques.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestCourse.idle(3);
    }

    private static JSONObject result() throws Exception {
        // The local result is the sealed .jsond file; its first array entry holds question_no and
        // data.
        File f = new File(datas(), "Result/Chapters/Result_chapter1.jsond");
        return new JSONArray(open(f)).getJSONObject(0);
    }

    private static File s3Result() {
        // The upload path is built from the folder that setUp creates under s3, then "private",
        // the stored identity id and the selected course head, and ends in a plain .json name.
        return new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME/private/" + SaveSharedPreference.getIdentityIdS(TestCourse.context())
                + "/" + SaveSharedPreference.getPrefData(TestCourse.context(), "selectedcoursehead") + "/Result/Chapters/Result_chapter1.json");
    }
}
