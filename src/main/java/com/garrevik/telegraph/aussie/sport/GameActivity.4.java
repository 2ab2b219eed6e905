package com.garrevik.telegraph.aussie.sport;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizData;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameActivity extends ActionBarActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /* Single player's saved data */
    private SinglePlayerQuizPlayer mQuizSinglePlayer;

    /* Debugging */
    private boolean isDebugging = false;
    /**
     * Set true in setupQuizGame and cleared when startChallengeGame runs.
     */
    private boolean isCreatingGame = false;
    private boolean isUserWantsToSignIn = false;

    /* Key elements of the layout */
    private Button mNext;
    private LinearLayout mGameOverviewTopbar,
            mDrawerRoundDescriptionContainer, mDrawerRoundInfoContainer, mDrawerQuestionResultContainer;
    private TextView mDrawerHighScoreTV;
    private DrawerLayout mDrawerContainer;
    private RelativeLayout mLeftDrawer;

    /* Sign-in state */
    private boolean mIsSigningIn = false;

    /* Our game setups */
    private int mGameLength = 0;
    /**
     * This default is replaced by mGameLength whenever setupQuizGame gets past its offline check.
     */
    private int mRoundLength = 5;
    private boolean isModeQuizSinglePlayer;
    private int mRoundsPassed = 0;
    private int mRoundNumber = 0;
    private int mQuestionNumber = 0;
    private boolean isChallengeGameComplete = false;
    private boolean isIntroducingGame = true;

    /* Single player quiz mode */
    private int myGamePoints;
    private int mPlayCountChallenge;
    private int mPlayCountQuiz;
    private int myHighScore;

    /**
     * Best score for each quiz length, loaded from and saved to mQuizSinglePlayer.
     */
    private int mHighScoreQuiz5;
    private int mHighScoreQuiz10;
    private int mHighScoreQuiz15;
    private int mHighScoreQuiz20;
    private int mHighScoreQuiz30;

    /**
     * Lifetime totals, persisted through mQuizSinglePlayer.
     */
    private int mTotalQuestionsAnswered;
    private int mTotalQuestionsEasy;
    private int mTotalQuestionsMedium;
    private int mTotalQuestionsHard;
    private int mTotalQuestionsCategory0;
    private int mTotalQuestionsCategory1;
    private int mTotalQuestionsCategory2;
    private int mTotalQuestionsCategory3;
    private int mTotalQuestionsCategory4;
    private int mTotalQuestionsCategory5;
    private int mTotalQuestionsCategory6;
    private int mTotalQuestionsCategory7;
    private int mTotalQuestionsCategory8;
    private int mTotalQuestionsCategory9;
    private int mTotalQuestionsCategory10;
    private int mTotalQuestionsCategory12;
    private int mTotalQuestionsCategory99;
    private int mTotalQuestionsCorrect;
    private int mTotalCorrectEasy;
    private int mTotalCorrectMedium;
    private int mTotalCorrectHard;
    private int mTotalCorrectCategory0;
    private int mTotalCorrectCategory1;
    private int mTotalCorrectCategory2;
    private int mTotalCorrectCategory3;
    private int mTotalCorrectCategory4;
    private int mTotalCorrectCategory5;
    private int mTotalCorrectCategory6;
    private int mTotalCorrectCategory7;
    private int mTotalCorrectCategory8;
    private int mTotalCorrectCategory9;
    private int mTotalCorrectCategory10;
    private int mTotalCorrectCategory12;
    private int mTotalCorrectCategory99;

    /**
     * Counts for the current game only, zeroed by startChallengeGame.
     */
    private int mGameQuestionsAnswered;
    private int mGameQuestionsEasy;
    private int mGameQuestionsMedium;
    private int mGameQuestionsHard;
    private int mGameQuestionsCategory0;
    private int mGameQuestionsCategory1;
    private int mGameQuestionsCategory2;
    private int mGameQuestionsCategory3;
    private int mGameQuestionsCategory4;
    private int mGameQuestionsCategory5;
    private int mGameQuestionsCategory6;
    private int mGameQuestionsCategory7;
    private int mGameQuestionsCategory8;
    private int mGameQuestionsCategory9;
    private int mGameQuestionsCategory10;
    private int mGameQuestionsCategory12;
    private int mGameQuestionsCategory99;
    private int mGameQuestionsCorrect;
    private int mGameCorrectEasy;
    private int mGameCorrectMedium;
    private int mGameCorrectHard;
    private int mGameCorrectCategory0;
    private int mGameCorrectCategory1;
    private int mGameCorrectCategory2;
    private int mGameCorrectCategory3;
    private int mGameCorrectCategory4;
    private int mGameCorrectCategory5;
    private int mGameCorrectCategory6;
    private int mGameCorrectCategory7;
    private int mGameCorrectCategory8;
    private int mGameCorrectCategory9;
    private int mGameCorrectCategory10;
    private int mGameCorrectCategory12;
    private int mGameCorrectCategory99;

    /* Multi-player quiz data */
    MultiPlayerQuizData mAllPlayers = new MultiPlayerQuizData();

    /* Key booleans for walking through interface */
    private boolean isNewHighScore = false;
    /**
     * Reset with isNewHighScore at the start of every challenge.
     */
    private boolean isShownNewHighScore = false;
    private boolean isUserWarnedIsOffline = false;

    private void setupQuizGame() {
        // Setup is held back only while the device is offline and the user has not yet been
        // warned. Once isUserWarnedIsOffline is true, setup goes ahead even offline.
        if (!isOnline() && !isUserWarnedIsOffline) {
            warnIsOffline();
        }
        else {
            isCreatingGame = true;
            /* Get the length of game the player wants */

            mGameLength = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getInt("myQuizLength", 10);

            // The whole game is played as one round. With the default preference of 10, a game is
            // a single round of 10 questions.
            mRoundLength = mGameLength;

            if (isModeQuizSinglePlayer) {
                /* Load the single player's saved data if not loaded yet */
                if (mQuizSinglePlayer == null) {
                    // Any failure here is printed and swallowed, including a missing file or a
                    // stored class that no longer matches. In those cases mQuizSinglePlayer stays
                    // null and the method returns below.
                    try {
                        FileInputStream fin = openFileInput("singlePlayerQuizData");
                        ObjectInputStream ois = new ObjectInputStream(fin);
                        mQuizSinglePlayer = (SinglePlayerQuizPlayer) ois.readObject();
                        ois.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Without saved data no game is started. isCreatingGame is left true in that
                    // case.
                    if (mQuizSinglePlayer == null) {
                        return;
                    }

                    // Stats and the high score are copied into the fields only on this first load.
                    // Later calls reuse the fields already held, even if the preferred length has
                    // changed since.
                    getSinglePlayerStats();

                    /* Set the high score for the game's length */
                    switch (mGameLength) {
                        case 5:
                            myHighScore = mHighScoreQuiz5;
                            break;
                        case 10:
                            myHighScore = mHighScoreQuiz10;
                            break;
                        case 15:
                            myHighScore = mHighScoreQuiz15;
                            break;
                        case 20:
                            myHighScore = mHighScoreQuiz20;
                            break;
                        case 30:
                            myHighScore = mHighScoreQuiz30;
                            break;
                    }
                }
                // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                // queuing behind them on the serial default executor.
                new CreateSinglePlayerQuizGame().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                // Multi-player data is read again on every call, unlike the single-player data.
                try {
                    FileInputStream fin = openFileInput("multiPlayerQuizData");
                    ObjectInputStream ois = new ObjectInputStream(fin);
                    mAllPlayers = (MultiPlayerQuizData) ois.readObject();
                    ois.close();
                }
                catch (Exception ex) {
                    // On failure mAllPlayers keeps its previous value. On a first run that is the
                    // empty MultiPlayerQuizData from the field initialiser, so the game still
                    // starts with no stored players.
                    ex.printStackTrace();
                }

                // This is null only if a null object was written to the file.
                if (mAllPlayers != null) {
                    new CreateMultiPlayerQuizGame().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * Requires mQuizSinglePlayer to be non-null. This is the exact mirror of savePlayerStats, so a
     * stat added to one must be added to the other or it will not survive a save and reload.
     */
    private void getSinglePlayerStats() {
        mPlayCountChallenge = mQuizSinglePlayer.getPlayCountChallenge();
        mPlayCountQuiz = mQuizSinglePlayer.getPlayCountQuiz();
        mHighScoreQuiz5 = mQuizSinglePlayer.getHighScoreQuiz5();
        mHighScoreQuiz10 = mQuizSinglePlayer.getHighScoreQuiz10();
        mHighScoreQuiz15 = mQuizSinglePlayer.getHighScoreQuiz15();
        mHighScoreQuiz20 = mQuizSinglePlayer.getHighScoreQuiz20();
        mHighScoreQuiz30 = mQuizSinglePlayer.getHighScoreQuiz30();
        mTotalQuestionsAnswered = mQuizSinglePlayer.getTotalQuestionsAnswered();
        mTotalQuestionsEasy = mQuizSinglePlayer.getTotalQuestionsEasy();
        mTotalQuestionsMedium = mQuizSinglePlayer.getTotalQuestionsMedium();
        mTotalQuestionsHard = mQuizSinglePlayer.getTotalQuestionsHard();
        mTotalQuestionsCategory0 = mQuizSinglePlayer.getTotalQuestionsCategory0();
        mTotalQuestionsCategory1 = mQuizSinglePlayer.getTotalQuestionsCategory1();
        mTotalQuestionsCategory2 = mQuizSinglePlayer.getTotalQuestionsCategory2();
        mTotalQuestionsCategory3 = mQuizSinglePlayer.getTotalQuestionsCategory3();
        mTotalQuestionsCategory4 = mQuizSinglePlayer.getTotalQuestionsCategory4();
        mTotalQuestionsCategory5 = mQuizSinglePlayer.getTotalQuestionsCategory5();
        mTotalQuestionsCategory6 = mQuizSinglePlayer.getTotalQuestionsCategory6();
        mTotalQuestionsCategory7 = mQuizSinglePlayer.getTotalQuestionsCategory7();
        mTotalQuestionsCategory8 = mQuizSinglePlayer.getTotalQuestionsCategory8();
        mTotalQuestionsCategory9 = mQuizSinglePlayer.getTotalQuestionsCategory9();
        mTotalQuestionsCategory10 = mQuizSinglePlayer.getTotalQuestionsCategory10();
        mTotalQuestionsCategory12 = mQuizSinglePlayer.getTotalQuestionsCategory12();
        mTotalQuestionsCategory99 = mQuizSinglePlayer.getTotalQuestionsCategory99();
        mTotalQuestionsCorrect = mQuizSinglePlayer.getTotalQuestionsCorrect();
        mTotalCorrectEasy = mQuizSinglePlayer.getTotalCorrectEasy();
        mTotalCorrectMedium = mQuizSinglePlayer.getTotalCorrectMedium();
        mTotalCorrectHard = mQuizSinglePlayer.getTotalCorrectHard();
        mTotalCorrectCategory0 = mQuizSinglePlayer.getTotalCorrectCategory0();
        mTotalCorrectCategory1 = mQuizSinglePlayer.getTotalCorrectCategory1();
        mTotalCorrectCategory2 = mQuizSinglePlayer.getTotalCorrectCategory2();
        mTotalCorrectCategory3 = mQuizSinglePlayer.getTotalCorrectCategory3();
        mTotalCorrectCategory4 = mQuizSinglePlayer.getTotalCorrectCategory4();
        mTotalCorrectCategory5 = mQuizSinglePlayer.getTotalCorrectCategory5();
        mTotalCorrectCategory6 = mQuizSinglePlayer.getTotalCorrectCategory6();
        mTotalCorrectCategory7 = mQuizSinglePlayer.getTotalCorrectCategory7();
        mTotalCorrectCategory8 = mQuizSinglePlayer.getTotalCorrectCategory8();
        mTotalCorrectCategory9 = mQuizSinglePlayer.getTotalCorrectCategory9();
        mTotalCorrectCategory10 = mQuizSinglePlayer.getTotalCorrectCategory10();
        mTotalCorrectCategory12 = mQuizSinglePlayer.getTotalCorrectCategory12();
        mTotalCorrectCategory99 = mQuizSinglePlayer.getTotalCorrectCategory99();
    }

    /**
     * Copies every field back into mQuizSinglePlayer and then overwrites the file. It requires
     * mQuizSinglePlayer to be non-null.
     */
    private void savePlayerStats() {
        mQuizSinglePlayer.setPlayCountChallenge(mPlayCountChallenge);
        mQuizSinglePlayer.setPlayCountQuiz(mPlayCountQuiz);
        mQuizSinglePlayer.setHighScoreQuiz5(mHighScoreQuiz5);
        mQuizSinglePlayer.setHighScoreQuiz10(mHighScoreQuiz10);
        mQuizSinglePlayer.setHighScoreQuiz15(mHighScoreQuiz15);
        mQuizSinglePlayer.setHighScoreQuiz20(mHighScoreQuiz20);
        mQuizSinglePlayer.setHighScoreQuiz30(mHighScoreQuiz30);
        mQuizSinglePlayer.setTotalQuestionsAnswered(mTotalQuestionsAnswered);
        mQuizSinglePlayer.setTotalQuestionsEasy(mTotalQuestionsEasy);
        mQuizSinglePlayer.setTotalQuestionsMedium(mTotalQuestionsMedium);
        mQuizSinglePlayer.setTotalQuestionsHard(mTotalQuestionsHard);
        mQuizSinglePlayer.setTotalQuestionsCategory0(mTotalQuestionsCategory0);
        mQuizSinglePlayer.setTotalQuestionsCategory1(mTotalQuestionsCategory1);
        mQuizSinglePlayer.setTotalQuestionsCategory2(mTotalQuestionsCategory2);
        mQuizSinglePlayer.setTotalQuestionsCategory3(mTotalQuestionsCategory3);
        mQuizSinglePlayer.setTotalQuestionsCategory4(mTotalQuestionsCategory4);
        mQuizSinglePlayer.setTotalQuestionsCategory5(mTotalQuestionsCategory5);
        mQuizSinglePlayer.setTotalQuestionsCategory6(mTotalQuestionsCategory6);
        mQuizSinglePlayer.setTotalQuestionsCategory7(mTotalQuestionsCategory7);
        mQuizSinglePlayer.setTotalQuestionsCategory8(mTotalQuestionsCategory8);
        mQuizSinglePlayer.setTotalQuestionsCategory9(mTotalQuestionsCategory9);
        mQuizSinglePlayer.setTotalQuestionsCategory10(mTotalQuestionsCategory10);
        mQuizSinglePlayer.setTotalQuestionsCategory12(mTotalQuestionsCategory12);
        mQuizSinglePlayer.setTotalQuestionsCategory99(mTotalQuestionsCategory99);
        mQuizSinglePlayer.setTotalQuestionsCorrect(mTotalQuestionsCorrect);
        mQuizSinglePlayer.setTotalCorrectEasy(mTotalCorrectEasy);
        mQuizSinglePlayer.setTotalCorrectMedium(mTotalCorrectMedium);
        mQuizSinglePlayer.setTotalCorrectHard(mTotalCorrectHard);
        mQuizSinglePlayer.setTotalCorrectCategory0(mTotalCorrectCategory0);
        mQuizSinglePlayer.setTotalCorrectCategory1(mTotalCorrectCategory1);
        mQuizSinglePlayer.setTotalCorrectCategory2(mTotalCorrectCategory2);
        mQuizSinglePlayer.setTotalCorrectCategory3(mTotalCorrectCategory3);
        mQuizSinglePlayer.setTotalCorrectCategory4(mTotalCorrectCategory4);
        mQuizSinglePlayer.setTotalCorrectCategory5(mTotalCorrectCategory5);
        mQuizSinglePlayer.setTotalCorrectCategory6(mTotalCorrectCategory6);
        mQuizSinglePlayer.setTotalCorrectCategory7(mTotalCorrectCategory7);
        mQuizSinglePlayer.setTotalCorrectCategory8(mTotalCorrectCategory8);
        mQuizSinglePlayer.setTotalCorrectCategory9(mTotalCorrectCategory9);
        mQuizSinglePlayer.setTotalCorrectCategory10(mTotalCorrectCategory10);
        mQuizSinglePlayer.setTotalCorrectCategory12(mTotalCorrectCategory12);
        mQuizSinglePlayer.setTotalCorrectCategory99(mTotalCorrectCategory99);

        try {
            // Mode 0 is Context.MODE_PRIVATE. It replaces the whole file rather than appending.
            FileOutputStream fileOutputStream = openFileOutput("singlePlayerQuizData", 0);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);

            objectOutputStream.writeObject(mQuizSinglePlayer);
            objectOutputStream.close();

            if (isDebugging) {
                Log.e("The Australia Game", "SinglePlayer stats updated and saved.");
                Log.e("The Australia Game", "Number of questions answered: " + mQuizSinglePlayer
                        .getTotalQuestionsAnswered());
                Log.e("The Australia Game", "Number of questions correct: " + mQuizSinglePlayer
                        .getTotalQuestionsCorrect());
            }
        }
        catch (Exception e) {
            // A failed write is swallowed. The in-memory object still holds the new values, but
            // the file keeps the last successful save.
            e.printStackTrace();
            if (isDebugging) {
                Log.e("The Australia Game", "Error saving UserData file");
            }
        }
    }


    /**
     * Resets all per-game state for a new challenge, then shows the drawer with the start button.
     * The drawer views must already be bound.
     */
    private void startChallengeGame() {

        isCreatingGame = false;
        isIntroducingGame = true;

        // Sign-in is attempted only if the user asked for it and no sign-in is already in
        // progress, so repeated starts do not stack sign-in attempts.
        if (!mIsSigningIn && isUserWantsToSignIn) {
            if (isDebugging) {
                Log.e("The Australia Game",
                        "GameActivity{}. startChallengeGame(), isCreatingGame? + isCreatingGame");
            }
            signIn();
        }

        /* Count the challenge as a game played. */
        mPlayCountChallenge++;

        /* Start the new game */
        mRoundNumber = 0;
        // The challenge count is only raised in memory here. It reaches the file only when
        // savePlayerStats runs.
        myGamePoints = 0;
        mQuestionNumber = 0;

        /* Set the game progress */
        isChallengeGameComplete = false;
        isNewHighScore = false;
        isShownNewHighScore = false;
        mRoundsPassed = 0;

        /* Set the game statistics */
        mGameQuestionsAnswered = 0;
        // Per-game counters are cleared for each game. The mTotal* lifetime counters are left as
        // they are.
        mGameQuestionsCorrect = 0;
        mGameQuestionsEasy = 0;
        mGameCorrectEasy = 0;
        mGameQuestionsMedium = 0;
        mGameCorrectMedium = 0;
        mGameQuestionsHard = 0;
        mGameCorrectHard = 0;

        mGameQuestionsCategory0 = 0;
        mGameCorrectCategory0 = 0;
        mGameQuestionsCategory1 = 0;
        mGameCorrectCategory1 = 0;
        mGameQuestionsCategory2 = 0;
        mGameCorrectCategory2 = 0;
        mGameQuestionsCategory3 = 0;
        mGameCorrectCategory3 = 0;
        mGameQuestionsCategory4 = 0;
        mGameCorrectCategory4 = 0;
        mGameQuestionsCategory5 = 0;
        mGameCorrectCategory5 = 0;
        mGameQuestionsCategory6 = 0;
        mGameCorrectCategory6 = 0;
        mGameQuestionsCategory7 = 0;
        mGameCorrectCategory7 = 0;
        mGameQuestionsCategory8 = 0;
        mGameCorrectCategory8 = 0;
        mGameQuestionsCategory9 = 0;
        mGameCorrectCategory9 = 0;
        mGameQuestionsCategory10 = 0;
        mGameCorrectCategory10 = 0;
        mGameQuestionsCategory12 = 0;
        mGameCorrectCategory12 = 0;
        mGameQuestionsCategory99 = 0;
        mGameCorrectCategory99 = 0;

        // Shows the high score for the current game length in plain white at the start of each
        // game.
        mDrawerHighScoreTV.setTextColor(getResources().getColor(R.color.white));
        mDrawerHighScoreTV.setText(String.valueOf(myHighScore));

        mGameOverviewTopbar.setVisibility(View.VISIBLE);
        mDrawerRoundDescriptionContainer.setVisibility(View.VISIBLE);
        mDrawerRoundInfoContainer.setVisibility(View.VISIBLE);
        mDrawerQuestionResultContainer.setVisibility(View.GONE);

        /* Prepare the drawer stats information for the first round */
        mNext.setVisibility(View.VISIBLE);
        mNext.setEnabled(true);
        mNext.setText(R.string.start_game);

        TextView roundTitle = (TextView) findViewById(R.id.round_number_title);
        roundTitle.setText(R.string.drawer_challenge_title);

        TextView roundDescriptionTitle = (TextView) findViewById(R.id.round_type_title);
        // Clears the round type title, since the challenge introduction has no round type.
        roundDescriptionTitle.setText(null);

        TextView roundDescription = (TextView) findViewById(R.id.round_description);
        roundDescription.setText(R.string.drawer_challenge_description);

        mDrawerContainer.openDrawer(mLeftDrawer);
        // Locking the drawer open keeps the user from dismissing the introduction, so mNext is the
        // way forward.
        mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

    }
}
