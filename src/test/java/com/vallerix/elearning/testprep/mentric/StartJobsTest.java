/*
 * Robolectric tests of the start path: the first-run splash, sign-in, and what Homescreen does
 * with the course and the user's saved files. Each test begins with TestCourse.setUp. Most then
 * reach Homescreen through TestCourse.home, and several change files under TestCourse.s3 or the
 * objectlist preference before opening Homescreen again. Results are read from the next started
 * activity, toasts, the latest dialog, files in the app's files dir, and the texts on screen.
 */
package com.vallerix.elearning.testprep.mentric;

import static com.vallerix.elearning.testprep.mentric.TestCourse.open;
import static com.vallerix.elearning.testprep.mentric.TestCourse.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Loginscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Splashscreen;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** First start, sign in, returning user, course download. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Before
    public void setUp() throws Exception {
        TestCourse.setUp();
    }

    @Test
    public void firstStartShowsGetStartedWhichOpensLogin() {
        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        View getstarted = splash.findViewById(R.id.getstarted);
        // On a first start, the get-started button is visible; compare the returning-user test,
        // where it is GONE.
        assertEquals(View.VISIBLE, getstarted.getVisibility());
        getstarted.performClick();
        // A click only queues the intent; the shadow reads which activity it targets.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Loginscreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInDownloadsAndUnpacksTheCourse() {
        Intent next = TestCourse.signIn();
        assertEquals(Homescreen.class.getName(), next.getComponent().getClassName());
        Homescreen home = TestCourse.home();
        File modules = new File(home.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/Modules.jsond");
        assertTrue(modules.exists());
        // The message lists every text on screen if "Drug Basics", from the unpacked course, is
        // absent.
        assertTrue(TestCourse.texts(home.getWindow().getDecorView()).toString(),
                TestCourse.texts(home.getWindow().getDecorView()).contains("Drug Basics"));
    }

    @Test
    public void signInWithoutPasswordAndAFailedDownloadSaySo() {
        Loginscreen login = Robolectric.buildActivity(Loginscreen.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(TestCourse.EMAIL);
        // The password field is left empty.
        login.findViewById(R.id.signin).performClick();
        TestCourse.idle(1);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        // Null means the empty password kept the login screen from starting any activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        // The course zip is missing: the download dialog closes and the notice shows.
        new File(TestCourse.s3, "your-s3-bucket-name/public/courses/" + TestCourse.COURSE + ".zip").delete();
        TestCourse.home();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void returningUserResumesTheSessionAndGetsChangedUserFiles() throws Exception {
        Homescreen first = TestCourse.home();
        // Places a result file in the private folder for this user's identity id and selected
        // course head.
        write(new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME/private/" + SaveSharedPreference.getIdentityIdS(first) + "/"
                + SaveSharedPreference.getPrefData(first, "selectedcoursehead") + "/Result/Chapters/Result_chapter1.json"), HomeJobsTest.ONE_ANSWERED);
        // a restart: the process has no session until the stand-in's saved one is resumed
        AWSMobileClient.getInstance().setCredentialsProvider(null);

        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // The button is GONE because a signed-in user is already saved.
        assertEquals(View.GONE, splash.findViewById(R.id.getstarted).getVisibility());
        // Four idle passes give the session resume and the file fetch time to finish before
        // Homescreen is looked up.
        TestCourse.idle(4);
        Homescreen home = TestCourse.next(splash, Homescreen.class);

        File datas = new File(home.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/Datas/Result/Chapters");
        File sealed = new File(datas, "Result_chapter1.jsond");
        // Only the sealed copy may remain; the plain download must not be left behind.
        assertFalse(new File(datas, "Result_chapter1.json").exists());
        assertEquals(HomeJobsTest.ONE_ANSWERED, open(sealed));
        // "50 %" on screen shows the downloaded result was read into Homescreen.
        assertTrue(TestCourse.texts(home.getWindow().getDecorView()).contains("50 %"));
    }

    @Test
    public void listedFilesOfAnotherUserStillOpenHome() {
        Homescreen first = TestCourse.home();
        // A listed path under a different identity id; Homescreen must still open and show the
        // course.
        SaveSharedPreference.setPrefDataStringList(first, "objectlist", Arrays.asList("private/us-east-1:another/"
                + SaveSharedPreference.getPrefData(first, "selectedcoursehead") + "/Result/Chapters/Result_chapter1.json"));
        Homescreen home = Robolectric.buildActivity(Homescreen.class).setup().get();
        TestCourse.idle(2);
        assertTrue(TestCourse.texts(home.getWindow().getDecorView()).contains("Drug Basics"));
    }

    @Test
    public void aFailedUserFileDownloadStillOpensHome() throws Exception {
        Homescreen first = TestCourse.home();
        String prefix = "private/" + SaveSharedPreference.getIdentityIdS(first) + "/"
                + SaveSharedPreference.getPrefData(first, "selectedcoursehead") + "/Result/";
        // Only the chapter file exists in the store; the exam file listed next has none.
        write(new File(TestCourse.s3, "YOUR_S3_BUCKET_NAME/" + prefix + "Chapters/Result_chapter1.json"), HomeJobsTest.ONE_ANSWERED);
        // the second listed file is gone by the time it is fetched
        SaveSharedPreference.setPrefDataStringList(first, "objectlist",
                Arrays.asList(prefix + "Chapters/Result_chapter1.json", prefix + "Exams/Result_exam1.json"));
        Homescreen home = Robolectric.buildActivity(Homescreen.class).setup().get();
        TestCourse.idle(2);
        // "50 %" shows the first file was applied even though fetching the second failed.
        assertTrue(TestCourse.texts(home.getWindow().getDecorView()).contains("50 %"));
    }
}
