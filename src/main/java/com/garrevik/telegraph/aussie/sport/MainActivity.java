/*
 * Runs the quiz app's main menu. On creation it seeds the record of used questions and writes it
 * back into the database. It then loads or creates the saved single-player profile, loads the
 * click sound in the background, wires the menu buttons and an in-place settings panel, and starts
 * billing setup and a Google Play Games client. Lifecycle callbacks reopen and close the database,
 * persist flags in the default shared preferences and reconnect to Games when the user has opted
 * in. A resume counter in preferences decides when the social and upgrade prompts appear, and the
 * premium flag (from preferences or from the billing inventory) decides whether the upgrade button
 * and ad banner show.
 */
package com.garrevik.telegraph.aussie.sport;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.garrevik.telegraph.aussie.sport.billing.IabHelper;
import com.garrevik.telegraph.aussie.sport.billing.IabResult;
import com.garrevik.telegraph.aussie.sport.billing.Inventory;
import com.garrevik.telegraph.aussie.sport.billing.Purchase;
import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.helpers.InternetHelper;
import com.garrevik.telegraph.aussie.sport.info.AppInfoActivity;
import com.garrevik.telegraph.aussie.sport.info.UpgradeActivity;
import com.garrevik.telegraph.aussie.sport.objects.C;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.UserData;
import com.garrevik.telegraph.aussie.sport.settings.PreferencesFragment;
import com.garrevik.telegraph.aussie.sport.setup.SetupQuiz;
import com.garrevik.telegraph.aussie.sport.stats.StatsActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity receives the Games connection callbacks itself and is the settings fragment's
 * listener, which is how signPlayerIn is reached from the settings screen.
 */
public class MainActivity extends Activity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		PreferencesFragment.OnPreferenceChangeListener {

	// Request codes
	private static final int REQUEST_GOOGLE_PLAY_SERVICES = 4444;
	/**
	 * Passed to BaseGameUtils.resolveConnectionFailure and matched in onActivityResult, where
	 * RESULT_OK makes the client connect again.
	 */
	private static final int REQUEST_GOOGLE_SIGN_IN = 5555;
	/**
	 * The achievements and leaderboard screens are started with these codes, but onActivityResult
	 * has no case for them, so their results are ignored.
	 */
	private static final int REQUEST_ACHIEVEMENTS = 1111;
	private static final int REQUEST_LEADERBOARD = 2222;
	/**
	 * Request code given to launchPurchaseFlow; the billing helper claims that result in
	 * onActivityResult before the switch there runs.
	 */
	private static final int REQUEST_BILLING = 6666;

	/**
	 * Both product ids are sent in the inventory query, but only SKU_PREMIUM is read back from the
	 * inventory and bought through buyPremium.
	 */
	private static final String SKU_PREMIUM = "premium";
	private static final String SKU_CATEGORY9 = "category99";

	private static final  String TAG = "The Australia Game";
	/**
	 * When false, most Log calls are skipped; the inventory listener logs without checking it.
	 */
	private boolean isDebugging = false;
	/**
	 * Starts from preferences in getSettings and is replaced by the inventory result or a
	 * successful purchase; updateForUserStatus then writes it back.
	 */
	private boolean isUserPremium = false;
	private boolean isUserUltimate = false;
    /**
     * getSettings reads it before onCreate tests it, and onCreate then stores false, so the
     * first-run login offer is made on one launch only.
     */
    private boolean isFirstTimeRun = false;

	/**
	 * Set by the billing setup callback; buyPremium refuses to start a purchase until it is true.
	 */
	private boolean isBillingReady = false;

	Typeface myFont;
	Typeface myTitleFont;

	private boolean isUserWantsToSignIn = false;


	// Client to the Google Games API
	GoogleApiClient mGoogleApiClient;

	/**
	 * Keeps repeated onConnectionFailed calls from starting a second resolution while one is
	 * already running; cleared in onConnected and onActivityResult.
	 */
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Marks an explicit tap on sign-in, which lets onConnectionFailed attempt a resolution even
	 * before the opt-in flag is stored.
	 */
	private boolean mSignInClicked = false;
	/**
	 * While true, onStart does not reconnect and handleRestart shows no prompts.
	 */
	boolean mIsSigningIn = false;

	AdView mAdView = null;
	/**
	 * Checked in onAdLoaded; getSettings forces it to false after reading preferences.
	 */
	private boolean isDelayingAds = true;
	/**
	 * Applied as WindowManager.LayoutParams.dimAmount together with FLAG_DIM_BEHIND; 0 leaves the
	 * background clear and 1 makes it fully dark.
	 */
	public static final float DIM_BACKGROUND = 0.80f;        // 0.80 for 80% dimmed

	// Sounds and Sounds Effects
	private SoundPool mSoundPool;
	/**
	 * Sample id returned by SoundPool.load in LoadFX and passed to play in doClick.
	 */
	private int mFXClick;
	private boolean isSoundOn = true;
	/**
	 * Becomes true in LoadFX.onPostExecute on the UI thread; doClick tests it so mSoundPool is not
	 * used before the background task has created it.
	 */
	private boolean isFXLoaded = false;

	// Single Player data
	SinglePlayerQuizPlayer mQuizSinglePlayer;

	// Control dialog swapping. To prevent multiple dialogs from showing up at a time.
	private boolean isShowingDialog = false;

	/**
	 * Opened in onCreate and onStart, closed in onStop, and closed and nulled in onDestroy.
	 */
	DatabaseHelper mDbHelper;
	IabHelper mBillingHelper;

	/**
	 * The two containers are swapped between VISIBLE and GONE by the settings button, the settings
	 * quit button and onBackPressed; isShowingSettings follows which one is shown.
	 */
	private RelativeLayout mMainContainer;
	private RelativeLayout mSettingsContainer;

	// Is settings screen visible?
	private boolean isShowingSettings = false;

