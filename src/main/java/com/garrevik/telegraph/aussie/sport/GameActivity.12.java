package com.garrevik.telegraph.aussie.sport;

import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity that, in the part shown here, fills and animates the end-of-challenge statistics
 * screen. It has one bar and label each for score, rounds passed, overall accuracy, each
 * difficulty and each category. It also receives GoogleApiClient connection callbacks.
 */
public class GameActivity extends ActionBarActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Delay in milliseconds between animation ticks, passed to Handler.postDelayed. Each tick
	 * raises every unfinished bar by one percent, so a bar heading for 78% needs at least 78
	 * ticks, about 156 ms plus scheduling delay.
	 */
	private static long INCREMENT_FAST = 2L;
	/**
	 * Alpha for a stats container whose question count is above zero.
	 */
	private static float SOLID = 1.0F;
	/**
	 * Alpha that dims a stats container whose question count is zero.
	 */
	private static float TRANSPARENT = 0.2F;
	/**
	 * Correct answers per category in this challenge game. Each pairs with the
	 * mGameQuestionsCategory field of the same number, which is its denominator.
	 */
	private int mGameCorrectCategory0;
	private int mGameCorrectCategory1;
	private int mGameCorrectCategory10;
	private int mGameCorrectCategory12;
	private int mGameCorrectCategory2;
	private int mGameCorrectCategory3;
	private int mGameCorrectCategory4;
	private int mGameCorrectCategory5;
	private int mGameCorrectCategory6;
	private int mGameCorrectCategory7;
	private int mGameCorrectCategory8;
	private int mGameCorrectCategory9;
	private int mGameCorrectCategory99;
	private int mGameCorrectEasy;
	private int mGameCorrectHard;
	private int mGameCorrectMedium;
	/**
	 * Denominator for mGameQuestionsCorrect in the overall correct-answers percentage.
	 */
	private int mGameQuestionsAnswered;
	private int mGameQuestionsCategory0;
	private int mGameQuestionsCategory1;
	private int mGameQuestionsCategory10;
	private int mGameQuestionsCategory12;
	private int mGameQuestionsCategory2;
	private int mGameQuestionsCategory3;
	private int mGameQuestionsCategory4;
	private int mGameQuestionsCategory5;
	private int mGameQuestionsCategory6;
	private int mGameQuestionsCategory7;
	private int mGameQuestionsCategory8;
	private int mGameQuestionsCategory9;
	private int mGameQuestionsCategory99;
	private int mGameQuestionsCorrect;
	private int mGameQuestionsEasy;
	private int mGameQuestionsHard;
	private int mGameQuestionsMedium;
	private ProgressBar mProgBarCategory0Stats;
	private ProgressBar mProgBarCategory10Stats;
	private ProgressBar mProgBarCategory12Stats;
	private ProgressBar mProgBarCategory1Stats;
	private ProgressBar mProgBarCategory2Stats;
	private ProgressBar mProgBarCategory3Stats;
	private ProgressBar mProgBarCategory4Stats;
	private ProgressBar mProgBarCategory5Stats;
	private ProgressBar mProgBarCategory6Stats;
	private ProgressBar mProgBarCategory7Stats;
	private ProgressBar mProgBarCategory8Stats;
	private ProgressBar mProgBarCategory99Stats;
	private ProgressBar mProgBarCategory9Stats;
	private ProgressBar mProgBarChallengeCorrectAnswersStats;
	private ProgressBar mProgBarChallengeRoundsPassedStats;
	private ProgressBar mProgBarEasyStats;
	private ProgressBar mProgBarHardStats;
	private ProgressBar mProgBarMediumStats;
	private ProgressBar mProgBarOverallStats;
	private RelativeLayout mStatsContainerCategory0;
	private RelativeLayout mStatsContainerCategory1;
	private RelativeLayout mStatsContainerCategory10;
	private RelativeLayout mStatsContainerCategory12;
	private RelativeLayout mStatsContainerCategory2;
	private RelativeLayout mStatsContainerCategory3;
	private RelativeLayout mStatsContainerCategory4;
	private RelativeLayout mStatsContainerCategory5;
	private RelativeLayout mStatsContainerCategory6;
	private RelativeLayout mStatsContainerCategory7;
	private RelativeLayout mStatsContainerCategory8;
	private RelativeLayout mStatsContainerCategory9;
	private RelativeLayout mStatsContainerCategory99;
	private RelativeLayout mStatsContainerEasy;
	private RelativeLayout mStatsContainerHard;
	private RelativeLayout mStatsContainerMedium;
	private TextView mTxtCategory0Stats;
	private TextView mTxtCategory10Stats;
	private TextView mTxtCategory12Stats;
	private TextView mTxtCategory1Stats;
	private TextView mTxtCategory2Stats;
	private TextView mTxtCategory3Stats;
	private TextView mTxtCategory4Stats;
	private TextView mTxtCategory5Stats;
	private TextView mTxtCategory6Stats;
	private TextView mTxtCategory7Stats;
	private TextView mTxtCategory8Stats;
	private TextView mTxtCategory99Stats;
	private TextView mTxtCategory9Stats;
	private TextView mTxtChallengeCorrectAnswersStats;
	private TextView mTxtChallengeRoundsPassedStats;
	private TextView mTxtEasyStats;
	private TextView mTxtHardStats;
	private TextView mTxtMediumStats;
	private TextView mTxtOverallStats;
	/**
	 * Shown as a percentage of myHighScore, e.g. 450 points against a high score of 600 gives 75.
	 */
	private int myGamePoints;
	private int myHighScore;
	private boolean isPurchasedCategory99 = false;
	/**
	 * Denominator for the rounds-passed percentage. A finished game forces mRoundsPassed to 12,
	 * which equals this initial value.
	 */
	private int mNumberOfRounds = 12;
	private int mRoundsPassed = 0;
	private int mRoundNumber = 0;
	private boolean isChallengeGameComplete = false;
	private boolean isNewHighScore = false;
	/**
	 * True while the animation runnable keeps reposting itself. Set when the stats are calculated,
	 * cleared once every bar has reached its target.
	 */
	private boolean isAnimatingCategories = false;
	Handler mHandler = null;
	Runnable mRunnable = null;

	/**
	 * Computes every percentage once, resets all bars and labels to 0%, then steps all bars up
	 * together on a Handler loop. The percent locals are read by the anonymous Runnable, so each
	 * must stay effectively final (assigned once).
	 */
	private void calculateChallengeGameStats() {
		// Set before the first post so the runnable keeps rescheduling until the stop test clears
		// it. Percentages use double division and Math.round, so 7 correct of 9 gives 700/9 =
		// 77.8, shown as 78. When both count and total are zero, 0.0/0 is NaN and Math.round(NaN)
		// is 0, so that bar stays empty and does not hold up the stop test.
		isAnimatingCategories = true;
		// DETERMINE PERCENTAGE OF GAME POINTS VERSUS HIGH SCORE:
		int percentHighScore = (int) Math.round(((double) myGamePoints * 100)
				/ myHighScore);
		// DETERMINE PERCENTAGE OF CHALLENGE GAME CORRECT ANSWERS VERSUS
		// OVERALL ANSWERS:
		int percentCorrectOverall = (int) Math
				.round(((double) mGameQuestionsCorrect * 100)
						/ mGameQuestionsAnswered);
		// DETERMINE NUMBER OF ROUNDS PASSED VERSUS NUMBER OF ROUNDS:
		mRoundsPassed = mRoundNumber - 1;
		// The round in progress does not count as passed: on round 5, 4 are passed and 400/12 =
		// 33.3 shows as 33%. A completed game counts all 12.
		if (isChallengeGameComplete)
			mRoundsPassed = 12;
		int percentRoundsPassed = (int) Math
				.round(((double) mRoundsPassed * 100) / mNumberOfRounds);
		// DETERMINE PERCENTAGE OF CHALLENGE GAME CORRECT ANSWERS VERSUS
		// QUESTIONS IN DIFFICULTY 1:
		int percentCorrectEasy = (int) Math
				.round(((double) mGameCorrectEasy * 100) / mGameQuestionsEasy);
		// DETERMINE PERCENTAGE OF CHALLENGE GAME CORRECT ANSWERS VERSUS
		// QUESTIONS IN DIFFICULTY 2:
		int percentCorrectMedium = (int) Math
				.round(((double) mGameCorrectMedium * 100) / mGameQuestionsMedium);
		// DETERMINE PERCENTAGE OF CHALLENGE GAME CORRECT ANSWERS VERSUS
		// QUESTIONS IN DIFFICULTY 3:
		int percentCorrectHard = (int) Math.round(((double) mGameCorrectHard * 100)
				/ mGameQuestionsHard);
		// DETERMINE PERCENTAGE OF CHALLENGE GAME CORRECT ANSWERS VERSUS
		// QUESTIONS IN CATEGORY:
		int percentCorrectCategory0 = (int) Math
				.round(((double) mGameCorrectCategory0 * 100) / mGameQuestionsCategory0);
		int percentCorrectCategory1 = (int) Math
				.round(((double) mGameCorrectCategory1 * 100) / mGameQuestionsCategory1);
		int percentCorrectCategory2 = (int) Math
				.round(((double) mGameCorrectCategory2 * 100) / mGameQuestionsCategory2);
		int percentCorrectCategory3 = (int) Math
				.round(((double) mGameCorrectCategory3 * 100) / mGameQuestionsCategory3);
		int percentCorrectCategory4 = (int) Math
				.round(((double) mGameCorrectCategory4 * 100) / mGameQuestionsCategory4);
		int percentCorrectCategory5 = (int) Math
				.round(((double) mGameCorrectCategory5 * 100) / mGameQuestionsCategory5);
		int percentCorrectCategory6 = (int) Math
				.round(((double) mGameCorrectCategory6 * 100) / mGameQuestionsCategory6);
		int percentCorrectCategory7 = (int) Math
				.round(((double) mGameCorrectCategory7 * 100) / mGameQuestionsCategory7);
		int percentCorrectCategory8 = (int) Math
				.round(((double) mGameCorrectCategory8 * 100) / mGameQuestionsCategory8);
		int percentCorrectCategory9 = (int) Math
				.round(((double) mGameCorrectCategory9 * 100) / mGameQuestionsCategory9);
		int percentCorrectCategory10 = (int) Math
				.round(((double) mGameCorrectCategory10 * 100) / mGameQuestionsCategory10);
		int percentCorrectCategory12 = (int) Math
				.round(((double) mGameCorrectCategory12 * 100) / mGameQuestionsCategory12);
		int percentCorrectCategory99 = (int) Math
				.round(((double) mGameCorrectCategory99 * 100) / mGameQuestionsCategory99);
		// UPDATE STATS CONTAINERS: TRANSPARENT IF NO QUESTIONS
		if (mGameQuestionsEasy > 0)
			mStatsContainerEasy.setAlpha(SOLID);
		else
			mStatsContainerEasy.setAlpha(TRANSPARENT);
		if (mGameQuestionsMedium > 0)
			mStatsContainerMedium.setAlpha(SOLID);
		else
			mStatsContainerMedium.setAlpha(TRANSPARENT);
		if (mGameQuestionsHard > 0)
			mStatsContainerHard.setAlpha(SOLID);
		else
			mStatsContainerHard.setAlpha(TRANSPARENT);
		// A category with no questions keeps its row but dims it; its percentage comes out as 0,
		// so the bar stays empty.
		if (mGameQuestionsCategory0 > 0)
			mStatsContainerCategory0.setAlpha(SOLID);
		else
			mStatsContainerCategory0.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory1 > 0)
			mStatsContainerCategory1.setAlpha(SOLID);
		else
			mStatsContainerCategory1.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory2 > 0)
			mStatsContainerCategory2.setAlpha(SOLID);
		else
			mStatsContainerCategory2.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory3 > 0)
			mStatsContainerCategory3.setAlpha(SOLID);
		else
			mStatsContainerCategory3.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory4 > 0)
			mStatsContainerCategory4.setAlpha(SOLID);
		else
			mStatsContainerCategory4.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory5 > 0)
			mStatsContainerCategory5.setAlpha(SOLID);
		else
			mStatsContainerCategory5.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory6 > 0)
			mStatsContainerCategory6.setAlpha(SOLID);
		else
			mStatsContainerCategory6.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory7 > 0)
			mStatsContainerCategory7.setAlpha(SOLID);
		else
			mStatsContainerCategory7.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory8 > 0)
			mStatsContainerCategory8.setAlpha(SOLID);
		else
			mStatsContainerCategory8.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory9 > 0)
			mStatsContainerCategory9.setAlpha(SOLID);
		else
			mStatsContainerCategory9.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory10 > 0)
			mStatsContainerCategory10.setAlpha(SOLID);
		else
			mStatsContainerCategory10.setAlpha(TRANSPARENT);
		if (mGameQuestionsCategory12 > 0)
			mStatsContainerCategory12.setAlpha(SOLID);
		else
			mStatsContainerCategory12.setAlpha(TRANSPARENT);
		// An unpurchased category 99 row is removed from the layout with GONE rather than dimmed.
		// Its bar is still reset and animated below and is still part of the stop test.
		if (isPurchasedCategory99 == false) {
			mStatsContainerCategory99.setVisibility(View.GONE);
		} else {
			mStatsContainerCategory99.setVisibility(View.VISIBLE);
			if (mGameQuestionsCategory99 > 0)
				mStatsContainerCategory99.setAlpha(SOLID);
			else
				mStatsContainerCategory99.setAlpha(TRANSPARENT);
		}
		// RESET TO 0:
		mTxtOverallStats.setTextAppearance(getApplicationContext(),
				R.style.shadowed_text_normal_light);
		((TextView) findViewById(R.id.title_stats_score)).setText("OVERALL");
		// Each bar is set to 0 before its label is written, so every label first reads 0%. A
		// repeat call restarts the animation from empty instead of from the previous values.
		mProgBarOverallStats.setProgress(0);
		// Html.fromHtml renders the bold score and small suffix. The percentage is read back from
		// the bar, not the target, so the text follows the animation.
		mTxtOverallStats.setText(Html.fromHtml("SCORE - <b>" + myGamePoints + "</b> "
				+ "<small>(" + mProgBarOverallStats.getProgress()
				+ "% OF HIGH SCORE)</small>"));
		mProgBarChallengeRoundsPassedStats.setProgress(0);
		mTxtChallengeRoundsPassedStats.setText(getResources().getString(
				R.string.stats_rounds_passed_title)
				+ " - "
				+ mRoundsPassed
				+ "/"
				+ mNumberOfRounds
				+ " ("
				+ mProgBarChallengeRoundsPassedStats.getProgress() + "%)");
		mProgBarChallengeCorrectAnswersStats.setProgress(0);
		mTxtChallengeCorrectAnswersStats.setText(getResources().getString(
				R.string.stats_correct_answers_title)
				+ " - "
				+ mGameQuestionsCorrect
				+ "/"
				+ mGameQuestionsAnswered
				+ " ("
				+ mProgBarChallengeCorrectAnswersStats.getProgress() + "%)");
		mProgBarEasyStats.setProgress(0);
		mTxtEasyStats.setText(getResources().getString(R.string.stats_easy_title)
				+ " - " + mGameCorrectEasy + "/" + mGameQuestionsEasy + " ("
				+ mProgBarEasyStats.getProgress() + "%)");
		mProgBarMediumStats.setProgress(0);
		mTxtMediumStats.setText(getResources().getString(R.string.stats_medium_title)
				+ " - " + mGameCorrectMedium + "/" + mGameQuestionsMedium + " ("
				+ mProgBarMediumStats.getProgress() + "%)");
		mProgBarHardStats.setProgress(0);
		mTxtHardStats.setText(getResources().getString(R.string.stats_hard_title)
				+ " - " + mGameCorrectHard + "/" + mGameQuestionsHard + " ("
				+ mProgBarHardStats.getProgress() + "%)");
		mProgBarCategory0Stats.setProgress(0);
		mTxtCategory0Stats.setText(getResources()
				.getString(R.string.category0_title)
				+ " - "
				+ mGameCorrectCategory0
				+ "/"
				+ mGameQuestionsCategory0
				+ " ("
				+ mProgBarCategory0Stats.getProgress() + "%)");
		mProgBarCategory1Stats.setProgress(0);
		mTxtCategory1Stats.setText(getResources()
				.getString(R.string.category1_title)
				+ " - "
				+ mGameCorrectCategory1
				+ "/"
				+ mGameQuestionsCategory1
				+ " ("
				+ mProgBarCategory1Stats.getProgress() + "%)");
		mProgBarCategory2Stats.setProgress(0);
		mTxtCategory2Stats.setText(getResources()
				.getString(R.string.category2_title)
				+ " - "
				+ mGameCorrectCategory2
				+ "/"
				+ mGameQuestionsCategory2
				+ " ("
				+ mProgBarCategory2Stats.getProgress() + "%)");
		mProgBarCategory3Stats.setProgress(0);
		mTxtCategory3Stats.setText(getResources()
				.getString(R.string.category3_title)
				+ " - "
				+ mGameCorrectCategory3
				+ "/"
				+ mGameQuestionsCategory3
				+ " ("
				+ mProgBarCategory3Stats.getProgress() + "%)");
		mProgBarCategory4Stats.setProgress(0);
		mTxtCategory4Stats.setText(getResources()
				.getString(R.string.category4_title)
				+ " - "
				+ mGameCorrectCategory4
				+ "/"
				+ mGameQuestionsCategory4
				+ " ("
				+ mProgBarCategory4Stats.getProgress() + "%)");
		mProgBarCategory5Stats.setProgress(0);
		mTxtCategory5Stats.setText(getResources()
				.getString(R.string.category5_title)
				+ " - "
				+ mGameCorrectCategory5
				+ "/"
				+ mGameQuestionsCategory5
				+ " ("
				+ mProgBarCategory5Stats.getProgress() + "%)");
		mProgBarCategory6Stats.setProgress(0);
		mTxtCategory6Stats.setText(getResources()
				.getString(R.string.category6_title)
				+ " - "
				+ mGameCorrectCategory6
				+ "/"
				+ mGameQuestionsCategory6
				+ " ("
				+ mProgBarCategory6Stats.getProgress() + "%)");
		mProgBarCategory7Stats.setProgress(0);
		mTxtCategory7Stats.setText(getResources()
				.getString(R.string.category7_title)
				+ " - "
				+ mGameCorrectCategory7
				+ "/"
				+ mGameQuestionsCategory7
				+ " ("
				+ mProgBarCategory7Stats.getProgress() + "%)");
		mProgBarCategory8Stats.setProgress(0);
		mTxtCategory8Stats.setText(getResources()
				.getString(R.string.category8_title)
				+ " - "
				+ mGameCorrectCategory8
				+ "/"
				+ mGameQuestionsCategory8
				+ " ("
				+ mProgBarCategory8Stats.getProgress() + "%)");
		mProgBarCategory9Stats.setProgress(0);
		mTxtCategory9Stats.setText(getResources()
				.getString(R.string.category9_title)
				+ " - "
				+ mGameCorrectCategory9
				+ "/"
				+ mGameQuestionsCategory9
				+ " ("
				+ mProgBarCategory9Stats.getProgress() + "%)");
		mProgBarCategory10Stats.setProgress(0);
		mTxtCategory10Stats.setText(getResources().getString(
				R.string.category10_title)
				+ " - "
				+ mGameCorrectCategory10
				+ "/"
				+ mGameQuestionsCategory10
				+ " ("
				+ mProgBarCategory10Stats.getProgress() + "%)");
		mProgBarCategory12Stats.setProgress(0);
		mTxtCategory12Stats.setText(getResources().getString(
				R.string.category12_title)
				+ " - "
				+ mGameCorrectCategory12
				+ "/"
				+ mGameQuestionsCategory12
				+ " ("
				+ mProgBarCategory12Stats.getProgress() + "%)");
		mProgBarCategory99Stats.setProgress(0);
		mTxtCategory99Stats.setText(getResources().getString(
				R.string.category99_title)
				+ " - "
				+ mGameCorrectCategory99
				+ "/"
				+ mGameQuestionsCategory99
				+ " ("
				+ mProgBarCategory99Stats.getProgress() + "%)");
		// The no-argument Handler binds to the calling thread's Looper. This method must therefore
		// run on the UI thread, because every tick updates views.
		mHandler = new Handler();
		// ANIMATE EACH PROGRESS BAR ONE STEP AT A TIME UP TO ITS PERCENTAGE:
		mRunnable = new Runnable() {
			@Override
			public void run() {
				// Each bar moves up by one only while below its own target, so bars with smaller
				// percentages stop early while the others keep moving.
				if (mProgBarOverallStats.getProgress() < percentHighScore) {
					mProgBarOverallStats.incrementProgressBy(1);
					mTxtOverallStats.setText(Html.fromHtml("SCORE - <b>"
							+ myGamePoints + "</b> " + "<small>("
							+ mProgBarOverallStats.getProgress()
							+ "% OF HIGH SCORE)</small>"));
				}
				// NEW HIGH SCORE
				if (mProgBarOverallStats.getProgress() == 100 && isNewHighScore) {
					// Runs after the increment, so on the tick the bar reaches 100 this text
					// overwrites the percentage label. It is rewritten on every later tick while
					// the other bars are still animating.
					mTxtOverallStats.setText(Html.fromHtml("SCORE - <b>"
							+ myGamePoints + "</b> <small>(NEW HIGH SCORE!)</small>"));
				}
				if (mProgBarChallengeRoundsPassedStats.getProgress() < percentRoundsPassed) {
					mProgBarChallengeRoundsPassedStats.incrementProgressBy(1);
					mTxtChallengeRoundsPassedStats.setText(getResources().getString(
							R.string.stats_rounds_passed_title)
							+ " - "
							+ mRoundsPassed
							+ "/"
							+ mNumberOfRounds
							+ " ("
							+ mProgBarChallengeRoundsPassedStats.getProgress() + "%)");
				}
				if (mProgBarChallengeCorrectAnswersStats.getProgress() < percentCorrectOverall) {
					mProgBarChallengeCorrectAnswersStats.incrementProgressBy(1);
					mTxtChallengeCorrectAnswersStats.setText(getResources()
							.getString(R.string.stats_correct_answers_title)
							+ " - "
							+ mGameQuestionsCorrect
							+ "/"
							+ mGameQuestionsAnswered
							+ " ("
							+ mProgBarChallengeCorrectAnswersStats.getProgress()
							+ "%)");
				}
				if (mProgBarEasyStats.getProgress() < percentCorrectEasy) {
					mProgBarEasyStats.incrementProgressBy(1);
					mTxtEasyStats.setText(getResources()
							.getString(R.string.stats_easy_title)
							+ " - "
							+ mGameCorrectEasy
							+ "/"
							+ mGameQuestionsEasy
							+ " ("
							+ mProgBarEasyStats.getProgress() + "%)");
				}
				if (mProgBarMediumStats.getProgress() < percentCorrectMedium) {
					mProgBarMediumStats.incrementProgressBy(1);
					mTxtMediumStats.setText(getResources().getString(
							R.string.stats_medium_title)
							+ " - "
							+ mGameCorrectMedium
							+ "/"
							+ mGameQuestionsMedium
							+ " ("
							+ mProgBarMediumStats.getProgress() + "%)");
				}
				if (mProgBarHardStats.getProgress() < percentCorrectHard) {
					mProgBarHardStats.incrementProgressBy(1);
					mTxtHardStats.setText(getResources()
							.getString(R.string.stats_hard_title)
							+ " - "
							+ mGameCorrectHard
							+ "/"
							+ mGameQuestionsHard
							+ " ("
							+ mProgBarHardStats.getProgress() + "%)");
				}
				if (mProgBarCategory0Stats.getProgress() < percentCorrectCategory0) {
					mProgBarCategory0Stats.incrementProgressBy(1);
					mTxtCategory0Stats.setText(getResources().getString(
							R.string.category0_title)
							+ " - "
							+ mGameCorrectCategory0
							+ "/"
							+ mGameQuestionsCategory0
							+ " ("
							+ mProgBarCategory0Stats.getProgress() + "%)");
				}
				if (mProgBarCategory1Stats.getProgress() < percentCorrectCategory1) {
					mProgBarCategory1Stats.incrementProgressBy(1);
					mTxtCategory1Stats.setText(getResources().getString(
							R.string.category1_title)
							+ " - "
							+ mGameCorrectCategory1
							+ "/"
							+ mGameQuestionsCategory1
							+ " ("
							+ mProgBarCategory1Stats.getProgress() + "%)");
				}
				if (mProgBarCategory2Stats.getProgress() < percentCorrectCategory2) {
					mProgBarCategory2Stats.incrementProgressBy(1);
					mTxtCategory2Stats.setText(getResources().getString(
							R.string.category2_title)
							+ " - "
							+ mGameCorrectCategory2
							+ "/"
							+ mGameQuestionsCategory2
							+ " ("
							+ mProgBarCategory2Stats.getProgress() + "%)");
				}
				if (mProgBarCategory3Stats.getProgress() < percentCorrectCategory3) {
					mProgBarCategory3Stats.incrementProgressBy(1);
					mTxtCategory3Stats.setText(getResources().getString(
							R.string.category3_title)
							+ " - "
							+ mGameCorrectCategory3
							+ "/"
							+ mGameQuestionsCategory3
							+ " ("
							+ mProgBarCategory3Stats.getProgress() + "%)");
				}
				if (mProgBarCategory4Stats.getProgress() < percentCorrectCategory4) {
					mProgBarCategory4Stats.incrementProgressBy(1);
					mTxtCategory4Stats.setText(getResources().getString(
							R.string.category4_title)
							+ " - "
							+ mGameCorrectCategory4
							+ "/"
							+ mGameQuestionsCategory4
							+ " ("
							+ mProgBarCategory4Stats.getProgress() + "%)");
				}
				if (mProgBarCategory5Stats.getProgress() < percentCorrectCategory5) {
					mProgBarCategory5Stats.incrementProgressBy(1);
					mTxtCategory5Stats.setText(getResources().getString(
							R.string.category5_title)
							+ " - "
							+ mGameCorrectCategory5
							+ "/"
							+ mGameQuestionsCategory5
							+ " ("
							+ mProgBarCategory5Stats.getProgress() + "%)");
				}
				if (mProgBarCategory6Stats.getProgress() < percentCorrectCategory6) {
					mProgBarCategory6Stats.incrementProgressBy(1);
					mTxtCategory6Stats.setText(getResources().getString(
							R.string.category6_title)
							+ " - "
							+ mGameCorrectCategory6
							+ "/"
							+ mGameQuestionsCategory6
							+ " ("
							+ mProgBarCategory6Stats.getProgress() + "%)");
				}
				if (mProgBarCategory7Stats.getProgress() < percentCorrectCategory7) {
					mProgBarCategory7Stats.incrementProgressBy(1);
					mTxtCategory7Stats.setText(getResources().getString(
							R.string.category7_title)
							+ " - "
							+ mGameCorrectCategory7
							+ "/"
							+ mGameQuestionsCategory7
							+ " ("
							+ mProgBarCategory7Stats.getProgress() + "%)");
				}
				if (mProgBarCategory8Stats.getProgress() < percentCorrectCategory8) {
					mProgBarCategory8Stats.incrementProgressBy(1);
					mTxtCategory8Stats.setText(getResources().getString(
							R.string.category8_title)
							+ " - "
							+ mGameCorrectCategory8
							+ "/"
							+ mGameQuestionsCategory8
							+ " ("
							+ mProgBarCategory8Stats.getProgress() + "%)");
				}
				if (mProgBarCategory9Stats.getProgress() < percentCorrectCategory9) {
					mProgBarCategory9Stats.incrementProgressBy(1);
					mTxtCategory9Stats.setText(getResources().getString(
							R.string.category9_title)
							+ " - "
							+ mGameCorrectCategory9
							+ "/"
							+ mGameQuestionsCategory9
							+ " ("
							+ mProgBarCategory9Stats.getProgress() + "%)");
				}
				if (mProgBarCategory10Stats.getProgress() < percentCorrectCategory10) {
					mProgBarCategory10Stats.incrementProgressBy(1);
					mTxtCategory10Stats.setText(getResources().getString(
							R.string.category10_title)
							+ " - "
							+ mGameCorrectCategory10
							+ "/"
							+ mGameQuestionsCategory10
							+ " ("
							+ mProgBarCategory10Stats.getProgress() + "%)");
				}
				if (mProgBarCategory12Stats.getProgress() < percentCorrectCategory12) {
					mProgBarCategory12Stats.incrementProgressBy(1);
					mTxtCategory12Stats.setText(getResources().getString(
							R.string.category12_title)
							+ " - "
							+ mGameCorrectCategory12
							+ "/"
							+ mGameQuestionsCategory12
							+ " ("
							+ mProgBarCategory12Stats.getProgress() + "%)");
				}
				// This bar is animated even when its container is GONE, so a hidden category 99
				// still takes part in the timing.
				if (mProgBarCategory99Stats.getProgress() < percentCorrectCategory99) {
					mProgBarCategory99Stats.incrementProgressBy(1);
					mTxtCategory99Stats.setText(getResources().getString(
							R.string.category99_title)
							+ " - "
							+ mGameCorrectCategory99
							+ "/"
							+ mGameQuestionsCategory99
							+ " ("
							+ mProgBarCategory99Stats.getProgress() + "%)");
				}
				// STOP ONCE EVERY BAR HAS REACHED ITS PERCENTAGE:
				if (mProgBarOverallStats.getProgress() >= percentHighScore
						&& mProgBarChallengeRoundsPassedStats.getProgress() >= percentRoundsPassed
						&& mProgBarChallengeCorrectAnswersStats.getProgress() >= percentCorrectOverall
						&& mProgBarEasyStats.getProgress() >= percentCorrectEasy
						&& mProgBarMediumStats.getProgress() >= percentCorrectMedium
						&& mProgBarHardStats.getProgress() >= percentCorrectHard
						&& mProgBarCategory0Stats.getProgress() >= percentCorrectCategory0
						&& mProgBarCategory1Stats.getProgress() >= percentCorrectCategory1
						&& mProgBarCategory2Stats.getProgress() >= percentCorrectCategory2
						&& mProgBarCategory3Stats.getProgress() >= percentCorrectCategory3
						&& mProgBarCategory4Stats.getProgress() >= percentCorrectCategory4
						&& mProgBarCategory5Stats.getProgress() >= percentCorrectCategory5
						&& mProgBarCategory6Stats.getProgress() >= percentCorrectCategory6
						&& mProgBarCategory7Stats.getProgress() >= percentCorrectCategory7
						&& mProgBarCategory8Stats.getProgress() >= percentCorrectCategory8
						&& mProgBarCategory9Stats.getProgress() >= percentCorrectCategory9
						&& mProgBarCategory10Stats.getProgress() >= percentCorrectCategory10
						&& mProgBarCategory12Stats.getProgress() >= percentCorrectCategory12
						&& mProgBarCategory99Stats.getProgress() >= percentCorrectCategory99) {
					// The test uses >=, so a target of 0 counts as reached from the first tick.
					isAnimatingCategories = false;
				}
				// Reposting mRunnable from inside run() is what keeps the loop going. Once
				// finished, removeCallbacks drops any post of it still pending.
				if (isAnimatingCategories)
					mHandler.postDelayed(mRunnable, INCREMENT_FAST);
				else
					mHandler.removeCallbacks(mRunnable);
			}
		};
		// The first tick is delayed by INCREMENT_FAST as well, so the 0% labels are visible for at
		// least one interval.
		mHandler.postDelayed(mRunnable, INCREMENT_FAST);
	}
}
