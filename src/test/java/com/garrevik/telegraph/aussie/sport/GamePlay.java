package com.garrevik.telegraph.aussie.sport;

import static com.garrevik.telegraph.aussie.sport.TestSupport.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.setup.SetupCategories;
import com.garrevik.telegraph.aussie.sport.setup.SetupQuiz;

import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the game screen the way a player does: through the setup screens, reading each question
 * off the screen and looking its answer up in the app's database.
 */
final class GamePlay {

    private GamePlay() {
    }

    /** The main menu's quiz button opens the quiz setup. */
    static SetupQuiz openSetup() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.mode_quiz);
        return next(main, SetupQuiz.class);
    }

    /** From the main menu through the quiz setup to the category screen of a single-player game. */
    static SetupCategories setupGame(int length, boolean images, int... difficultiesOff) {
        SetupQuiz setup = openSetup();
        click(setup, images ? R.id.images : R.id.quiz);
        click(setup, lengthButton(length));
        for (int id : difficultiesOff) click(setup, id);
        click(setup, R.id.go);
        return next(setup, SetupCategories.class);
    }

    /** From the main menu through both setup screens into a single-player game. */
    static GameActivity newGame(int length, boolean images, int... difficultiesOff) {
        SetupCategories categories = setupGame(length, images, difficultiesOff);
        click(categories, R.id.go);
        return next(categories, GameActivity.class);
    }

    /**
     * Presses GO on the category screen; the game is built on a background thread, as on a
     * device. A game that the question pool can't fill ends the game screen; one still building
     * after a minute fails the test.
     */
    static GameActivity startBuilt(SetupCategories categories) throws InterruptedException {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread builder = new Thread(task);
            builder.setDaemon(true);
            builder.start();
        });
        click(categories, R.id.go);
        GameActivity game = next(categories, GameActivity.class);
        long deadline = System.currentTimeMillis() + 60000;
        while (game.loadingDialog.isShowing() && !game.isFinishing()) {
            if (System.currentTimeMillis() > deadline) {
                // The builder's next query fails on the closed database, which ends its loop.
                ((DatabaseHelper) ReflectionHelpers.getField(game, "mDatabaseHelper")).close();
                throw new AssertionError("the game was still being built after a minute");
            }
            Thread.sleep(50);
            idle();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return game;
    }

    static int lengthButton(int length) {
        switch (length) {
            case 5: return R.id.quiz_length_5;
            case 15: return R.id.quiz_length_15;
            case 20: return R.id.quiz_length_20;
            case 30: return R.id.quiz_length_30;
            default: return R.id.quiz_length_10;
        }
    }

    static boolean visible(GameActivity game, int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets the drawer slide to where it is going (Robolectric draws no frames) and tells if it is open. */
    static boolean drawerOpen(GameActivity game) {
        DrawerLayout drawer = (DrawerLayout) game.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 10; i++) {
            idleFor(100);
            drawer.computeScroll();
        }
        idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** Presses Next, dismissing the substitute ad when one comes up. */
    static void pressNext(GameActivity game) {
        click(game, R.id.next);
        if (visible(game, R.id.substitute_ad)) click(game, R.id.btn_dismiss_substitute_ad);
    }

    static String question(GameActivity game) {
        return ((TextView) game.findViewById(R.id.fragment_quiz_question).findViewById(R.id.question)).getText().toString();
    }

    static String correctAnswer(String question) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("aussie_sport_database.sqlite").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT Option1 FROM quiz WHERE Question=?", new String[]{question})) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            db.close();
        }
    }

    /** Answers the multiple-choice question on screen, right or wrong, and lets the drawer open. */
    static void answer(GameActivity game, boolean right) {
        String correct = correctAnswer(question(game));
        for (int id : new int[]{R.id.alt1, R.id.alt2, R.id.alt3, R.id.alt4}) {
            TextView alt = (TextView) game.findViewById(id);
            String option = alt.getText().toString();
            if (alt.isEnabled() && option.length() > 0 && option.equals(correct) == right) {
                click(alt);
                idleFor(500);
                return;
            }
        }
        throw new AssertionError("no option to pick for " + question(game));
    }

    /** Plays every question from the round's START to game over. */
    static void playToTheEnd(GameActivity game, int length, boolean allRight) {
        for (int i = 0; i < length; i++) {
            pressNext(game);
            answer(game, allRight || i % 2 == 0);
        }
        pressNext(game);
        idleFor(1000);
    }
}
