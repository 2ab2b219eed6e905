/*
 * Checks the statistics screen against a player file written before the screen opens. savePlayer
 * serializes a SinglePlayerQuizPlayer under the name the app reads, openStats reaches
 * StatsActivity from MainActivity's stats button, and the tests read the texts, progress bars,
 * alphas and the file rewritten by reset.
 */
package com.garrevik.telegraph.aussie.sport;

import static com.garrevik.telegraph.aussie.sport.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;

import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.stats.StatsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    @Before
    public void setUp() throws Exception {
        prepare();
        returningPlayer();
    }

    /**
     * Counts chosen so the percentages trace cleanly: 7/9 is 77.8 and shows 78, so the value is
     * rounded, not truncated. 1/3 shows 33. Medium has 0/0 and must show 0% without dividing by
     * zero.
     */
    private static void savePlayer() throws Exception {
        SinglePlayerQuizPlayer player = new SinglePlayerQuizPlayer();
        player.setTotalQuestionsAnswered(9);
        player.setTotalQuestionsCorrect(7);
        player.setTotalQuestionsEasy(4);
        player.setTotalCorrectEasy(4);
        player.setTotalQuestionsHard(5);
        player.setTotalCorrectHard(3);
        player.setTotalQuestionsCategory3(3);
        player.setTotalCorrectCategory3(1);
        player.setTotalQuestionsCategory12(6);
        player.setTotalCorrectCategory12(6);
        player.setHighScoreQuiz10(640);
        // The stream is closed before the screen opens, so the app reads a complete file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(app().getFileStreamPath("singlePlayerQuizData")))) {
            out.writeObject(player);
        }
    }

    private static StatsActivity openStats() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.stats);
        StatsActivity stats = next(main, StatsActivity.class);
        // Moves the main looper's clock on by a second, so tasks posted with a delay have run
        // before the checks.
        idleFor(1000);
        return stats;
    }

    @Test
    public void showsEachRowWithItsPercentage() throws Exception {
        savePlayer();
        StatsActivity stats = openStats();

        assertEquals(" TOTAL - 7/9 (78%)", text(stats, R.id.stats_overall_text));
        assertEquals(78, ((ProgressBar) stats.findViewById(R.id.stats_overall_progressbar)).getProgress());
        assertEquals("EASY - 4/4 (100%)", text(stats, R.id.stats_easy_text));
        assertEquals("MEDIUM - 0/0 (0%)", text(stats, R.id.stats_medium_text));
        assertEquals("HARD - 3/5 (60%)", text(stats, R.id.stats_hard_text));
        assertEquals("RUGBY UNION - 1/3 (33%)", text(stats, R.id.stats_category3_text));
        assertEquals("LUCKY DIP - 6/6 (100%)", text(stats, R.id.stats_category12_text));
        assertEquals(100, ((ProgressBar) stats.findViewById(R.id.stats_category12_progressbar)).getProgress());
        // A difficulty with answered questions is drawn fully opaque. Medium, with none, is faded
        // to 0.2.
        assertEquals(1.0f, stats.findViewById(R.id.stats_hard).getAlpha(), 0);
        assertEquals(0.2f, stats.findViewById(R.id.stats_medium).getAlpha(), 0);
        assertEquals(View.GONE, stats.findViewById(R.id.stats_category99).getVisibility());
        assertTrue(stats.findViewById(R.id.reset).isEnabled());
    }

    @Test
    public void resetAfterConfirmingZeroesAndSavesTheStats() throws Exception {
        savePlayer();
        StatsActivity stats = openStats();

        click(stats, R.id.reset);
        // Declining must leave the saved file untouched, so its correct count is still 7.
        click(dialog().findViewById(R.id.button_no));
        assertEquals(7, ((SinglePlayerQuizPlayer) readFile("singlePlayerQuizData")).getTotalQuestionsCorrect());

        click(stats, R.id.reset);
        assertEquals("Are you sure you want to reset all your statistics and high scores?", text(dialog(), R.id.prompt));
        click(dialog().findViewById(R.id.button_positive));

        assertEquals(" TOTAL - 0/0 (0%)", text(stats, R.id.stats_overall_text));
        assertEquals("LUCKY DIP - 0/0 (0%)", text(stats, R.id.stats_category12_text));
        // After the reset nothing is left to clear, so the reset button is disabled. The zeroed
        // player is also written back to the file.
        assertFalse(stats.findViewById(R.id.reset).isEnabled());
        SinglePlayerQuizPlayer saved = (SinglePlayerQuizPlayer) readFile("singlePlayerQuizData");
        assertEquals(0, saved.getTotalQuestionsAnswered());
        assertEquals(0, saved.getTotalCorrectCategory12());
        assertEquals(0, saved.getHighScoreQuiz10());
    }

    @Test
    public void withNoDataFileItSaysSoAndCloses() {
        // Started directly with no player file, the screen shows an error toast and finishes
        // itself.
        StatsActivity stats = start(StatsActivity.class);

        assertEquals("Error getting stats.", ShadowToast.getTextOfLatestToast());
        assertTrue(stats.isFinishing());
    }
}
