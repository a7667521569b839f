/*
 * Robolectric tests for the home screen's other tabs and lists: the "View all" study and test
 * lists, the Bookmarks tab reading a sealed bookmark file, the About tab's page, contact, share
 * and rate entries, the Reference tab's pages and related apps from the API server, and the
 * Profile screen. Taps go through TestCourse.tap, which clicks whatever shown view carries the
 * given text. Started screens are built with TestCourse.next. Calls that wait on real HTTP threads
 * use waitFor so the main looper keeps turning. assertPageShown checks that a page activity loaded
 * the course file it names.
 */
package com.vallerix.elearning.testprep.mentric;

import static com.vallerix.elearning.testprep.mentric.TestCourse.tap;
import static com.vallerix.elearning.testprep.mentric.TestCourse.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallerix.elearning.testprep.mentric.Activity.AboutWebView;
import com.vallerix.elearning.testprep.mentric.Activity.BookmarkQues;
import com.vallerix.elearning.testprep.mentric.Activity.Examscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Profilescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Quesscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Studyscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Testscreen;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** "View all" lists, Bookmarks, About and Reference tabs, Profile. */
@RunWith(RobolectricTestRunner.class)
public class TabJobsTest {
    @Before
    public void setUp() throws Exception {
        TestCourse.setUp();
    }