	/**
	 * Set by gotoFacebook when the page is opened and persisted by saveSettings; it suppresses the
	 * prompt at resume count 3.
	 */
	boolean isVisitedFacebook = false;

	/**
	 * Order matters here. The user data file is created before restoreUserData reads it, the
	 * database is opened before used ids are written into it, and getSettings runs before
	 * isFirstTimeRun is tested. Billing setup and the Games client start last, and both report
	 * back later through callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);

		createUserDataFileIfNeeded();

		// Open the database and restore the used questions and objects
		mDbHelper = new DatabaseHelper(this);
		mDbHelper.openDatabase();
		restoreUserData();

		getSettings();
		loadPlayer();

		LoadFX loadFX = new LoadFX();
		// Runs on the thread pool so loading the sound does not hold up the menu; clicks made
		// before it finishes are silent.
		loadFX.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		setupViews();

		C config = new C();
		// Create the In-app billing helper
		mBillingHelper = new IabHelper(this, config.getPublicKey());
		mBillingHelper.enableDebugLogging(false);
		mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// onDestroy disposes the helper and nulls the field, so a setup result that
				// arrives after destruction is dropped here.
				if (mBillingHelper == null) return;

				if (!result.isSuccess()) {
					isBillingReady = false;
					if (isDebugging) Log.e(TAG, "Problem setting up In-app Billing: " + result);
				} else {
					isBillingReady = true;
					if (isDebugging) Log.e(TAG, "In-app billing setup successful. Querying inventory.");

					List<String> additionalSkuList = new ArrayList<>();
					additionalSkuList.add(SKU_PREMIUM);
					additionalSkuList.add(SKU_CATEGORY9);

					// The query covers both product ids; mGotInventoryListener then decides
					// premium status and refreshes the menu.
					mBillingHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
				}
			}
		});

		// Built once here, but connected only by signIn, by a successful sign-in resolution in
		// onActivityResult, or by onConnectionSuspended.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES)
				.build();

		if (isFirstTimeRun) {
			InternetHelper iHelper = new InternetHelper(this);

			// Sign-in is offered only when online, yet the first-run flag is cleared below either
			// way, so an offline first run does not show this dialog later.
			if (iHelper.isOnline()) {
				showLoginDialog();
			}

			// Record that this is not the first time running the app anymore
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isFirstTimeRun", false);
			editor.commit();
		}
	}

	/**
	 * Runs on every return to the menu. It reopens the database that onStop closed, shows a Play
	 * Services error dialog when the error is resolvable, reconnects Games for opted-in users,
	 * advances the prompt counter, rereads preferences and refreshes the premium UI.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (mDbHelper != null && !mDbHelper.isOpen()) mDbHelper.openDatabase();
		checkPlayServices();

		if (isDebugging) Log.e(TAG, "MainActivity{}. OnStart() called.");

		InternetHelper iHelper = new InternetHelper(this);

		// All three must hold: the device is online, no sign-in is already underway, and the user
		// opted in earlier, with that flag restored from preferences by getSettings.
		if (iHelper.isOnline() && !mIsSigningIn && isUserWantsToSignIn) {
			signIn();
		}

		// handleRestart runs before getSettings here, so it uses the premium and visited flags
		// already held in memory from onCreate or from the last purchase.
		handleRestart();
		getSettings();
		updateForUserStatus();
	}

	/**
	 * The client is disconnected first, so the saveSignInStatus inside saveSettings shows the
	 * signed-out state; the database closed here is reopened by onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) mGoogleApiClient.disconnect();

		saveSettings();
		if (mDbHelper != null) mDbHelper.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pool's native sample memory; doClick must not run after this.
		if (mSoundPool != null) mSoundPool.release();
		if (mDbHelper != null) { mDbHelper.close(); mDbHelper = null; }
		if (mBillingHelper != null) { mBillingHelper.dispose(); mBillingHelper = null; }
	}

	@Override
	public void onBackPressed() {
		// While settings are showing, Back restores the menu panel instead of leaving the
		// activity.
		if (isShowingSettings) {
			// Swap views, hide settings and show main content
			mMainContainer.setVisibility(View.VISIBLE);
			mSettingsContainer.setVisibility(View.GONE);
			isShowingSettings = false;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Store and manage # of resumes. Show a prompt dialog at certain resume counts.
	 */
	private void handleRestart() {
		// The counter cycles through 0 to 10. The default of 10 becomes 11 and wraps to 0 on the
		// first call, so a fresh install starts at 0. A stored 2 becomes 3 and offers the social
		// page; 5 becomes 6 and 9 becomes 10, which offer the two upgrade prompts to non-premium
		// users. Each prompt therefore comes back every 11 calls. onConnected also calls this, so
		// a successful sign-in advances the count as well.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		int count = settings.getInt("mainMenuResumeCount", 10);
		count++;
		if (count > 10) count = 0;

		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("mainMenuResumeCount", count);
		editor.commit();

		// The counter still advances while a dialog is open or a sign-in is underway; only the
		// prompt for that count is skipped.
		if (!isShowingDialog && !mIsSigningIn) {
			switch (count) {
				case 3:
					if (!isVisitedFacebook) showFacebookDialog();
					break;

				case 6:
					if (!isUserPremium) showUpgradeDialog2();
					break;

				case 10:
					if (!isUserPremium) showUpgradeDialog1();
					break;
			}
		} else {
			if (isDebugging) Log.e(TAG, "Dialog already showing. Can't add another one.");
		}
	}

	private void getSettings() {
		// Get preferences
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults apply when a key is missing: sound on, not premium, not opted in, first run
		// true, page not visited.
		isSoundOn = settings.getBoolean("isSoundOn", true);
		isUserPremium = settings.getBoolean("isUserPremium", false);
		isUserWantsToSignIn = settings.getBoolean("isUserWantsToSignIn", false);
        isFirstTimeRun = settings.getBoolean("isFirstTimeRun", true);
        isVisitedFacebook = settings.getBoolean("isVisitedFacebook", false);
		isDelayingAds = settings.getBoolean("isDelayingAds", true);

		// The stored value is replaced, so after every call isDelayingAds is false and a loaded
		// banner is shown to non-premium users.
		isDelayingAds = false;
	}

