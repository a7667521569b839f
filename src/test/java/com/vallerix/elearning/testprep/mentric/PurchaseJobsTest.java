/*
 * Robolectric tests of the course purchase screen and the subscription plan list. Each test starts
 * from TestCourse.setUp. The purchase tests click StandardScreen's buttons and then check three
 * results: the courses3key preference, a purchases.json file under TestCourse.s3, and whether
 * Homescreen was started. The plan test reads the texts in SubscriptionScreen's view tree, then
 * checks which row shows its check mark after a tap.
 */
package com.vallerix.elearning.testprep.mentric;

import static com.vallerix.elearning.testprep.mentric.TestCourse.dialogShows;
import static com.vallerix.elearning.testprep.mentric.TestCourse.started;
import static com.vallerix.elearning.testprep.mentric.TestCourse.tap;
import static com.vallerix.elearning.testprep.mentric.TestCourse.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.revenuecat.purchases.Purchases;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;
import com.vallerix.elearning.testprep.mentric.Activity.StandardScreen;
import com.vallerix.elearning.testprep.mentric.Activity.SubscriptionScreen;
import com.vallerix.elearning.testprep.mentric.Others.SaveSharedPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The purchase screen and the subscription plans. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    /**
     * Exact dialog text expected when restore finds no purchase; dialogShows matches on it, so a
     * change to the screen's wording must be copied here.
     */
    static final String NOT_PURCHASED = "You have not purchased the course yet, Please click purchase button";

    @Before
    public void setUp() throws Exception {
        TestCourse.setUp();
    }

    @After
    public void tearDown() {
        // Called with no SKUs, so a SKU marked as bought in one test does not carry into the next.
        Purchases.setPurchasedSkusForTest();
    }

    @Test
    public void unpaidPurchaseUnlocksNothingAndRestoreFindsNothing() {
        Homescreen home = TestCourse.home();
        // An empty key means no course is unlocked; later assertions compare against this same
        // empty value.
        SaveSharedPreference.setPrefData(home, "courses3key", "");
        StandardScreen screen = Robolectric.buildActivity(StandardScreen.class, new Intent(home, StandardScreen.class)).setup().get();
        TestCourse.idle(1);
        assertEquals("$39.99", ((TextView) screen.findViewById(R.id.priceone)).getText().toString());

        screen.findViewById(R.id.purchase).performClick();
        // Gives the purchase flow three idle passes, so the checks below see its final state
        // rather than a flow that has not run yet.
        TestCourse.idle(3);
        assertEquals("", SaveSharedPreference.getPrefData(screen, "courses3key"));
        assertFalse(new File(TestCourse.s3, "purchases.json").exists());
        assertFalse(started(screen, Homescreen.class));
        // Course files already unpacked must remain after a purchase that did not go through.
        assertTrue(new File(screen.getFilesDir(), "assets/raw/Elearning/" + TestCourse.COURSE + "/Modules.jsond").exists());

        screen.findViewById(R.id.restore).performClick();
        // Restore answers asynchronously, so the test waits for the dialog; the assert after it
        // repeats the check, so the test still fails if the wait ends without the dialog.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return dialogShows(NOT_PURCHASED);
            }
        });
        assertTrue(dialogShows(NOT_PURCHASED));
        assertEquals("", SaveSharedPreference.getPrefData(screen, "courses3key"));
    }

    @Test
    public void boughtPurchaseIsRecordedByTheServerAndSetsTheCourseKey() throws Exception {
        Homescreen home = TestCourse.home();
        SaveSharedPreference.setPrefData(home, "courses3key", "");
        // Marks this SKU as bought; the same id is expected below as the recorded bundleId.
        Purchases.setPurchasedSkusForTest("chppharmacytech_standard");
        final StandardScreen screen = Robolectric.buildActivity(StandardScreen.class, new Intent(home, StandardScreen.class)).setup().get();
        TestCourse.idle(1);
        screen.findViewById(R.id.purchase).performClick();
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return started(screen, Homescreen.class);
            }
        });

        // The key is the course zip path, for example "public/courses/" + COURSE + ".zip".
        assertEquals("public/courses/" + TestCourse.COURSE + ".zip", SaveSharedPreference.getPrefData(screen, "courses3key"));
        // The file holds a JSON array and only entry 0 is checked, so this purchase must be the
        // first one recorded since setUp.
        JSONObject recorded = new JSONArray(new String(Files.readAllBytes(new File(TestCourse.s3, "purchases.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject(0);
        assertEquals(TestCourse.EMAIL, recorded.getString("email"));
        assertEquals(TestCourse.COURSE, recorded.getString("courseId"));
        assertEquals("chppharmacytech_standard", recorded.getString("bundleId"));
    }

    @Test
    public void subscriptionPlansListAndATapSelectsOne() {
        SubscriptionScreen screen = Robolectric.buildActivity(SubscriptionScreen.class).setup().get();
        TestCourse.idle(1);
        View root = screen.getWindow().getDecorView();
        List<String> shown = TestCourse.texts(root);
        // Passing shown.toString() as the message prints every text found when the check fails.
        assertTrue(shown.toString(), shown.contains("1 Month") && shown.contains("$9.99 USD") && shown.contains("7 days Free")
                && shown.contains("12 Months") && shown.contains("LifeTime") && shown.contains("$39.99 USD"));

        // Pressing subscribe before any plan is picked must raise the warning dialog.
        screen.findViewById(R.id.subscribe_now).performClick();
        assertTrue(dialogShows("One plan should be selected to subscribe"));
        // Closes the warning before a plan is tapped.
        ShadowDialog.getLatestDialog().dismiss();

        tap(root, "12 Months");
        TestCourse.idle(1);
        RecyclerView plans = screen.findViewById(R.id.subscription_list);
        // Every visible row is checked: only the 12 Months row shows its check, and all the others
        // are GONE, so exactly one plan is selected.
        for (int i = 0; i < plans.getChildCount(); i++) {
            View row = plans.getChildAt(i);
            boolean annual = ((TextView) row.findViewById(R.id.duration)).getText().toString().equals("12 Months");
            assertEquals(annual ? View.VISIBLE : View.GONE, row.findViewById(R.id.check).getVisibility());
        }
    }

}
