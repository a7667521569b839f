/*
 * Builds a small course for the screen tests and supplies shared helpers. setUp makes a temporary
 * upload root, records paths in system properties, restarts the local API server, points
 * Global.app_url at it, and writes a zip of JSON files sealed with CryptoUtils under EMAIL. home()
 * must come after setUp: it signs in through Loginscreen, builds Homescreen and idles while the
 * course downloads and unpacks. The other helpers step the main looper with idle, find and tap
 * views by their text, fetch pager fragments by tag, and seal or open user files with the same
 * email key.
 */
package com.vallerix.elearning.testprep.mentric;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Loginscreen;
import com.vallerix.elearning.testprep.mentric.Others.Global;
import com.vallerix.elearning.testprep.mentric.Others.crypto.CryptoUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer;

/**
 * A small course for the screen tests: plain JSON sealed with CryptoUtils under the user's email,
 * zipped into the S3 stand-in's folder, the API server stand-in running, and helpers to sign in
 * and to step the main looper.
 */
public final class TestCourse {
    /**
     * Used as the key for every CryptoUtils call here, so files sealed by the tests and by the app
     * open with the same value.
     */
    public static final String EMAIL = "student@example.com";
    public static final String PASSWORD = "secret";
    public static final String COURSE = "chppharmacytech";
    /**
     * Kept in a static field across tests so each setUp can stop the previous server before
     * starting a new one.
     */
    static ApiServer server;
    /**
     * Temporary root for the course zip and for uploaded files. It is replaced on every setUp.
     */
    public static File s3;

    private TestCourse() {
    }

    /** Fresh S3 folder with the course zip, a fresh API server running, Global.app_url pointing at it. */
    public static void setUp() throws Exception {
        s3 = Files.createTempDirectory("s3").toFile();
        // Paths are published as system properties under these names, so the app side finds the
        // upload root and the purchases file.
        System.setProperty("stubs.s3.root", s3.getPath());
        System.setProperty("stubs.api.purchases", new File(s3, "purchases.json").getPath());
        if (server != null) {
            server.stop();
        }
        // Port 0 lets the system choose a free port; server.url() then gives the address the app
        // calls.
        server = ApiServer.start(0);
        Global.app_url = server.url();
        // The folder created here holds user uploads, such as the result copy in StudyJobsTest.
        // The lower-case public/courses path below holds the course download.
        new File(s3, "YOUR_S3_BUCKET_NAME").mkdirs();
        File zip = new File(s3, "your-s3-bucket-name/public/courses/" + COURSE + ".zip");
        zip.getParentFile().mkdirs();
        writeCourseZip(zip);
    }

