package com.garrevik.telegraph.aussie.sport;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * This activity hosts the game screen and receives connection callbacks from GoogleApiClient. The
 * part shown here keeps per-game answer counters and renders them as animated percentage bars in
 * the stats drawer.
 */
public class GameActivity extends ActionBarActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * These are alpha values for stats rows: fully opaque when a group has answered questions,
     * faded when it has none.
     */
    private static float SOLID = 1;
    private static float TRANSPARENT = 0.2f;

    /**
     * This flag decides whether the category 99 stats row is shown at all.
     */
    private boolean isPurchasedCategory99 = false;

    private LinearLayout mDrawerStatsChallengeSpecificContainer;

    /**
     * These are counters for the current game. Each group has a count of questions asked and a
     * count answered correctly. The pairs feed the percentage bars and the "correct/asked" labels.
     */
    private int mGameQuestionsAnswered;
    private int mGameQuestionsCorrect;
    private int mGameQuestionsHard;
    private int mGameQuestionsMedium;
    private int mGameQuestionsEasy;
    private int mGameCorrectHard;
    private int mGameCorrectMedium;
    private int mGameCorrectEasy;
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

    private ProgressBar mProgBarOverallStats;
    private ProgressBar mProgBarEasyStats;
    private ProgressBar mProgBarMediumStats;
    private ProgressBar mProgBarHardStats;
    private ProgressBar mProgBarCategory0Stats;
    private ProgressBar mProgBarCategory1Stats;
    private ProgressBar mProgBarCategory2Stats;
    private ProgressBar mProgBarCategory3Stats;
    private ProgressBar mProgBarCategory4Stats;
    private ProgressBar mProgBarCategory5Stats;
    private ProgressBar mProgBarCategory6Stats;
    private ProgressBar mProgBarCategory7Stats;
    private ProgressBar mProgBarCategory8Stats;
    private ProgressBar mProgBarCategory9Stats;
    private ProgressBar mProgBarCategory10Stats;
    private ProgressBar mProgBarCategory12Stats;
    private ProgressBar mProgBarCategory99Stats;

    private TextView mTxtOverallStats;
    private TextView mTxtEasyStats;
    private TextView mTxtMediumStats;
    private TextView mTxtHardStats;
    private TextView mTxtCategory0Stats;
    private TextView mTxtCategory1Stats;
    private TextView mTxtCategory2Stats;
    private TextView mTxtCategory3Stats;
    private TextView mTxtCategory4Stats;
    private TextView mTxtCategory5Stats;
    private TextView mTxtCategory6Stats;
    private TextView mTxtCategory7Stats;
    private TextView mTxtCategory8Stats;
    private TextView mTxtCategory9Stats;
    private TextView mTxtCategory10Stats;
    private TextView mTxtCategory12Stats;
    private TextView mTxtCategory99Stats;

    private RelativeLayout mStatsContainerEasy;
    private RelativeLayout mStatsContainerMedium;
    private RelativeLayout mStatsContainerHard;
    private RelativeLayout mStatsContainerCategory0;
    private RelativeLayout mStatsContainerCategory1;
    private RelativeLayout mStatsContainerCategory2;
    private RelativeLayout mStatsContainerCategory3;
    private RelativeLayout mStatsContainerCategory4;
    private RelativeLayout mStatsContainerCategory5;
    private RelativeLayout mStatsContainerCategory6;
    private RelativeLayout mStatsContainerCategory7;
    private RelativeLayout mStatsContainerCategory8;
    private RelativeLayout mStatsContainerCategory9;
    private RelativeLayout mStatsContainerCategory10;
    private RelativeLayout mStatsContainerCategory12;

    private RelativeLayout mStatsContainerCategory99;

    /**
     * This flag is true while the stats bars are animating. The self-reposting runnable stops when
     * it becomes false.
     */
    private boolean isAnimatingCategories = false;
    Handler mHandler = null;
    Runnable mRunnable = null;
    /**
     * This is the delay in milliseconds between animation ticks, as passed to Handler.postDelayed.
     */
    private static long INCREMENT_FAST = 2;

    /**
     * This method fills the stats drawer with the results of a single-player quiz. It covers
     * overall, easy, medium and hard results, and every category row. It then animates each
     * progress bar from 0 up to its percentage of correct answers, while keeping the row labels in
     * step with the bars.
     */
    private void calculateSinglePlayerQuizStats() {
        // The challenge-specific stats section does not apply to this single-player summary, so it
        // is hidden before the common rows are filled in.
        mDrawerStatsChallengeSpecificContainer.setVisibility(View.GONE);
        // The flag is set before the first post. The runnable checks it after each tick to decide
        // whether to repost itself.
        isAnimatingCategories = true;

        // Each target is a whole percent, rounded half up. For example, 7 correct out of 9 gives
        // 77.78, which becomes 78. The cast to double keeps the division from truncating. When
        // both counts are 0, the quotient is NaN and Math.round returns 0, so that bar's target is
        // 0 and it counts as finished from the first tick. Targets are captured here as finals, so
        // later changes to the counters do not move the bars during this animation.
        final int percentCorrectOverall = (int)Math.round((double)mGameQuestionsCorrect*100/ mGameQuestionsAnswered);
        final int percentCorrectEasy = (int)Math.round((double)mGameCorrectEasy*100/ mGameQuestionsEasy);
        final int percentCorrectMedium = (int)Math.round((double) mGameCorrectMedium *100/ mGameQuestionsMedium);
        final int percentCorrectHard = (int)Math.round((double) mGameCorrectHard *100/ mGameQuestionsHard);

        final int percentCorrectCategory0 = (int)Math.round((double) mGameCorrectCategory0 *100/ mGameQuestionsCategory0);
        final int percentCorrectCategory1 = (int)Math.round((double) mGameCorrectCategory1 *100/ mGameQuestionsCategory1);
        final int percentCorrectCategory2 = (int)Math.round((double) mGameCorrectCategory2 *100/ mGameQuestionsCategory2);
        final int percentCorrectCategory3 = (int)Math.round((double) mGameCorrectCategory3 *100/ mGameQuestionsCategory3);
        final int percentCorrectCategory4 = (int)Math.round((double) mGameCorrectCategory4 *100/ mGameQuestionsCategory4);
        final int percentCorrectCategory5 = (int)Math.round((double) mGameCorrectCategory5 *100/ mGameQuestionsCategory5);
        final int percentCorrectCategory6 = (int)Math.round((double) mGameCorrectCategory6 *100/ mGameQuestionsCategory6);
        final int percentCorrectCategory7 = (int)Math.round((double) mGameCorrectCategory7 *100/ mGameQuestionsCategory7);
        final int percentCorrectCategory8 = (int)Math.round((double) mGameCorrectCategory8 *100/ mGameQuestionsCategory8);
        final int percentCorrectCategory9 = (int)Math.round((double) mGameCorrectCategory9 *100/ mGameQuestionsCategory9);
        final int percentCorrectCategory10 = (int)Math.round((double) mGameCorrectCategory10 *100/ mGameQuestionsCategory10);
        final int percentCorrectCategory12 = (int)Math.round((double) mGameCorrectCategory12 *100/ mGameQuestionsCategory12);
        final int percentCorrectCategory99 = (int)Math.round((double) mGameCorrectCategory99 *100/ mGameQuestionsCategory99);

        // Rows with no questions answered in a group are dimmed to TRANSPARENT, and rows with at
        // least one question are drawn fully opaque. These alphas are set before the animation
        // starts, so the dimming appears at once.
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

        // Category 99 is shown only when purchased. When it is shown, it follows the same dimming
        // rule as the other rows.
        if (!isPurchasedCategory99) {
            mStatsContainerCategory99.setVisibility(View.GONE);
        } else {
            mStatsContainerCategory99.setVisibility(View.VISIBLE);
            if (mGameQuestionsCategory99 > 0)
                mStatsContainerCategory99.setAlpha(SOLID);
            else
                mStatsContainerCategory99.setAlpha(TRANSPARENT);
        }

        // Update UI
        mProgBarOverallStats.setProgress(0);
        // Labels read their percentage from the bar rather than from the computed target, so the
        // text always matches what the bar currently shows. The numerator and denominator are the
        // raw counts and stay fixed during the animation.
        mTxtOverallStats.setText(" TOTAL - " + mGameQuestionsCorrect + "/" + mGameQuestionsAnswered
                + " (" + mProgBarOverallStats.getProgress() + "%)");

        mProgBarEasyStats.setProgress(0);
        // Label titles come from string resources, while the overall row uses a literal " TOTAL -
        // " prefix. Every label follows the pattern "title - correct/asked (progress%)".
        mTxtEasyStats.setText(getResources().getString(R.string.stats_easy_title) + " - " +
                        mGameCorrectEasy + "/" + mGameQuestionsEasy + " (" + mProgBarEasyStats.getProgress() + "%)");

        mProgBarMediumStats.setProgress(0);
        mTxtMediumStats.setText(getResources().getString(R.string.stats_medium_title) + " - " +
                        mGameCorrectMedium + "/" + mGameQuestionsMedium + " (" + mProgBarMediumStats.getProgress() + "%)");

        mProgBarHardStats.setProgress(0);
        mTxtHardStats.setText(getResources().getString(R.string.stats_hard_title) + " - " +
                        mGameCorrectHard + "/" + mGameQuestionsHard + " (" + mProgBarHardStats.getProgress() + "%)");

        mProgBarCategory0Stats.setProgress(0);
        mTxtCategory0Stats.setText(getResources().getString(R.string.category0_title) + " - " +
                        mGameCorrectCategory0 + "/" + mGameQuestionsCategory0 + " (" + mProgBarCategory0Stats.getProgress() + "%)");

        mProgBarCategory1Stats.setProgress(0);
        mTxtCategory1Stats.setText(getResources().getString(R.string.category1_title) + " - " +
                        mGameCorrectCategory1 + "/" + mGameQuestionsCategory1 + " (" + mProgBarCategory1Stats.getProgress() + "%)");

        mProgBarCategory2Stats.setProgress(0);
        mTxtCategory2Stats.setText(getResources().getString(R.string.category2_title) + " - " +
                        mGameCorrectCategory2 + "/" + mGameQuestionsCategory2 + " (" + mProgBarCategory2Stats.getProgress() + "%)");

        mProgBarCategory3Stats.setProgress(0);
        mTxtCategory3Stats.setText(getResources().getString(R.string.category3_title) + " - " +
                        mGameCorrectCategory3 + "/" + mGameQuestionsCategory3 + " (" + mProgBarCategory3Stats.getProgress() + "%)");

        mProgBarCategory4Stats.setProgress(0);
        mTxtCategory4Stats.setText(getResources().getString(R.string.category4_title) + " - " +
                        mGameCorrectCategory4 + "/" + mGameQuestionsCategory4 + " (" + mProgBarCategory4Stats.getProgress() + "%)");

        mProgBarCategory5Stats.setProgress(0);
        mTxtCategory5Stats.setText(getResources().getString(R.string.category5_title) + " - " +
                        mGameCorrectCategory5 + "/" + mGameQuestionsCategory5 + " (" + mProgBarCategory5Stats.getProgress() + "%)");

        mProgBarCategory6Stats.setProgress(0);
        mTxtCategory6Stats.setText(getResources().getString(R.string.category6_title) + " - " +
                        mGameCorrectCategory6 + "/" + mGameQuestionsCategory6 + " (" + mProgBarCategory6Stats.getProgress() + "%)");

        mProgBarCategory7Stats.setProgress(0);
        mTxtCategory7Stats.setText(getResources().getString(R.string.category7_title) + " - " +
                        mGameCorrectCategory7 + "/" + mGameQuestionsCategory7 + " (" + mProgBarCategory7Stats.getProgress() + "%)");

        mProgBarCategory8Stats.setProgress(0);
        mTxtCategory8Stats.setText(getResources().getString(R.string.category8_title) + " - " +
                        mGameCorrectCategory8 + "/" + mGameQuestionsCategory8 + " (" + mProgBarCategory8Stats.getProgress() + "%)");

        mProgBarCategory9Stats.setProgress(0);
        mTxtCategory9Stats.setText(getResources().getString(R.string.category9_title) + " - " +
                        mGameCorrectCategory9 + "/" + mGameQuestionsCategory9 + " (" + mProgBarCategory9Stats.getProgress() + "%)");

        mProgBarCategory10Stats.setProgress(0);
        mTxtCategory10Stats.setText(getResources().getString(R.string.category10_title) + " - " +
                        mGameCorrectCategory10 + "/" + mGameQuestionsCategory10 + " (" + mProgBarCategory10Stats.getProgress() + "%)");

        mProgBarCategory12Stats.setProgress(0);
        mTxtCategory12Stats.setText(getResources().getString(R.string.category12_title) + " - " +
                        mGameCorrectCategory12 + "/" + mGameQuestionsCategory12 + " (" + mProgBarCategory12Stats.getProgress() + "%)");

        mProgBarCategory99Stats.setProgress(0);
        mTxtCategory99Stats.setText(getResources().getString(R.string.category99_title) + " - " +
                mGameCorrectCategory99 + "/" + mGameQuestionsCategory99 + " (" + mProgBarCategory99Stats.getProgress() + "%)");

        // A Handler made with no arguments binds to the Looper of the calling thread. This method
        // must therefore run on a thread that has one, such as the main thread, and all ticks run
        // on that same thread.
        mHandler = new Handler();
        // The runnable reposts itself through the mRunnable field rather than through "this". It
        // keeps ticking only while isAnimatingCategories is true.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Each bar moves independently. A bar stops changing once it reaches its own
                // target, while the others keep climbing until they reach theirs.
                if (mProgBarOverallStats.getProgress() < percentCorrectOverall) {
                    mProgBarOverallStats.incrementProgressBy(1);
                    // This is the same label format as before the animation, rebuilt with the
                    // bar's new progress after each increment.
                    mTxtOverallStats.setText(" TOTAL - " + mGameQuestionsCorrect + "/" + mGameQuestionsAnswered
                            + " (" + mProgBarOverallStats.getProgress() + "%)");
                }
                if (mProgBarEasyStats.getProgress() < percentCorrectEasy) {
                    mProgBarEasyStats.incrementProgressBy(1);
                    mTxtEasyStats.setText(getResources().getString(R.string.stats_easy_title) + " - " +
                                    mGameCorrectEasy + "/" + mGameQuestionsEasy + " (" + mProgBarEasyStats.getProgress() + "%)");
                }
                if (mProgBarMediumStats.getProgress() < percentCorrectMedium) {
                    mProgBarMediumStats.incrementProgressBy(1);
                    mTxtMediumStats.setText(getResources().getString(R.string.stats_medium_title) + " - " +
                                    mGameCorrectMedium + "/" + mGameQuestionsMedium + " (" + mProgBarMediumStats.getProgress() + "%)");
                }
                if (mProgBarHardStats.getProgress() < percentCorrectHard) {
                    mProgBarHardStats.incrementProgressBy(1);
                    mTxtHardStats.setText(getResources().getString(R.string.stats_hard_title) + " - " +
                                    mGameCorrectHard + "/" + mGameQuestionsHard + " (" + mProgBarHardStats.getProgress() + "%)");
                }
                if (mProgBarCategory0Stats.getProgress() < percentCorrectCategory0) {
                    mProgBarCategory0Stats.incrementProgressBy(1);
                    mTxtCategory0Stats.setText(getResources().getString(R.string.category0_title) + " - " +
                                    mGameCorrectCategory0 + "/" + mGameQuestionsCategory0 + " (" + mProgBarCategory0Stats.getProgress() + "%)");
                }

                if (mProgBarCategory1Stats.getProgress() < percentCorrectCategory1) {
                    mProgBarCategory1Stats.incrementProgressBy(1);
                    mTxtCategory1Stats.setText(getResources().getString(R.string.category1_title) + " - " +
                                    mGameCorrectCategory1 + "/" + mGameQuestionsCategory1 + " (" + mProgBarCategory1Stats.getProgress() + "%)");
                }

                if (mProgBarCategory2Stats.getProgress() < percentCorrectCategory2) {
                    mProgBarCategory2Stats.incrementProgressBy(1);
                    mTxtCategory2Stats.setText(getResources().getString(R.string.category2_title) + " - " +
                                    mGameCorrectCategory2 + "/" + mGameQuestionsCategory2 + " (" + mProgBarCategory2Stats.getProgress() + "%)");
                }

                if (mProgBarCategory3Stats.getProgress() < percentCorrectCategory3) {
                    mProgBarCategory3Stats.incrementProgressBy(1);
                    mTxtCategory3Stats.setText(getResources().getString(R.string.category3_title) + " - " +
                                    mGameCorrectCategory3 + "/" + mGameQuestionsCategory3 + " (" + mProgBarCategory3Stats.getProgress() + "%)");
                }

                if (mProgBarCategory4Stats.getProgress() < percentCorrectCategory4) {
                    mProgBarCategory4Stats.incrementProgressBy(1);
                    mTxtCategory4Stats.setText(getResources().getString(R.string.category4_title) + " - " +
                                    mGameCorrectCategory4 + "/" + mGameQuestionsCategory4 + " (" + mProgBarCategory4Stats.getProgress() + "%)");
                }

                if (mProgBarCategory5Stats.getProgress() < percentCorrectCategory5) {
                    mProgBarCategory5Stats.incrementProgressBy(1);
                    mTxtCategory5Stats.setText(getResources().getString(R.string.category5_title) + " - " +
                                    mGameCorrectCategory5 + "/" + mGameQuestionsCategory5 + " (" + mProgBarCategory5Stats.getProgress() + "%)");
                }

                if (mProgBarCategory6Stats.getProgress() < percentCorrectCategory6) {
                    mProgBarCategory6Stats.incrementProgressBy(1);
                    mTxtCategory6Stats.setText(getResources().getString(R.string.category6_title) + " - " +
                                    mGameCorrectCategory6 + "/" + mGameQuestionsCategory6 + " (" + mProgBarCategory6Stats.getProgress() + "%)");
                }

                if (mProgBarCategory7Stats.getProgress() < percentCorrectCategory7) {
                    mProgBarCategory7Stats.incrementProgressBy(1);
                    mTxtCategory7Stats.setText(getResources().getString(R.string.category7_title) + " - " +
                                    mGameCorrectCategory7 + "/" + mGameQuestionsCategory7 + " (" + mProgBarCategory7Stats.getProgress() + "%)");
                }

                if (mProgBarCategory8Stats.getProgress() < percentCorrectCategory8) {
                    mProgBarCategory8Stats.incrementProgressBy(1);
                    mTxtCategory8Stats.setText(getResources().getString(R.string.category8_title) + " - " +
                                    mGameCorrectCategory8 + "/" + mGameQuestionsCategory8 + " (" + mProgBarCategory8Stats.getProgress() + "%)");
                }

                if (mProgBarCategory9Stats.getProgress() < percentCorrectCategory9) {
                    mProgBarCategory9Stats.incrementProgressBy(1);
                    mTxtCategory9Stats.setText(getResources().getString(R.string.category9_title) + " - " +
                                    mGameCorrectCategory9 + "/" + mGameQuestionsCategory9 + " (" + mProgBarCategory9Stats.getProgress() + "%)");
                }

                if (mProgBarCategory10Stats.getProgress() < percentCorrectCategory10) {
                    mProgBarCategory10Stats.incrementProgressBy(1);
                    mTxtCategory10Stats.setText(getResources().getString(R.string.category10_title) + " - " +
                                    mGameCorrectCategory10 + "/" + mGameQuestionsCategory10 + " (" + mProgBarCategory10Stats.getProgress() + "%)");
                }

                if (mProgBarCategory12Stats.getProgress() < percentCorrectCategory12) {
                    mProgBarCategory12Stats.incrementProgressBy(1);
                    mTxtCategory12Stats.setText(getResources().getString(R.string.category12_title) + " - " +
                                    mGameCorrectCategory12 + "/" + mGameQuestionsCategory12 + " (" + mProgBarCategory12Stats.getProgress() + "%)");
                }

                // The category 99 bar is animated and checked for completion even when its
                // container is hidden because the category is not purchased.
                if (mProgBarCategory99Stats.getProgress() < percentCorrectCategory99) {
                    mProgBarCategory99Stats.incrementProgressBy(1);
                    mTxtCategory99Stats.setText(getResources().getString(R.string.category99_title) + " - " +
                            mGameCorrectCategory99 + "/" + mGameQuestionsCategory99 + " (" + mProgBarCategory99Stats.getProgress() + "%)");
                }

                // Check if animation is complete
                if (mProgBarOverallStats.getProgress() >= percentCorrectOverall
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
                                && mProgBarCategory99Stats.getProgress() >= percentCorrectCategory99)
                {
                    // Clearing the flag here is the only place this animation ends itself.
                    isAnimatingCategories = false;
                }

                // Rescheduling happens after the progress checks, so the final tick removes
                // pending callbacks instead of posting another one.
                if (isAnimatingCategories) // repeat again
                    mHandler.postDelayed(mRunnable, INCREMENT_FAST);
                else
                    mHandler.removeCallbacks(mRunnable);
            }
        };
        // The first step runs at least INCREMENT_FAST ms after this call. Each bar then climbs by
        // 1 per tick, so the number of ticks equals the largest target. At 100% that is 100 ticks,
        // or roughly 200 ms plus any main-thread delays.
        mHandler.postDelayed(mRunnable, INCREMENT_FAST); // Schedule
    }
}
