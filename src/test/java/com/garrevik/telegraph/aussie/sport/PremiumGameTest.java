/*
 * Robolectric tests for play that needs premium. They cover a two-player game taken in turns and
 * ranked, a six-player game too large for its categories, and a bought bonus category that is
 * played and shown in the stats. They also check that three categories can fill a 30-question game
 * and a picture game. Each test first calls paidStore, then drives the setup screens through
 * shared helpers and onlyCategories, which leaves a chosen set of categories on.
 */
package com.garrevik.telegraph.aussie.sport;

import static com.garrevik.telegraph.aussie.sport.GamePlay.*;
import static com.garrevik.telegraph.aussie.sport.ImageQuestionsTest.*;
import static com.garrevik.telegraph.aussie.sport.SetupScreensTest.image;
import static com.garrevik.telegraph.aussie.sport.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.setup.SetupCategories;
import com.garrevik.telegraph.aussie.sport.setup.SetupQuiz;
import com.garrevik.telegraph.aussie.sport.stats.StatsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PremiumGameTest {

    @Before
    public void setUp() {
        prepare();
        returningPlayer();
    }

    @Test
    public void multiplayerPlayersAnswerInTurnAndAreRanked() throws Exception {
        paidStore("premium");
        SetupQuiz setup = openSetup();
        click(setup, R.id.multi_player);
        click(setup, R.id.quiz_length_5);
        ((EditText) setup.findViewById(R.id.name_player2)).setText("Matty");
        click(setup, R.id.go);
        SetupCategories categories = next(setup, SetupCategories.class);
        click(categories, R.id.go);
        GameActivity game = next(categories, GameActivity.class);

        Set<Integer> ids = new HashSet<>();
        // Each of the two players gets five questions, and the ten distinct ids show that no
        // question is shared.
        for (MultiPlayerQuizPlayer player : game.mActivePlayers) {
            assertEquals(5, player.getQuestions().size());
            for (QuizQuestion q : player.getQuestions()) ids.add(q.getId());
        }
        assertEquals(2, game.mActivePlayers.size());
        assertEquals(10, ids.size());
        // The next button names whoever plays first, then whoever plays next.
        assertEquals("FIRST PLAYER:\nPLAYER 1", text(game, R.id.next));

        for (int q = 0; q < 5; q++) {
            pressNext(game);
            assertEquals("PLAYER 1", text(game, R.id.high_score_text));
            // Player 1 always answers right, so the score reads q + 1. Matty is right only on even
            // rounds 0, 2 and 4, which ranks Player 1 with 5 points above Matty with 3.
            answer(game, true);
            assertEquals(String.valueOf(q + 1), text(game, R.id.score_text));
            assertEquals("NEXT PLAYER:\nMATTY", text(game, R.id.next));

            pressNext(game);
            assertEquals("MATTY", text(game, R.id.high_score_text));
            answer(game, q % 2 == 0);
            // After the last round the button reads CONTINUE instead of naming a player.
            assertEquals(q == 4 ? "CONTINUE" : "NEXT PLAYER:\nPLAYER 1", text(game, R.id.next));
        }
        pressNext(game);

        assertEquals("GAME OVER", text(game, R.id.game_progress_title));
        assertEquals(View.VISIBLE, game.findViewById(R.id.quiz_multiplayer_results_container).getVisibility());
        assertEquals("\u2022 Player 1 - 5 points\n\n\u2022 Matty - 3 points", text(game, R.id.multiplayer_results).trim());
        controller(game).pause().stop();
        // The multiplayer game leaves the single-player saved total at zero.
        assertEquals(0, ((SinglePlayerQuizPlayer) readFile("singlePlayerQuizData")).getTotalQuestionsAnswered());
    }

    @Test
    public void aMultiplayerGameThatThePoolCannotFillEndsTheGameScreen() throws Exception {
        paidStore("premium");
        SetupQuiz setup = openSetup();
        click(setup, R.id.multi_player);
        click(setup, R.id.quiz_length_30);
        // Turning on players 3 to 6 makes six players.
        for (int id : new int[]{R.id.switch_player3, R.id.switch_player4, R.id.switch_player5, R.id.switch_player6}) {
            click(setup, id);
        }
        click(setup, R.id.go);
        // Six players of 30 need 180 questions; three categories hold 90.
        GameActivity game = startBuilt(onlyCategories(next(setup, SetupCategories.class),
                R.id.category2, R.id.category3, R.id.category4));
        // The game screen finishes at once instead of starting.
        assertTrue(game.isFinishing());
    }

    /** Leaves only the given categories on. */
    static SetupCategories onlyCategories(SetupCategories categories, int... kept) {
        // category11 and category99 are not in this list, so this helper never clicks them.
        int[] all = {R.id.category0, R.id.category1, R.id.category2, R.id.category3, R.id.category4, R.id.category5,
                R.id.category6, R.id.category7, R.id.category8, R.id.category9, R.id.category10, R.id.category12};
        for (int id : all) {
            if (Arrays.stream(kept).noneMatch(k -> k == id)) click(categories, id);
        }
        return categories;
    }

    @Test
    public void theBoughtBonusCategoryIsPlayedAndShownInTheStats() throws Exception {
        paidStore("premium", "category99");
        SetupCategories categories = onlyCategories(setupGame(30, false, R.id.single_player_difficulty_easy,
                R.id.single_player_difficulty_medium), R.id.category10, R.id.category12);
        assertEquals(R.drawable.btn_category99_inactive, image(categories, R.id.category99));
        click(categories, R.id.category99);
        // A click turns category99's button from the inactive image to the active one.
        assertEquals(R.drawable.btn_category99_active, image(categories, R.id.category99));
        GameActivity game = startBuilt(categories);

        // Three categories hold 30 hard questions, so the game takes all 10 International ones.
        int international = 0;
        for (int i = 0; i < 30; i++) {
            pressNext(game);
            // Counts the questions whose category title reads INTERNATIONAL.
            if (text(game, R.id.category_title).equals("INTERNATIONAL")) international++;
            answer(game, true);
        }
        pressNext(game);
        assertEquals(10, international);

        StatsActivity stats = start(StatsActivity.class);
        idleFor(1000);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.stats_category99).getVisibility());
        // The stats screen shows a row for the bonus category with all ten answered right.
        assertEquals("INTERNATIONAL - 10/10 (100%)", text(stats, R.id.stats_category99_text));
    }

    @Test
    public void threeCategoriesFillAHardGameOfThirtyAndAPictureGame() throws Exception {
        paidStore("premium");
        GameActivity game = startBuilt(onlyCategories(setupGame(30, false, R.id.single_player_difficulty_easy,
                R.id.single_player_difficulty_medium), R.id.category2, R.id.category3, R.id.category4));
        // The first game must start, showing START, from just three categories.
        assertEquals("START", text(game, R.id.next));
        playToTheEnd(game, 30, true);
        assertEquals("GAME OVER", text(game, R.id.game_progress_title));

        // The category screen keeps the three categories of the last game.
        GameActivity pictures = startBuilt(setupGame(5, true));
        assertEquals("START", text(pictures, R.id.next));
        for (int i = 0; i < 5; i++) {
            pressNext(pictures);
            if (isPicture(pictures)) {
                dismissTips(pictures);
                // Here each picture offers exactly eight names.
                assertEquals(8, list(pictures).getCount());
                pick(pictures, rightRow(pictures));
            } else {
                answer(pictures, true);
            }
        }
        pressNext(pictures);
        idleFor(1000);
        assertEquals("GAME OVER", text(pictures, R.id.game_progress_title));
        // Every one of the five questions is answered right, giving 5/5.
        assertEquals(" TOTAL - 5/5 (100%)", text(pictures, R.id.stats_overall_text));
    }
}
