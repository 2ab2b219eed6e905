package com.garrevik.telegraph.aussie.sport;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.Quiz;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameActivity extends ActionBarActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener

{

    //Animation durations //

    private static long ANIMATION_LONG = 2000;
    /**
     * Durations are in milliseconds, as passed to setDuration on the view animator.
     */
    private static long ANIMATION_VERY_LONG = 4000;
    private static long ANIMATION_EXTREMELY_LONG = 8000;

    private DrawerLayout mDrawerContainer;
    private LinearLayout mGameOverviewTopbar;
    private LinearLayout mDrawerRoundInfoContainer;
    private LinearLayout mDrawerRoundDescriptionContainer;
    private LinearLayout mDrawerQuestionResultContainer;
    private LinearLayout mGameProgressContainer;
    private RelativeLayout mLeftDrawer;

    private TextView mDrawerQuestionNumber;
    private TextView mDrawerHighScoreTV;
    private TextView mDrawerScoreTV;

    private Quiz myQuiz;
    private Button mNext;

    private int myGamePoints;
    private int mCurrentPlayer;
    private int mPlayCountQuiz;

    private boolean isDebugging = false;

    private boolean isImagesEnabled;
    private boolean isCreatingGame = false;
    private boolean isPlayingAgain = false;
    private boolean isModeChallenge;
    private boolean isModeQuizSinglePlayer;
    private boolean isModeQuizMultiPlayer;
    private boolean isUserWantsToSignIn = false;
    private boolean mIsSigningIn = false;

    private int mGameLength = 0;
    /**
     * Questions per round. The start offsets in calculateRoundTarget step by 5 regardless of this
     * value.
     */
    private int mRoundLength = 5;
    private int mChallengeRoundType = 0;
    private int mRoundNumber = 0;
    private int mQuestionNumber = 0;
    private int mRoundQuestionNumber = 0;
    private boolean isRoundPassed = true;
    private boolean isIntroducingGame = true;
    private boolean isIntroducingRound = false;
    private int mRoundPoints = 0;

    /**
     * Multiplayer mode reads the first entry as the first player, so the list must not be empty
     * once a multiplayer round starts.
     */
    List<MultiPlayerQuizPlayer> mActivePlayers = new ArrayList<MultiPlayerQuizPlayer>();

    //Cartoon Art Views//
    private ImageView mArtRedback;
    private ImageView mArtGecko;
    private ImageView mArtCrocodile;
    private ImageView mArtShark;

    /**
     * Holds only the most recently loaded art. Each animateCartoonArt call replaces it.
     */
    private Bitmap mArtBitmap;

    private RelativeLayout mBackground;

    Typeface myTitleFont;
    private boolean isNewHighScore = false;
    private boolean isShownNewHighScore = false;
    private boolean isShownRoundComplete = false;
    private int mRoundDisplayPoints = 0;//used for scoring increment

    private int mHighScoreQuiz5;
    private int mHighScoreQuiz10;
    private int mHighScoreQuiz15;
    private int mHighScoreQuiz20;
    private int mHighScoreQuiz30;

    private int mGameQuestionsAnswered;
    private int mGameQuestionsCorrect;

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


    /* METHOD
    Start Quiz Game
     */

    private void startQuizGame() {
        // Resets all per-game state before the first round. doNextRound must come last, because it
        // reads mQuestionNumber and the other counters set here.
        isCreatingGame = false;
        isIntroducingGame = true;
        isPlayingAgain = false;

        //Check Sign In
        if (!mIsSigningIn && isUserWantsToSignIn) {
            // Sign-in starts only when the user asked for it and no attempt is already running, so
            // a replay does not start a second attempt.
            signIn();
        }

        //increment play count

        mPlayCountQuiz++;

        mRoundNumber = 0;
        // This must be 0 before doNextRound, because challenge mode reads the round type from the
        // question at this index.
        mQuestionNumber = 0;
        mCurrentPlayer = 0;
        myGamePoints = 0;
        isNewHighScore = false;
        isShownNewHighScore = false;

        mGameQuestionsAnswered = 0;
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



        mDrawerRoundDescriptionContainer.setVisibility(View.VISIBLE);
        mDrawerRoundInfoContainer.setVisibility(View.VISIBLE);
        mGameProgressContainer.setVisibility(View.GONE);

        mNext.setVisibility(View.VISIBLE);
        // mNext is the only control that moves the game on, so it is shown and enabled before the
        // round starts.
        mNext.setEnabled(true);

        if (isModeQuizSinglePlayer) //set top bar
        {

            mGameOverviewTopbar.setVisibility(View.VISIBLE);
            // Shows progress as answered/total, for example "0/10".
            mDrawerQuestionNumber.setText("" + 0 + "/" + mGameLength);

            // Only the lengths 5, 10, 15, 20 and 30 have a stored high score. Any other length
            // leaves the previous text in place.
            switch (mGameLength) {
                case 5:
                    mDrawerHighScoreTV.setText("" + mHighScoreQuiz5);
                    break;
                case 10:
                    mDrawerHighScoreTV.setText("" + mHighScoreQuiz10);
                    break;
                case 15:
                    mDrawerHighScoreTV.setText("" + mHighScoreQuiz15);
                    break;
                case 20:
                    mDrawerHighScoreTV.setText("" + mHighScoreQuiz20);
                    break;
                case 30:
                    mDrawerHighScoreTV.setText("" + mHighScoreQuiz30);
                    break;
            }
            mDrawerHighScoreTV.setTextColor(getResources().getColor(R.color.white));
        } else // hide
        {
            // Outside single player mode the top bar and the high score label are hidden. The
            // score view takes the title style and font instead.
            mGameOverviewTopbar.setVisibility(View.GONE);
            mDrawerHighScoreTV.setText("");
            //hide label
            ((TextView) findViewById(R.id.high_score_header)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.high_score_header)).setText("PLAYER");
            mDrawerScoreTV.setTextAppearance(getApplicationContext(), R.style.shadowed_text_medium_light);
            mDrawerScoreTV.setTypeface(myTitleFont);
        }

        //then start round
        doNextRound();
    }

    private void doNextRound() {

        mBackground.setVisibility(View.VISIBLE);

        //if challenge set next round type
        if (isModeChallenge) {
            // The first question of the coming round sets the challenge round type.
            // mQuestionNumber must therefore already point at that question and lie within the
            // array.
            mChallengeRoundType = myQuiz.getQuestionsArray().get(mQuestionNumber).getQuestionType();
        }

        // The round number goes up before anything reads it, so the first round is 1, which is the
        // first case in calculateRoundTarget.
        mRoundNumber++;
        isIntroducingRound = true;
        isRoundPassed = false;
        isShownRoundComplete = false;
        mRoundPoints = 0;

        mRoundDisplayPoints = 0;

        mRoundQuestionNumber = 1;
        mCurrentPlayer = -1;
        getRoundDescription();

        mDrawerQuestionResultContainer.setVisibility(View.GONE);
        mDrawerRoundDescriptionContainer.setVisibility(View.VISIBLE);

        if (isImagesEnabled) {
            ((TextView) findViewById(R.id.round_number_title)).setText("QUIZ + IMAGES");
        } else {
            ((TextView) findViewById(R.id.round_number_title)).setText("QUIZ MODE"); //set top of panel
        }

        // The drawer is locked open, so the round intro can only be left through mNext.
        mDrawerContainer.openDrawer(mLeftDrawer);
        mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN); //don't allow player to close

        if (isModeChallenge) {
            mNext.setText(R.string.start_round);
        } else if (isModeQuizMultiPlayer) {
            mDrawerHighScoreTV.setText("");
            //hide label
            ((TextView) findViewById(R.id.high_score_header)).setVisibility(View.GONE);
            // Multiplayer needs at least one active player, because get(0) throws on an empty
            // list.
            mNext.setText("FIRST PLAYER:\n" + mActivePlayers.get(0).getName().toUpperCase(Locale.US)); //set instructions for user to accept
        } else {
            mNext.setText(R.string.start);
        }

        animateCartoonArt();

        mNext.setVisibility(View.VISIBLE);
        mNext.setEnabled(true);
    }

    /* METHOD
Animate Cartoon Art
 */
    private void animateCartoonArt() {

        int artID = randomNumber(0, 4);

        if (artID == 0) //redback
        {
            mArtBitmap = getAnimalArtBitmap("redback");
            mArtRedback.setImageBitmap(mArtBitmap);
            // The redback drops from the top to sit just above the mNext button. A 1000 px drawer,
            // 120 px button and 200 px art give y = 680. Before layout, getHeight() returns 0, and
            // every term collapses.
            int yValue = mLeftDrawer.getHeight() - mNext.getHeight() - mArtRedback.getHeight();

            mArtRedback.setY(0);
            mArtRedback.setVisibility(View.VISIBLE);
            mArtRedback.animate().y(yValue).setDuration(ANIMATION_VERY_LONG);

        } else if (artID == 1) //gecko
        {
            mArtBitmap = getAnimalArtBitmap("gecko");
            mArtGecko.setImageBitmap(mArtBitmap);
            mArtGecko.setVisibility(View.VISIBLE);

        } else if (artID == 2) //crocodile
        {
            mArtBitmap = getAnimalArtBitmap("crocodile");
            mArtCrocodile.setImageBitmap(mArtBitmap);

            // The crocodile starts fully off the right edge and stops at drawer width minus a
            // quarter of its width. A 600 px drawer and 400 px art go from 1000 to 500, which
            // leaves 100 px of the crocodile in view.
            int xValue = mLeftDrawer.getWidth() + mArtCrocodile.getWidth(); //commence off screen

            mArtCrocodile.setX(xValue);
            mArtCrocodile.setVisibility(View.VISIBLE);
            mArtCrocodile.animate().x(mLeftDrawer.getWidth() - (mArtCrocodile.getWidth() / 4)).setDuration(ANIMATION_LONG);

        } else if (artID == 3) //shark
        {

            mArtBitmap = getAnimalArtBitmap("shark");
            mArtShark.setImageBitmap(mArtBitmap);
            int xValue = mLeftDrawer.getWidth() + mArtShark.getWidth(); //commence off screen
            mArtShark.setX(xValue);

            mArtShark.setVisibility(View.VISIBLE);
            // The shark crosses the whole drawer from right to left and ends fully off the left
            // edge.
            mArtShark.animate().x(-mArtShark.getWidth()).setDuration(ANIMATION_EXTREMELY_LONG);

        } else if (artID == 4) //crocodile 2
        {
            mArtBitmap = getAnimalArtBitmap("crocodile");
            mArtCrocodile.setImageBitmap(mArtBitmap);
            // Integer division puts half the crocodile off the left edge. A width of 401 gives x =
            // -200.
            int xValue = (-1 * mArtCrocodile.getWidth()) / 2; //commence half off screen

            mArtCrocodile.setX(xValue);
            mArtCrocodile.setVisibility(View.VISIBLE);
            // The crocodile then slides from half visible to fully out of view.
            mArtCrocodile.animate().x(-mArtCrocodile.getWidth()).setDuration(ANIMATION_VERY_LONG);

        } else if (artID == 5)
        {

        } else if (artID == 6)
        {

        } else if (artID == 7) //crocodile centred
        {

            mArtBitmap = getAnimalArtBitmap("crocodile");
            mArtCrocodile.setImageBitmap(mArtBitmap);
            // Both halvings use integer division, so an odd width can be off by one pixel.
            mArtCrocodile.setX((mLeftDrawer.getWidth() / 2) - (mArtCrocodile.getWidth() / 2)); //centre
            mArtCrocodile.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Loads art_animals/art_<animal>.png from the app assets. It returns null when the asset
     * cannot be opened, and setImageBitmap(null) then shows no image.
     */
    private Bitmap getAnimalArtBitmap(String animal) {
        String myAsset = "art_animals/art_" + animal + ".png";

        AssetManager myAM = getApplicationContext().getAssets();
        Bitmap myBitmap = null;

        try {
            InputStream myInputStream = myAM.open(myAsset);//open frame asset
            myBitmap = BitmapFactory.decodeStream(myInputStream);//convert to Bitmap
        } catch (IOException exception) {
            //missing asset: return null
        }
        return myBitmap;
    }

    /**
     * Works out a round's possible score from the five questions that round draws from the quiz.
     * Round N starts at question (N - 1) * 5 and covers mRoundLength questions. For example, round
     * 2 with difficulties 0, 1, 2, 1, 0 gives 80 + 105 + 130 + 105 + 80 = 500, with a multiplier
     * of 0.62. The questions array must hold at least startingPosition + mRoundLength entries, or
     * get(i) throws.
     */
    private void calculateRoundTarget() {

        List<QuizQuestion> mQuestionsArray = myQuiz.getQuestionsArray();

        int startingPosition = 0;
        int maxPossibleRoundScore = 0;
        double multiplier = 0;

        // The start offsets step by 5 whatever mRoundLength holds. A round number outside 1 to 12
        // keeps start 0 and multiplier 0.
        switch (mRoundNumber) {
            case 1:
                startingPosition = 0;
                multiplier = 0.60;
                break;
            case 2:
                startingPosition = 5;
                multiplier = 0.62;
                break;
            case 3:
                startingPosition = 10;
                multiplier = 0.64;
                break;
            case 4:
                startingPosition = 15;
                multiplier = 0.66;
                break;
            case 5:
                startingPosition = 20;
                multiplier = 0.68;
                break;
            case 6:
                startingPosition = 25;
                multiplier = 0.7;
                break;
            case 7:
                startingPosition = 30;
                multiplier = 0.71;
                break;
            case 8:
                startingPosition = 35;
                multiplier = 0.72;
                break;
            case 9:
                startingPosition = 40;
                multiplier = 0.73;
                break;
            case 10:
                startingPosition = 45;
                multiplier = 0.74;
                break;
            case 11:
                startingPosition = 50;
                multiplier = 0.75;
                break;
            case 12:
                startingPosition = 55;
                multiplier = 0.76;
                break;

        }

        //get max possible round score
        boolean isMapQuestion = false;
        // Challenge round types 3, 4 and 5 count as map rounds. Their multiplier drops by 0.05, so
        // round 1 goes from 0.60 to 0.55.
        if (mChallengeRoundType ==3 ||
                mChallengeRoundType == 4 ||
                mChallengeRoundType == 5)
        {
            isMapQuestion = true;
            //drop target by 5%
            multiplier = multiplier-0.05;
        }

        // A difficulty other than 0, 1 or 2 adds nothing to the total.
        for (int i = startingPosition; i < startingPosition + mRoundLength; i++) {
            switch (mQuestionsArray.get(i).getDifficulty()) {
                case 0:
                    maxPossibleRoundScore = maxPossibleRoundScore + 80;
                    break;
                case 1:
                    maxPossibleRoundScore = maxPossibleRoundScore + 105;
                    break;
                case 2:
                    maxPossibleRoundScore = maxPossibleRoundScore + 130;
                    break;
            }

            // The extra 20 points apply only in map rounds, and only to questions whose text is
            // not null. Five such easy questions give 5 * (80 + 20) = 500.
            if (isMapQuestion && mQuestionsArray.get(i).getQuestion() != null) {
                maxPossibleRoundScore = maxPossibleRoundScore + 20;
                if (isDebugging) {
                    Log.e("The Australia Game", "Quiz Question DETECTED");
                }
            }

        }
    }
}
