package com.garrevik.telegraph.aussie.sport;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;

/**
 * Quiz screen that scores each answer and keeps two sets of counters: Total fields for the
 * player's running statistics and Game fields for the current game only. It implements the
 * GoogleApiClient callbacks because achievement progress goes through that client.
 */
public class GameActivity extends ActionBarActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private DrawerLayout mDrawerContainer;
    private RelativeLayout mLeftDrawer;
    private ProgressBar mTimer;
    private CountDownTimer mCountDownTimer;
    private LinearLayout mDrawerQuestionResultContainer;
    private TextView mDrawerChallengeQuestionResultHeader, mDrawerChallengeQuestionResult, mDrawerQuestionTime;
    private TextView mDrawerHintPenaltyHeader, mDrawerHintPenalty;
    private Button mNext, mBtnInspect, mBtnReport;
    /**
     * Milliseconds, since it is passed to Handler.postDelayed when the result drawer is opened.
     */
    private static long QUESTION_CHANGE_DURATION = 100;
    private static float SOLID = 1.0f;
    private int mRawTurnPoints = 0;
    private int mTimeBonus = 0;
    private QuizQuestion myQuestion = null;
    private int myQuestionType = 0;
    private double mResponseTime = 0.0;
    // ************** SOUND FX DATA ******************
    private int mFXCorrect;
    private int mFXIncorrect;
    // ************** PERSONAL GAME DATA ******************
    private int mTotalQuestionsCategory0;
    private int mTotalCorrectCategory0;
    private int mTotalQuestionsCategory1;
    private int mTotalCorrectCategory1;
    private int mTotalQuestionsCategory2;
    private int mTotalCorrectCategory2;
    private int mTotalQuestionsCategory3;
    private int mTotalCorrectCategory3;
    private int mTotalQuestionsCategory4;
    private int mTotalCorrectCategory4;
    private int mTotalQuestionsCategory5;
    private int mTotalCorrectCategory5;
    private int mTotalQuestionsCategory6;
    private int mTotalCorrectCategory6;
    private int mTotalQuestionsCategory7;
    private int mTotalCorrectCategory7;
    private int mTotalQuestionsCategory8;
    private int mTotalCorrectCategory8;
    private int mTotalQuestionsCategory9;
    private int mTotalCorrectCategory9;
    private int mTotalQuestionsCategory10;
    private int mTotalCorrectCategory10;
    private int mTotalQuestionsCategory12;
    private int mTotalCorrectCategory12;
    private int mTotalQuestionsCategory99;
    private int mTotalCorrectCategory99;
    private int mTotalQuestionsEasy;
    private int mTotalCorrectEasy;
    private int mTotalQuestionsHard;
    private int mTotalCorrectHard;
    private int mTotalQuestionsMedium;
    private int mTotalCorrectMedium;
    private int mTotalQuestionsAnswered;
    private int mTotalQuestionsCorrect;
    private int mGameLength = 0;
    // ************** GAME DATA ******************
    private int mGameQuestionsCategory0;
    private int mGameCorrectCategory0;
    private int mGameQuestionsCategory1;
    private int mGameCorrectCategory1;
    private int mGameQuestionsCategory2;
    private int mGameCorrectCategory2;
    private int mGameQuestionsCategory3;
    private int mGameCorrectCategory3;
    private int mGameQuestionsCategory4;
    private int mGameCorrectCategory4;
    private int mGameQuestionsCategory5;
    private int mGameCorrectCategory5;
    private int mGameQuestionsCategory6;
    private int mGameCorrectCategory6;
    private int mGameQuestionsCategory7;
    private int mGameCorrectCategory7;
    private int mGameQuestionsCategory8;
    private int mGameCorrectCategory8;
    private int mGameQuestionsCategory9;
    private int mGameCorrectCategory9;
    private int mGameQuestionsCategory10;
    private int mGameCorrectCategory10;
    private int mGameQuestionsCategory12;
    private int mGameCorrectCategory12;
    private int mGameQuestionsCategory99;
    private int mGameCorrectCategory99;
    private int mGameQuestionsEasy;
    private int mGameCorrectEasy;
    private int mGameQuestionsMedium;
    private int mGameCorrectMedium;
    private int mGameQuestionsHard;
    private int mGameCorrectHard;
    private int mGameQuestionsAnswered;
    private int mGameQuestionsCorrect;
    /**
     * A round ends when mRoundQuestionNumber reaches this value, which is when the Next button
     * label changes.
     */
    private int mRoundLength = 5;
    private int mHelpPenalty = 0;
    private int mQuestionNumber = 0;
    private int mRoundQuestionNumber = 0; // specific to this round
    private boolean isQuestionAnsweredCorrect = false;
    // ************** GAME ACHIEVEMENT DATA ******************
    private String ACHIEVEMENT_QUIZ_LEGEND_100 = null;
    private String ACHIEVEMENT_QUIZ_LEGEND_200 = null;
    private String ACHIEVEMENT_QUIZ_LEGEND_500 = null;
    private String ACHIEVEMENT_QUIZ_LEGEND_1000 = null;
    private String ACHIEVEMENT_QUIZ_EASY_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_EASY_LEVEL_02 = null;
    private String ACHIEVEMENT_QUIZ_EASY_LEVEL_03 = null;
    private String ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_02 = null;
    private String ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_03 = null;

    /* Called when the user's answer has been settled.
     * Scores it, updates the statistics and achievements and shows the result drawer.
     */
    private void processChallengeGuess() {
        // The countdown is stopped first so it cannot tick or finish after the answer has been
        // settled.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        //this cancels timer

        mTimer.setVisibility(View.GONE);

        // Unlocking lets the result drawer be opened by the delayed runnable below and swiped by
        // the user.
        mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // The time is read once so scoring and the displayed seconds use the same value.
        mResponseTime = getResponseTime();
        // The drawer texts below show mRawTurnPoints and mTimeBonus, so scoring has to run before
        // they are built.
        calculateStandardTurnPoints(isQuestionAnsweredCorrect, mResponseTime,
                myQuestion.getDifficulty(), mHelpPenalty);

        mDrawerChallengeQuestionResultHeader.setText(R.string.drawer_header_result);
        String result;
        if (isQuestionAnsweredCorrect) {
            playSound(mFXCorrect);
            result = "CORRECT";
            mDrawerChallengeQuestionResult.setTextColor(getResources().getColor(R.color.green_correct));
        } else {
            playSound(mFXIncorrect);
            result = "INCORRECT";
            mDrawerChallengeQuestionResult.setTextColor(getResources().getColor(R.color.red));
        }
        // The answered counters go up for every answer, right or wrong. Only the block under
        // isQuestionAnsweredCorrect adds to the correct counters.
        mTotalQuestionsAnswered++;
        mGameQuestionsAnswered++;
        switch (myQuestion.getDifficulty()) {
            case 0:
                mTotalQuestionsEasy++;
                mGameQuestionsEasy++;
                break;
            case 1:
                mTotalQuestionsMedium++;
                mGameQuestionsMedium++;
                break;
            case 2:
                mTotalQuestionsHard++;
                mGameQuestionsHard++;
                break;
            case 9:
                mTotalQuestionsCategory99++;
                mGameQuestionsCategory99++;
                break;
        }

        // A category not listed here, such as 11, adds only to the overall answered totals.
        switch (myQuestion.getCategory()) {
            case 0:
                mTotalQuestionsCategory0++;
                mGameQuestionsCategory0++;
                break;
            case 1:
                mTotalQuestionsCategory1++;
                mGameQuestionsCategory1++;
                break;
            case 2:
                mTotalQuestionsCategory2++;
                mGameQuestionsCategory2++;
                break;
            case 3:
                mTotalQuestionsCategory3++;
                mGameQuestionsCategory3++;
                break;
            case 4:
                mTotalQuestionsCategory4++;
                mGameQuestionsCategory4++;
                break;
            case 5:
                mTotalQuestionsCategory5++;
                mGameQuestionsCategory5++;
                break;
            case 6:
                mTotalQuestionsCategory6++;
                mGameQuestionsCategory6++;
                break;
            case 7:
                mTotalQuestionsCategory7++;
                mGameQuestionsCategory7++;
                break;
            case 8:
                mTotalQuestionsCategory8++;
                mGameQuestionsCategory8++;
                break;
            case 9:
                mTotalQuestionsCategory9++;
                mGameQuestionsCategory9++;
                break;
            case 10:
                mTotalQuestionsCategory10++;
                mGameQuestionsCategory10++;
                break;
            case 12:
                mTotalQuestionsCategory12++;
                mGameQuestionsCategory12++;
                break;
            case 99:
                mTotalQuestionsCategory99++;
                mGameQuestionsCategory99++;
                break;

        }
        // Each correct answer adds one step to every tier at once, so the higher tiers progress in
        // parallel rather than after the lower ones.
        if (isQuestionAnsweredCorrect) {
            mTotalQuestionsCorrect++;
            mGameQuestionsCorrect++;
            // ************** ACHIEVEMENT UNLOCKS ***********
            incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_100);
            incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_200);
            incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_500);
            incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_1000);

            // A difficulty outside 0 to 2 adds no difficulty-specific correct count or achievement
            // step.
            switch (myQuestion.getDifficulty()) {
                case 0:
                    mTotalCorrectEasy++;
                    mGameCorrectEasy++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_EASY_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_EASY_LEVEL_02);
                    incrementAchievement(ACHIEVEMENT_QUIZ_EASY_LEVEL_03);
                    break;
                case 1:
                    mTotalCorrectMedium++;
                    mGameCorrectMedium++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_02);
                    incrementAchievement(ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_03);
                    break;
                case 2:
                    mTotalCorrectHard++;
                    mGameCorrectHard++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_HARD_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_HARD_LEVEL_02);
                    incrementAchievement(ACHIEVEMENT_QUIZ_HARD_LEVEL_03);
                    break;
            }

            switch (myQuestion.getCategory()) {
                case 0:
                    mTotalCorrectCategory0++;
                    mGameCorrectCategory0++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_00_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_00_LEVEL_02);
                    break;
                case 1:
                    mTotalCorrectCategory1++;
                    mGameCorrectCategory1++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_01_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_01_LEVEL_02);
                    break;
                case 2:
                    mTotalCorrectCategory2++;
                    mGameCorrectCategory2++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_02_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_02_LEVEL_02);
                    break;
                case 3:
                    mTotalCorrectCategory3++;
                    mGameCorrectCategory3++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_03_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_03_LEVEL_02);
                    break;
                case 4:
                    mTotalCorrectCategory4++;
                    mGameCorrectCategory4++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_04_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_04_LEVEL_02);
                    break;
                case 5:
                    mTotalCorrectCategory5++;
                    mGameCorrectCategory5++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_05_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_05_LEVEL_02);
                    break;
                case 6:
                    mTotalCorrectCategory6++;
                    mGameCorrectCategory6++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_06_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_06_LEVEL_02);
                    break;
                case 7:
                    mTotalCorrectCategory7++;
                    mGameCorrectCategory7++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_07_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_07_LEVEL_02);
                    break;
                case 8:
                    mTotalCorrectCategory8++;
                    mGameCorrectCategory8++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_08_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_08_LEVEL_02);
                    break;
                case 9:
                    mTotalCorrectCategory9++;
                    mGameCorrectCategory9++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_09_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_09_LEVEL_02);
                    break;
                case 10:
                    mTotalCorrectCategory10++;
                    mGameCorrectCategory10++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_10_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_10_LEVEL_02);
                    break;
                case 12:
                    mTotalCorrectCategory12++;
                    mGameCorrectCategory12++;
                    // ************** ACHIEVEMENT UNLOCKS ***********
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_12_LEVEL_01);
                    incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_12_LEVEL_02);
                    break;
                // Category 99 counts correct answers but has no achievement tiers.
                case 99:
                    mTotalCorrectCategory99++;
                    mGameCorrectCategory99++;
                    break;

            }
            // Only type 1 questions add to the image achievements.
            if (myQuestionType == 1) {
                // ************** ACHIEVEMENT UNLOCKS ***********
                incrementAchievement(ACHIEVEMENT_IMAGES_LEVEL_01);
                incrementAchievement(ACHIEVEMENT_IMAGES_LEVEL_02);

            }
        }

        if (myQuestionType == 0) {
            mDrawerHintPenaltyHeader.setVisibility(View.GONE);
            mDrawerHintPenalty.setVisibility(View.GONE);
        } else {
            mDrawerHintPenaltyHeader.setVisibility(View.VISIBLE);
            mDrawerHintPenalty.setVisibility(View.VISIBLE);
        }
        // Forces the result block fully opaque (SOLID is 1.0) before the drawer is shown.
        mDrawerQuestionResultContainer.setAlpha(SOLID);
        // For example, a correct answer worth 30 raw points shows as "CORRECT / <difficulty text>
        // (+30)".
        mDrawerChallengeQuestionResult.setText(result + " / " +
                getDifficultyString(myQuestion.getDifficulty()) +
                " (+" + mRawTurnPoints + ")");
        // The double is printed with Java's default formatting, so 3.5 seconds with a 10 point
        // bonus shows "3.5 sec (+10)".
        mDrawerQuestionTime.setText(mResponseTime + " sec (+" + mTimeBonus + ")");

        ((TextView) findViewById(R.id.my_question)).setText(myQuestion.getQuestion());
        ((TextView) findViewById(R.id.my_correct_answer)).setText(myQuestion.getCorrectOption());
        ((TextView) findViewById(R.id.my_question_header)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.my_question)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.my_correct_answer_header)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.my_correct_answer)).setVisibility(View.VISIBLE);

        // hide hint point stuff if not used, and show if opt used
        if (mHelpPenalty > 0) {
            mDrawerHintPenaltyHeader.setVisibility(View.VISIBLE);
            mDrawerHintPenalty.setVisibility(View.VISIBLE);
            String assist = " assist";
            // Plural only above one, so a single assist with a 5 point penalty shows "1 assist
            // (-5)".
            if (mHelpCount > 1) assist = " assists";
            mDrawerHintPenalty.setText(mHelpCount + assist + " (-" + mHelpPenalty + ")");
        } else {
            mDrawerHintPenaltyHeader.setVisibility(View.GONE);
            mDrawerHintPenalty.setVisibility(View.GONE);
        }

        // open left
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                mDrawerContainer.openDrawer(mLeftDrawer);
                animateTurnPoints();
            }
        };
        handler.postDelayed(r, QUESTION_CHANGE_DURATION);
        // Next is shown and enabled only once the answer has been scored, so the player cannot
        // move on before the result is recorded.
        mNext.setVisibility(View.VISIBLE);
        mNext.setEnabled(true);

        mBtnInspect.setVisibility(View.VISIBLE);
        mBtnReport.setVisibility(View.VISIBLE);

        // The label changes only on the last question of a round. Other questions keep the
        // button's current text. With mGameLength 10, mQuestionNumber 9 is the final question and
        // gets the continue text. Earlier round ends get the next-round text.
        if (mRoundQuestionNumber == mRoundLength) {
            if (mQuestionNumber + 1 == mGameLength) {
                mNext.setText(R.string.text_continue);
            } else {
                mNext.setText(R.string.next_round);
            }
        }
    }

    /**
     * Progress is sent only while the client exists and is connected. Otherwise the step is
     * dropped, not queued, so offline correct answers never count toward these achievements.
     */
    private void incrementAchievement(final String cAchievement) {
        if ((mGoogleApiClient != null) && (mGoogleApiClient.isConnected())) {
            // increment the achievement by 1
            Games.Achievements.increment(mGoogleApiClient, cAchievement, 1);
        }
    }

    /**
     * As with increments, nothing is sent or retried when the client is missing or not connected.
     */
    private void unlockAchievement(final String cAchievement) {
        if ((mGoogleApiClient != null) && (mGoogleApiClient.isConnected())) {
            Games.Achievements.unlock(mGoogleApiClient, cAchievement);
        }
    }

}
