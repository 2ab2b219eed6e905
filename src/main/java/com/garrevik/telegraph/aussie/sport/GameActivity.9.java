package com.garrevik.telegraph.aussie.sport;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class GameActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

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
	private String ACHIEVEMENT_QUIZ_HARD_LEVEL_01 = null;
	private String ACHIEVEMENT_QUIZ_HARD_LEVEL_02 = null;
	private String ACHIEVEMENT_QUIZ_HARD_LEVEL_03 = null;

	private String ACHIEVEMENT_QUIZ_CATEGORY_00_LEVEL_01 = null;

	private DrawerLayout mDrawerContainer;
	private RelativeLayout mLeftDrawer;

	private int mGameLength = 0;

	private QuizQuestion myQuestion = null;

	private TextView mDrawerQuestion;

	private TextView mDrawerCorrectAnswer;

	private TextView mDrawerQuizQuestionResult;
	private LinearLayout mDrawerQuestionResultContainer;

	private int mQuestionNumber = 0;
	private static float SOLID = 1.0f;
	private boolean isQuestionAnsweredCorrect = false;

	private boolean isModeQuizSinglePlayer;
	private int mCurrentPlayer;
	private int mFXCorrect;
	private int mFXIncorrect;

	// Game level counter
	private int mGameCorrectEasy = 0;
	private int mGameCorrectMedium = 0;
	private int mGameCorrectHard = 0;
	private int mGameCorrectCategory0 = 0;
	private int mGameCorrectCategory1 = 0;
	private int mGameCorrectCategory2 = 0;
	private int mGameCorrectCategory3 = 0;
	private int mGameCorrectCategory4 = 0;
	private int mGameCorrectCategory5 = 0;
	private int mGameCorrectCategory6 = 0;
	private int mGameCorrectCategory7 = 0;
	private int mGameCorrectCategory8 = 0;
	private int mGameCorrectCategory9 = 0;
	private int mGameCorrectCategory10 = 0;
	private int mGameCorrectCategory12 = 0;
	private int mGameCorrectCategory99 = 0;
	private int mGameQuestionsCorrect = 0;

	private int mGameQuestionsEasy = 0;
	private int mGameQuestionsMedium = 0;
	private int mGameQuestionsHard = 0;
	private int mGameQuestionsCategory0 = 0;
	private int mGameQuestionsCategory1 = 0;
	private int mGameQuestionsCategory2 = 0;
	private int mGameQuestionsCategory3 = 0;
	private int mGameQuestionsCategory4 = 0;
	private int mGameQuestionsCategory5 = 0;
	private int mGameQuestionsCategory6 = 0;
	private int mGameQuestionsCategory7 = 0;
	private int mGameQuestionsCategory8 = 0;
	private int mGameQuestionsCategory9 = 0;
	private int mGameQuestionsCategory10 = 0;
	private int mGameQuestionsCategory12 = 0;
	private int mGameQuestionsCategory99 = 0;

	private int mGameQuestionsAnswered = 0;

	// Stored player level counts
	private int mTotalCorrectEasy = 0;
	private int mTotalCorrectMedium = 0;
	private int mTotalCorrectHard = 0;
	private int mTotalCorrectCategory0 = 0;
	private int mTotalCorrectCategory1 = 0;
	private int mTotalCorrectCategory2 = 0;
	private int mTotalCorrectCategory3 = 0;
	private int mTotalCorrectCategory4 = 0;
	private int mTotalCorrectCategory5 = 0;
	private int mTotalCorrectCategory6 = 0;
	private int mTotalCorrectCategory7 = 0;
	private int mTotalCorrectCategory8 = 0;
	private int mTotalCorrectCategory9 = 0;
	private int mTotalCorrectCategory10 = 0;
	private int mTotalCorrectCategory12 = 0;
	private int mTotalCorrectCategory99 = 0;

	private int mTotalQuestionsAnswered = 0;

	private int mTotalQuestionsCorrect = 0;

	private int mTotalQuestionsEasy = 0;
	private int mTotalQuestionsMedium = 0;
	private int mTotalQuestionsHard = 0;
	private int mTotalQuestionsCategory0 = 0;
	private int mTotalQuestionsCategory1 = 0;
	private int mTotalQuestionsCategory2 = 0;
	private int mTotalQuestionsCategory3 = 0;
	private int mTotalQuestionsCategory4 = 0;
	private int mTotalQuestionsCategory5 = 0;
	private int mTotalQuestionsCategory6 = 0;
	private int mTotalQuestionsCategory7 = 0;
	private int mTotalQuestionsCategory8 = 0;
	private int mTotalQuestionsCategory9 = 0;
	private int mTotalQuestionsCategory10 = 0;
	private int mTotalQuestionsCategory12 = 0;
	private int mTotalQuestionsCategory99 = 0;

	List<MultiPlayerQuizPlayer> mActivePlayers = new ArrayList<MultiPlayerQuizPlayer>();

	private Button mNext;
	
	private Button mBtnReport;

	private Button mBtnInspect;

	/**
	 * Runs once the current question has been judged. It updates tallies and achievements, sets
	 * the drawer text and the Next label, then opens the result drawer. It expects myQuestion and
	 * isQuestionAnsweredCorrect to already hold this turn's values.
	 */
	private void processQuizGuess() {

		TextView headerQuestion = (TextView) findViewById(R.id.quiz_question_header);
		headerQuestion.setVisibility(TextView.VISIBLE);
		TextView question = (TextView) findViewById(R.id.quiz_question);
		question.setVisibility(TextView.VISIBLE);

		TextView headerAnswer = (TextView) findViewById(R.id.quiz_correct_answer_header);
		headerAnswer.setVisibility(TextView.VISIBLE);
		TextView answer = (TextView) findViewById(R.id.quiz_correct_answer);
		answer.setVisibility(TextView.VISIBLE);

		// Only single-player games update the Game and Total tallies and the achievements.
		// Multi-player games update only the per-player score further down.
		if (isModeQuizSinglePlayer) {
			// Increase the total QUESTION tally ... regardless if correct or
			// not!
			mTotalQuestionsAnswered++;
			mGameQuestionsAnswered++;
			switch (myQuestion.getDifficulty()) {
			case 0: // "Easy":
				mTotalQuestionsEasy++;
				mGameQuestionsEasy++;
				break;
			case 1: // "Medium":
				mTotalQuestionsMedium++;
				mGameQuestionsMedium++;
				break;
			case 2: // "Hard":
				mTotalQuestionsHard++;
				mGameQuestionsHard++;
				break;
			// Difficulty 9 feeds the same Category99 counters as category 99 in the next switch,
			// so a question with both values counts twice there.
			case 9:
				mTotalQuestionsCategory99++;
				mGameQuestionsCategory99++;
				break;
			default:
				break;
			}
			// Category values with no case, such as 11, reach default and are not tallied at all.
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
			default:
				break;
			}

			if (isQuestionAnsweredCorrect) {
				// Increase the total CORRECT QUESTION tally
				mTotalQuestionsCorrect++;
				mGameQuestionsCorrect++;
				// Every tier gets the same increment, so all four advance together on each correct
				// answer.
				incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_100);
				incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_200);
				incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_500);
				incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_1000);

				// Difficulty 9 counts as correct under Category99 but triggers no difficulty
				// achievement.
				switch (myQuestion.getDifficulty()) {
				case 0: // "Easy":
					mTotalCorrectEasy++;
					mGameCorrectEasy++;
					incrementAchievement(ACHIEVEMENT_QUIZ_EASY_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_EASY_LEVEL_02);
					incrementAchievement(ACHIEVEMENT_QUIZ_EASY_LEVEL_03);
					break;
				case 1: // "Medium":
					mTotalCorrectMedium++;
					mGameCorrectMedium++;
					incrementAchievement(ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_02);
					incrementAchievement(ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_03);
					break;
				case 2: // "Hard":
					mTotalCorrectHard++;
					mGameCorrectHard++;
					incrementAchievement(ACHIEVEMENT_QUIZ_HARD_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_HARD_LEVEL_02);
					incrementAchievement(ACHIEVEMENT_QUIZ_HARD_LEVEL_03);
					break;
				case 9:
					mTotalCorrectCategory99++;
					mGameCorrectCategory99++;
					break;
				default:
					break;
				}
				switch (myQuestion.getCategory()) {
				case 0:
					mTotalCorrectCategory0++;
					mGameCorrectCategory0++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_00_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_00_LEVEL_02);
					break;
				case 1:
					mTotalCorrectCategory1++;
					mGameCorrectCategory1++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_01_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_01_LEVEL_02);
					break;
				case 2:
					mTotalCorrectCategory2++;
					mGameCorrectCategory2++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_02_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_02_LEVEL_02);
					break;
				case 3:
					mTotalCorrectCategory3++;
					mGameCorrectCategory3++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_03_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_03_LEVEL_02);
					break;
				case 4:
					mTotalCorrectCategory4++;
					mGameCorrectCategory4++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_04_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_04_LEVEL_02);
					break;
				case 5:
					mTotalCorrectCategory5++;
					mGameCorrectCategory5++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_05_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_05_LEVEL_02);
					break;
				case 6:
					mTotalCorrectCategory6++;
					mGameCorrectCategory6++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_06_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_06_LEVEL_02);
					break;
				case 7:
					mTotalCorrectCategory7++;
					mGameCorrectCategory7++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_07_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_07_LEVEL_02);
					break;
				case 8:
					mTotalCorrectCategory8++;
					mGameCorrectCategory8++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_08_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_08_LEVEL_02);
					break;
				case 9:
					mTotalCorrectCategory9++;
					mGameCorrectCategory9++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_09_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_09_LEVEL_02);
					break;
				case 10:
					mTotalCorrectCategory10++;
					mGameCorrectCategory10++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_10_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_10_LEVEL_02);
					break;
				case 12:
					mTotalCorrectCategory12++;
					mGameCorrectCategory12++;
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_12_LEVEL_01);
					incrementAchievement(ACHIEVEMENT_QUIZ_CATEGORY_12_LEVEL_02);
					break;
				// Category 99 has no achievements, only the counters.
				case 99:
					mTotalCorrectCategory99++;
					mGameCorrectCategory99++;
					break;
				default:
					break;
				}
			}
		}
		// Sound and result text run in both modes. Only multi-player changes a score.
		if (isQuestionAnsweredCorrect) {
			playSound(mFXCorrect);
			if (!isModeQuizSinglePlayer) {
				// mCurrentPlayer must be a valid index into mActivePlayers here.
				mActivePlayers.get(mCurrentPlayer).setScore(
						mActivePlayers.get(mCurrentPlayer).getScore() + 1);
				// Points animation from question result box
				animateQuizPoint(mActivePlayers.get(mCurrentPlayer).getScore());
			}
		} else {
			playSound(mFXIncorrect);
			mDrawerQuizQuestionResult.setTextColor(getResources().getColor(
					R.color.red));
			mDrawerQuizQuestionResult.setText("INCORRECT");
		}

		mDrawerQuestion.setText(myQuestion.getQuestion());
		mDrawerCorrectAnswer.setText(myQuestion.getCorrectOption());
		
		if (isModeQuizSinglePlayer) {
			// mQuestionNumber is zero-based: with mGameLength 10, question 9 is the last, and only
			// then does the label change.
			if (mQuestionNumber + 1 == mGameLength) {
				mNext.setText("CONTINUE");
			}
		} else {
			// Another player still has to answer this question, so name them next.
			if ((mCurrentPlayer + 1) < mActivePlayers.size()) {
				mNext.setText("NEXT PLAYER:\n"
						+ mActivePlayers.get((mCurrentPlayer + 1)).getName()
								.toUpperCase(Locale.US));
			} else {
				// The last player has answered. The game ends on the last question; otherwise the
				// turn wraps back to player 0.
				if (mQuestionNumber + 1 == mGameLength) {
					mNext.setText("CONTINUE");
				} else {
					mNext.setText("NEXT PLAYER:\n"
							+ mActivePlayers.get(0).getName()
									.toUpperCase(Locale.US));
				}
			}
		}
		mNext.setVisibility(Button.VISIBLE);
		mNext.setEnabled(true);
		
		mBtnInspect.setVisibility(Button.VISIBLE);
		mBtnReport.setVisibility(Button.VISIBLE);

		// Restores full opacity in case the result box was faded earlier.
		mDrawerQuestionResultContainer.setAlpha(SOLID);
		// Unlocks the drawer so the player can close it again, then shows the result.
		mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		mDrawerContainer.openDrawer(mLeftDrawer);

	}

	/**
	 * Shows the new score, the high score when isNewHighScore is set, and the CORRECT label, each
	 * growing from zero size.
	 */
	private void animateQuizPoint(int points) {

		// Scale and rotation are reset first so every call replays the full animation. Without the
		// rotation reset, a second spin to 1440 would start at 1440 and not turn.
		mDrawerScoreTV.setScaleX(0.0f);
		mDrawerScoreTV.setScaleY(0.0f);
		mDrawerScoreTV.setRotation(0.0f);
		mDrawerScoreTV.setText("" + points);
		// 1440 degrees is four full turns.
		mDrawerScoreTV
				.animate()
				.scaleX(1.0f)
				.scaleY(1.0f)
				.rotation(1440.0f)
				.setDuration(ANIMATION_NORMAL);
		if (isNewHighScore) {
			mDrawerHighScoreTV.setTextColor(getResources().getColor(
					R.color.green));
			mDrawerHighScoreTV.setScaleX(0.0f);
			mDrawerHighScoreTV.setScaleY(0.0f);
			mDrawerHighScoreTV.setRotation(0.0f);
			mDrawerHighScoreTV.setText("" + points);
			mDrawerHighScoreTV
					.animate()
					.scaleX(1.0f)
					.scaleY(1.0f)
					.rotation(1440.0f)
					.setDuration(ANIMATION_NORMAL);
		}
		mDrawerQuizQuestionResult.setTextColor(getResources().getColor(
				R.color.green_correct));
		mDrawerQuizQuestionResult.setText("CORRECT");
		mDrawerQuizQuestionResult.setScaleX(0.0f);
		mDrawerQuizQuestionResult.setScaleY(0.0f);
		mDrawerQuizQuestionResult.animate().scaleX(1.0f).scaleY(1.0f)
				.setDuration(ANIMATION_FAST);

	}

	/**
	 * duration is the time this countdown runs. It can be shorter than a full turn of mMaxTurnTime
	 * seconds, and then the bar starts part-way down instead of full.
	 */
	private void startTimer(long duration) {
		// Sets the bar to full at once, before the first tick arrives.
		mTimer.setProgress(1000);
		
		// Ticks every 50 ms so the bar drains smoothly.
		mCountDownTimer = new CountDownTimer(duration, 50) {

			// The value is scaled against the full turn, not against duration, and the + 0.5
			// rounds to the nearest step. With mMaxTurnTime 10 and 7,250 ms left: 7,250,000 /
			// 10,000 = 725 → 725.5 → 725.
			@Override
			public void onTick(long millisUntilFinished) {
				// Progress runs from 1000 (full turn left) down to 0
				int progress = ((int) ((millisUntilFinished * 1000.0 / 
					(mMaxTurnTime * 1000))+ 0.5));
				mTimer.setProgress(progress);

				Drawable pbLevelGreen = getResources().getDrawable(
						R.drawable.progress_bar_green);
				Drawable pbLevelOrange = getResources().getDrawable(
						R.drawable.progress_bar_orange);
				Drawable pbLevelRed = getResources().getDrawable(
						R.drawable.progress_bar_red);

				// 500 and above is green, 251–499 orange, 250 and below red.
				if (progress >= 500) {
					mTimer.setProgressDrawable(pbLevelGreen);
				} else if (progress < 500 && progress > 250) {
					mTimer.setProgressDrawable(pbLevelOrange);
				} else if (progress <= 250) {
					mTimer.setProgressDrawable(pbLevelRed);
				}

			}

			@Override
			public void onFinish() {
				// The last tick can land before zero, so the bar is emptied explicitly when the
				// countdown ends.
				mTimer.setProgress(0);
			}

		};
		mCountDownTimer.start();
	}
	
	/**
	 * Seconds since mStartTime. For example, 3,456 ms becomes 3.456 before round is applied with
	 * 2.
	 */
	private double getResponseTime() {
		long responseTime = System.currentTimeMillis() - mStartTime;
		// The cast is needed; integer division would drop the fraction.
		double seconds = (double) responseTime / 1000;
		seconds = round(seconds, 2);
		return seconds;
	}

}