	/**
	 * Writes the in-memory flags with a synchronous commit, then refreshes the signed-in summary
	 * on the settings screen. isFirstTimeRun is not written here; onCreate writes that key
	 * directly.
	 */
	private void saveSettings() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isUserPremium", isUserPremium);
		editor.putBoolean("isUserUltimate", isUserUltimate);
		editor.putBoolean("isUserWantsToSignIn", isUserWantsToSignIn);
		editor.putBoolean("isVisitedFacebook", isVisitedFacebook);
		editor.putBoolean("isDelayingAds", isDelayingAds);

		editor.commit();
		saveSignInStatus();
	}

	/**
	 * Create a UserData file if it doesn't already exist. This file keeps track of which quiz questions
	 * and objects have been used, so they can be restored into the database.
	 */
	private void createUserDataFileIfNeeded() {
		// The preference flag, not the presence of the file, decides whether to write. The flag is
		// set only after a successful write, so a failed write is tried again on the next launch.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isExistsUserData = settings.getBoolean("isExistsUserData", false);

		if (isExistsUserData) {
			if (isDebugging) Log.e(TAG, "User Data file already exists. No need to create.");
		} else {
			// A new record starts with two empty id lists, so restoreUserData marks nothing as
			// used on a fresh install.
			UserData data = new UserData();

			List<Integer> usedQuestions = new ArrayList<>();
			data.setUsedQuestions(usedQuestions);

			List<Integer> usedObjects = new ArrayList<>();
			data.setUsedObjects(usedObjects);

			String filename = "userData";
			boolean isCreated = true;

			try {
				FileOutputStream fileOutputStream = openFileOutput(filename, MODE_PRIVATE);
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
				objectOutputStream.writeObject(data);
				objectOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();isCreated = false;
				if (isDebugging) Log.e(TAG, "Error creating and saving UserData file");
			} finally {
				// isCreated turns false only when the try block threw, so the flag set in finally
				// reflects whether the whole object was written and closed.
				if (isCreated) {
					if (isDebugging) Log.e(TAG, "New UserData file created and saved");
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("isExistsUserData", true);
					editor.commit();
				} else {
					if (isDebugging) Log.e(TAG, "Error. UserData file NOT created.");
				}
			}
		}
	}

	private void restoreUserData() {
		// Check how many objects and questions are already marked as 'used'
		int count1 = mDbHelper.getUsedQuestions().getCount();
		// Rebuilds the database's used markers from the serialized file: each id in the question
		// list goes to setQuizQuestionUsed and each id in the object list goes to setObjectUsed.
		// If the file cannot be read or cast, myData stays null and the database is left
		// unchanged. The before and after counts serve only the debug logs.
		int count2 = mDbHelper.getUsedObjects().getCount();
		if (isDebugging) Log.e(TAG, "restoreUserData(). According to database, BEFORE restore: " +
				"Used questions = " + count1 + ", Used objects = " + count2);

		UserData myData = null;

		try {
			FileInputStream fin = openFileInput("userData");
			ObjectInputStream ois = new ObjectInputStream(fin);
			myData = (UserData) ois.readObject();
			ois.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (myData != null) {
			if (myData.getUsedQuestions() != null) {
				for (int i = 0; i < myData.getUsedQuestions().size(); i++) {
					mDbHelper.setQuizQuestionUsed(myData.getUsedQuestions().get(i));
				}
			}

			if (myData.getUsedObjects() != null) {
				for (int i = 0; i < myData.getUsedObjects().size(); i++) {
					mDbHelper.setObjectUsed(myData.getUsedObjects().get(i));
				}
			}

			// Check how many objects and questions are already marked as 'used'
			count1 = mDbHelper.getUsedQuestions().getCount();
			count2 = mDbHelper.getUsedObjects().getCount();
			if (isDebugging) Log.e(TAG, "restoreUserData(). According to database, AFTER restore: " +
					"Used questions = " + count1 + ", Used objects = " + count2);
		}
	}

	/**
	 * Load up the Single Player quiz data.
	 */
	private void loadPlayer() {
		// Any read failure, such as a missing file or a class mismatch, is printed and leaves
		// mQuizSinglePlayer null, which the block below handles.
		try {
			FileInputStream fin = openFileInput("singlePlayerQuizData");
			ObjectInputStream ois = new ObjectInputStream(fin);
			mQuizSinglePlayer = (SinglePlayerQuizPlayer) ois.readObject();
			ois.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// A fresh player replaces the unreadable one and is written at once, so the next launch
		// reads a valid file; the scores of this new player are what uploadPlayerData submits.
		if (mQuizSinglePlayer == null) {
			if (isDebugging) Log.e(TAG, "MainActivity(). Player IS NULL!");
			mQuizSinglePlayer = new SinglePlayerQuizPlayer();
			String filename = "singlePlayerQuizData";
			try {
				FileOutputStream fileOutputStream = openFileOutput(filename, MODE_PRIVATE);
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
				objectOutputStream.writeObject(mQuizSinglePlayer);
				objectOutputStream.close();
				if (isDebugging) Log.e(TAG, "Singleplayer data file updated and saved.");
			} catch (Exception e) {
				e.printStackTrace();
				if (isDebugging) Log.e(TAG, "Error saving Singleplayer file");
			}
		}
	}

	/**
	 * Must run after setContentView. It loads the two typefaces that every dialog later reuses,
	 * hides settings, and attaches the preferences fragment that saveSignInStatus finds by
	 * R.id.settings_fragment.
	 */
	public void setupViews() {
		// Set fonts
		myFont = Typeface.createFromAsset(getAssets(), "fonts/open_sans.otf");
		myTitleFont = Typeface.createFromAsset(getAssets(), "fonts/title_font.ttf");

		mMainContainer = (RelativeLayout) findViewById(R.id.content_container);
		mSettingsContainer = (RelativeLayout) findViewById(R.id.settings_container);
		mSettingsContainer.setVisibility(View.GONE);

		// Show Settings Fragment
		getFragmentManager().beginTransaction()
				.replace(R.id.settings_fragment, new PreferencesFragment())
				.commit();
		// Set title font
		TextView title = (TextView) mSettingsContainer.findViewById(R.id.title_settings);
		title.setTypeface(myTitleFont);

		Button mQuitPreferences = (Button) mSettingsContainer.findViewById(R.id.quit_settings);
		mQuitPreferences.setTypeface(myTitleFont);
		mQuitPreferences.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();

				// Swap views, hide settings and show main content
				mMainContainer.setVisibility(View.VISIBLE);
				mSettingsContainer.setVisibility(View.GONE);
				isShowingSettings = false;
			}
		});

		Button mModeQuiz = (Button) findViewById(R.id.mode_quiz);
		mModeQuiz.setTypeface(myTitleFont);
		mModeQuiz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();

				// The quiz button stores isModeChallenge as false in the shared preferences before
				// SetupQuiz is started.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("isModeChallenge", false);
				editor.commit();

				Intent intent = new Intent(MainActivity.this, SetupQuiz.class);
				startActivity(intent);
			}
		});

		ImageButton mBtnInfo = (ImageButton) findViewById(R.id.info);
		mBtnInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				Intent intent = new Intent(MainActivity.this, AppInfoActivity.class);
				startActivity(intent);
			}
		});

		ImageButton mBtnSettings = (ImageButton) findViewById(R.id.settings);
		mBtnSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();

				// Swap views, hide main content and show settings
				mSettingsContainer.setVisibility(View.VISIBLE);
				mMainContainer.setVisibility(View.GONE);
				isShowingSettings = true;
			}
		});

		ImageButton mBtnStats = (ImageButton) findViewById(R.id.stats);
		mBtnStats.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				Intent intent = new Intent(MainActivity.this, StatsActivity.class);
				startActivity(intent);
			}
		});

		ImageButton mBtnAchievements = (ImageButton) findViewById(R.id.achievements);
		mBtnAchievements.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				// Both Games buttons need a connected client; without one they show the login
				// dialog instead.
				if (isSignedIn() == true) {
					startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
							REQUEST_ACHIEVEMENTS);
				} else {
					showLoginDialog();
				}
			}
		});

		ImageButton mBtnLeaderboard = (ImageButton) findViewById(R.id.leaderboard);
		mBtnLeaderboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				if (isSignedIn() == true) {
					showLeaderboardsDialog();
				} else {
					showLoginDialog();
				}
			}
		});
	}

	/*******************************************************************************************
	 *                          Sound Effects
	 *******************************************************************************************/

	// FOR LOLLIPOP AND BEYOND
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createSoundPoolWithBuilder() {
		// Lollipop and later: the builder tags the pool as game sonification and allows up to 6
		// simultaneous streams.
		AudioAttributes aa = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();

		mSoundPool = new SoundPool.Builder()
				.setAudioAttributes(aa).setMaxStreams(6).build();
	}

	// FOR BELOW LOLLIPOP
	protected void createSoundPoolWithConstructor() {
		// Before Lollipop: the constructor uses the same 6-stream cap on the music stream, with
		// sample quality 0.
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Updates the in-memory flag and then plays the click, so turning sound on is heard at once
	 * and turning it off is silent. getSettings later rereads the value from preferences.
	 */
	public void setSound(boolean soundOn) {
		isSoundOn = soundOn;
		doClick();
	}

	/**
	 * Plays the loaded click at full left and right volume, priority 1, no loop and normal rate.
	 * Nothing plays while sound is off or before the pool is ready.
	 */
	private void doClick() {
		// Check if sound is on or not
		if (isSoundOn && isFXLoaded) mSoundPool.play(mFXClick, 1, 1, 1, 0, 1);
	}


	/*******************************************************************************************
	 *    Handle Google Play Game Services connection, sign in, sign out, results, logins
	 *******************************************************************************************/

	/**
	 * Makes sure device supports Google Play Services. If it doesn't, shows the error dialog
	 * when the error can be resolved by the user, and returns false.
	 */
	private boolean checkPlayServices() {
		// onStart ignores the return value; the call matters for showing the error dialog when the
		// user can resolve the error.
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(this, result, REQUEST_GOOGLE_PLAY_SERVICES).show();
			}
			return false;
		}
		return true;
	}

	/**
	 * "No thanks" clears the opt-in and signs out of any existing connection. "Sign in" sets the
	 * opt-in, marks a sign-in as underway and connects if not already connected. Both buttons
	 * clear isShowingDialog, which handleRestart checks.
	 */
	private void showLoginDialog() {
		final Dialog loginDialog = new Dialog(this, android.R.style.Theme_Translucent);
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		loginDialog.setContentView(R.layout.dialog_generic);
		loginDialog.setCancelable(true);
		loginDialog.setCanceledOnTouchOutside(true);

		// Format the title font
		TextView title = (TextView) loginDialog.findViewById(R.id.title);
		title.setText(R.string.login);
		title.setTypeface(myTitleFont);

		// Format the font
		TextView prompt = (TextView) loginDialog.findViewById(R.id.prompt);
		prompt.setText(R.string.login_prompt);
		prompt.setTypeface(myFont);

		ImageView icon = (ImageView) loginDialog.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.ic_google_games);

		Button no = (Button) loginDialog.findViewById(R.id.button_no);
		no.setTypeface(myTitleFont);
		no.setText(R.string.no_thanks);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();

				loginDialog.cancel();
				isShowingDialog = false;
				isUserWantsToSignIn = false;
				mSignInClicked = false;
				if (isSignedIn()) signOut();
			}
		});

		Button login = (Button) loginDialog.findViewById(R.id.button_yes);
		login.setTypeface(myTitleFont);
		login.setText(R.string.sign_in);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();

				loginDialog.cancel();
				isShowingDialog = false;
				isUserWantsToSignIn = true;
				mSignInClicked = true;
				mIsSigningIn = true;
				if (!isSignedIn()) signIn();
			}
		});

		// Dim Background
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// The copied attributes get the dim amount here and are applied after show, along with
		// FLAG_DIM_BEHIND.
		lp.copyFrom(loginDialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;

		loginDialog.show();
		isShowingDialog = true;

		loginDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		loginDialog.getWindow().setGravity(Gravity.CENTER);
		loginDialog.getWindow().setAttributes(lp);
		loginDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Called when our Activity could not connect to Google Play Services.
	 * onConnectionFailed can be called multiple times in the course of a single sign in. We want to
	 * manually track the resolution of the connection failure.
	 *
	 * @param connectionResult The connection result containing information on why the activity could
	 *                         not connect.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// A resolution is attempted only when none is already running and the user either tapped
		// sign-in or opted in earlier. If resolveConnectionFailure returns false, the guard is
		// dropped at once; otherwise it stays set until onActivityResult or onConnected clears it.
		if (isDebugging) {
			Log.e(TAG, "MainActivity{} CONNECTION FAILED to Google Play Games");
			Log.e(TAG, "isUserWantsToSignIn: " + isUserWantsToSignIn);
			Log.e(TAG, "mSignInClicked: " + mSignInClicked);
			Log.e(TAG, "connectionResult: " + connectionResult.getErrorCode());
		}

		if (!mResolvingConnectionFailure) {
			if (mSignInClicked || isUserWantsToSignIn) {
				mSignInClicked = false;
				mResolvingConnectionFailure = true;

				// Attempt to resolve the problem
				if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult,
						REQUEST_GOOGLE_SIGN_IN, getResources().getString(R.string.sign_in_general_error))) {
					mResolvingConnectionFailure = false;
				}
			}

			// Reached on any failure outside an active resolution; it ends the sign-in state so
			// onStart and handleRestart can proceed.
			mIsSigningIn = false;
		}
	}

	/**
	 * Both sign-in flags are cleared before handleRestart is called, because its prompts are
	 * blocked while mIsSigningIn is true. Scores and achievements are uploaded from here, where
	 * the client is known to be connected.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		if (isDebugging) Log.e(TAG, "MainActivity{}. CONNECTED to Google Play Games!");

		mIsSigningIn = false;
		mResolvingConnectionFailure = false;

		saveSignInStatus();
		uploadPlayerData();
		handleRestart();
	}

	/**
	 * Reconnects right away; the summary written by saveSignInStatus reflects the state before
	 * that reconnect completes.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		// The connection to Google Play games was lost for some reason.
		// Need to explicitly reestablish it.
		mGoogleApiClient.connect();
		saveSignInStatus();
	}

	/**
	 * The billing helper gets first claim on purchase results; everything else falls through to
	 * the switch, which handles only the sign-in resolution.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Let In-app Billing handle the result first if it belongs to it
		if (mBillingHelper != null && mBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// In-app Billing handled the result
			if (isDebugging) Log.e(TAG, "onActivityResult handled by In-app Billing Util.");
		} else {
			// Not a billing result, handle it here
			super.onActivityResult(requestCode, resultCode, data);

			switch (requestCode) {
				case REQUEST_GOOGLE_SIGN_IN:
					mSignInClicked = false;
					mResolvingConnectionFailure = false;
					// On RESULT_OK the client connects again and the outcome arrives through
					// onConnected or onConnectionFailed; any other result shows the sign-in error
					// and ends the sign-in state.
					if (resultCode == RESULT_OK) {
						mGoogleApiClient.connect();
					} else {
						BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.sign_in_general_error);
						mIsSigningIn = false;
					}
					break;
			}
		}
	}

	/**
	 * Checks whether the player is connected to Google Play Games.
	 */
	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	/**
	 * Connects the player to Google Play Games if not already connected.
	 */
	public void signIn() {
		// Connecting is asynchronous, so the saveSignInStatus call here usually still shows signed
		// out; onConnected refreshes it when the connection succeeds.
		mIsSigningIn = true;
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
		saveSignInStatus();
	}

	/**
	 * Signs the player out of Google Games Services.
	 */
	public void signOut() {
		// Games.signOut is issued while the client is still connected, and only then is the client
		// disconnected; clearing mIsSigningIn lets handleRestart show prompts again.
		mIsSigningIn = false;
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}

		saveSignInStatus();
	}

	/**
	 * Change the summary text in the settings menu of whether or not the user is signed in to
	 * GPG (Google Play Games) or not.
	 */
	private void saveSignInStatus() {
		// Writes nothing to storage. It mirrors isSignedIn into the prefSignedIn checkbox and
		// summary of the fragment that setupViews attached, so that fragment must be present.
		if (isDebugging) Log.e(TAG, "isSignedIn: " + isSignedIn());

		PreferencesFragment fragment = (PreferencesFragment) this.getFragmentManager()
				.findFragmentById(R.id.settings_fragment);

		if (isSignedIn()) {
			fragment.prefSignedIn.setChecked(true);
			fragment.prefSignedIn.setSummary("Signed in to Google Play Games");
		} else {
			fragment.prefSignedIn.setChecked(false);
			fragment.prefSignedIn.setSummary("Not signed in");
		}
	}

	/**
	 * Sign player in or out from the Settings screen
	 */
	@Override
	public void signPlayerIn(boolean wantsToSignIn) {
		// Called from the settings screen. The opt-in flag is updated before connecting or
		// disconnecting, and saveSettings persists it on stop.
		if (isDebugging) Log.e(TAG, "signPlayerIn() called, wantsToSignIn? " + wantsToSignIn);
		if (wantsToSignIn) {
			isUserWantsToSignIn = true;
			signIn();
		} else {
			isUserWantsToSignIn = false;
			signOut();
		}
	}

	/**
	 * Upload all player data and unlocked achievements
	 */
	private void uploadPlayerData() {
		// Submits the stored best score for each of the five quiz lengths (5, 10, 15, 20, 30) to
		// the matching leaderboard, then unlocks each perfect-round achievement whose flag the
		// player has. Nothing checks the results of these calls.
		if (mQuizSinglePlayer != null) {
			// Upload High Scores
			Games.Leaderboards.submitScore(mGoogleApiClient,
					getString(R.string.leaderboard_id_5_questions),
					mQuizSinglePlayer.getHighScoreQuiz5());

			Games.Leaderboards.submitScore(mGoogleApiClient,
					getString(R.string.leaderboard_id_10_questions),
					mQuizSinglePlayer.getHighScoreQuiz10());

			Games.Leaderboards.submitScore(mGoogleApiClient,
					getString(R.string.leaderboard_id_15_questions),
					mQuizSinglePlayer.getHighScoreQuiz15());

			Games.Leaderboards.submitScore(mGoogleApiClient,
					getString(R.string.leaderboard_id_20_questions),
					mQuizSinglePlayer.getHighScoreQuiz20());

			Games.Leaderboards.submitScore(mGoogleApiClient,
					getString(R.string.leaderboard_id_30_questions),
					mQuizSinglePlayer.getHighScoreQuiz30());

			// PLAYED PERFECT 5
			if (mQuizSinglePlayer.isPlayedPerfectQuiz_5())
				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_5_from_5));

			// PLAYED PERFECT 10
			if (mQuizSinglePlayer.isPlayedPerfectQuiz_10())
				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_10_from_10));

			// PLAYED PERFECT 15
			if (mQuizSinglePlayer.isPlayedPerfectQuiz_15())
				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_15_from_15));

			// PLAYED PERFECT 20
			if (mQuizSinglePlayer.isPlayedPerfectQuiz_20())
				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_20_from_20));

			// PLAYED PERFECT 30
			if (mQuizSinglePlayer.isPlayedPerfectQuiz_30())
				Games.Achievements.unlock(mGoogleApiClient, getString(R.string.achievement_quiz_30_from_30));
		}
	}


	/*******************************************************************************************
	 *                                 Check and Restore Purchases
	 *******************************************************************************************/

	// Listener that's called when a purchase flow has finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// A cancelled purchase returns silently and any other failure shows a toast. A successful
		// SKU_PREMIUM purchase sets the flag and refreshes the menu, which also writes the flag to
		// preferences. Successful purchases of other ids change nothing here.
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mBillingHelper == null) return;

			// -1005: purchase cancelled by the user
			if (result.getResponse() == -1005) return;

			else if (!result.isSuccess()) {
				if (isDebugging) Log.e(TAG, "Error purchasing: " + result);
				Toast.makeText(getApplicationContext(), "An error occurred during the in-app purchase process.", Toast.LENGTH_LONG).show();
			} else if (purchase.getSku().equals(SKU_PREMIUM)) {
				isUserPremium = true;
				if (isDebugging) Log.e(TAG, "PREMIUM UPGRADE PURCHASED!");
				Toast.makeText(getApplicationContext(), "Thank you for upgrading. Enjoy the game!", Toast.LENGTH_LONG).show();
				updateForUserStatus();
			}
		}
	};

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Premium ends up true only when a premium purchase exists and passes
		// verifyDeveloperPayload; a failed query leaves the flag as getSettings read it.
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.e(TAG, "Query inventory finished.");
			if (mBillingHelper == null) return; // Abort if the billing helper was disposed already

			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
			} else {
				Log.e(TAG, "Query inventory was successful.");
				Purchase dynamitePurchase = inventory.getPurchase(SKU_PREMIUM);

				if (dynamitePurchase == null) { Log.e(TAG, "Premium Purchase is NULL"); isUserPremium = false; }

				isUserPremium = (dynamitePurchase != null && verifyDeveloperPayload(dynamitePurchase));
				Log.e(TAG, "User is " + (isUserPremium ? "PREMIUM" : "NOT PREMIUM"));
				updateForUserStatus();
			}
		}
	};

	/**
	 * Reads the developer payload of a purchase. Every purchase is currently accepted.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

	/**
	 * Persists isUserPremium, then hides the banner before deciding. For premium users the banner
	 * and upgrade button stay hidden; for others a new ad request is sent and the banner becomes
	 * visible only from onAdLoaded. This runs from onStart, the inventory result and a purchase,
	 * so each of those issues a fresh ad request for non-premium users.
	 */
	protected void updateForUserStatus() {
		// Save status to phone's Settings
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("isUserPremium", isUserPremium);
		editor.commit();
		if (isDebugging) Log.e(TAG, "User tier commit to settings. isUserPremium? " + isUserPremium);

		ImageButton mBtnUpgrade = (ImageButton) findViewById(R.id.upgrade);
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.setVisibility(View.GONE);

		// Check if premium user
		if (isUserPremium) {
			mBtnUpgrade.setVisibility(View.GONE);
			mAdView.setVisibility(View.GONE);
		} else {
			mBtnUpgrade.setVisibility(View.VISIBLE);
			mBtnUpgrade.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doClick();
					Intent intent = new Intent(MainActivity.this, UpgradeActivity.class);
					startActivity(intent);
				}
			});

			// Show ad banner
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);

			// The listener is attached right after loadAd; a failed load keeps the banner hidden.
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					mAdView.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					if (!isUserPremium && !isDelayingAds) mAdView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/***********************************************************************************************
	 *                             Initiate In-App Purchasing / Billing
	 * 			The result is delivered to mPurchaseFinishedListener
	 ***********************************************************************************************/

	protected void buyPremium() {
		// The helper's in-progress flag is cleared before launching. If launchPurchaseFlow still
		// throws IllegalStateException, the user is asked to retry and the flag is cleared again.
		// The outcome reaches mPurchaseFinishedListener through onActivityResult.
		if (mBillingHelper != null) mBillingHelper.flagEndAsync();
		if (isBillingReady) {
			try {
				mBillingHelper.launchPurchaseFlow(this, SKU_PREMIUM,
						REQUEST_BILLING, mPurchaseFinishedListener,
						"Payload string from The Australia Game");
			} catch (IllegalStateException e) {
				Toast.makeText(this, "Purchase failed. Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
				mBillingHelper.flagEndAsync();
			}
		} else {
			Toast.makeText(this, "In-app billing is not set up on this device", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shown by handleRestart at count 10. "Not now" only closes the dialog; "Upgrade" closes it
	 * and calls buyPremium. The icon stays blank if getAnimalArtBitmap returns null.
	 */
	private void showUpgradeDialog1() {
		final Dialog upgradeDialog = new Dialog(this, android.R.style.Theme_Translucent);
		upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		upgradeDialog.setContentView(R.layout.dialog_generic);
		upgradeDialog.setCancelable(true);
		upgradeDialog.setCanceledOnTouchOutside(true);

		// Format the title font
		TextView title = (TextView) upgradeDialog.findViewById(R.id.title);
		title.setText(R.string.dialog_upgrade_title1);
		title.setTypeface(myTitleFont);

		// Format the font
		TextView prompt = (TextView) upgradeDialog.findViewById(R.id.prompt);
		prompt.setText(R.string.dialog_upgrade_prompt1);
		prompt.setTypeface(myFont);

		ImageView icon = (ImageView) upgradeDialog.findViewById(R.id.icon);
		icon.setImageBitmap(getAnimalArtBitmap("platypus"));

		// Format "exit" button and set an on click listener
		Button no = (Button) upgradeDialog.findViewById(R.id.button_no);
		no.setText(R.string.dialog_not_now);
		no.setTypeface(myTitleFont);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();

				// Return user to main menu
				upgradeDialog.cancel();
				isShowingDialog = false;
			}
		});

		// Handle continue button
		Button yes = (Button) upgradeDialog.findViewById(R.id.button_yes);
		yes.setText(R.string.dialog_upgrade);
		yes.setTypeface(myTitleFont);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				upgradeDialog.cancel();
				isShowingDialog = false;
				buyPremium();
			}
		});

		// Dim Background
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(upgradeDialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;

		upgradeDialog.show();
		isShowingDialog = true;

		upgradeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		upgradeDialog.getWindow().setGravity(Gravity.CENTER);
		upgradeDialog.getWindow().setAttributes(lp);
		upgradeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Same layout and buttons as showUpgradeDialog1 but with the second title, prompt and icon;
	 * handleRestart shows it at count 6.
	 */
	private void showUpgradeDialog2() {
		final Dialog upgradeDialog = new Dialog(this, android.R.style.Theme_Translucent);
		upgradeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		upgradeDialog.setContentView(R.layout.dialog_generic);
		upgradeDialog.setCancelable(true);
		upgradeDialog.setCanceledOnTouchOutside(true);

		// Format the title font
		TextView title = (TextView) upgradeDialog.findViewById(R.id.title);
		title.setText(R.string.dialog_upgrade_title2);
		title.setTypeface(myTitleFont);

		// Format the font
		TextView prompt = (TextView) upgradeDialog.findViewById(R.id.prompt);
		prompt.setText(R.string.dialog_upgrade_prompt2);
		prompt.setTypeface(myFont);

		ImageView icon = (ImageView) upgradeDialog.findViewById(R.id.icon);
		icon.setImageBitmap(getAnimalArtBitmap("gecko"));

		// Format "exit" button and set an on click listener
		Button no = (Button) upgradeDialog.findViewById(R.id.button_no);
		no.setText(R.string.dialog_not_now);
		no.setTypeface(myTitleFont);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();

				// Return user to main menu
				upgradeDialog.cancel();
				isShowingDialog = false;
			}
		});

		// Handle continue button
		Button yes = (Button) upgradeDialog.findViewById(R.id.button_yes);
		yes.setText(R.string.dialog_upgrade);
		yes.setTypeface(myTitleFont);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				upgradeDialog.cancel();
				isShowingDialog = false;
				buyPremium();
			}
		});

		// Dim Background
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(upgradeDialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;

		upgradeDialog.show();
		isShowingDialog = true;

		upgradeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		upgradeDialog.getWindow().setGravity(Gravity.CENTER);
		upgradeDialog.getWindow().setAttributes(lp);
		upgradeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Shown at count 3 while the page is still unvisited; "Go" calls gotoFacebook, which sets the
	 * visited flag only when online.
	 */
	private void showFacebookDialog() {
		final Dialog facebookDialog = new Dialog(this, android.R.style.Theme_Translucent);
		facebookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		facebookDialog.setContentView(R.layout.dialog_generic);
		facebookDialog.setCancelable(true);
		facebookDialog.setCanceledOnTouchOutside(true);

		// Format the title font
		TextView title = (TextView) facebookDialog.findViewById(R.id.title);
		title.setText(R.string.dialog_facebook_title);
		title.setTypeface(myTitleFont);

		// Format the font
		TextView prompt = (TextView) facebookDialog.findViewById(R.id.prompt);
		prompt.setText(R.string.dialog_facebook_prompt);
		prompt.setTypeface(myFont);

		ImageView icon = (ImageView) facebookDialog.findViewById(R.id.icon);
		icon.setImageBitmap(getAnimalArtBitmap("crocodile"));

		// Format "exit" button and set an on click listener
		Button no = (Button) facebookDialog.findViewById(R.id.button_no);
		no.setText(R.string.dialog_facebook_not_now);
		no.setTypeface(myTitleFont);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();

				// Return user to main menu
				facebookDialog.cancel();
				isShowingDialog = false;
			}
		});

		// Handle continue button
		Button yes = (Button) facebookDialog.findViewById(R.id.button_yes);
		yes.setText(R.string.dialog_facebook_go);
		yes.setTypeface(myTitleFont);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				facebookDialog.cancel();
				isShowingDialog = false;
				gotoFacebook();
			}
		});

		// Dim Background
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(facebookDialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;

		facebookDialog.show();
		isShowingDialog = true;

		facebookDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		facebookDialog.getWindow().setGravity(Gravity.CENTER);
		facebookDialog.getWindow().setAttributes(lp);
		facebookDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * When offline, only a toast appears and the visited flag stays false, so the prompt can
	 * return on a later cycle.
	 */
	protected void gotoFacebook() {
		InternetHelper iHelper = new InternetHelper(this);

		if (!iHelper.isOnline()) {
			Toast.makeText(this, "Couldn't connect. Please check your internet connection",
					Toast.LENGTH_LONG).show();
		} else {
			isVisitedFacebook = true;
			String facebookUrl = "https://www.facebook.com/AussieSportGame/";
			startActivity(new Intent(newFacebookIntent(getPackageManager(), facebookUrl)));
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the named package is absent, and then the
	 * plain web address is used; otherwise the address is wrapped in the app's own scheme. Either
	 * way an ACTION_VIEW intent is returned.
	 */
	public static Intent newFacebookIntent(PackageManager pm, String url) {
		Uri uri = null;
		try {
			pm.getPackageInfo("com.facebook.katana", 0);
			uri = Uri.parse("fb://facewebmodal/f?href=" + url);
		} catch (PackageManager.NameNotFoundException e) {
			uri = Uri.parse(url);
		}

		return new Intent(Intent.ACTION_VIEW, uri);
	}


	/**
	 * Show Google Games Service Leaderboards so players can compete against all users
	 */
	private void showLeaderboardsDialog() {
		// Reached only while signed in. Each of the five buttons closes the dialog and opens the
		// Games leaderboard for its quiz length with REQUEST_LEADERBOARD.
		final Dialog leaderboardsDialog = new Dialog(this, android.R.style.Theme_Translucent);
		leaderboardsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		leaderboardsDialog.setContentView(R.layout.dialog_leaderboards);
		leaderboardsDialog.setCancelable(true);
		leaderboardsDialog.setCanceledOnTouchOutside(true);

		// Format the title font
		TextView title = (TextView) leaderboardsDialog.findViewById(R.id.title);
		title.setTypeface(myTitleFont);

		// Format the font
		TextView promptTxt = (TextView) leaderboardsDialog.findViewById(R.id.prompt);
		promptTxt.setTypeface(myFont);

		ImageButton q5 = (ImageButton) leaderboardsDialog.findViewById(R.id.quiz_length_5);
		q5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				leaderboardsDialog.cancel();
				isShowingDialog = false;
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
						getString(R.string.leaderboard_id_5_questions)), REQUEST_LEADERBOARD);
			}
		});

		ImageButton q10 = (ImageButton) leaderboardsDialog.findViewById(R.id.quiz_length_10);
		q10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				leaderboardsDialog.cancel();
				isShowingDialog = false;
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
						getString(R.string.leaderboard_id_10_questions)), REQUEST_LEADERBOARD);
			}
		});

		ImageButton q15 = (ImageButton) leaderboardsDialog.findViewById(R.id.quiz_length_15);
		q15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				leaderboardsDialog.cancel();
				isShowingDialog = false;
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
						getString(R.string.leaderboard_id_15_questions)), REQUEST_LEADERBOARD);
			}
		});

		ImageButton q20 = (ImageButton) leaderboardsDialog.findViewById(R.id.quiz_length_20);
		q20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				leaderboardsDialog.cancel();
				isShowingDialog = false;
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
						getString(R.string.leaderboard_id_20_questions)), REQUEST_LEADERBOARD);
			}
		});

		ImageButton q30 = (ImageButton) leaderboardsDialog.findViewById(R.id.quiz_length_30);
		q30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				leaderboardsDialog.cancel();
				isShowingDialog = false;
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
						getString(R.string.leaderboard_id_30_questions)), REQUEST_LEADERBOARD);
			}
		});


		// Dim Background
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(leaderboardsDialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;

		leaderboardsDialog.show();
		isShowingDialog = true;

		leaderboardsDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		leaderboardsDialog.getWindow().setGravity(Gravity.CENTER);
		leaderboardsDialog.getWindow().setAttributes(lp);
		leaderboardsDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}


	/**
	 * Builds the asset path from the name, so "gecko" gives art_animals/art_gecko.png. An
	 * IOException, or a stream the decoder cannot read, yields null.
	 */
	private Bitmap getAnimalArtBitmap(String name) {
		String fileName = "art_animals/art_" + name + ".png";
		AssetManager assets = getApplicationContext().getAssets();
		InputStream istr;
		Bitmap bitmap = null;

		try {
			istr = assets.open(fileName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			// A missing asset leaves the bitmap null
		}
		return bitmap;
	}


	/**
	 * AsyncTask to create the sound pool and load the button click sound
	 */
	private class LoadFX extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Creates the pool on a background thread and starts loading the click. load returns a
		 * sample id at once while decoding goes on, and the completion listener only logs.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			// Check if Android version is Lollipop or not
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				createSoundPoolWithBuilder();
			} else {
				createSoundPoolWithConstructor();
			}

			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					if (sampleId == mFXClick) Log.e(TAG, "Click loaded...");
				}
			});

			mFXClick = mSoundPool.load(getApplicationContext(), R.raw.click_01, 1);
			return true;
		}

		/**
		 * Runs on the UI thread after mSoundPool and mFXClick are assigned, so doClick may use
		 * them from here on, though the sample itself may still be loading.
		 */
		@Override
		protected void onPostExecute(Boolean isLoaded) {
			isFXLoaded = true;
			if (isDebugging) Log.e(TAG, "FX Loaded, onPostExecute()");
		}
	}
}
