/*
 * A Robolectric test of the flashcard screen: open a deck from Home, flip a card, move between
 * cards, then leave and reopen the deck on the saved card. The card helper reads the texts shown
 * on one page of the deck's pager, so each check compares a card's visible side as a list of
 * strings.
 */
package com.vallerix.elearning.testprep.mentric;

import static com.vallerix.elearning.testprep.mentric.TestCourse.datas;
import static com.vallerix.elearning.testprep.mentric.TestCourse.open;
import static com.vallerix.elearning.testprep.mentric.TestCourse.page;
import static com.vallerix.elearning.testprep.mentric.TestCourse.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vallerix.elearning.testprep.mentric.Activity.Flashcardsscreen;
import com.vallerix.elearning.testprep.mentric.Activity.Homescreen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Flashcards. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardJobsTest {
    /**
     * Each test starts from the course state that TestCourse.setUp lays down.
     */
    @Before
    public void setUp() throws Exception {
        TestCourse.setUp();
    }

    @Test
    public void flipNextPreviousAndResume() throws Exception {
        Homescreen home = TestCourse.home();
        tap(home, "Cards One");
        Flashcardsscreen cards = TestCourse.next(home, Flashcardsscreen.class);
        assertEquals(Arrays.asList("Question 1", "What does PO mean?"), card(cards, 0));

        // The shuffel button turns card 0 to its answer side.
        cards.findViewById(R.id.shuffel).performClick();
        TestCourse.idle(1);
        assertEquals(Arrays.asList("Answer", "By mouth"), card(cards, 0));

        cards.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        assertEquals(1, ((ViewPager) cards.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(Arrays.asList("Question 2", "What does IV mean?"), card(cards, 1));
        // The complete view shows once the pager reaches card 2.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.complete).getVisibility());

        cards.findViewById(R.id.previous).performClick();
        TestCourse.idle(1);
        assertEquals(0, ((ViewPager) cards.findViewById(R.id.viewpager)).getCurrentItem());
        // Going back shows card 0's question side again, not the flipped answer.
        assertEquals(Arrays.asList("Question 1", "What does PO mean?"), card(cards, 0));

        // Leaving on card 2 saves it; coming back opens there.
        cards.findViewById(R.id.next).performClick();
        TestCourse.idle(1);
        // Back from card 2 writes the progress file, and three idle seconds pass before the file
        // is read.
        cards.findViewById(R.id.back).performClick();
        TestCourse.idle(3);
        File saved = new File(datas(), "Result/flashcard/Result_cards1.jsond");
        JSONObject progress = new JSONArray(open(saved)).getJSONObject(0);
        // question_no 1 is the zero-based index of card 2.
        assertEquals(1, progress.getInt("question_no"));
        assertTrue(progress.toString(), progress.getJSONArray("data").toString().contains("k1"));

        tap(home, "Cards One");
        Flashcardsscreen again = TestCourse.next(home, Flashcardsscreen.class);
        // The reopened deck starts on the saved card, not on the first one.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(Arrays.asList("Question 2", "What does IV mean?"), card(again, 1));
    }

    /** The texts of the card at the position. */
    static List<String> card(Flashcardsscreen cards, int position) {
        // page gives the pager's fragment at that position, and texts lists the strings in its
        // view.
        return TestCourse.texts(page(cards, position).getView());
    }
}
