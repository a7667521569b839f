package com.vallerix.elearning.testprep.mentric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.Loginscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Splashscreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Jobs 1-4: first start, sign in, returning user, course download. */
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
        assertEquals(View.VISIBLE, getstarted.getVisibility());
        getstarted.performClick();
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
        assertTrue(TestCourse.texts(home.getWindow().getDecorView()).toString(),
                TestCourse.texts(home.getWindow().getDecorView()).contains("Drug Basics"));
    }
}
