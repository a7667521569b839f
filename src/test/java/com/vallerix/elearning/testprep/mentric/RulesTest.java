/*
 * Robolectric tests of the helpers and adapters that the screens rest on, run against the
 * application object. Apart from the receiver test, they start no activity. They cover receiver
 * registration, CryptoUtils round trips, unpacking the course zip, SaveSharedPreference defaults,
 * the two name comparators, and list adapters fed empty or scrolled data. The static helpers at
 * the end are shared by the tests. layout forces a measure and layout pass at 480 pixels wide so
 * the ListView creates rows, titles reads each row's R.id.title text, and decrypt passes a whole
 * file to CryptoUtils.decrypt.
 */
package com.vallerix.elearning.testprep.mentric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallerix.elearning.testprep.mentric.Adapter.Historyadapter;
import com.vallerix.elearning.testprep.mentric.Adapter.Homeadapter;
import com.vallerix.elearning.testprep.mentric.Adapter.Relatedadapter;
import com.vallerix.elearning.testprep.mentric.Adapter.StudyChoiceAdapter1;
import com.vallerix.elearning.testprep.mentric.Adapter.Studyadapter;
import com.vallerix.elearning.testprep.mentric.Adapter.SubBookmarkAdapter;
import com.vallerix.elearning.testprep.mentric.Adapter.testdetailadapter;

