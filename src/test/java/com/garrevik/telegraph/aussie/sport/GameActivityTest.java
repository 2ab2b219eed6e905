/*
 * Robolectric tests that drive the single-player quiz screen the way a player does. GamePlay walks
 * through the main menu and setup screens and answers each question by looking up its correct
 * option in the app's SQLite database. The assertions check what the game shows, the files it
 * saves (singlePlayerQuizData and userData), the preferences it reads, the activities and dialogs
 * it starts, and the scores and achievements recorded on the Google API client.
 */
package com.garrevik.telegraph.aussie.sport;

import static com.garrevik.telegraph.aussie.sport.GamePlay.*;
import static com.garrevik.telegraph.aussie.sport.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ProgressBar;

import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.UserData;
import com.garrevik.telegraph.aussie.sport.setup.SetupCategories;
import com.garrevik.telegraph.aussie.sport.stats.StatsActivity;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void setUp() {
        prepare();
        returningPlayer();
    }

    @Test
    public void singlePlayerQuizPlaysToTheEnd() {
        // A five-question multiple-choice game, which opens with the drawer showing START before
        // the first question.
        GameActivity game = newGame(5, false);
        assertTrue(drawerOpen(game));
        assertEquals("START", text(game, R.id.next));
        assertEquals("SINGLE PLAYER", text(game, R.id.round_type_title));

        pressNext(game);
        assertFalse(drawerOpen(game));
        assertFalse(question(game).isEmpty());
        assertTrue(text(game, R.id.category_title).length() > 0);
        assertTrue(text(game, R.id.difficulty_title).matches("<(EASY|MEDIUM|HARD)>"));
        ProgressBar timer = (ProgressBar) game.findViewById(R.id.timer);
        assertTrue(visible(game, R.id.timer));
        // After two seconds the bar has dropped just below 1000, so the timer runs down while a
        // question is shown.
        idleFor(2000);
        assertTrue(timer.getProgress() < 1000 && timer.getProgress() > 900);

        answer(game, true);
        assertTrue(drawerOpen(game));
        // A right answer earns 50, 75 or 100 points, so the score is at least 50 after the first
        // question.
        assertTrue(text(game, R.id.challenge_question_result), text(game, R.id.challenge_question_result).matches("CORRECT / \\w+ \\(\\+(50|75|100)\\)"));
        int score = Integer.parseInt(text(game, R.id.score_text));
        assertTrue(score >= 50);
        assertEquals("NEXT QUESTION", text(game, R.id.next));

        pressNext(game);
        answer(game, false);
        assertTrue(text(game, R.id.challenge_question_result).matches("INCORRECT / \\w+ \\(\\+0\\)"));
        assertEquals("2/5", text(game, R.id.question_number_title));

        // The third to fifth questions are answered right, giving 4 of 5 in total: the 80% the
        // stats line shows.
        for (int i = 2; i < 5; i++) {
            pressNext(game);
            answer(game, true);
        }
        // After the last answer Next reads CONTINUE, and pressing it leads to the game-over
        // screen.
        assertEquals("CONTINUE", text(game, R.id.next));
        pressNext(game);
        idleFor(1000);

        assertEquals("GAME OVER", text(game, R.id.game_progress_title));
        assertTrue(visible(game, R.id.stats_container));
        assertEquals(" TOTAL - 4/5 (80%)", text(game, R.id.stats_overall_text));
        assertTrue(Integer.parseInt(text(game, R.id.score_text)) > score);
        assertEquals("RESTART", text(game, R.id.do_game));
        assertEquals("MAIN", text(game, R.id.goto_main));
    }

    /**
     * Writes a saved player with the given play count and sets the flag that tells the game a
     * saved player exists, so the next game continues from that count.
     */
    private static void seedPlayer(int playCountQuiz) throws Exception {
        SinglePlayerQuizPlayer player = new SinglePlayerQuizPlayer();
        player.setPlayCountQuiz(playCountQuiz);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(app().getFileStreamPath("singlePlayerQuizData")))) {
            out.writeObject(player);
        }
        prefs().edit().putBoolean("isExistsSinglePlayerData", true).commit();
    }

    @Test
    public void aPerfectGameIsKeptWithItsHighScoreAndFlag() throws Exception {
        GameActivity game = newGame(5, false);
        playToTheEnd(game, 5, true);

        SinglePlayerQuizPlayer player = (SinglePlayerQuizPlayer) readFile("singlePlayerQuizData");
        assertEquals(5, player.getTotalQuestionsAnswered());
        assertEquals(5, player.getTotalQuestionsCorrect());
        // One finished game raises the play count from 0 to 1.
        assertEquals(1, player.getPlayCountQuiz());
        assertEquals(Integer.parseInt(text(game, R.id.score_text)), player.getHighScoreQuiz5());
        assertTrue(player.isPlayedPerfectQuiz_5());

        click(game, R.id.goto_main);
        assertTrue(game.isFinishing());
        // The stats screen reads the saved player, so it shows the same 5/5.
        StatsActivity stats = start(StatsActivity.class);
        idleFor(1000);
        assertEquals(" TOTAL - 5/5 (100%)", text(stats, R.id.stats_overall_text));
    }

    @Test
    public void aLongGameKeepsItsOwnHighScoreAndNoPerfectFlagWithAWrongAnswer() throws Exception {
        GameActivity game = newGame(30, false);
        // With allRight false, only even-numbered rounds are answered right: 0, 2, …, 28, which is
        // 15 of 30.
        playToTheEnd(game, 30, false);

        SinglePlayerQuizPlayer player = (SinglePlayerQuizPlayer) readFile("singlePlayerQuizData");
        assertEquals(30, player.getTotalQuestionsAnswered());
        assertEquals(15, player.getTotalQuestionsCorrect());
        assertEquals(Integer.parseInt(text(game, R.id.score_text)), player.getHighScoreQuiz30());
        // Only the 30-question record changes; the five-question high score stays 0.
        assertEquals(0, player.getHighScoreQuiz5());
        assertFalse(player.isPlayedPerfectQuiz_30());
    }

    @Test
    public void usedQuestionsAreSavedOnStopAndRestoredAtTheNextStart() throws Exception {
        GameActivity game = newGame(5, false);
        playToTheEnd(game, 5, false);
        // Stopping the activity writes the used question ids to userData.
        controller(game).pause().stop();

        List<Integer> used = ((UserData) readFile("userData")).getUsedQuestions();
        assertEquals(5, used.size());

        // With the database deleted, starting MainActivity builds it again and marks every id from
        // userData as Used='1'. The saved list is sorted before it is compared with the query's
        // rows.
        app().deleteDatabase("aussie_sport_database.sqlite");
        start(MainActivity.class);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("aussie_sport_database.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        List<Integer> restored = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT _id FROM quiz WHERE Used='1'", null)) {
            while (c.moveToNext()) restored.add(c.getInt(0));
        }
        db.close();
        Collections.sort(used);
        assertEquals(used, restored);
    }

    @Test
    public void aQuestionWithThreeOptionsOffersAllThree() {
        SetupCategories categories = setupGame(5, false);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("aussie_sport_database.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // Removing questions with no Option3 and clearing Option4 leaves only three-option
        // questions, so the game built after GO must enable alt3 and disable alt4.
        db.execSQL("DELETE FROM quiz WHERE Option3 IS NULL");
        db.execSQL("UPDATE quiz SET Option4=NULL");
        db.close();
        click(categories, R.id.go);
        GameActivity game = next(categories, GameActivity.class);

        for (int i = 0; i < 5; i++) {
            pressNext(game);
            assertTrue(game.findViewById(R.id.alt3).isEnabled());
            assertFalse(game.findViewById(R.id.alt4).isEnabled());
            answer(game, true);
        }
    }

    @Test
    public void restartPlaysANewGameAndBackAsksBeforeQuitting() {
        GameActivity game = newGame(5, false);
        playToTheEnd(game, 5, true);
        String last = question(game);

        click(game, R.id.do_game);
        // Restart shows the substitute ad first; after dismissing it, a new round starts at 0/5
        // with a different first question.
        assertTrue(visible(game, R.id.substitute_ad));
        click(game, R.id.btn_dismiss_substitute_ad);
        assertEquals("START", text(game, R.id.next));
        assertEquals("0/5", text(game, R.id.question_number_title));
        pressNext(game);
        assertNotEquals(last, question(game));
        answer(game, true);
        assertEquals("1/5", text(game, R.id.question_number_title));

        // Back asks before quitting: No keeps the game, and the positive button finishes it.
        game.onBackPressed();
        assertEquals("Do you want to quit this game?", text(dialog(), R.id.prompt));
        click(dialog().findViewById(R.id.button_no));
        assertFalse(game.isFinishing());
        game.onBackPressed();
        click(dialog().findViewById(R.id.button_positive));
        assertTrue(game.isFinishing());
    }

    @Test
    public void reportQuestionMailsTheQuestionAndItsAnswer() {
        GameActivity game = newGame(5, false);
        pressNext(game);
        String question = question(game);
        answer(game, false);

        click(game, R.id.report_question);

        // The started activity wraps the mail in EXTRA_INTENT. Its body must hold the question and
        // its answer, which is the Option1 column.
        Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Report question "));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains(question));
        assertTrue(body, body.contains(correctAnswer(question)));
    }

    @Test
    public void freeGamesLongerThanTenShowTheSubstituteAdEveryNinthQuestion() {
        GameActivity game = newGame(15, false);
        for (int i = 0; i < 9; i++) {
            pressNext(game);
            answer(game, true);
            assertFalse(visible(game, R.id.substitute_ad));
        }
        // A plain click is used here so the ad stays up: in a 15-question game it comes before the
        // tenth question, and the counter already reads 10/15 once it is dismissed.
        click(game, R.id.next);
        assertTrue(visible(game, R.id.substitute_ad));
        click(game, R.id.btn_dismiss_substitute_ad);
        assertFalse(visible(game, R.id.substitute_ad));
        assertEquals("10/15", text(game, R.id.question_number_title));
        answer(game, true);

        // A ten-question game never shows the ad.
        GameActivity shortGame = newGame(10, false);
        for (int i = 0; i < 10; i++) {
            click(shortGame, R.id.next);
            assertFalse(visible(shortGame, R.id.substitute_ad));
            answer(shortGame, true);
        }
    }

    @Test
    public void theRateDialogComesAtTheGameCountsTheCodeNames() throws Exception {
        // Seeded counts 3, 4, 6 and 13 make games 4, 5, 7 and 14: the dialog is expected after
        // games 5 and 14 only.
        int[] playedBefore = {3, 4, 6, 13};
        boolean[] asks = {false, true, false, true};
        for (int i = 0; i < playedBefore.length; i++) {
            seedPlayer(playedBefore[i]);
            GameActivity game = newGame(5, false);
            // Cleared before each round, so getLatestDialog sees only dialogs from this game.
            ShadowDialog.reset();
            playToTheEnd(game, 5, true);
            Dialog rate = ShadowDialog.getLatestDialog();
            assertEquals("after game " + (playedBefore[i] + 1), asks[i], rate != null && rate.isShowing());
            if (asks[i]) {
                assertEquals("RATE THE GAME", text(rate, R.id.title));
                click(rate.findViewById(R.id.button_yes));
                assertEquals("market://details?id=com.garrevik.telegraph.aussie.sport",
                        shadowOf(game).getNextStartedActivity().getDataString());
            }
            // Each round destroys its game and clears isAppRated, so one round's Yes does not
            // decide the next.
            controller(game).pause().stop().destroy();
            prefs().edit().putBoolean("isAppRated", false).commit();
        }
    }

    @Test
    public void offlineAtStartWarnsAndOnlyPremiumMayPlay() {
        // Offline, a free player gets a warning and a disabled PLAY button; a premium purchase
        // gets its own warning and may still start.
        offline();
        GameActivity game = newGame(5, false);
        assertTrue(drawerOpen(game));
        assertTrue(visible(game, R.id.warnings_container));
        assertEquals(game.getString(R.string.warning_offline_free), text(game, R.id.warning));
        assertEquals("PLAY", text(game, R.id.do_game));
        assertFalse(game.findViewById(R.id.do_game).isEnabled());

        paidStore("premium");
        GameActivity premium = newGame(5, false);
        assertEquals(premium.getString(R.string.warning_offline_premium), text(premium, R.id.warning));
        click(premium, R.id.do_game);
        assertEquals("START", text(premium, R.id.next));
        pressNext(premium);
        assertFalse(question(premium).isEmpty());
    }

    @Test
    public void signedInGameOverSubmitsScoresAndUnlocksAchievements() {
        prefs().edit().putBoolean("isUserWantsToSignIn", true).commit();
        // Easy and medium are switched off, so every question is hard, which the hard achievements
        // check.
        GameActivity game = newGame(5, false, R.id.single_player_difficulty_easy, R.id.single_player_difficulty_medium);
        assertTrue(game.isSignedIn());
        playToTheEnd(game, 5, true);

        GoogleApiClient client = game.mGoogleApiClient;
        // Each leaderboard entry must equal the final on-screen score, and five boards are
        // submitted.
        assertEquals(Long.valueOf(Integer.parseInt(text(game, R.id.score_text))), client.leaderboardScores.get("leaderboard_5_questions"));
        assertEquals(5, client.leaderboardScores.size());
        assertTrue(client.unlockedAchievements.contains("achievement_quiz_5_from_5"));
        assertTrue(client.unlockedAchievements.contains("achievement_quiz_5_from_5_hard"));
        // Incremental achievements advance by one step per question answered, which is 5 here.
        assertEquals(Integer.valueOf(5), client.achievementSteps.get("achievement_quiz_100"));
        assertEquals(Integer.valueOf(5), client.achievementSteps.get("achievement_quiz_hard_level_01"));
    }
}
