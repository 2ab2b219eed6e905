/*
 * Shows the single-player quiz statistics screen and lets the player wipe them. onCreate reads two
 * preferences, starts loading a click sound on a background thread, binds the views, reads the
 * saved SinglePlayerQuizPlayer from the private file "singlePlayerQuizData" into plain int fields,
 * and then calls calculateStats. calculateStats turns each correct/answered pair into a rounded
 * percentage and fills 17 progress bars (overall, three difficulties, 13 categories) one point per
 * tick from a Handler loop. The reset button opens a confirmation dialog; confirming zeroes the
 * fields and the player object, writes the object back to the same file and redraws every row at
 * zero.
 */
package com.garrevik.telegraph.aussie.sport.stats;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrevik.telegraph.aussie.sport.R;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StatsActivity extends Activity {

	// Debugging support
    private final static String TAG = "The Australia Game";
    /**
     * Gates only the Log.e calls in LoadFX.onPostExecute and resetPlayerStats; the load-complete
     * log in LoadFX is written whatever its value.
     */
    private boolean isDebugging = false; 
    
    // Whether the bonus category has been purchased
    private boolean isPurchasedCategory99 = false;
    
	// Sound settings and effects
	private boolean isMusicOn = true;
	/**
	 * Read from the "isSoundOn" preference in getSettings, defaulting to true; doClick plays
	 * nothing while it is false.
	 */
	private boolean isSoundOn = true;
	/**
	 * Built on the LoadFX worker thread, so it is null until doInBackground has run; doClick and
	 * onDestroy depend on the checks before them for this reason.
	 */
	private SoundPool mSoundPool;
	/**
	 * Set on the UI thread by LoadFX.onPostExecute, after the pool exists and load has been
	 * called; doClick reads it so that it never touches mSoundPool before that point.
	 */
	private boolean isFXLoaded = false;
	/**
	 * Sample id returned by SoundPool.load; it is compared with the id in the load-complete
	 * callback and passed to play in doClick.
	 */
	private int mFXClick;

	// Animations
	private boolean isAnimatingCategories = false;
	/**
	 * Dim level behind the reset dialog, copied into the dialog window's dimAmount; it only takes
	 * effect together with FLAG_DIM_BEHIND, which showResetStatsDialog also sets.
	 */
	public final static float DIM_BACKGROUND = 0.8f;
	/**
	 * Alpha for a stats row whose question count is above zero; the same test also enables the
	 * reset button for the overall row.
	 */
	private static float SOLID = 1.0f;
	/**
	 * Alpha for a row with no questions answered; at 0.2 the row stays readable but faint, and the
	 * reset button uses it while disabled.
	 */
	private static float TRANSPARENT = 0.2f;
	/**
	 * Delay in milliseconds between two animation ticks; a bar gains one percentage point per
	 * tick, so a bar aiming at 78% needs 78 ticks, at least 156 ms plus the main thread's own
	 * scheduling time.
	 */
	private static long INCREMENT_FAST = 2;
	/**
	 * Created on the UI thread inside calculateStats, so the runnable it posts runs on the main
	 * looper and may touch the views directly.
	 */
	private Handler mHandler;
	/**
	 * The tick runnable reposts itself through this field, so the field must be assigned before
	 * the first postDelayed; resetPlayerStats also uses it to cancel pending ticks.
	 */
	private Runnable mRunnable;

	// Quiz
	private SinglePlayerQuizPlayer mQuizSinglePlayer;
	
	// Questions answered
	private int mTotalQuestionsAnswered;
	/**
	 * Overall correct answers; together with mTotalQuestionsAnswered it gives the TOTAL row, e.g.
	 * 7 of 9 is shown as 7/9 and 78%.
	 */
	private int mTotalQuestionsCorrect;
	
	// Difficulty stats
	private int mTotalQuestionsEasy;
	/**
	 * Each difficulty count pairs with the matching mTotalCorrect field below; the pair gives that
	 * row's percentage and the count alone decides whether the row is drawn solid or faint.
	 */
	private int mTotalQuestionsMedium;
	private int mTotalQuestionsHard;

	private int mTotalCorrectEasy;
	private int mTotalCorrectMedium;
	private int mTotalCorrectHard;
	
	// Category stats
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
	
	/**
	 * Correct counts per category, matched one to one with the mTotalQuestionsCategory fields
	 * above; the numbering skips 11, and 99 is the purchasable bonus category.
	 */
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
	 * Each bar's progress is set in whole percentage points; calculateStats starts it at 0 and the
	 * tick runnable raises it by 1 until it reaches the target.
	 */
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
	
	// Text
	private TextView mTxtOverallStats;
	/**
	 * Label text has the form "<title> - correct/answered (p%)", where p is read back from the
	 * bar's current progress, so the number climbs together with the bar.
	 */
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
	
    /**
     * Loaded from assets in setupViews and reused for the dialog in showResetStatsDialog, so
     * setupViews must run before any dialog is shown.
     */
    Typeface myFont;
    Typeface myTitleFont;
	
	// Layout Containers
	private RelativeLayout mStatsContainerOverall;
	/**
	 * Row containers are faded with SOLID or TRANSPARENT as a whole; the category 99 container can
	 * also be removed from the layout with GONE.
	 */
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
	
	// Interface
	
    private Button mBtnReset;
    
    /**
     * Call order matters: the layout must be inflated before setupViews looks up views, and
     * getSettings, setupViews and loadPlayer must all finish before calculateStats reads the
     * purchase flag, the views and the counters.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Fixes the screen to portrait so a rotation does not recreate the activity and restart
		// the file read and the bar animation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_stats);
		
		// Must run before calculateStats, which reads isPurchasedCategory99 to decide whether the
		// bonus row is shown.
		getSettings();
		// The thread pool executor lets the sound load run alongside the rest of onCreate; until
		// onPostExecute sets isFXLoaded, clicks are silent.
		new LoadFX().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    
	    setupViews();
	    
	    // If the load fails, finish() is called but onCreate still carries on, so calculateStats
	    // then runs with every counter at its default of zero.
	    loadPlayer();
	    
	    calculateStats();
	    
	}

	/**
	 * Reads the shared default preferences; "isSoundOn" defaults to true and
	 * "isPurchasedCategory99" to false, so a fresh install has sound and no bonus row.
	 */
	private void getSettings() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        isSoundOn = settings.getBoolean("isSoundOn", true);
        isPurchasedCategory99 = settings.getBoolean("isPurchasedCategory99", false);
	}
	
	/**
	 * Restores the player object that resetPlayerStats writes under the same file name and copies
	 * every counter out of it into the fields that calculateStats uses.
	 */
	private void loadPlayer() {
		try {
            // If the file does not exist yet, openFileInput throws FileNotFoundException; the
            // catch below absorbs it and leaves mQuizSinglePlayer null.
            FileInputStream fin = openFileInput("singlePlayerQuizData");
            ObjectInputStream ois = new ObjectInputStream(fin);
            // The cast throws ClassCastException if the file holds some other type; that is also
            // caught, and the player stays null.
            mQuizSinglePlayer = (SinglePlayerQuizPlayer) ois.readObject();
            // Closing the object stream also closes the file stream it wraps.
            ois.close();
         }
         catch (Exception ex) {
        	 ex.printStackTrace(); 
         }
        
        // A null player means the read failed at some point; the user gets a short toast and the
        // activity is asked to finish.
        if (mQuizSinglePlayer == null) {
        	Toast.makeText(this, "Error getting stats.", Toast.LENGTH_SHORT).show();
        	finish();
        }
        else {		
    		// Get quiz stats
    		// By Difficulty
    		mTotalQuestionsAnswered = mQuizSinglePlayer.getTotalQuestionsAnswered();
    		
    		// Answered counts per difficulty; they are copied here once, and resetPlayerStats is
    		// the only other code that changes them.
    		mTotalQuestionsEasy = mQuizSinglePlayer.getTotalQuestionsEasy();
    		mTotalQuestionsMedium = mQuizSinglePlayer.getTotalQuestionsMedium();
    		mTotalQuestionsHard = mQuizSinglePlayer.getTotalQuestionsHard();
    		
    		// By Category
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
    		// The overall correct count comes from its own getter rather than being summed from
    		// the difficulty or category counts, so the TOTAL row shows exactly what the player
    		// object stores.
    		mTotalQuestionsCorrect = mQuizSinglePlayer.getTotalQuestionsCorrect();
    		
    		// Correct by Difficulty
    		mTotalCorrectEasy = mQuizSinglePlayer.getTotalCorrectEasy();
    		mTotalCorrectMedium = mQuizSinglePlayer.getTotalCorrectMedium();
    		mTotalCorrectHard = mQuizSinglePlayer.getTotalCorrectHard();
    		
    		// Correct by Category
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
        
	}

	private void setupViews() {
		
		// Both typefaces are created from asset files on each call; createFromAsset throws if a
		// file is missing, which would abort onCreate.
		myTitleFont = Typeface.createFromAsset(getAssets(), "fonts/title_font.ttf");
        myFont = Typeface.createFromAsset(getAssets(), "fonts/open_sans.otf");
        
        ((TextView) this.findViewById(R.id.stats_title)).setTypeface(myTitleFont);
        ((TextView) this.findViewById(R.id.stats_description)).setTypeface(myFont);
        ((TextView) this.findViewById(R.id.title_overall_stats)).setTypeface(myTitleFont);
        ((TextView) this.findViewById(R.id.title_difficulty_stats)).setTypeface(myTitleFont);
        ((TextView) this.findViewById(R.id.title_category_stats)).setTypeface(myTitleFont);
		
        // The reset button starts enabled; calculateStats disables it and fades it out when no
        // questions have been answered.
        mBtnReset = (Button) findViewById(R.id.reset);
        mBtnReset.setTypeface(myTitleFont);
        // The click does not reset anything on its own; it plays the click sound and only opens
        // the confirmation dialog.
        mBtnReset.setOnClickListener(
				new OnClickListener() {
				    public void onClick(View v) {
				    	doClick();
				    	
				    	// Have the user confirm the action
				    	showResetStatsDialog();
				    }
				}
			);
        
        // Container Views
		mStatsContainerOverall = (RelativeLayout) findViewById(R.id.stats_overall);
		// Every findViewById result is cast without a null check, so each of these ids must exist
		// in activity_stats with a matching view type.
		mStatsContainerEasy = (RelativeLayout) findViewById(R.id.stats_easy);
		mStatsContainerMedium = (RelativeLayout) findViewById(R.id.stats_medium);
		mStatsContainerHard = (RelativeLayout) findViewById(R.id.stats_hard);
		mStatsContainerCategory0 = (RelativeLayout) findViewById(R.id.stats_category0);
		mStatsContainerCategory1 = (RelativeLayout) findViewById(R.id.stats_category1);
		mStatsContainerCategory2 = (RelativeLayout) findViewById(R.id.stats_category2);
		mStatsContainerCategory3 = (RelativeLayout) findViewById(R.id.stats_category3);
		mStatsContainerCategory4 = (RelativeLayout) findViewById(R.id.stats_category4);
		mStatsContainerCategory5 = (RelativeLayout) findViewById(R.id.stats_category5);
		mStatsContainerCategory6 = (RelativeLayout) findViewById(R.id.stats_category6);
		mStatsContainerCategory7 = (RelativeLayout) findViewById(R.id.stats_category7);
		mStatsContainerCategory8 = (RelativeLayout) findViewById(R.id.stats_category8);
		mStatsContainerCategory9 = (RelativeLayout) findViewById(R.id.stats_category9);
		mStatsContainerCategory10 = (RelativeLayout) findViewById(R.id.stats_category10);
		mStatsContainerCategory12 = (RelativeLayout) findViewById(R.id.stats_category12);
		mStatsContainerCategory99 = (RelativeLayout) findViewById(R.id.stats_category99);
		
		// Text Views
		mTxtOverallStats = (TextView) findViewById(R.id.stats_overall_text);
		// Every value label gets the body font; the section titles above use the title font.
		mTxtOverallStats.setTypeface(myFont);
		
		mTxtEasyStats = (TextView) findViewById(R.id.stats_easy_text);
		mTxtEasyStats.setTypeface(myFont);
		
		mTxtMediumStats = (TextView) findViewById(R.id.stats_medium_text);
		mTxtMediumStats.setTypeface(myFont);
		
		mTxtHardStats = (TextView) findViewById(R.id.stats_hard_text);
		mTxtHardStats.setTypeface(myFont);
		
		mTxtCategory0Stats = (TextView) findViewById(R.id.stats_category0_text);
		mTxtCategory0Stats.setTypeface(myFont);
		
		mTxtCategory1Stats = (TextView) findViewById(R.id.stats_category1_text);
		mTxtCategory1Stats.setTypeface(myFont);
		
		mTxtCategory2Stats = (TextView) findViewById(R.id.stats_category2_text);
		mTxtCategory2Stats.setTypeface(myFont);
		
		mTxtCategory3Stats = (TextView) findViewById(R.id.stats_category3_text);
		mTxtCategory3Stats.setTypeface(myFont);
		
		mTxtCategory4Stats = (TextView) findViewById(R.id.stats_category4_text);
		mTxtCategory4Stats.setTypeface(myFont);
		
		mTxtCategory5Stats = (TextView) findViewById(R.id.stats_category5_text);
		mTxtCategory5Stats.setTypeface(myFont);
		
		mTxtCategory6Stats = (TextView) findViewById(R.id.stats_category6_text);
		mTxtCategory6Stats.setTypeface(myFont);
		
		mTxtCategory7Stats = (TextView) findViewById(R.id.stats_category7_text);
		mTxtCategory7Stats.setTypeface(myFont);
		
		mTxtCategory8Stats = (TextView) findViewById(R.id.stats_category8_text);
		mTxtCategory8Stats.setTypeface(myFont);
		
		mTxtCategory9Stats = (TextView) findViewById(R.id.stats_category9_text);
		mTxtCategory9Stats.setTypeface(myFont);
		
		mTxtCategory10Stats = (TextView) findViewById(R.id.stats_category10_text);
		mTxtCategory10Stats.setTypeface(myFont);
		
		mTxtCategory12Stats = (TextView) findViewById(R.id.stats_category12_text);
		mTxtCategory12Stats.setTypeface(myFont);
		
		mTxtCategory99Stats = (TextView) findViewById(R.id.stats_category99_text);
		mTxtCategory99Stats.setTypeface(myFont);
		
		// Progress Bars
		mProgBarOverallStats = (ProgressBar) findViewById(R.id.stats_overall_progressbar);
		// The bars are stored but left at the layout's starting values here; calculateStats sets
		// their first progress.
		mProgBarEasyStats = (ProgressBar) findViewById(R.id.stats_easy_progressbar);
		mProgBarMediumStats = (ProgressBar) findViewById(R.id.stats_medium_progressbar);
		mProgBarHardStats = (ProgressBar) findViewById(R.id.stats_hard_progressbar);
		mProgBarCategory0Stats = (ProgressBar) findViewById(R.id.stats_category0_progressbar);
		mProgBarCategory1Stats = (ProgressBar) findViewById(R.id.stats_category1_progressbar);
		mProgBarCategory2Stats = (ProgressBar) findViewById(R.id.stats_category2_progressbar);
		mProgBarCategory3Stats = (ProgressBar) findViewById(R.id.stats_category3_progressbar);
		mProgBarCategory4Stats = (ProgressBar) findViewById(R.id.stats_category4_progressbar);
		mProgBarCategory5Stats = (ProgressBar) findViewById(R.id.stats_category5_progressbar);
		
		mProgBarCategory6Stats = (ProgressBar) findViewById(R.id.stats_category6_progressbar);
		mProgBarCategory7Stats = (ProgressBar) findViewById(R.id.stats_category7_progressbar);
		mProgBarCategory8Stats = (ProgressBar) findViewById(R.id.stats_category8_progressbar);
		mProgBarCategory9Stats = (ProgressBar) findViewById(R.id.stats_category9_progressbar);
		mProgBarCategory10Stats = (ProgressBar) findViewById(R.id.stats_category10_progressbar);
		mProgBarCategory12Stats = (ProgressBar) findViewById(R.id.stats_category12_progressbar);
		mProgBarCategory99Stats = (ProgressBar) findViewById(R.id.stats_category99_progressbar);
		
	}

	/**
	 * onPause and onResume only call through to Activity; the bar animation and the sound pool are
	 * not paused or resumed by them.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool's native resources; the null check covers the case where the activity is
        // destroyed before LoadFX has created the pool.
        if (mSoundPool != null) mSoundPool.release();
    }

  /**
   * Used on API 21 and above, where the SoundPool constructor is deprecated; the attributes mark
   * the sound as game UI feedback rather than music.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  protected void createSoundPoolWithBuilder() {
      AudioAttributes att = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_GAME)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build();
      mSoundPool = new SoundPool.Builder()
          .setAudioAttributes(att)
          .setMaxStreams(6)
          .build();
  }
  
  @SuppressWarnings("deprecation")
  protected void createSoundPoolWithConstructor() {
      // Pre-Lollipop form with the same six streams, played on the music stream; the last argument
      // is the sample-rate converter quality, where 0 is the default.
      mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
  }

	/**
	 * Plays the click only when sound is enabled in the settings and the pool has loaded.
	 */
	private void doClick(){
		// Both checks are needed: isSoundOn honours the user setting, and isFXLoaded guards
		// against mSoundPool being null while LoadFX has not finished.
		if (isSoundOn && isFXLoaded) {
			// Full volume on both channels, priority 1, no loop (0) and normal playback rate (1f).
			mSoundPool.play(mFXClick, 1f, 1f, 1, 0, 1f);
		}
	}
	
	/**
	 * Builds the pool and starts decoding the click sample off the UI thread, then reports back on
	 * the UI thread in onPostExecute.
	 */
	@SuppressWarnings("unused")
	private class LoadFX extends AsyncTask <Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			// Picks the builder on API 21 and above and the deprecated constructor below it, so
			// mSoundPool is non-null on every path before the listener is attached.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				createSoundPoolWithBuilder();
			} 
			else {
				createSoundPoolWithConstructor();
			}
			
			// The listener is attached before load is called so the completion callback cannot be
			// missed.
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			    @Override
			    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			    	// The callback can arrive before the assignment on the load line finishes, in
			    	// which case mFXClick still holds 0 and the message is not logged.
			    	if (sampleId == mFXClick) Log.e(TAG, "Click loaded...");
			    }
			});
			
			// load returns a sample id at once and decodes asynchronously; the final 1 is the
			// priority argument, which SoundPool currently ignores.
			mFXClick = mSoundPool.load(getApplicationContext(), R.raw.click_01, 1);
			
			// The result is always true; onPostExecute does not read it.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean isLoaded) {
			
			// Set once load has been requested rather than when the completion callback fires, so
			// the first click can come before the sample has finished decoding.
			isFXLoaded = true;
			
			if (isDebugging) Log.e(TAG, "FX Loaded, onPostExecute()");
		}
		
	}


	/**
	 * Computes one target percentage per row, styles each row by whether it has data, writes every
	 * label at 0%, and then starts a Handler loop that raises every bar by one point per tick
	 * until all have reached their targets.
	 */
	private void calculateStats() {
		
		// Cleared inside the tick runnable once every bar has reached its target; while it stays
		// true, the runnable keeps reposting itself.
		isAnimatingCategories = true;
		
		// Calculate and format variables
		final int percentCorrectOverall = (int) Math.round(mTotalQuestionsCorrect * 100.0 / mTotalQuestionsAnswered);
		// Integer counters are multiplied by 100.0 so the division is done in floating point;
		// Math.round then rounds to the nearest whole percent, half up, e.g. 1 of 8 gives 12.5 and
		// then 13, and 7 of 9 gives 77.78 and then 78.
		final int percentCorrectEasy = (int) Math.round(mTotalCorrectEasy * 100.0 / mTotalQuestionsEasy);
		final int percentCorrectMedium = (int) Math.round(mTotalCorrectMedium * 100.0 / mTotalQuestionsMedium);
		final int percentCorrectHard = (int) Math.round(mTotalCorrectHard * 100.0 / mTotalQuestionsHard);
		
		// For a category with no questions, 0 * 100.0 / 0 is NaN and Math.round(NaN) returns 0, so
		// that bar's target is 0 and it stays empty.
		final int percentCorrectCategory0 = (int) Math.round(mTotalCorrectCategory0 * 100.0 / mTotalQuestionsCategory0);
		final int percentCorrectCategory1 = (int) Math.round(mTotalCorrectCategory1 * 100.0 / mTotalQuestionsCategory1);
		final int percentCorrectCategory2 = (int) Math.round(mTotalCorrectCategory2 * 100.0 / mTotalQuestionsCategory2);
		final int percentCorrectCategory3 = (int) Math.round(mTotalCorrectCategory3 * 100.0 / mTotalQuestionsCategory3);
		final int percentCorrectCategory4 = (int) Math.round(mTotalCorrectCategory4 * 100.0 / mTotalQuestionsCategory4);
		
		final int percentCorrectCategory5 = (int) Math.round(mTotalCorrectCategory5 * 100.0 / mTotalQuestionsCategory5);
		final int percentCorrectCategory6 = (int) Math.round(mTotalCorrectCategory6 * 100.0 / mTotalQuestionsCategory6);
		final int percentCorrectCategory7 = (int) Math.round(mTotalCorrectCategory7 * 100.0 / mTotalQuestionsCategory7);
		final int percentCorrectCategory8 = (int) Math.round(mTotalCorrectCategory8 * 100.0 / mTotalQuestionsCategory8);
		final int percentCorrectCategory9 = (int) Math.round(mTotalCorrectCategory9 * 100.0 / mTotalQuestionsCategory9);
		
		final int percentCorrectCategory10 = (int) Math.round(mTotalCorrectCategory10 * 100.0 / mTotalQuestionsCategory10);
		final int percentCorrectCategory12 = (int) Math.round(mTotalCorrectCategory12 * 100.0 / mTotalQuestionsCategory12);
		final int percentCorrectCategory99 = (int) Math.round(mTotalCorrectCategory99 * 100.0 / mTotalQuestionsCategory99);
		
		// Setup content for the player
		if (mTotalQuestionsAnswered > 0) {
			// The overall count also controls the reset button: with no answers there is nothing
			// to reset, so the button is dimmed and disabled, and this is why the dialog can only
			// be reached once a player file has been read.
			mStatsContainerOverall.setAlpha(SOLID);
        	mBtnReset.setAlpha(SOLID);
        	mBtnReset.setEnabled(true);
        }
		else {
			mStatsContainerOverall.setAlpha(TRANSPARENT);
			mBtnReset.setAlpha(TRANSPARENT);
			mBtnReset.setEnabled(false);
		}
		
		if (mTotalQuestionsEasy > 0) {
			mStatsContainerEasy.setAlpha(SOLID);
		}
		else {
			mStatsContainerEasy.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsMedium > 0) {
			mStatsContainerMedium.setAlpha(SOLID);
		}
		else {
			mStatsContainerMedium.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsHard > 0) {
			mStatsContainerHard.setAlpha(SOLID);
		}
		else {
			mStatsContainerHard.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory0 > 0) {
			mStatsContainerCategory0.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory0.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory1 > 0) {
			mStatsContainerCategory1.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory1.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory2 > 0) {
			mStatsContainerCategory2.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory2.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory3 > 0) {
			mStatsContainerCategory3.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory3.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory4 > 0) {
			mStatsContainerCategory4.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory4.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory5 > 0) {
			mStatsContainerCategory5.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory5.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory6 > 0) {
			mStatsContainerCategory6.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory6.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory7 > 0) {
			mStatsContainerCategory7.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory7.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory8 > 0) {
			mStatsContainerCategory8.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory8.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory9 > 0) {
			mStatsContainerCategory9.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory9.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory10 > 0) {
			mStatsContainerCategory10.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory10.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory12 > 0) {
			mStatsContainerCategory12.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory12.setAlpha(TRANSPARENT);
		}
		
		// The bonus category is only shown once purchased
        if (!isPurchasedCategory99) {
        	// GONE removes the bonus row from the layout entirely; its bar and label are still
        	// updated below and by the tick runnable, just not displayed.
        	mStatsContainerCategory99.setVisibility(View.GONE);
        }
        else {
        	mStatsContainerCategory99.setVisibility(View.VISIBLE);
        	
        	// Once the bonus row is visible, it follows the same solid or faint rule as the other
        	// rows.
        	if (mTotalQuestionsCategory99 > 0) {
				mStatsContainerCategory99.setAlpha(SOLID);
			}
			else {
				mStatsContainerCategory99.setAlpha(TRANSPARENT);
			}
        	
        }
        
        // Reset progress bars and labels
        mProgBarOverallStats.setProgress(0);
		// The label reads the bar back after setting it to zero, so it starts at e.g. " TOTAL -
		// 7/9 (0%)"; each tick rebuilds it with the new progress.
		mTxtOverallStats.setText(" TOTAL - " + mTotalQuestionsCorrect + "/" + mTotalQuestionsAnswered + " (" + mProgBarOverallStats.getProgress() + "%)");
		
		mProgBarEasyStats.setProgress(0);
		mTxtEasyStats.setText(getResources().getString(R.string.stats_easy_title) + " - " + mTotalCorrectEasy + "/" + mTotalQuestionsEasy + " (" + mProgBarEasyStats.getProgress() + "%)");
		
		// The medium and hard labels are written here from whatever progress their bars currently
		// hold.
		mTxtMediumStats.setText(getResources().getString(R.string.stats_medium_title) + " - " + mTotalCorrectMedium + "/" + mTotalQuestionsMedium + " (" + mProgBarMediumStats.getProgress() + "%)");
		mTxtHardStats.setText(getResources().getString(R.string.stats_hard_title) + " - " + mTotalCorrectHard + "/" + mTotalQuestionsHard + " (" + mProgBarHardStats.getProgress() + "%)");
		
		mProgBarCategory0Stats.setProgress(0);
		mTxtCategory0Stats.setText(getResources().getString(R.string.category0_title) + " - " + mTotalCorrectCategory0 + "/" + mTotalQuestionsCategory0 + " (" + mProgBarCategory0Stats.getProgress() + "%)");
		        
		mProgBarCategory1Stats.setProgress(0);
		mTxtCategory1Stats.setText(getResources().getString(R.string.category1_title) + " - " + mTotalCorrectCategory1 + "/" + mTotalQuestionsCategory1 + " (" + mProgBarCategory1Stats.getProgress() + "%)");
		        
		mProgBarCategory2Stats.setProgress(0);
		mTxtCategory2Stats.setText(getResources().getString(R.string.category2_title) + " - " + mTotalCorrectCategory2 + "/" + mTotalQuestionsCategory2 + " (" + mProgBarCategory2Stats.getProgress() + "%)");
		        
		mProgBarCategory3Stats.setProgress(0);
		mTxtCategory3Stats.setText(getResources().getString(R.string.category3_title) + " - " + mTotalCorrectCategory3 + "/" + mTotalQuestionsCategory3 + " (" + mProgBarCategory3Stats.getProgress() + "%)");
		        
		mProgBarCategory4Stats.setProgress(0);
		mTxtCategory4Stats.setText(getResources().getString(R.string.category4_title) + " - " + mTotalCorrectCategory4 + "/" + mTotalQuestionsCategory4 + " (" + mProgBarCategory4Stats.getProgress() + "%)");
		        
		mProgBarCategory5Stats.setProgress(0);
		mTxtCategory5Stats.setText(getResources().getString(R.string.category5_title) + " - " + mTotalCorrectCategory5 + "/" + mTotalQuestionsCategory5 + " (" + mProgBarCategory5Stats.getProgress() + "%)");
		        
		mProgBarCategory6Stats.setProgress(0);
		mTxtCategory6Stats.setText(getResources().getString(R.string.category6_title) + " - " + mTotalCorrectCategory6 + "/" + mTotalQuestionsCategory6 + " (" + mProgBarCategory6Stats.getProgress() + "%)");
		        
		mProgBarCategory7Stats.setProgress(0);
		mTxtCategory7Stats.setText(getResources().getString(R.string.category7_title) + " - " + mTotalCorrectCategory7 + "/" + mTotalQuestionsCategory7 + " (" + mProgBarCategory7Stats.getProgress() + "%)");
		        
		mProgBarCategory8Stats.setProgress(0);
		mTxtCategory8Stats.setText(getResources().getString(R.string.category8_title) + " - " + mTotalCorrectCategory8 + "/" + mTotalQuestionsCategory8 + " (" + mProgBarCategory8Stats.getProgress() + "%)");
		        
		mProgBarCategory9Stats.setProgress(0);
		mTxtCategory9Stats.setText(getResources().getString(R.string.category9_title) + " - " + mTotalCorrectCategory9 + "/" + mTotalQuestionsCategory9 + " (" + mProgBarCategory9Stats.getProgress() + "%)");
		        
		mProgBarCategory10Stats.setProgress(0);
		mTxtCategory10Stats.setText(getResources().getString(R.string.category10_title) + " - " + mTotalCorrectCategory10 + "/" + mTotalQuestionsCategory10 + " (" + mProgBarCategory10Stats.getProgress() + "%)");
		        
		mProgBarCategory12Stats.setProgress(0);
		mTxtCategory12Stats.setText(getResources().getString(R.string.category12_title) + " - " + mTotalCorrectCategory12 + "/" + mTotalQuestionsCategory12 + " (" + mProgBarCategory12Stats.getProgress() + "%)");
		        
		mProgBarCategory99Stats.setProgress(0);
		mTxtCategory99Stats.setText(getResources().getString(R.string.category99_title) + " - " + mTotalCorrectCategory99 + "/" + mTotalQuestionsCategory99 + " (" + mProgBarCategory99Stats.getProgress() + "%)");

        
		// Setup handlers
		mHandler = new Handler();
		
    	// One tick: every bar still below its target gains one point and its label is rebuilt;
    	// bars already at or above their target are left alone, so a bar aiming at 0 never moves.
    	mRunnable = new Runnable() {
    		
    		public void run() {
    			
    			// Targets are captured as final locals, so the runnable keeps the values computed
    			// at this call even if the fields change later.
    			if (mProgBarOverallStats.getProgress()<percentCorrectOverall) {
            		mProgBarOverallStats.incrementProgressBy(1);
            		mTxtOverallStats.setText(" TOTAL - " + mTotalQuestionsCorrect + "/" + mTotalQuestionsAnswered + " (" + mProgBarOverallStats.getProgress() + "%)");
            	}
            	if (mProgBarEasyStats.getProgress()<percentCorrectEasy) {
            		mProgBarEasyStats.incrementProgressBy(1);
            		mTxtEasyStats.setText(getResources().getString(R.string.stats_easy_title) + " - " + mTotalCorrectEasy + "/" + mTotalQuestionsEasy + " (" + mProgBarEasyStats.getProgress() + "%)");
            	}
            	if (mProgBarMediumStats.getProgress()<percentCorrectMedium) {
            		mProgBarMediumStats.incrementProgressBy(1);
            		mTxtMediumStats.setText(getResources().getString(R.string.stats_medium_title) + " - " + mTotalCorrectMedium + "/" + mTotalQuestionsMedium + " (" + mProgBarMediumStats.getProgress() + "%)");
            	}
            	if (mProgBarHardStats.getProgress()<percentCorrectHard) {
            		mProgBarHardStats.incrementProgressBy(1);
            		mTxtHardStats.setText(getResources().getString(R.string.stats_hard_title) + " - " + mTotalCorrectHard + "/" + mTotalQuestionsHard + " (" + mProgBarHardStats.getProgress() + "%)");
            	}
            	
            	if (mProgBarCategory0Stats.getProgress()<percentCorrectCategory0) {
            		mProgBarCategory0Stats.incrementProgressBy(1);
            		mTxtCategory0Stats.setText(getResources().getString(R.string.category0_title) + " - " + mTotalCorrectCategory0 + "/" + mTotalQuestionsCategory0 + " (" + mProgBarCategory0Stats.getProgress() + "%)");
            	}

            	if (mProgBarCategory1Stats.getProgress()<percentCorrectCategory1) {
            		mProgBarCategory1Stats.incrementProgressBy(1);
            		mTxtCategory1Stats.setText(getResources().getString(R.string.category1_title) + " - " + mTotalCorrectCategory1 + "/" + mTotalQuestionsCategory1 + " (" + mProgBarCategory1Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory2Stats.getProgress()<percentCorrectCategory2) {
            		mProgBarCategory2Stats.incrementProgressBy(1);
            		mTxtCategory2Stats.setText(getResources().getString(R.string.category2_title) + " - " + mTotalCorrectCategory2 + "/" + mTotalQuestionsCategory2 + " (" + mProgBarCategory2Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory3Stats.getProgress()<percentCorrectCategory3) {
            		mProgBarCategory3Stats.incrementProgressBy(1);
            		mTxtCategory3Stats.setText(getResources().getString(R.string.category3_title) + " - " + mTotalCorrectCategory3 + "/" + mTotalQuestionsCategory3 + " (" + mProgBarCategory3Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory4Stats.getProgress()<percentCorrectCategory4) {
            		mProgBarCategory4Stats.incrementProgressBy(1);
            		mTxtCategory4Stats.setText(getResources().getString(R.string.category4_title) + " - " + mTotalCorrectCategory4 + "/" + mTotalQuestionsCategory4 + " (" + mProgBarCategory4Stats.getProgress() + "%)");
            	}
            	
            	if (mProgBarCategory5Stats.getProgress()<percentCorrectCategory5) {
            		mProgBarCategory5Stats.incrementProgressBy(1);
            		mTxtCategory5Stats.setText(getResources().getString(R.string.category5_title) + " - " + mTotalCorrectCategory5 + "/" + mTotalQuestionsCategory5 + " (" + mProgBarCategory5Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory6Stats.getProgress()<percentCorrectCategory6) {
            		mProgBarCategory6Stats.incrementProgressBy(1);
            		mTxtCategory6Stats.setText(getResources().getString(R.string.category6_title) + " - " + mTotalCorrectCategory6 + "/" + mTotalQuestionsCategory6 + " (" + mProgBarCategory6Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory7Stats.getProgress()<percentCorrectCategory7) {
            		mProgBarCategory7Stats.incrementProgressBy(1);
            		mTxtCategory7Stats.setText(getResources().getString(R.string.category7_title) + " - " + mTotalCorrectCategory7 + "/" + mTotalQuestionsCategory7 + " (" + mProgBarCategory7Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory8Stats.getProgress()<percentCorrectCategory8) {
            		mProgBarCategory8Stats.incrementProgressBy(1);
            		mTxtCategory8Stats.setText(getResources().getString(R.string.category8_title) + " - " + mTotalCorrectCategory8 + "/" + mTotalQuestionsCategory8 + " (" + mProgBarCategory8Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory9Stats.getProgress()<percentCorrectCategory9) {
            		mProgBarCategory9Stats.incrementProgressBy(1);
            		mTxtCategory9Stats.setText(getResources().getString(R.string.category9_title) + " - " + mTotalCorrectCategory9 + "/" + mTotalQuestionsCategory9 + " (" + mProgBarCategory9Stats.getProgress() + "%)");
            	}
            	
            	if (mProgBarCategory10Stats.getProgress()<percentCorrectCategory10) {
            		mProgBarCategory10Stats.incrementProgressBy(1);
            		mTxtCategory10Stats.setText(getResources().getString(R.string.category10_title) + " - " + mTotalCorrectCategory10 + "/" + mTotalQuestionsCategory10 + " (" + mProgBarCategory10Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory12Stats.getProgress()<percentCorrectCategory12) {
            		mProgBarCategory12Stats.incrementProgressBy(1);
            		mTxtCategory12Stats.setText(getResources().getString(R.string.category12_title) + " - " + mTotalCorrectCategory12 + "/" + mTotalQuestionsCategory12 + " (" + mProgBarCategory12Stats.getProgress() + "%)");
            	}
            	if (mProgBarCategory99Stats.getProgress()<percentCorrectCategory99) {
            		mProgBarCategory99Stats.incrementProgressBy(1);
            		mTxtCategory99Stats.setText(getResources().getString(R.string.category99_title) + " - " + mTotalCorrectCategory99 + "/" + mTotalQuestionsCategory99 + " (" + mProgBarCategory99Stats.getProgress() + "%)");
            	}
            	
            	
            	// The loop ends only when every bar has reached its target, so the number of ticks
            	// equals the largest target; e.g. targets of 78 and 13 stop the second bar after
            	// 13 ticks and the loop after 78.
            	if ((mProgBarOverallStats.getProgress()>=percentCorrectOverall)
            			&& (mProgBarEasyStats.getProgress()>=percentCorrectEasy)
            			&& (mProgBarMediumStats.getProgress()>=percentCorrectMedium)
            			&& (mProgBarHardStats.getProgress()>=percentCorrectHard)
            			&& (mProgBarCategory0Stats.getProgress()>=percentCorrectCategory0)
            			&& (mProgBarCategory1Stats.getProgress()>=percentCorrectCategory1)
            			&& (mProgBarCategory2Stats.getProgress()>=percentCorrectCategory2)
            			&& (mProgBarCategory3Stats.getProgress()>=percentCorrectCategory3)
            			&& (mProgBarCategory4Stats.getProgress()>=percentCorrectCategory4)
            			&& (mProgBarCategory5Stats.getProgress()>=percentCorrectCategory5)
            			&& (mProgBarCategory6Stats.getProgress()>=percentCorrectCategory6)
            			&& (mProgBarCategory7Stats.getProgress()>=percentCorrectCategory7)
            			&& (mProgBarCategory8Stats.getProgress()>=percentCorrectCategory8)
            			&& (mProgBarCategory9Stats.getProgress()>=percentCorrectCategory9)
            			&& (mProgBarCategory10Stats.getProgress()>=percentCorrectCategory10)
            			&& (mProgBarCategory12Stats.getProgress()>=percentCorrectCategory12)
            			&& (mProgBarCategory99Stats.getProgress()>=percentCorrectCategory99)
            			) {
            		
            		// All bars have reached their targets
            		isAnimatingCategories = false;
        			
            	}
            	
            	// Reposting from inside run() is what keeps the animation going; once the flag is
            	// false, no further tick is scheduled.
            	if (isAnimatingCategories) {
            		mHandler.postDelayed(mRunnable, INCREMENT_FAST);
            	}
            	else {
					// Clears any tick still queued for this runnable, so a stopped loop cannot
					// fire again.
					mHandler.removeCallbacks(mRunnable);
				}
        	}
        };
        
        // Starts the first tick; the label text set above is what shows until it runs.
        mHandler.postDelayed(mRunnable, INCREMENT_FAST);

	}

	/**
	 * Zeroes every counter both in the fields and in mQuizSinglePlayer, overwrites the saved file,
	 * then redraws all rows at zero without restarting the animation; it requires a loaded player,
	 * which the enabled state of the reset button guarantees.
	 */
	private void resetPlayerStats() {
		
		// Remove handlers and callbacks (if they're currently running)
		if (mHandler != null && mRunnable != null) {
			// Stops a running bar animation first; otherwise a pending tick would keep raising the
			// bars toward the old targets after they are set to zero below.
			mHandler.removeCallbacks(mRunnable);
		}
		
		// Reset the actual variables themselves
		// Questions answered
		mTotalQuestionsAnswered = 0;
		
		// Difficulty stats
		mTotalQuestionsEasy = 0;
		// The local fields are zeroed as well as the player object because the redraw below reads
		// the fields, not the object.
		mTotalQuestionsMedium = 0;
		mTotalQuestionsHard = 0;

		// Category stats
		mTotalQuestionsCategory0 = 0;	
		mTotalQuestionsCategory1 = 0;
		mTotalQuestionsCategory2 = 0;
		mTotalQuestionsCategory3 = 0;
		mTotalQuestionsCategory4 = 0;
		mTotalQuestionsCategory5 = 0;
		mTotalQuestionsCategory6 = 0;
		mTotalQuestionsCategory7 = 0;
		mTotalQuestionsCategory8 = 0;
		mTotalQuestionsCategory9 = 0;
		mTotalQuestionsCategory10 = 0;
		mTotalQuestionsCategory12 = 0;
		mTotalQuestionsCategory99 = 0;
		mTotalQuestionsCorrect = 0;
		
		// Difficulty 
		mTotalCorrectEasy = 0;
		mTotalCorrectMedium = 0;
		mTotalCorrectHard = 0;
		
		// Categories
		mTotalCorrectCategory0 = 0;	
		mTotalCorrectCategory1 = 0;
		mTotalCorrectCategory2 = 0;
		mTotalCorrectCategory3 = 0;
		mTotalCorrectCategory4 = 0;
		mTotalCorrectCategory5 = 0;
		mTotalCorrectCategory6 = 0;
		mTotalCorrectCategory7 = 0;
		mTotalCorrectCategory8 = 0;
		mTotalCorrectCategory9 = 0;
		mTotalCorrectCategory10 = 0;
		mTotalCorrectCategory12 = 0;
		mTotalCorrectCategory99 = 0;
		
		
		// Set the Quiz Player variables to zero
		// High Scores
		mQuizSinglePlayer.setHighScoreQuiz5(0);
		// The five high scores are held only in the player object and not in fields, so they are
		// cleared here and on disk but not shown on this screen.
		mQuizSinglePlayer.setHighScoreQuiz10(0);
		mQuizSinglePlayer.setHighScoreQuiz15(0);
		mQuizSinglePlayer.setHighScoreQuiz20(0);
		mQuizSinglePlayer.setHighScoreQuiz30(0);
		
		// Questions answered
		mQuizSinglePlayer.setTotalQuestionsAnswered(0);
		
		// Difficulty stats
		mQuizSinglePlayer.setTotalQuestionsEasy(0);
		mQuizSinglePlayer.setTotalQuestionsMedium(0);
		mQuizSinglePlayer.setTotalQuestionsHard(0);

		// Category stats
		mQuizSinglePlayer.setTotalQuestionsCategory0(0);	
		mQuizSinglePlayer.setTotalQuestionsCategory1(0);
		mQuizSinglePlayer.setTotalQuestionsCategory2(0);
		mQuizSinglePlayer.setTotalQuestionsCategory3(0);
		mQuizSinglePlayer.setTotalQuestionsCategory4(0);
		mQuizSinglePlayer.setTotalQuestionsCategory5(0);
		mQuizSinglePlayer.setTotalQuestionsCategory6(0);
		mQuizSinglePlayer.setTotalQuestionsCategory7(0);
		mQuizSinglePlayer.setTotalQuestionsCategory8(0);
		mQuizSinglePlayer.setTotalQuestionsCategory9(0);
		mQuizSinglePlayer.setTotalQuestionsCategory10(0);
		mQuizSinglePlayer.setTotalQuestionsCategory12(0);
		mQuizSinglePlayer.setTotalQuestionsCategory99(0);
		mQuizSinglePlayer.setTotalQuestionsCorrect(0);
		
		// Difficulty correct
		mQuizSinglePlayer.setTotalCorrectEasy(0);
		mQuizSinglePlayer.setTotalCorrectMedium(0);
		mQuizSinglePlayer.setTotalCorrectHard(0);
		
		// Categories
		mQuizSinglePlayer.setTotalCorrectCategory0(0);	
		mQuizSinglePlayer.setTotalCorrectCategory1(0);
		mQuizSinglePlayer.setTotalCorrectCategory2(0);
		mQuizSinglePlayer.setTotalCorrectCategory3(0);
		mQuizSinglePlayer.setTotalCorrectCategory4(0);
		mQuizSinglePlayer.setTotalCorrectCategory5(0);
		mQuizSinglePlayer.setTotalCorrectCategory6(0);
		mQuizSinglePlayer.setTotalCorrectCategory7(0);
		mQuizSinglePlayer.setTotalCorrectCategory8(0);
		mQuizSinglePlayer.setTotalCorrectCategory9(0);
		mQuizSinglePlayer.setTotalCorrectCategory10(0);
		mQuizSinglePlayer.setTotalCorrectCategory12(0);
		mQuizSinglePlayer.setTotalCorrectCategory99(0);
		
		// Write the updated Quiz Player data to file
		try {
            // MODE_PRIVATE replaces the file's contents, so the zeroed object becomes the only
            // data that loadPlayer will read next time.
            FileOutputStream fileOutputStream = openFileOutput("singlePlayerQuizData", MODE_PRIVATE);
             // The whole object is serialised, including any fields not touched here, which keep
             // the values loaded at startup.
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
             objectOutputStream.writeObject(mQuizSinglePlayer); 
             // Closing the object stream flushes the buffered bytes and closes the file stream it
             // wraps.
             objectOutputStream.close();
             if (isDebugging) Log.e(TAG, "SinglePlayer stats RESET!.");
             if (isDebugging) Log.e(TAG, "Number of questions answered: " + mQuizSinglePlayer.getTotalQuestionsAnswered());
             if (isDebugging) Log.e(TAG, "Number of questions correct: " + mQuizSinglePlayer.getTotalQuestionsCorrect());
         } catch (Exception e) {
             // A failed write is only printed; the screen below still shows zeros even though the
             // file may keep the old stats.
             e.printStackTrace();
             if (isDebugging) Log.e(TAG, "Error saving UserData file");
         }
        
        
        // Setup content for the player
		if (mTotalQuestionsAnswered > 0) {
			// All counters are now zero, so every branch below takes the faint path and the reset
			// button ends up disabled.
			mStatsContainerOverall.setAlpha(SOLID);
        	mBtnReset.setAlpha(SOLID);
        	mBtnReset.setEnabled(true);
        }
		else {
			mStatsContainerOverall.setAlpha(TRANSPARENT);
			mBtnReset.setAlpha(TRANSPARENT);
			mBtnReset.setEnabled(false);
		}
		
		if (mTotalQuestionsEasy > 0) {
			mStatsContainerEasy.setAlpha(SOLID);
		}
		else {
			mStatsContainerEasy.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsMedium > 0) {
			mStatsContainerMedium.setAlpha(SOLID);
		}
		else {
			mStatsContainerMedium.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsHard > 0) {
			mStatsContainerHard.setAlpha(SOLID);
		}
		else {
			mStatsContainerHard.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory0 > 0) {
			mStatsContainerCategory0.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory0.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory1 > 0) {
			mStatsContainerCategory1.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory1.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory2 > 0) {
			mStatsContainerCategory2.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory2.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory3 > 0) {
			mStatsContainerCategory3.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory3.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory4 > 0) {
			mStatsContainerCategory4.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory4.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory5 > 0) {
			mStatsContainerCategory5.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory5.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory6 > 0) {
			mStatsContainerCategory6.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory6.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory7 > 0) {
			mStatsContainerCategory7.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory7.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory8 > 0) {
			mStatsContainerCategory8.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory8.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory9 > 0) {
			mStatsContainerCategory9.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory9.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory10 > 0) {
			mStatsContainerCategory10.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory10.setAlpha(TRANSPARENT);
		}
		
		if (mTotalQuestionsCategory12 > 0) {
			mStatsContainerCategory12.setAlpha(SOLID);
		}
		else {
			mStatsContainerCategory12.setAlpha(TRANSPARENT);
		}
		
		// The bonus category is only shown once purchased
        if (!isPurchasedCategory99) {
        	// The bonus row keeps the same visibility rule as in calculateStats; after the reset
        	// it is visible only if purchased, and always faint.
        	mStatsContainerCategory99.setVisibility(View.GONE);
        }
        else {
        	mStatsContainerCategory99.setVisibility(View.VISIBLE);
        	
        	if (mTotalQuestionsCategory99 > 0) {
				mStatsContainerCategory99.setAlpha(SOLID);
			}
			else {
				mStatsContainerCategory99.setAlpha(TRANSPARENT);
			}
        	
        }
        
        // Reset progress bars and labels
        mProgBarOverallStats.setProgress(0);
		// Bars are set straight to zero here rather than animated, and each label reads 0/0 (0%).
		mTxtOverallStats.setText(" TOTAL - " + mTotalQuestionsCorrect + "/" + mTotalQuestionsAnswered + " (" + mProgBarOverallStats.getProgress() + "%)");
		
		mProgBarEasyStats.setProgress(0);
		mTxtEasyStats.setText(getResources().getString(R.string.stats_easy_title) + " - " + mTotalCorrectEasy + "/" + mTotalQuestionsEasy + " (" + mProgBarEasyStats.getProgress() + "%)");
		mProgBarMediumStats.setProgress(0);
		mTxtMediumStats.setText(getResources().getString(R.string.stats_medium_title) + " - " + mTotalCorrectMedium + "/" + mTotalQuestionsMedium + " (" + mProgBarMediumStats.getProgress() + "%)");
		mProgBarHardStats.setProgress(0);
		mTxtHardStats.setText(getResources().getString(R.string.stats_hard_title) + " - " + mTotalCorrectHard + "/" + mTotalQuestionsHard + " (" + mProgBarHardStats.getProgress() + "%)");
		
		mProgBarCategory0Stats.setProgress(0);
		mTxtCategory0Stats.setText(getResources().getString(R.string.category0_title) + " - " + mTotalCorrectCategory0 + "/" + mTotalQuestionsCategory0 + " (" + mProgBarCategory0Stats.getProgress() + "%)");
		        
		mProgBarCategory1Stats.setProgress(0);
		mTxtCategory1Stats.setText(getResources().getString(R.string.category1_title) + " - " + mTotalCorrectCategory1 + "/" + mTotalQuestionsCategory1 + " (" + mProgBarCategory1Stats.getProgress() + "%)");
		        
		mProgBarCategory2Stats.setProgress(0);
		mTxtCategory2Stats.setText(getResources().getString(R.string.category2_title) + " - " + mTotalCorrectCategory2 + "/" + mTotalQuestionsCategory2 + " (" + mProgBarCategory2Stats.getProgress() + "%)");
		        
		mProgBarCategory3Stats.setProgress(0);
		mTxtCategory3Stats.setText(getResources().getString(R.string.category3_title) + " - " + mTotalCorrectCategory3 + "/" + mTotalQuestionsCategory3 + " (" + mProgBarCategory3Stats.getProgress() + "%)");
		        
		mProgBarCategory4Stats.setProgress(0);
		mTxtCategory4Stats.setText(getResources().getString(R.string.category4_title) + " - " + mTotalCorrectCategory4 + "/" + mTotalQuestionsCategory4 + " (" + mProgBarCategory4Stats.getProgress() + "%)");
		        
		mProgBarCategory5Stats.setProgress(0);
		mTxtCategory5Stats.setText(getResources().getString(R.string.category5_title) + " - " + mTotalCorrectCategory5 + "/" + mTotalQuestionsCategory5 + " (" + mProgBarCategory5Stats.getProgress() + "%)");
		        
		mProgBarCategory6Stats.setProgress(0);
		mTxtCategory6Stats.setText(getResources().getString(R.string.category6_title) + " - " + mTotalCorrectCategory6 + "/" + mTotalQuestionsCategory6 + " (" + mProgBarCategory6Stats.getProgress() + "%)");
		        
		mProgBarCategory7Stats.setProgress(0);
		mTxtCategory7Stats.setText(getResources().getString(R.string.category7_title) + " - " + mTotalCorrectCategory7 + "/" + mTotalQuestionsCategory7 + " (" + mProgBarCategory7Stats.getProgress() + "%)");
		        
		mProgBarCategory8Stats.setProgress(0);
		mTxtCategory8Stats.setText(getResources().getString(R.string.category8_title) + " - " + mTotalCorrectCategory8 + "/" + mTotalQuestionsCategory8 + " (" + mProgBarCategory8Stats.getProgress() + "%)");
		        
		mProgBarCategory9Stats.setProgress(0);
		mTxtCategory9Stats.setText(getResources().getString(R.string.category9_title) + " - " + mTotalCorrectCategory9 + "/" + mTotalQuestionsCategory9 + " (" + mProgBarCategory9Stats.getProgress() + "%)");
		        
		mProgBarCategory10Stats.setProgress(0);
		mTxtCategory10Stats.setText(getResources().getString(R.string.category10_title) + " - " + mTotalCorrectCategory10 + "/" + mTotalQuestionsCategory10 + " (" + mProgBarCategory10Stats.getProgress() + "%)");
		        
		mProgBarCategory12Stats.setProgress(0);
		mTxtCategory12Stats.setText(getResources().getString(R.string.category12_title) + " - " + mTotalCorrectCategory12 + "/" + mTotalQuestionsCategory12 + " (" + mProgBarCategory12Stats.getProgress() + "%)");
		        
		mProgBarCategory99Stats.setProgress(0);
		mTxtCategory99Stats.setText(getResources().getString(R.string.category99_title) + " - " + mTotalCorrectCategory99 + "/" + mTotalQuestionsCategory99 + " (" + mProgBarCategory99Stats.getProgress() + "%)");

	}

	/**
	 * Builds a modal confirmation dialog; it cannot be dismissed by Back or by an outside touch,
	 * so one of its two buttons must close it, and only the positive one calls resetPlayerStats.
	 */
	protected void showResetStatsDialog() {
		
		// The translucent theme lets the stats screen show through around the dialog; the dim
		// settings applied after show darken it.
		final Dialog quitDialog = new Dialog(StatsActivity.this,android.R.style.Theme_Translucent);
		
		// Must be requested before setContentView, because window features cannot be changed once
		// content is set.
		quitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		quitDialog.setContentView(R.layout.dialog_confirm);
		// With both cancel paths off, Back and touches outside the dialog are ignored, and the
		// prompt can only be answered with a button.
		quitDialog.setCancelable(false);
		quitDialog.setCanceledOnTouchOutside(false);
		
		// Prompt 
		TextView prompt = (TextView) quitDialog.findViewById(R.id.prompt);
		// The dialog_confirm layout must contain views with the ids prompt, button_positive and
		// button_no, because each lookup result is used without a null check.
		prompt.setText("Are you sure you want to reset all your statistics and high scores?");
		prompt.setTypeface(myFont);
		
		Button reset = (Button) quitDialog.findViewById(R.id.button_positive);
        reset.setText("RESET");
        reset.setTypeface(myTitleFont);
        // The dialog is cancelled before the reset runs, so it is gone from the screen while the
        // file write and redraw take place on the UI thread.
        reset.setOnClickListener(
				new OnClickListener() {
				    public void onClick(View arg0) {
				    	
				    	doClick();
				    	quitDialog.cancel();
				    	// Both the in-memory stats and the saved file are cleared in this call;
				    	// nothing is undone if the user leaves the screen afterwards.
				    	resetPlayerStats();
				    }
				}
			);
		 
		 // Cancel only plays the click and closes the dialog; no stats change.
		 Button cancel = (Button) quitDialog.findViewById(R.id.button_no);
		 cancel.setTypeface(myTitleFont);
		 cancel.setText("CANCEL");
		 cancel.setOnClickListener(
				 new OnClickListener() {
					 
					 public void onClick(View arg0) {
						 doClick();
						 quitDialog.cancel();
					 }
				 }
				 );
		 
		 // A fresh LayoutParams is filled from the dialog window's current attributes so that only
		 // the dim amount differs when it is applied.
		 WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		 lp.copyFrom(quitDialog.getWindow().getAttributes());
		 // 0.8 darkens the screen behind the dialog to most of the way to black.
		 lp.dimAmount = DIM_BACKGROUND;
		 
		 // The window size and gravity are applied after show, so they act on the window once it
		 // is on screen.
		 quitDialog.show();
		 quitDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		 quitDialog.getWindow().setGravity(Gravity.CENTER);
		 // Applies the copied parameters carrying the new dim amount to the dialog window.
		 quitDialog.getWindow().setAttributes(lp);
		 // Dimming only takes effect with this flag set; without it the dim amount above would
		 // have no visible effect.
		 quitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
	}
	
}
