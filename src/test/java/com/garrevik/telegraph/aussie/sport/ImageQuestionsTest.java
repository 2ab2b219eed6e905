/*
 * Robolectric tests for picture questions, answered by choosing a name from a scrollable candidate
 * list. They check the row colours after a right or wrong pick, the help button that shortens the
 * list, the name-order switch, the tips shown on the first two pictures, and the quick-scroll
 * strip. The static helpers read the list through its adapter, and other test classes import them.
 * rightRow finds the correct row by reading the activity's private question field and accepting
 * either name order. The tests rely on newGame(5, true) yielding exactly two picture questions
 * among its five.
 */
package com.garrevik.telegraph.aussie.sport;

import static com.garrevik.telegraph.aussie.sport.GamePlay.*;
import static com.garrevik.telegraph.aussie.sport.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import com.garrevik.telegraph.aussie.sport.objects.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageQuestionsTest {

    @Before
    public void setUp() {
        prepare();
        returningPlayer();
    }

    static boolean isPicture(GameActivity game) {
        return visible(game, R.id.fragment_image_question);
    }

    static ListView list(GameActivity game) {
        return (ListView) game.findViewById(R.id.candidates_list);
    }

    static List<String> names(GameActivity game) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items through toString, not the rendered rows that name reads, and
        // calls list(game) again on every pass.
        for (int i = 0; i < list(game).getCount(); i++) names.add(list(game).getAdapter().getItem(i).toString());
        return names;
    }

    static String name(GameActivity game, int position) {
        // Builds a fresh row with a null convertView, so the text is what the adapter renders now,
        // including the current name order.
        View row = list(game).getAdapter().getView(position, null, list(game));
        return ((TextView) row.findViewById(R.id.item_text)).getText().toString();
    }

    /** The pictured name as the list shows it now. */
    static int rightRow(GameActivity game) {
        // Reads the private field "myQuestion" by reflection, so renaming that field breaks every
        // test that uses this helper.
        String answer = ((QuizQuestion) ReflectionHelpers.getField(game, "myQuestion")).getCorrectOption();
        // Example: "Smith, John" splits into ["Smith", "John"] and matches either "Smith, John" or
        // "John Smith". An answer without ", " gives one part and matches only exactly.
        String[] parts = answer.split(", ");
        for (int i = 0; i < list(game).getCount(); i++) {
            String shown = name(game, i);
            if (shown.equals(answer) || (parts.length == 2 && shown.equals(parts[1] + " " + parts[0]))) return i;
        }
        // Fails the test when the right name is gone from the list, which is how the help test
        // checks that each cut keeps it.
        throw new AssertionError(answer + " not in the list");
    }

    static void dismissTips(GameActivity game) {
        // Cancels the tips only when they show, so callers can use it on any picture question.
        if (visible(game, R.id.tip_tricks)) click(game, R.id.tips_cancel);
    }

    static View pick(GameActivity game, int position) {
        View row = list(game).getAdapter().getView(position, null, list(game));
        // Passes the position as both position and id, and returns the freshly built row so the
        // caller can check its background.
        list(game).performItemClick(row, position, position);
        idleFor(500);
        return row;
    }

    static int background(View view) {
        // Gives the drawable resource id the background was built from, through the Robolectric
        // shadow, so it can be compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pictureQuestionsAreAnsweredFromTheNameList() throws Exception {
        GameActivity game = newGame(5, true);
        int pictures = 0;
        for (int i = 0; i < 5; i++) {
            pressNext(game);
            if (!isPicture(game)) {
                // Non-picture questions are answered right, which feeds the score checked at the
                // end.
                answer(game, true);
                continue;
            }
            pictures++;
            dismissTips(game);
            assertEquals("Who is this?", ((TextView) game.findViewById(R.id.fragment_image_question)
                    .findViewById(R.id.question)).getText().toString());
            assertNotNull(((ImageView) game.findViewById(R.id.fullscreen_trigger)).getDrawable());
            assertTrue(list(game).getCount() >= 6);
            assertTrue(visible(game, R.id.quickscroll));

            // The first picture is answered right and the second wrong, by choosing the next row
            // with wrap-around. Example: right row 7 of 8 gives (7 + 1) % 8 = 0.
            boolean right = pictures == 1;
            int row = rightRow(game);
            View picked = pick(game, right ? row : (row + 1) % list(game).getCount());
            assertEquals(right ? R.drawable.gradient_quiz_alt_correct : R.drawable.gradient_quiz_alt_incorrect, background(picked));
            assertTrue(text(game, R.id.challenge_question_result).startsWith(right ? "CORRECT" : "INCORRECT"));
            // After any pick the right row is rebuilt and must show the correct gradient, so a
            // wrong pick still reveals the answer.
            assertEquals(R.drawable.gradient_quiz_alt_correct, background(list(game).getAdapter().getView(row, null, list(game))));
        }
        assertEquals(2, pictures);
        pressNext(game);
        idleFor(1000);
        assertEquals("GAME OVER", text(game, R.id.game_progress_title));
        // Three non-picture answers right plus one right picture gives 4 of 5, which is 80%. The
        // expected text starts with a space.
        assertEquals(" TOTAL - 4/5 (80%)", text(game, R.id.stats_overall_text));

        controller(game).pause().stop();
        // Reads the saved userData only after pause and stop, and expects two used objects, the
        // same count as the pictures seen.
        assertEquals(2, ((UserData) readFile("userData")).getUsedObjects().size());
    }

    /**
     * Answers non-picture questions right until the first picture shows, and fails if none of the
     * five is one.
     */
    static GameActivity toFirstPicture() {
        GameActivity game = newGame(5, true);
        for (int i = 0; i < 5; i++) {
            pressNext(game);
            if (isPicture(game)) return game;
            answer(game, true);
        }
        throw new AssertionError("no picture question");
    }

    @Test
    public void theLifebuoyTakesNamesAwayAndCostsPoints() {
        GameActivity game = toFirstPicture();
        dismissTips(game);
        View help = game.findViewById(R.id.fragment_image_question).findViewById(R.id.help);
        // Each press must leave at most 12, 8, 4 and then 2 names, never an empty list, and
        // rightRow inside the loop asserts the right name survives every cut.
        int[] sizes = {12, 8, 4, 2};
        for (int i = 0; i < 4; i++) {
            click(help);
            idleFor(1000);
            assertTrue(list(game).getCount() <= sizes[i]);
            assertTrue(names(game).size() > 0);
            rightRow(game);
        }
        // After four presses the announcement reads " -10 " and the help button is disabled. Once
        // the answer is picked, the penalty line reads "4 assists (-25)".
        assertEquals(" -10 ", text(game, R.id.announcement));
        assertFalse(help.isEnabled());

        pick(game, rightRow(game));
        assertEquals("4 assists (-25)", text(game, R.id.hint_penalty));
        assertTrue(visible(game, R.id.hint_penalty));
    }

    @Test
    public void theNameOrderSwitchTurnsTheNamesRound() {
        GameActivity game = toFirstPicture();
        dismissTips(game);
        assertEquals("LAST NAME FIRST", text(game, R.id.image_name_order_description));
        // The default order is last name first, so the first row holds ", ".
        assertTrue(name(game, 0).contains(", "));

        click(game, R.id.switch_image_candidates_container);
        idleFor(1000);
        assertEquals("FIRST NAME FIRST", text(game, R.id.image_name_order_description));
        // After the switch no row holds a comma, yet rightRow still finds the answer because it
        // accepts both orders.
        for (int i = 0; i < list(game).getCount(); i++) assertFalse(name(game, i).contains(","));

        pick(game, rightRow(game));
        assertTrue(text(game, R.id.challenge_question_result).startsWith("CORRECT"));

        click(game, R.id.switch_image_candidates_container);
        idleFor(1000);
        assertEquals("LAST NAME FIRST", text(game, R.id.image_name_order_description));
        assertTrue(name(game, 0).contains(", "));
    }

    @Test
    public void theFirstTwoPicturesEverShowTheTips() {
        // Ten questions must hold at least two pictures, since the test asserts that two tips were
        // shown.
        GameActivity game = newGame(10, true);
        int tips = 0;
        for (int i = 0; i < 10; i++) {
            pressNext(game);
            if (!isPicture(game)) {
                answer(game, true);
                continue;
            }
            if (tips < 2) {
                assertTrue(visible(game, R.id.tip_tricks));
                assertFalse(visible(game, R.id.timer));
                // The first picture shows tip0 and the second tip1, with the timer hidden until
                // the tips are cancelled.
                assertEquals(game.getString(tips == 0 ? R.string.tip0 : R.string.tip1), text(game, R.id.tips_text));
                click(game, R.id.tips_cancel);
                // Cancelling stores isShownTips0 and then isShownTips1, and the default false
                // means each key must be written as true.
                assertTrue(prefs().getBoolean("isShownTips" + tips, false));
                assertTrue(visible(game, R.id.timer));
                tips++;
            } else {
                assertFalse(visible(game, R.id.tip_tricks));
            }
            pick(game, rightRow(game));
        }
        assertEquals(2, tips);

        // A second game must show no tips at all, because both flags are stored.
        GameActivity later = newGame(5, true);
        for (int i = 0; i < 5; i++) {
            pressNext(later);
            assertFalse(visible(later, R.id.tip_tricks));
            if (isPicture(later)) pick(later, rightRow(later));
            else answer(later, true);
        }
    }

    @Test
    public void quickScrollShowsTheLetterAndScrollsTheList() {
        GameActivity game = toFirstPicture();
        dismissTips(game);
        View strip = game.findViewById(R.id.quickscroll);
        ViewGroup parent = (ViewGroup) list(game).getParent();
        // Takes the letter indicator as the last child of the list's parent, so this depends on
        // the layout's child order.
        TextView indicator = (TextView) parent.getChildAt(parent.getChildCount() - 1);
        int last = list(game).getCount() - 1;

        long now = SystemClock.uptimeMillis();
        // Pressing at the strip's bottom edge (height - 1) selects the last row and shows its
        // first letter.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, strip.getHeight() - 1, 0));

        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(name(game, last).substring(0, 1), indicator.getText().toString());
        assertEquals(last, list(game).getSelectedItemPosition());

        // Moving to y = 0 selects row 0. Lifting hides the indicator as INVISIBLE, not GONE.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5, 0, 0));
        assertEquals(name(game, 0).substring(0, 1), indicator.getText().toString());
        assertEquals(0, list(game).getSelectedItemPosition());
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 0, 0));
        assertEquals(View.INVISIBLE, indicator.getVisibility());
    }
}