    static void writeCourseZip(File zip) throws Exception {
        // Seven entries: five module types with one chapter each, plus a References entry and an
        // About entry with one page each. Only "Drug Basics" has a review page and two videos.
        JSONArray modules = new JSONArray()
                .put(module("chapters", "Pharmacology", new JSONArray()
                        .put(chapter("c1", "chapter1.json", "Drug Basics", 2).put("reviewAvailable", true)
                                .put("reviewFileName", "review1.html")
                                .put("videos", new JSONArray()
                                        .put(new JSONObject().put("videoName", "https://d1.cloudfront.net/v1.mp4"))
                                        .put(new JSONObject().put("videoName", "https://d1.cloudfront.net/v2.mp4"))))))
                .put(module("exam", "Practice Exams", new JSONArray()
                        .put(chapter("e1", "exam1.json", "Exam One", 2).put("totalTimeInMins", 30))))
                .put(module("custom_practice", "Custom Practice", new JSONArray()
                        .put(chapter("p1", "exam1.json", "Custom", 2).put("minQuestions", 1).put("maxQuestions", 2))))
                .put(module("flashcards", "Flashcards", new JSONArray()
                        .put(chapter("f1", "cards1.json", "Cards One", 2).put("testAvailable", false))))
                .put(module("videochapters", "Videos", new JSONArray()
                        .put(chapter("v1", "videos1.json", "Video One", 2))))
                .put(new JSONObject().put("type", "References").put("name", "References")
                        .put("references", new JSONArray().put(page("References/ref1.html", "Dosage Tables"))))
                .put(new JSONObject().put("type", "about").put("name", "About").put("courseId", COURSE)
                        .put("about", new JSONArray().put(page("About/about1.html", "About the Exam"))));
        JSONArray questions = new JSONArray()
                .put(question("q1", "Which drug is an analgesic?", new String[]{"Aspirin", "Insulin", "Heparin"}, "Aspirin"))
                .put(question("q2", "Which route is oral?", new String[]{"PO", "IV", "IM"}, "PO"));
        JSONObject cards = new JSONObject().put("questions", new JSONArray()
                .put(new JSONObject().put("id", "k1").put("question", "What does PO mean?").put("answer", "By mouth"))
                .put(new JSONObject().put("id", "k2").put("question", "What does IV mean?").put("answer", "Into a vein")));
        JSONObject videos = new JSONObject().put("questions", new JSONArray()
                .put(video("w1", "Tablets", "https://d1.cloudfront.net/w1.mp4"))
                .put(video("w2", "Injections", "https://d1.cloudfront.net/w2.mp4")));
        // One search entry per question. Each copy is made through toString so the location fields
        // are added to the copy and not to the questions that go into the chapter and exam files.
        JSONArray search = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            search.put(new JSONObject(q.toString()).put("fileName", "chapter1.json").put("format", "Chapters")
                    .put("key", "Drug Basics").put("module", "Pharmacology").put("searchKey", q.getString("questionStr")));
        }
        // JSON entries are sealed; the HTML pages go in unencrypted, since the tests load them
        // straight into a WebView.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            seal(out, "Modules.jsond", modules.toString());
            seal(out, "Chapters/chapter1.jsond", new JSONObject().put("questions", questions).toString());
            // The exam file reuses the same two questions with a 30-minute limit.
            seal(out, "Exams/exam1.jsond", new JSONObject().put("totalTimeInMins", 30).put("questions", questions).toString());
            seal(out, "Flashcards/cards1.jsond", cards.toString());
            seal(out, "VideoChapters/videos1.jsond", videos.toString());
            seal(out, "ForSearch/searchQ.jsond", search.toString());
            plain(out, "Chapters/review1.html", "<p>Review of drug basics</p>");
            plain(out, "References/ref1.html", "<p>Dosage tables</p>");
            plain(out, "About/about1.html", "<p>About the exam</p>");
        }
    }

    static JSONObject module(String type, String name, JSONArray chapters) throws Exception {
        // moduleId is set equal to the type, e.g. "chapters".
        return new JSONObject().put("type", type).put("name", name).put("moduleId", type).put("chapters", chapters);
    }

    static JSONObject chapter(String id, String fileName, String name, int total) throws Exception {
        return new JSONObject().put("chapterId", id).put("fileName", fileName).put("name", name)
                .put("totalQuestions", total).put("locked", false);
    }

    static JSONObject page(String key, String name) throws Exception {
        return new JSONObject().put("visible", true).put("pageS3Key", key).put("pageId", key)
                .put("courseId", COURSE).put("name", name).put("informationType", "page");
    }

    static JSONObject question(String id, String text, String[] options, String answer) throws Exception {
        // The image and video fields hold the text "null", not JSON null. The explanation reads
        // "Because X." for answer X, e.g. "Because PO.".
        return new JSONObject().put("id", id).put("questionStr", text).put("explanation", "Because " + answer + ".")
                .put("type", "single").put("options", new JSONArray(options)).put("answers", new JSONArray().put(answer))
                .put("questionImage", "null").put("rationaleImage", "null").put("videoName", "null")
                .put("additionalTextName", "").put("additionalTextFile", "");
    }

    static JSONObject video(String id, String description, String url) throws Exception {
        return new JSONObject().put("id", id).put("description", description).put("videoName", url)
                .put("time", 60000).put("imageName", "").put("locked", false);
    }

    static void seal(ZipOutputStream out, String name, String json) throws Exception {
        // CryptoUtils.encrypt works file to file, so the text goes through two temporary files
        // before its bytes are copied into the zip.
        File plainFile = File.createTempFile("plain", ".json");
        File sealed = File.createTempFile("sealed", ".jsond");
        Files.write(plainFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
        CryptoUtils.encrypt(EMAIL, plainFile, sealed);
        // Entry names are prefixed with the course folder, e.g. "chppharmacytech/Modules.jsond".
        out.putNextEntry(new ZipEntry(COURSE + "/" + name));
        out.write(Files.readAllBytes(sealed.toPath()));
        out.closeEntry();
    }

    static void plain(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(COURSE + "/" + name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    /** Runs the main looper, its clock moving on, for the given seconds; background threads get a tenth of that in real time. */
    public static void idle(double seconds) {
        // Runs seconds × 10 steps, each moving the looper clock 100 ms and sleeping 10 ms. For
        // example, idle(2) runs 20 steps: 2 s of looper time and about 200 ms of real time.
        // idle(0.5) runs 5 steps.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Signs in on Loginscreen as the user would; returns the intent it starts (Homescreen). */
    public static Intent signIn() {
        Activity login = Robolectric.buildActivity(Loginscreen.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.signin).performClick();
        // Two seconds let the sign-in request to the local server finish and the next screen
        // start.
        idle(2);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs in, opens Homescreen, lets it download and unpack the course and show Home. */
    public static Homescreen home() {
        Intent intent = signIn();
        Homescreen home = Robolectric.buildActivity(Homescreen.class, intent).setup().get();
        // Five seconds give Homescreen time to download the zip, unpack it and draw Home.
        idle(5);
        return home;
    }

    /** The next activity the given one started, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once when nothing started or a different screen started, and names what was
        // found.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(2);
        return activity;
    }

    /** Every text shown in the view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are gathered depth-first in child order, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The course's user-data folder, Datas/. */
    public static File datas() {
        return new File(context().getFilesDir(), "assets/raw/Elearning/" + COURSE + "/Datas");
    }

    public static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Leaves only the sealed copy file + "d", as the app keeps user files. */
    public static void seal(File plain, String text) throws Exception {
        write(plain, text);
        // The sealed name is the plain path plus "d", e.g. chapter1.json becomes chapter1.jsond.
        // The plain file is then deleted.
        CryptoUtils.encrypt(EMAIL, plain, new File(plain.getPath() + "d"));
        plain.delete();
    }

    /** A user file sealed under the user's key, opened. */
    public static String open(File sealed) throws Exception {
        try (FileInputStream in = new FileInputStream(sealed)) {
            // The whole file length is passed as the byte count to read.
            return CryptoUtils.decrypt(EMAIL, in, (int) sealed.length());
        }
    }

    /** Taps the shown view with the given text as the user would: its nearest clickable view or list row. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        // Finds the first visible TextView whose text equals the given text exactly, searching
        // depth-first.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" is not shown: " + texts(root));
        }
        // Climbs from the text toward the root. It stops at the first view with a click listener,
        // or at a row whose parent is an AdapterView, which receives an item click at that row's
        // position and id.
        while (true) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            // Reaching the root's non-View parent means no ancestor handles the tap.
            if (!(parent instanceof View)) {
                throw new AssertionError("nothing handles a tap on \"" + text + "\"");
            }
            view = (View) parent;
        }
        // One second lets the click's handlers run and any new screen start.
        idle(1);
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The pager's page at the position (FragmentPagerAdapter's tag). */
    public static Fragment page(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<position>", so this
        // returns the page only after the adapter has created it.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /** Picks the option on a question page as the user's tap on its row. */
    public static void pick(Fragment page, int option) {
        ListView list = page.getView().findViewById(R.id.choicelist);
        // Clicks the on-screen row at that index and passes the option number as both position and
        // id.
        list.performItemClick(list.getChildAt(option), option, option);
        idle(0.5);
    }

    /** Steps the main looper until the condition holds (the app's HTTP calls run on real threads), at most 30 s. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is real time. Each round advances the looper 500 ms and sleeps about 50 ms.
        // On timeout it returns without failing, and the caller's assertions decide.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(0.5);
        }
    }

    /** Whether the activity has started the given screen (the intents it started are taken). */
    public static boolean started(Activity from, Class<?> type) {
        Intent intent;
        // Drains the started intents one by one and returns at the first match. Intents taken
        // before the match are gone afterwards.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks only at the latest dialog, and only while it is showing.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }
}