    @Test
    public void viewAllListsShowModulesWithTheirChaptersAndOpenThem() {
        Homescreen home = TestCourse.home();
        home.findViewById(R.id.studyviewall).performClick();
        Studyscreen study = TestCourse.next(home, Studyscreen.class);
        List<String> shown = TestCourse.texts(study.getWindow().getDecorView());
        // The study list shows module names with their chapters, here the Pharmacology module and
        // its Drug Basics chapter.
        assertTrue(shown.toString(), shown.contains("Pharmacology") && shown.contains("Drug Basics"));
        tap(study.getWindow().getDecorView(), "Drug Basics");
        Intent chapter = shadowOf(study).getNextStartedActivity();
        assertEquals(Quesscreen.class.getName(), chapter.getComponent().getClassName());
        // The chapter's fileName from Modules.jsond is passed to Quesscreen as the "file_name"
        // extra.
        assertEquals("chapter1.json", chapter.getStringExtra("file_name"));

        home.findViewById(R.id.testviewall).performClick();
        Testscreen tests = TestCourse.next(home, Testscreen.class);
        shown = TestCourse.texts(tests.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Practice Exams") && shown.contains("Exam One"));
        // The test list shows only the exam module, so the chapter name from the study module must
        // not appear.
        assertFalse(shown.toString(), shown.contains("Drug Basics"));
        tap(tests.getWindow().getDecorView(), "Exam One");
        Intent exam = shadowOf(tests).getNextStartedActivity();
        assertEquals(Examscreen.class.getName(), exam.getComponent().getClassName());
        assertEquals("exam1.json", exam.getStringExtra("file_name"));
    }

    @Test
    public void bookmarksTabListsTheChapterAndShowsTheBookmarkedQuestionWithItsNote() throws Exception {
        Homescreen home = TestCourse.home();
        // Builds a bookmark file in the same shape the study test reads back: module key, then a
        // chapter with its file and mode, then one note for q2.
        JSONArray bookmarks = new JSONArray().put(new JSONObject().put("key", "Pharmacology").put("value", new JSONArray()
                .put(new JSONObject().put("key", "Drug Basics").put("fileName", "chapter1.json").put("mode", "Chapters")
                        .put("fileMode", "Chapters").put("value", new JSONArray()
                                .put(new JSONObject().put("Selected_id", "q2").put("notes", "PO means by mouth"))))));
        File plain = new File(home.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/Datas/Bookmark/Chapters_Bookmark.json");
        plain.getParentFile().mkdirs();
        Files.write(plain.toPath(), bookmarks.toString().getBytes(StandardCharsets.UTF_8));
        // Encrypts to the same name plus "d" under the user's email, the name the app reads.
        CryptoUtils.encrypt(TestCourse.EMAIL, plain, new File(plain + "d"));

        home.findViewById(R.id.bookmarklay).performClick();
        TestCourse.idle(1);
        List<String> shown = TestCourse.texts(home.getWindow().getDecorView());
        // "1 Question" counts the single note saved under the chapter.
        assertTrue(shown.toString(), shown.contains("Pharmacology") && shown.contains("Drug Basics") && shown.contains("1 Question"));
        tap(home.getWindow().getDecorView(), "Drug Basics");
        BookmarkQues ques = TestCourse.next(home, BookmarkQues.class);
        shown = TestCourse.texts(ques.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Which route is oral?") && shown.contains("PO means by mouth"));
        // Only the bookmarked question q2 is listed; q1 from the same chapter is not.
        assertFalse(shown.toString(), shown.contains("Which drug is an analgesic?"));
    }

    @Test
    public void aboutTabOpensPagesContactShareAndRate() {
        Homescreen home = TestCourse.home();
        home.findViewById(R.id.aboutlay).performClick();
        TestCourse.idle(1);
        View root = home.getWindow().getDecorView();
        List<String> shown = TestCourse.texts(root);
        assertTrue(shown.toString(), shown.contains("About the Exam") && shown.contains("Contact Us")
                && shown.contains("Share") && shown.contains("Rate App"));

        tap(root, "About the Exam");
        AboutWebView page = TestCourse.next(home, AboutWebView.class);
        assertPageShown(page, "About the Exam", "About/about1.html");

        tap(root, "Contact Us");
        // The started intent carries the real one in EXTRA_INTENT, as a chooser does, so the mail
        // intent is unwrapped before checking.
        Intent contact = (Intent) shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto", contact.getData().getScheme());

        tap(root, "Share");
        Intent share = (Intent) shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must include the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));

        tap(root, "Rate App");
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(TestCourse.texts(rate.getWindow().getDecorView()).contains("Rate this app"));
    }

    @Test
    public void referenceTabOpensPagesAndListsRelatedAppsFromTheServer() {
        final Homescreen home = TestCourse.home();
        home.findViewById(R.id.referencelay).performClick();
        // Related apps arrive over HTTP on a real thread, so the looper is stepped until the
        // related title shows, for at most 30 s.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View title = home.findViewById(R.id.related_title);
                return title != null && title.getVisibility() == View.VISIBLE;
            }
        });
        View root = home.getWindow().getDecorView();
        tap(root, "Dosage Tables");
        AboutWebView page = TestCourse.next(home, AboutWebView.class);
        assertPageShown(page, "Dosage Tables", "References/ref1.html");

        GridView related = home.findViewById(R.id.related_list);
        assertEquals(2, related.getAdapter().getCount());
        // Tapping the first related app both starts a store intent for that app and shows a dialog
        // with the R.string.ios entry. Both are checked.
        related.getChildAt(0).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.testprep.pharmacology", store.getDataString());
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        List<String> shown = TestCourse.texts(choice.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(home.getString(R.string.ios)));
    }

    @Test
    public void referenceTabShowsRelatedAppsAgainWhenItsViewIsRecreated() {
        final Homescreen home = TestCourse.home();
        home.findViewById(R.id.referencelay).performClick();
        // Waits with the same condition as the previous test.
        waitFor(() -> home.findViewById(R.id.related_title) != null
                && home.findViewById(R.id.related_title).getVisibility() == View.VISIBLE);
        // the same fragment instance gets a new view, as on a return from the back stack
        Fragment reference = home.getSupportFragmentManager().findFragmentById(R.id.containerview);
        home.getSupportFragmentManager().beginTransaction().detach(reference).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(reference).commitNow();
        TestCourse.idle(1);

        assertEquals(View.VISIBLE, home.findViewById(R.id.related_title).getVisibility());
        GridView related = home.findViewById(R.id.related_list);
        assertEquals(View.VISIBLE, related.getVisibility());
        assertEquals(2, related.getAdapter().getCount());
    }

    @Test
    public void profileShowsTheUsersNameAndEmail() {
        Homescreen home = TestCourse.home();
        home.findViewById(R.id.profile).performClick();
        Profilescreen profile = TestCourse.next(home, Profilescreen.class);
        // The profile shows the name "student" and the email used to sign in.
        assertEquals("student", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        assertEquals(TestCourse.EMAIL, ((TextView) profile.findViewById(R.id.useremail)).getText().toString());
    }

    /**
     * Compares the path of the loaded file URL with the unpacked course file. For example,
     * "About/about1.html" must resolve to
     * filesDir/assets/raw/Elearning/chppharmacytech/About/about1.html, and that file must exist.
     */
    static void assertPageShown(AboutWebView page, String title, String file) {
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        File shown = new File(url.replaceFirst("^file:/+", "/"));
        assertEquals(new File(page.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/" + file).getAbsolutePath(), shown.getPath());
        assertTrue(url, shown.exists());
    }

}
