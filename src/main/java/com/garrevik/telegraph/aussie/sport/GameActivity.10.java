package com.garrevik.telegraph.aussie.sport;

import android.animation.Animator;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.garrevik.telegraph.aussie.sport.objects.Quiz;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import java.util.Random;

public class GameActivity extends ActionBarActivity implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

  /**
   * Animation durations are in milliseconds.
   */
  private static long ANIMATION_NORMAL = 1000L;
  private static long ANIMATION_LONG   = 2000L;

  private boolean isModeChallenge;
  private boolean isModeQuizSinglePlayer;
  private boolean isModeQuizMultiPlayer;

  private int                mGameLength           = 0;
  private LinearLayout       mGameProgressContainer;
  private LinearLayout       mDrawerRoundInfoContainer;
  private LinearLayout       mDrawerRoundDescriptionContainer;
  private LinearLayout       mDrawerStatsContainer;
  private Button             mDoGame;
  private Button             mNext;
  private Button             mGotoMain;
  private TextView           mGeneralInfo;
  private RelativeLayout     mNotification;
  private TextView           mNotificationText;
  private RelativeLayout     mBackground;

  private TextView           mDrawerHighScoreTV;
  private TextView           mDrawerScoreTV;
  private TextView           mDrawerQuestionPoints;
  private TextView           mDrawerQuestionNumber;

  private DrawerLayout mDrawerContainer;
  private RelativeLayout mLeftDrawer;

  private LinearLayout       mQuizMultiPlayerResultsContainer;
  private LinearLayout       mGameOverviewTopbar;

  GoogleApiClient            mGoogleApiClient;

  private int                mPlayCountChallenge;
  private int                mPlayCountQuiz;

  private int                mHelpPenalty    = 0;

  private int                mRoundNumber    = 0;
  private int                mQuestionNumber = 0;
  private int                mGameQuestionsCorrect;
  /**
   * This is in the same units as the responseTime passed to calculateStandardTurnPoints.
   */
  private int                mMaxTurnTime    = 60;

  private int                myHighScore;
  private int                mHighScoreQuiz5;
  private int                mHighScoreQuiz10;
  private int                mHighScoreQuiz15;
  private int                mHighScoreQuiz20;

  private int                myGamePoints;
  private int                myGameDisplayPoints;
  private int                mRawTurnPoints  = 0;
  private int                mTurnPoints     = 0;
  private int                mTimeBonus      = 0;
  private int                mRoundPoints    = 0;
  private SinglePlayerQuizPlayer mQuizSinglePlayer;

  private boolean            isNewHighScore  = false;
  private boolean            isShownNewHighScore = false;
  private boolean            isShowingNotification = false;
  private boolean            isAppRated = false;
  private boolean            isShownRoundComplete = false;

  private Quiz myQuiz;

  private int                mTurnDisplayPoints = 0;
  private int                mRoundDisplayPoints = 0;

  /**
   * Delay in milliseconds between steps of the point counter animation.
   */
  private static long INCREMENT_FAST       = 2;

  Handler         mHandler   = null;
  Runnable mRunnable = null;


  public void calculateStandardTurnPoints(boolean isTurnPassed,
                                          double responseTime,
                                          int difficulty,
                                          int helpPenalty){

    if(isTurnPassed) {

      switch (difficulty) {
        case 0:
          mRawTurnPoints = 50;
          break;
        case 1:
          mRawTurnPoints = 75;
          break;
        case 2:
          mRawTurnPoints = 100;
          break;
      }
    }

    // The bonus is half the unused turn time, truncated. With mMaxTurnTime 60 and responseTime
    // 20.5 it is (int)(39.5 / 2) = 19. Responses slower than mMaxTurnTime would go negative and
    // are clamped to 0.
    mTimeBonus   = (int)((mMaxTurnTime - responseTime) / 2);
    if(mTimeBonus < 0) mTimeBonus = 0;

    // The help penalty is clamped at zero before the time bonus is added, so a large penalty can
    // wipe out the base points but never the bonus. For example, 75 base points with a 100 penalty
    // and a 19 bonus gives 19.
    mTurnPoints  = mRawTurnPoints - mHelpPenalty;
    if(mTurnPoints < 0) mTurnPoints = 0;

    mTurnPoints  += mTimeBonus;

    // The old round total is captured before this turn's points are added, so the drawer animation
    // can count up from the previous value.
    mRoundDisplayPoints = mRoundPoints;
    mRoundPoints += mTurnPoints;

    myGamePoints += mTurnPoints;

    // The high score is raised as soon as the running game total passes it, so this can fire on
    // several turns of the same game. animateNewHighScore decides whether the notice is actually
    // shown.
    if (myGamePoints > myHighScore ) {
      myHighScore = myGamePoints;
      isNewHighScore = true;
      switch (mGameLength){
        case 5:
          mHighScoreQuiz5 = myGamePoints;
          break;
        case 10:
          mHighScoreQuiz10 = myGamePoints;
          break;
        case 15:
          mHighScoreQuiz15 = myGamePoints;
          break;
        case 20:
          mHighScoreQuiz20 = myGamePoints;
          break;
        case 30:
          mHighScoreQuiz5 = myGamePoints;
          break;
      }
      animateNewHighScore();
    }

    Log.e("The Australia Game", "responseTime: "+responseTime +", timeBonus: "+mTimeBonus+", hintPenalty: "+mHelpPenalty+", turnPoints: "+mTurnPoints+", gamePoints: "+myGamePoints);

  }



  /**
   * Difficulty 0, 1 or 2 maps to a label. Any other value returns null.
   */
  public String getDifficultyString (int difficulty){
    String difficulty_string = null;
    switch (difficulty){
      case 0:
        difficulty_string = "Easy";
        break;
      case 1:
        difficulty_string = "Medium";
        break;
      case 2:
        difficulty_string = "Hard";
        break;
    }

    return difficulty_string;
  }

  private void getRoundDescription(){

    String round = null;
    String round_title = null;
    String round_description = null;

    if (isModeQuizSinglePlayer){
      round = "MULTIPLE CHOICE";
      round_title = "SINGLE PLAYER";
      round_description = (String) getResources().getString(R.string.drawer_gametype_quiz_singleplayer);
    }if (isModeQuizMultiPlayer){
      round_title = "MULTIPLAYER";
      round_description = (String) getResources().getString(R.string.drawer_gametype_quiz_multiplayer);
    }
    // Multiplayer leaves the general info text as it is.
    if (!isModeQuizMultiPlayer)mGeneralInfo.setText(round);

    TextView round_type = (TextView) findViewById(R.id.round_type_title);
    round_type.setText(round_title);
    TextView description = (TextView) findViewById(R.id.round_description);
    description.setText(round_description);

  }


  public double round(double value, int places) {
    // The result is rounded half up to the given number of decimal places. For example,
    // round(3.14159, 2) gives 314.159, then 314, then 3.14. A negative number of places throws.
    if (places < 0) throw new IllegalArgumentException();

    long factor = (long) Math.pow(10, places);
    value = value * factor;
    long tmp = Math.round(value);
    return (double) tmp / factor;
  }


  public int randomNumber(int min,int max) {
    Random rand = new Random();
    // Both bounds are inclusive. For example, min 1 and max 3 gives nextInt(3) + 1, which is in
    // 1..3. max must be at least min, otherwise nextInt throws.
    int randomNum = rand.nextInt((max - min) + 1) + min;
    return randomNum;
  }

  protected void animateTurnPoints(){
      mDrawerQuestionPoints.setText("+0");
      mDrawerScoreTV.setText(""+myGameDisplayPoints);
      if(isNewHighScore){
        mDrawerHighScoreTV.setText(""+myGameDisplayPoints);
      }

      mHandler = new Handler();
      mRunnable = new Runnable() {
        @Override
        public void run() {

          mDrawerQuestionPoints.setText("+"+mTurnDisplayPoints);
          mDrawerScoreTV.setText(""+myGameDisplayPoints);
          if(isNewHighScore){
            mDrawerHighScoreTV.setText(""+myGameDisplayPoints);
          }

          mTurnDisplayPoints++;
          mRoundDisplayPoints++;
          myGameDisplayPoints++;

          // The text is set before the increment, so the last value shown is exactly mTurnPoints.
          // The runnable then stops once the counter passes it. The counter starts from whatever
          // mTurnDisplayPoints holds when this is called, and the game and round display totals
          // advance in step with it.
          if(mTurnDisplayPoints > mTurnPoints){
            mHandler.removeCallbacks(mRunnable);
          }else {

            mHandler.postDelayed(mRunnable, INCREMENT_FAST);
          }
      }
    };

    mHandler.postDelayed(mRunnable, INCREMENT_FAST);
  }


  private void animateRoundComplete(){
    // Only one notification may be on screen at a time. isShowingNotification is set here and
    // cleared only when the shrink animation ends. Round 12 never shows this notice.
    if(!isShownRoundComplete &&  mRoundNumber != 12 && !isShowingNotification){
      isShowingNotification = true;

      mNotificationText.setText("ROUND\nPASSED!");
      mNotification.setScaleX(0.0f);
      mNotification.setScaleY(0.0f);
      mNotification.setVisibility(View.VISIBLE);
      mNotification.animate().scaleX(1).scaleY(1).rotation(720).setDuration(ANIMATION_NORMAL);

      Handler handler = new Handler();
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          mNotification.animate().scaleX(0.0f).scaleY(0.0f).rotation(0).setDuration(ANIMATION_NORMAL).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              mNotification.setVisibility(View.GONE);

              isShownRoundComplete = true;
              isShowingNotification = false;
              // The listener is cleared because the view's property animator keeps it for later
              // animate() calls. Leaving it attached would rerun this end logic when another
              // notification scales the same view.
              mNotification.animate().setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
          });
        }
      };
      // The notice grows over ANIMATION_NORMAL and starts shrinking ANIMATION_LONG after it
      // appeared, so it is fully gone about 3 seconds in.
      handler.postDelayed(runnable, ANIMATION_LONG);
    }
  }

  private void animateNewHighScore(){
    mDrawerHighScoreTV.setTextColor(getResources().getColor(R.color.green));
    if(isModeChallenge)mDrawerHighScoreTV.setText(""+myHighScore);

    // The notice is shown at most once per game. If another notification is showing, it is skipped
    // for now, but isShownNewHighScore stays false, so a later call can still show it.
    if(!isShownNewHighScore && !isShowingNotification){

      if(mQuestionNumber == 0){
        // No notification before the first question; just mark it as shown.
        isShownNewHighScore = true;

      }else {
        isShowingNotification = true;

        mNotificationText.setText("NEW\nHIGH\nSCORE!");
        mNotification.setScaleX(0.0f);
        mNotification.setScaleY(0.0f);
        mNotification.setVisibility(View.VISIBLE);
        mNotification.animate().scaleX(1).scaleY(1).rotation(720).setDuration(ANIMATION_NORMAL);

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            mNotification.animate().scaleX(0.0f).scaleY(0.0f).rotation(0).setDuration(ANIMATION_NORMAL).setListener(new Animator.AnimatorListener() {
              @Override
              public void onAnimationStart(Animator animation) {
              }

              @Override
              public void onAnimationEnd(Animator animation) {
                isShownNewHighScore = true;
                isShowingNotification = false;
                mNotification.setVisibility(View.GONE);
                mNotification.animate().setListener(null);

              }

              @Override
              public void onAnimationCancel(Animator animation) {
              }

              @Override
              public void onAnimationRepeat(Animator animation) {

              }
            });
          }
        };
        // The high-score notice stays up twice as long before shrinking, about 4 seconds, and
        // takes about 5 seconds in total.
        handler.postDelayed(runnable, ANIMATION_LONG * 2);
      }
    }
  }

  private void gameOver(boolean isChallengeGameComplete){
    if(!isModeQuizMultiPlayer) {
      savePlayerStats();
    }
    mBackground.setVisibility(View.VISIBLE);

    mNext.setVisibility(View.GONE);
    mDoGame.setVisibility(View.VISIBLE);
    mGotoMain.setVisibility(View.VISIBLE);
    mDoGame.setText(R.string.restart);
    mGotoMain.setText(R.string.main);

    TextView gamePlayTitle = (TextView) findViewById(R.id.game_progress_title);
    gamePlayTitle.setText("GAME OVER");

    mDrawerRoundDescriptionContainer.setVisibility(View.GONE);
    mDrawerRoundInfoContainer.setVisibility(View.GONE);
    mGameProgressContainer.setVisibility(View.VISIBLE);


    if(isModeQuizSinglePlayer){
      mDrawerQuestionNumber.setText("-");
      mQuizMultiPlayerResultsContainer.setVisibility(View.GONE);
      calculateSinglePlayerQuizStats();
      processQuizDataData();
        mDrawerStatsContainer.setVisibility(View.VISIBLE);
    }else{
      mGameOverviewTopbar.setVisibility(View.GONE);
      mQuizMultiPlayerResultsContainer.setVisibility(View.VISIBLE);
      mDrawerStatsContainer.setVisibility(View.GONE);
        calculateMultiPlayerQuizResults();
    }
    mDrawerContainer.openDrawer(mLeftDrawer);
    // The drawer is locked open so that the results and the restart and main buttons stay visible
    // after the game ends.
    mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

      if(!isModeQuizMultiPlayer){
          if (!isAppRated) {
              // The rating dialog is offered at 5 total games and at multiples of 7 other than 7
              // itself.
              int totalGames = mPlayCountChallenge + mPlayCountQuiz;
              if (totalGames == 7) {
              } else if (totalGames == 5) {
                  showRateAppDialog();
              } else if (totalGames % 7 == 0) {
                  showRateAppDialog();
              }
          }

      }
  }

  private void processQuizDataData() {
        if(mGameQuestionsCorrect == mGameLength) animatePerfectQuiz();

      switch (mGameLength){
          case 5:
              mQuizSinglePlayer.setPlayedPerfectQuiz_5(true);
              break;
          case 10:
              mQuizSinglePlayer.setPlayedPerfectQuiz_10(true);
              break;
          case 15:
              mQuizSinglePlayer.setPlayedPerfectQuiz_15(true);
              break;
          case 20:
              mQuizSinglePlayer.setPlayedPerfectQuiz_20(true);
              break;
          case 30:
              mQuizSinglePlayer.setPlayedPerfectQuiz_30(true);
              break;
      }
        savePlayerStats();
      if (isSignedIn()) {
          // All five stored best scores are submitted after every single-player game, not only the
          // score for the length just played.
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_5_questions), mQuizSinglePlayer.getHighScoreQuiz5());
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_10_questions), mQuizSinglePlayer.getHighScoreQuiz10());
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_15_questions), mQuizSinglePlayer.getHighScoreQuiz15());
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_20_questions), mQuizSinglePlayer.getHighScoreQuiz20());
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_30_questions), mQuizSinglePlayer.getHighScoreQuiz30());


          // Achievements are unlocked only when every question in the game was answered correctly.
          if (mGameQuestionsCorrect == mGameLength) {
              switch (mGameLength) {
                  case 5:
                      Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_5_from_5));
                      break;
                  case 10:
                      Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_10_from_10));
                      break;
                  case 15:
                      Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_15_from_15));
                      break;
                  case 20:
                      Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_20_from_20));
                      break;
                  case 30:
                      Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_30_from_30));
                      break;
              }
              // The hard 5-question achievement needs every question in the quiz's array to have
              // difficulty 2.
              if (mGameLength == 5) {
                  int numberHardQuestions = 0;
                  for (int i = 0; i < myQuiz.getQuestionsArray().size(); i++) {
                      if (((QuizQuestion) myQuiz.getQuestionsArray().get(i)).getDifficulty() == 2) {
                          numberHardQuestions++;
                      }
                  }
                  if (numberHardQuestions == mGameLength) {
                      Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_5_from_5_hard));
                  }
              }
          }
      }
  }


  /**
   * Unlike the round and high-score notices, this one neither checks nor sets
   * isShowingNotification.
   */
  private void animateGameComplete(){
    mNotificationText.setText("WOW!");
    mNotification.setScaleX(0.0f);
    mNotification.setScaleY(0.0f);
    mNotification.setVisibility(View.VISIBLE);
    mNotification.animate().scaleX(1).scaleY(1).rotation(720).setDuration(ANIMATION_NORMAL);

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        mNotification.animate().scaleX(0.0f).scaleY(0.0f).rotation(0).setDuration(ANIMATION_NORMAL).setListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {
          }

          @Override
          public void onAnimationEnd(Animator animation) {
            mNotification.setVisibility(View.GONE);
            mNotification.animate().setListener(null);

          }

          @Override
          public void onAnimationCancel(Animator animation) {
          }

          @Override
          public void onAnimationRepeat(Animator animation) {

          }
        });
      }
    };
    handler.postDelayed(runnable, ANIMATION_LONG * 2);
  }



  /**
   * Like animateGameComplete, this does not check or set isShowingNotification.
   */
  private void animatePerfectQuiz(){
      mNotificationText.setText("PERFECT\nQUIZ!");
      mNotification.setScaleX(0.0f);
      mNotification.setScaleY(0.0f);
      mNotification.setVisibility(View.VISIBLE);
      mNotification.animate().scaleX(1).scaleY(1).rotation(720).setDuration(ANIMATION_NORMAL);

      Handler handler = new Handler();
      Runnable runnable = new Runnable() {
          @Override
          public void run() {
              mNotification.animate().scaleX(0.0f).scaleY(0.0f).rotation(0).setDuration(ANIMATION_NORMAL).setListener(new Animator.AnimatorListener() {
                  @Override
                  public void onAnimationStart(Animator animation) {
                  }

                  @Override
                  public void onAnimationEnd(Animator animation) {
                      mNotification.setVisibility(View.GONE);
                      mNotification.animate().setListener(null);

                  }

                  @Override
                  public void onAnimationCancel(Animator animation) {
                  }

                  @Override
                  public void onAnimationRepeat(Animator animation) {

                  }
              });
          }
      };
      handler.postDelayed(runnable, ANIMATION_LONG * 2);
  }

}
