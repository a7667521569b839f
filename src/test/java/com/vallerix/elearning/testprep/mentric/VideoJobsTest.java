/*
 * Robolectric tests of the video chapter screen, each opened from the home screen by tapping
 * "Video One". The first test covers the whole path: the chapter list and its player, switching
 * chapters, toggling fullscreen, saving progress after the back-press dialog, the uploaded copy
 * under TestCourse.s3, and a relaunch that resumes the saved chapter and position. The other tests
 * cover the periodic upload, a pause-to-resume cycle and a deleted chapter file.
 */
package com.vallerix.elearning.testprep.mentric;

import static com.vallerix.elearning.testprep.mentric.TestCourse.open;
import static com.vallerix.elearning.testprep.mentric.TestCourse.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.VideoChapterListScreen;
import com.vallerix.elearning.testprep.mentric.Others.Global;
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
import java.util.List;

/** Video chapters. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    @Before
    public void setUp() throws Exception {
        TestCourse.setUp();
    }

    @Test
    public void videoChapterListsPlaysGoesFullscreenAndSavesProgress() throws Exception {
        Homescreen home = TestCourse.home();
        tap(home.getWindow().getDecorView(), "Video One");
        // peek reads the launch intent without removing it, so TestCourse.next can still use it;
        // the copy kept here relaunches the screen with the same extras at the end.
        Intent opened = shadowOf(home).peekNextStartedActivity();
        VideoChapterListScreen screen = TestCourse.next(home, VideoChapterListScreen.class);
        View root = screen.getWindow().getDecorView();
        List<String> shown = TestCourse.texts(root);
        // The message argument prints every text found, so a failure shows what the list held when
        // either chapter title is missing.
        assertTrue(shown.toString(), shown.contains("Tablets") && shown.contains("Injections"));
        // The first chapter's video, w1, is already loaded and ready before any chapter is tapped.
        assertEquals(Uri.parse("https://d1.cloudfront.net/w1.mp4"), screen.player.getMediaSource().getUri());
        assertEquals(Player.STATE_READY, screen.player.getPlaybackState());

        tap(root, "Injections");
        TestCourse.idle(1);
        assertEquals(Uri.parse("https://d1.cloudfront.net/w2.mp4"), screen.player.getMediaSource().getUri());
        assertEquals(Player.STATE_READY, screen.player.getPlaybackState());

        View playerView = screen.findViewById(R.id.video_view);
        View frame = screen.findViewById(R.id.video_frame);
        View fullscreen = screen.findViewById(R.id.exo_fullscreen_icon);
        fullscreen.performClick();
        // Fullscreen moves the player view out of video_frame and into a dialog, and turns the
        // screen to landscape.
        assertNotSame(frame, playerView.getParent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // A second click reverses the toggle: the same view goes back into the same frame and the
        // screen returns to portrait.
        fullscreen.performClick();
        assertSame(frame, playerView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());

        // A fixed 30000 ms position lets the saved Time and the position after relaunch be
        // compared exactly.
        screen.player.seekTo(30000);
        // Back press alone does not save; it shows an AlertDialog, and clicking its positive
        // button leads to the result file checked below.
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestCourse.idle(3);
        // The local result is named Result_videos1.jsond, while the uploaded copy checked below
        // ends in .json.
        File result = new File(screen.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE
                + "/Datas/Result/VideoChapters/Result_videos1.jsond");
        JSONObject saved = new JSONArray(open(result)).getJSONObject(0);
        assertEquals(1, saved.getInt("question_no"));
        // Only the selected chapter, w2, is recorded with its time, so switching from w1 to w2
        // before saving is what this checks.
        JSONObject time = saved.getJSONArray("video_time_taken").getJSONObject(0);
        assertEquals("w2", time.getString("Selected_id"));
        assertEquals(30000, time.getLong("Time"));
        // The upload path is built from the identity id and the "selectedcoursehead" preference,
        // read back from the same screen.
        assertTrue(new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME/private/" + SaveSharedPreference.getIdentityIdS(screen) + "/"
                + SaveSharedPreference.getPrefData(screen, "selectedcoursehead") + "/Result/VideoChapters/Result_videos1.json").exists());

        // A new activity built from the saved intent must read the saved progress, so it opens on
        // w2 at 30000 rather than on the first chapter.
        VideoChapterListScreen again = Robolectric.buildActivity(VideoChapterListScreen.class, opened).setup().get();
        TestCourse.idle(1);
        assertEquals(Uri.parse("https://d1.cloudfront.net/w2.mp4"), again.player.getMediaSource().getUri());
        assertEquals(30000, again.player.getCurrentPosition());
    }

    @Test
    public void progressIsUploadedWhileTheChapterStaysOpen() {
        Homescreen home = TestCourse.home();
        tap(home.getWindow().getDecorView(), "Video One");
        VideoChapterListScreen screen = TestCourse.next(home, VideoChapterListScreen.class);
        screen.player.seekTo(12000);
        // The idle length is auto_sync_time / 1000 plus 3; for example, 60000 gives idle(63). No
        // back press happens, so the upload must come from the timed sync.
        TestCourse.idle(Global.auto_sync_time / 1000 + 3);
        assertTrue(new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME/private/" + SaveSharedPreference.getIdentityIdS(screen) + "/"
                + SaveSharedPreference.getPrefData(screen, "selectedcoursehead") + "/Result/VideoChapters/Result_videos1.json").exists());
    }

    @Test
    public void playbackWorksAgainAfterTheAppComesBack() {
        Homescreen home = TestCourse.home();
        tap(home.getWindow().getDecorView(), "Video One");
        // The activity is built directly from the started intent, rather than through
        // TestCourse.next, so the controller is kept for the lifecycle calls below.
        ActivityController<VideoChapterListScreen> controller =
                Robolectric.buildActivity(VideoChapterListScreen.class, shadowOf(home).getNextStartedActivity()).setup();
        VideoChapterListScreen screen = controller.get();
        TestCourse.idle(1);
        screen.player.seekTo(20000);
        // This takes the same instance through background and back. The player must be ready again
        // and still at 20000, not reset to the start.
        controller.pause().stop().restart().start().resume();
        TestCourse.idle(1);
        assertEquals(Player.STATE_READY, screen.player.getPlaybackState());
        assertEquals(20000, screen.player.getCurrentPosition());

        // Switching chapters after the restart shows the player still responds to the list.
        tap(screen.getWindow().getDecorView(), "Injections");
        assertEquals(Uri.parse("https://d1.cloudfront.net/w2.mp4"), screen.player.getMediaSource().getUri());
        assertEquals(Player.STATE_READY, screen.player.getPlaybackState());
    }

    @Test
    public void aMissingChapterFileOpensAnEmptyList() {
        Homescreen home = TestCourse.home();
        // The chapter file is deleted before the tap, so the screen opens with no chapter data to
        // read.
        new File(home.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/VideoChapters/videos1.jsond").delete();
        tap(home.getWindow().getDecorView(), "Video One");
        VideoChapterListScreen screen = TestCourse.next(home, VideoChapterListScreen.class);
        // With no chapter file, the screen still opens and hides the list instead of showing it
        // empty.
        assertEquals(View.GONE, screen.findViewById(R.id.studylist).getVisibility());
    }
}
