/*
 * Robolectric tests of the Home screen: its course cards and progress, the banner, pull to refresh
 * against the S3 folder under TestCourse.s3, the network notice and the exit dialog. The refresh
 * tests queue uploads and deletes in preferences and write remote files. They then drag the list
 * down with pullDown and poll with TestCourse.waitFor until the sync settles, before checking
 * local, remote and on-screen state.
 */
package com.vallerix.elearning.testprep.mentric;

import static com.vallerix.elearning.testprep.mentric.TestCourse.open;
import static com.vallerix.elearning.testprep.mentric.TestCourse.seal;
import static com.vallerix.elearning.testprep.mentric.TestCourse.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Testscreen;
import com.vallerix.elearning.testprep.mentric.Data.UploadDelete;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The Home dashboard, pull to refresh, network notice and exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /** A result file with one of the two questions answered, as Quesscreen and Examscreen write it. */
    static final String ONE_ANSWERED = "[{\"question_no\":1,\"time_left\":0,\"data\":[{\"result\":\"Correct\",\"Selected_id\":\"q1\","
            + "\"Selected_options\":[\"Aspirin\"],\"Selected_options1\":[\"Aspirin\"]}],\"question_time_taken\":[],\"video_time_taken\":[]}]";

    @Before
    public void setUp() throws Exception {
        TestCourse.setUp();
    }

    @Test
    public void homeShowsTheCourseModulesBannerAndProgress() throws Exception {
        Homescreen home = TestCourse.home();
        File datas = TestCourse.datas();
        // One of two questions answered makes 50 % for the chapter, and tapping the home tab
        // reloads the screen so it reads the new file.
        seal(new File(datas, "Result/Chapters/Result_chapter1.json"), ONE_ANSWERED);
        home.findViewById(R.id.homelay).performClick();
        TestCourse.idle(2);

        List<String> texts = TestCourse.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(home.getString(R.string.course_name),
                "Drug Basics", "Exam One", "Custom", "Cards One", "Video One", "50 %")));
        // the grid takes the width Home gives it for its cards, inside its horizontal scroller
        GridView study = home.findViewById(R.id.studylist);
        // The grid has an explicit layout width and must be laid out at exactly that width.
        assertTrue(study.getWidth() > 0);
        assertEquals(study.getLayoutParams().width, study.getWidth());
        ViewPager banner = home.findViewById(R.id.banner);
        // There is one banner page, and its image is loaded.
        assertEquals(1, banner.getAdapter().getCount());
        assertNotNull(((ImageView) banner.getChildAt(0).findViewById(R.id.sliderimage)).getDrawable());
    }

    @Test
    public void pullToRefreshSendsQueuedWorkAndGetsChangedFiles() throws Exception {
        Homescreen home = TestCourse.home();
        // The user's S3 prefix: private/<identity id>/<course name>/.
        String user = "private/" + SaveSharedPreference.getIdentityIdS(home) + "/" + home.getString(R.string.course_name) + "/";
        File bucket = new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME");
        File datas = TestCourse.datas();
        // The last sync was one minute ago and is kept per course in the lasttime map; remote
        // files newer than that count as changed.
        long lastSync = System.currentTimeMillis() - 60000;
        SaveSharedPreference.sethashmaplong(home, "lasttime", new HashMap<>(Collections.singletonMap(TestCourse.COURSE, lastSync)));
        // queued while offline: a chapter result to upload (only its sealed copy is kept) and a bookmark file to delete
        File local = new File(datas, "Result/Chapters/Result_chapter1.json");
        seal(local, ONE_ANSWERED);
        File gone = write(new File(bucket, user + "Bookmark/Chapters_Bookmark.json"), "[]");
        // Dated before the last sync, so it does not count as a remote change and only the delete
        // queue removes it.
        gone.setLastModified(lastSync - 60000);
        SaveSharedPreference.setOffilineData(home, Collections.singletonList(
                new UploadDelete(user + "Result/Chapters/Result_chapter1.json", local.getPath())), "UploadArray");
        SaveSharedPreference.setOffilineData(home, Collections.singletonList(
                new UploadDelete(user + "Bookmark/Chapters_Bookmark.json", "")), "DeleteArray");
        // changed on another device since the last sync
        write(new File(bucket, user + "Result/Exams/Result_exam1.json"), ONE_ANSWERED);

        SwipeRefreshLayout pull = home.findViewById(R.id.pullToRefresh);
        // pullDown ends by calling the refresh listener directly.
        pullDown(pull);
        // Polls until the spinner has stopped, the percent row is rebuilt, the upload has landed
        // and the delete has run.
        TestCourse.waitFor(() -> {
            View percent = home.findViewById(R.id.testlist).findViewById(R.id.percent);
            return !pull.isRefreshing() && percent != null && ((TextView) percent).getText().toString().equals("50 %")
                    && new File(bucket, user + "Result/Chapters/Result_chapter1.json").exists() && !gone.exists()
                    && SaveSharedPreference.getOffilineData(home, "DeleteArray").isEmpty();
        });

        // S3 gets the plain text, not the sealed bytes that are kept locally.
        assertEquals(ONE_ANSWERED, new String(Files.readAllBytes(new File(bucket, user + "Result/Chapters/Result_chapter1.json").toPath()),
                StandardCharsets.UTF_8));
        assertFalse(gone.exists());
        // Both queues end empty once their work is done.
        assertTrue(SaveSharedPreference.getOffilineData(home, "UploadArray").isEmpty());
        assertTrue(SaveSharedPreference.getOffilineData(home, "DeleteArray").isEmpty());
        // The downloaded result is stored sealed, with a d on its name.
        assertEquals(ONE_ANSWERED, open(new File(datas, "Result/Exams/Result_exam1.jsond")));
        assertFalse(pull.isRefreshing());
        TextView examPercent = home.findViewById(R.id.testlist).findViewById(R.id.percent);
        assertEquals("50 %", examPercent.getText().toString());
        home.findViewById(R.id.testviewall).performClick();
        List<String> tests = TestCourse.texts(TestCourse.next(home, Testscreen.class).getWindow().getDecorView());
        // Refresh must not add the Practice Exams group a second time.
        assertEquals(tests.toString(), 1, Collections.frequency(tests, "Practice Exams"));
    }

    @Test
    public void refreshEndsWhenAChangedFileIsNotJson() throws Exception {
        Homescreen home = TestCourse.home();
        String user = "private/" + SaveSharedPreference.getIdentityIdS(home) + "/" + home.getString(R.string.course_name) + "/";
        File bucket = new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME");
        // A changed file under History that is not JSON.
        write(new File(bucket, user + "History/notes.txt"), "kept by another device");
        write(new File(bucket, user + "Result/Exams/Result_exam1.json"), ONE_ANSWERED);

        SwipeRefreshLayout pull = home.findViewById(R.id.pullToRefresh);
        pullDown(pull);
        // The spinner must stop even though that file cannot be parsed, and the valid exam result
        // must still be applied.
        TestCourse.waitFor(() -> !pull.isRefreshing());

        assertFalse(pull.isRefreshing());
        TextView examPercent = home.findViewById(R.id.testlist).findViewById(R.id.percent);
        assertEquals("50 %", examPercent.getText().toString());
    }

    @Test
    public void refreshSkipsAQueuedFileThatCannotBeOpened() throws Exception {
        Homescreen home = TestCourse.home();
        String user = "private/" + SaveSharedPreference.getIdentityIdS(home) + "/" + home.getString(R.string.course_name) + "/";
        File datas = TestCourse.datas();
        // queued under an earlier sign-in, so sealed with another key
        File local = write(new File(datas, "Result/Chapters/Result_chapter1.json"), ONE_ANSWERED);
        // A different key string gives a different SHA-256 key, so GCM decryption of this copy
        // fails its tag check.
        CryptoUtils.encrypt("earlier@example.com", local, new File(local.getPath() + "d"));
        // Only the sealed copy remains, as after a normal seal.
        local.delete();
        SaveSharedPreference.setOffilineData(home, Collections.singletonList(
                new UploadDelete(user + "Result/Chapters/Result_chapter1.json", local.getPath())), "UploadArray");

        SwipeRefreshLayout pull = home.findViewById(R.id.pullToRefresh);
        pullDown(pull);
        // The unreadable upload is dropped from the queue instead of blocking it.
        TestCourse.waitFor(() -> !pull.isRefreshing() && SaveSharedPreference.getOffilineData(home, "UploadArray").isEmpty());

        assertTrue(SaveSharedPreference.getOffilineData(home, "UploadArray").isEmpty());
        // Nothing reaches S3 and no plain copy is written back.
        assertFalse(new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME/" + user + "Result/Chapters/Result_chapter1.json").exists());
        assertFalse(local.exists());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void networkLossShowsNoticeAndBackOnHomeAsksBeforeExit() {
        Homescreen home = TestCourse.home();
        // Removes the active network, then sends the connectivity broadcast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestCourse.idle(1);
        // The notice is the no_intetnet string, shown as a toast.
        assertEquals(home.getString(R.string.no_intetnet), ShadowToast.getTextOfLatestToast());

        home.onBackPressed();
        // Back on Home asks for confirmation in an exit dialog before leaving.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the app open: the dialog closes and Home does not finish.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestCourse.idle(1);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    /** The user's drag down from the top of the Home list. */
    static void pullDown(SwipeRefreshLayout view) {
        // Touch down in the middle at y 10, then ten moves 20 ms and 60 px apart, then up at y 610
        // after 220 ms: a 600 px drag.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 610, 0));
        // the spinner's end-of-animation calls the refresh listener; Robolectric draws no frames, so call it here
        assertTrue(view.isRefreshing());
        try {
            // mListener is SwipeRefreshLayout's private field for the refresh listener.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes a test failure, so the helper needs no checked
            // exceptions.
            throw new AssertionError(e);
        }
    }

}
