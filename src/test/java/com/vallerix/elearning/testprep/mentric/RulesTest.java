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

import com.vallerix.elearning.testprep.mentric.Data.Chapterdata;
import com.vallerix.elearning.testprep.mentric.Data.Questiondata;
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

/** The rules below the screens that the jobs rest on (issue 2, item 7). */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Global's live lists outlive a test; this one must start empty
        Global.questiondatas.clear();
    }

    @Test
    public void appRegistersItsNetworkReceiverWhichStaysQuietWhileOnline() {
        assertTrue(app instanceof App);
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof NetworkChangeReceiver
                    && wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cryptoGivesTheTextBackOnlyUnderItsKey() throws Exception {
        String text = "{\"questions\":[\"Which drug is an analgesic?\"]}";
        File plain = new File(app.getFilesDir(), "chapter1.json");
        Files.write(plain.toPath(), text.getBytes(StandardCharsets.UTF_8));
        File sealed = new File(app.getFilesDir(), "chapter1.jsond");
        CryptoUtils.encrypt(TestCourse.EMAIL, plain, sealed);

        assertFalse(new String(Files.readAllBytes(sealed.toPath()), StandardCharsets.ISO_8859_1).contains("analgesic"));
        assertEquals(text, decrypt(TestCourse.EMAIL, sealed));
        File empty = new File(app.getFilesDir(), "empty.jsond");
        assertTrue(empty.createNewFile());
        assertEquals("", decrypt(TestCourse.EMAIL, empty));
        try {
            decrypt("someone.else@example.com", sealed);
            fail("decrypted under another key");
        } catch (CryptoException expected) {
        }
    }

    @Test
    public void courseZipUnpacksWhereHomescreenLooks() throws Exception {
        File zip = new File(app.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + ".zip");
        zip.getParentFile().mkdirs();
        TestCourse.writeCourseZip(zip);
        ExtractZipContents.main(app, zip.getPath());
        File modules = new File(app.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/Modules.jsond");
        assertTrue(decrypt(TestCourse.EMAIL, modules).contains("Pharmacology"));
    }

    @Test
    public void preferencesGiveNoNullsAndTheQuestionListIsLive() {
        assertEquals("", SaveSharedPreference.getPrefData(app, "selectedcoursename"));
        assertEquals("", SaveSharedPreference.get_login(app));
        assertEquals("", SaveSharedPreference.getIdentityIdS(app));
        SaveSharedPreference.UserData user = SaveSharedPreference.getUserData(app);
        for (String field : Arrays.asList(user.useremail, user.userpassword, user.username, user.Tokens, user.Intros)) {
            assertEquals("", field);
        }
        assertTrue(SaveSharedPreference.getPrefDataStringList(app, "objectlist").isEmpty());
        assertTrue(SaveSharedPreference.getOffilineData(app, "UploadArray").isEmpty());
        assertTrue(SaveSharedPreference.getquestiondatas(app).isEmpty());

        List<Questiondata> questions = new ArrayList<>();
        questions.add(new Questiondata("q1", "Which route is oral?", "Because PO.", "Chapters", "single",
                Collections.singletonList("PO"), "null", Arrays.asList("PO", "IV"), "null", "null", "null", "null"));
        SaveSharedPreference.setquestiondatas(app, questions);
        SaveSharedPreference.getquestiondatas(app).get(0).isselect = true;
        assertTrue(SaveSharedPreference.getquestiondatas(app).get(0).isselect);
    }

    @Test
    public void examNamesSortWithNumbersByValue() {
        List<String> headers = new ArrayList<>(Arrays.asList("Practice Exam 10", "practice exam 2", "Practice Exam 1"));
        Collections.sort(headers, new DateComparatorString());
        assertEquals(Arrays.asList("Practice Exam 1", "practice exam 2", "Practice Exam 10"), headers);

        List<Chapterdata> exams = new ArrayList<>();
        for (String name : Arrays.asList("Exam 10", "Exam 9")) {
            exams.add(new Chapterdata("e", name, "exam.json", 2, "Exams", "Practice Exams", 0, false, false, false, true, false, "", 30, 0, 0));
        }
        Collections.sort(exams, new DateComparatorExam());
        assertEquals("Exam 9", exams.get(0).name);
    }

    static String decrypt(String key, File sealed) throws Exception {
        try (FileInputStream in = new FileInputStream(sealed)) {
            return CryptoUtils.decrypt(key, in, (int) sealed.length());
        }
    }
}