import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
import com.vallerix.elearning.testprep.mentric.Data.ResumeQuesAnsAdapter;
import com.vallerix.elearning.testprep.mentric.Data.BookmarkRow;
import com.vallerix.elearning.testprep.mentric.Others.DateComparatorExam;
import com.vallerix.elearning.testprep.mentric.Others.DateComparatorString;
import com.vallerix.elearning.testprep.mentric.Others.ExtractZipContents;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.NetworkChangeReceiver;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoException;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules below the screens that they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The running application, fetched again before each test.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Global's live lists outlive a test; this one must start empty
        Global.questiondatas.clear();
    }

    @Test
    public void appRegistersItsNetworkReceiverWhichStaysQuietWhileOnline() {
        // The receiver check only counts if Robolectric created the app's own App class.
        assertTrue(app instanceof App);
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // The |= makes one matching wrapper enough: it must hold a NetworkChangeReceiver whose
            // filter has CONNECTIVITY_ACTION.
            registered |= wrapper.getBroadcastReceiver() instanceof NetworkChangeReceiver
                    && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper; idling runs it before the toast is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // With Robolectric's default connectivity, the receiver must show no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cryptoGivesTheTextBackOnlyUnderItsKey() throws Exception {
        // A sample JSON payload with a distinctive word, so the ciphertext can be searched for it.
        String text = "{\"questions\":[\"Which drug is an analgesic?\"]}";
        File plain = new File(app.getFilesDir(), "chapter1.json");
        Files.write(plain.toPath(), text.getBytes(StandardCharsets.UTF_8));
        File sealed = new File(app.getFilesDir(), "chapter1.jsond");
        // The user's email serves as the key; plain is read and sealed is written.
        CryptoUtils.encrypt(TestCourse.EMAIL, plain, sealed);

        // ISO_8859_1 maps each byte to one char, so the search sees the raw bytes with no decoding
        // replacements.
        assertFalse(new String(Files.readAllBytes(sealed.toPath()), StandardCharsets.ISO_8859_1).contains("analgesic"));
        assertEquals(text, decrypt(TestCourse.EMAIL, sealed));
        File empty = new File(app.getFilesDir(), "empty.jsond");
        assertTrue(empty.createNewFile());
        // A zero-length sealed file decrypts to an empty string rather than throwing.
        assertEquals("", decrypt(TestCourse.EMAIL, empty));
        // Decrypting under another key must throw CryptoException; returning any text fails the
        // test.
        try {
            decrypt("someone.else@example.com", sealed);
            fail("decrypted under another key");
        } catch (CryptoException expected) {
        }
    }

    @Test
    public void courseZipUnpacksWhereHomescreenLooks() throws Exception {
        File zip = new File(app.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + ".zip");
        // Creates assets/raw/Elearning first, since a fresh files dir does not have it.
        zip.getParentFile().mkdirs();
        TestCourse.writeCourseZip(zip);
        ExtractZipContents.main(app, zip.getPath());
        // The unpacked Modules.jsond is expected in a folder named after the course, beside the
        // zip, and it is still sealed under the test email.
        File modules = new File(app.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/Modules.jsond");
        assertTrue(decrypt(TestCourse.EMAIL, modules).contains("Pharmacology"));
    }

    @Test
    public void preferencesGiveNoNullsAndTheQuestionListIsLive() {
        // Each missing key reads back as "" rather than null.
        assertEquals("", SaveSharedPreference.getPrefData(app, "selectedcoursename"));
        assertEquals("", SaveSharedPreference.get_login(app));
        assertEquals("", SaveSharedPreference.getIdentityIdS(app));
        SaveSharedPreference.UserData user = SaveSharedPreference.getUserData(app);
        // Every field of a UserData with nothing stored must be "".
        for (String field : Arrays.asList(user.useremail, user.userpassword, user.username, user.Tokens, user.Intros)) {
            assertEquals("", field);
        }
        // List getters return empty lists, not null, when nothing is stored.
        assertTrue(SaveSharedPreference.getPrefDataStringList(app, "objectlist").isEmpty());
        assertTrue(SaveSharedPreference.getOffilineData(app, "UploadArray").isEmpty());
        assertTrue(SaveSharedPreference.getquestiondatas(app).isEmpty());

        List<Questiondata> questions = new ArrayList<>();
        questions.add(new Questiondata("q1", "Which route is oral?", "Because PO.", "Chapters", "single",
                Collections.singletonList("PO"), "null", Arrays.asList("PO", "IV"), "null", "null", "null", "null"));
        SaveSharedPreference.setquestiondatas(app, questions);
        // Passes only if getquestiondatas returns the stored list itself: a flag set through one
        // call is seen through the next.
        SaveSharedPreference.getquestiondatas(app).get(0).isselect = true;
        assertTrue(SaveSharedPreference.getquestiondatas(app).get(0).isselect);
    }

    @Test
    public void examNamesSortWithNumbersByValue() {
        // Plain string order would give "Practice Exam 1", "Practice Exam 10", "practice exam 2";
        // the comparator must order by the number, giving 1, 2, 10, and keep the original case.
        List<String> headers = new ArrayList<>(Arrays.asList("Practice Exam 10", "practice exam 2", "Practice Exam 1"));
        Collections.sort(headers, new DateComparatorString());
        assertEquals(Arrays.asList("Practice Exam 1", "practice exam 2", "Practice Exam 10"), headers);

        List<Chapterdata> exams = new ArrayList<>();
        for (String name : Arrays.asList("Exam 10", "Exam 9")) {
            // The exams differ only in name.
            exams.add(new Chapterdata("e", name, "exam.json", 2, "Exams", "Practice Exams", 0, false, false, false, true, false, "", 30, 0, 0));
        }
        Collections.sort(exams, new DateComparatorExam());
        // As plain strings "Exam 10" sorts before "Exam 9" because '1' < '9'; by value, 9 comes
        // first.
        assertEquals("Exam 9", exams.get(0).name);
    }

    @Test
    public void listAdaptersTakeAnEmptyList() {
        // Fixed 100x100 params give the height check at the end a known starting value.
        ListView list = new ListView(app);
        list.setLayoutParams(new ListView.LayoutParams(100, 100));
        // Setting each adapter with an empty list must not throw.
        for (BaseAdapter adapter : Arrays.<BaseAdapter>asList(new Historyadapter(app, new ArrayList<>()), new Homeadapter(app, new ArrayList<>()),
                new Relatedadapter(app, new ArrayList<>()), new testdetailadapter(app, new ArrayList<>(), "All"),
                new ResumeQuesAnsAdapter(app, new ArrayList<>(), false, "", new ArrayList<>(), new ArrayList<>()),
                new StudyChoiceAdapter1(app, new ArrayList<>(), new ArrayList<>(), new ArrayList<>()))) {
            list.setAdapter(adapter);
        }
        // Two classes named Testadapter live in different packages, so both are written out in
        // full.
        com.vallerix.elearning.testprep.mentric.Adapter.Testadapter tests = new com.vallerix.elearning.testprep.mentric.Adapter.Testadapter(app, new ArrayList<>());
        list.setAdapter(tests);
        tests.setdynamicheight(list, 1);
        com.vallerix.elearning.testprep.mentric.Data.Testadapter titles = new com.vallerix.elearning.testprep.mentric.Data.Testadapter(app, new ArrayList<>());
        list.setAdapter(titles);
        titles.setdynamicheight(list, 1);
        SubBookmarkAdapter groups = new SubBookmarkAdapter(app, new ArrayList<>(), "Pharmacology");
        list.setAdapter(groups);
        groups.setdynamicheight(list, 1);
        Studyadapter chapters = new Studyadapter(app, new ArrayList<>());
        list.setAdapter(chapters);
        chapters.setdynamicheight(list, 1);
        // After the setdynamicheight calls on empty lists, the test expects the height to stay at
        // the 100 set above.
        assertEquals(100, list.getLayoutParams().height);
    }

    @Test
    public void scrolledListRowsShowTheirOwnItem() {
        List<Chapterdata> chapters = new ArrayList<>();
        List<BookmarkRow> groups = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            chapters.add(new Chapterdata("c" + i, "Chapter " + i, "chapter" + i + ".json", 2, "Chapters", "Pharmacology", 0, false, false, false, true, true, "", 0, 0, 0));
            groups.add(new BookmarkRow("Chapter " + i, Collections.singletonMap("q" + i, ""), "chapter" + i + ".json", "Chapters", "Chapters"));
        }
        for (BaseAdapter adapter : Arrays.<BaseAdapter>asList(new Studyadapter(app, chapters), new SubBookmarkAdapter(app, groups, "Pharmacology"))) {
            ListView list = new ListView(app);
            list.setAdapter(adapter);
            // At 10 pixels tall only a row or so fits, so each pass to a new first position reuses
            // a row view that showed an earlier chapter.
            for (int first = 0; first < 3; first++) {
                list.setSelection(first);
                layout(list, 10);
            }
            // After the last selection, index 2, the single row must show its own title, not the
            // one the reused view first held.
            assertEquals(Arrays.asList("Chapter 2"), titles(list));
        }
    }

    @Test
    public void titleListShowsAddedAndChangedTitles() {
        List<String> titles = new ArrayList<>(Arrays.asList("Chapter 0", "Chapter 1"));
        BaseAdapter adapter = new com.vallerix.elearning.testprep.mentric.Data.Testadapter(app, titles);
        ListView list = new ListView(app);
        list.setAdapter(adapter);
        // 2000 pixels is tall enough for every row, so titles sees all of them.
        layout(list, 2000);
        // Changes the very list given to the adapter; the adapter must read from it, not from a
        // copy.
        titles.add("Chapter 2");
        adapter.notifyDataSetChanged();
        layout(list, 2000);
        titles.set(0, "Renamed");
        adapter.notifyDataSetChanged();
        layout(list, 2000);
        assertEquals(Arrays.asList("Renamed", "Chapter 1", "Chapter 2"), titles(list));
    }

    static void layout(ListView list, int height) {
        // EXACTLY specs fix the size, so the ListView lays out children without being attached to
        // a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    static List<String> titles(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row layout must contain an R.id.title TextView, or the cast or getText fails.
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return shown;
    }

    static String decrypt(String key, File sealed) throws Exception {
        try (FileInputStream in = new FileInputStream(sealed)) {
            // The whole file length is passed, cast to int, as the byte count to read.
            return CryptoUtils.decrypt(key, in, (int) sealed.length());
        }
    }
}
