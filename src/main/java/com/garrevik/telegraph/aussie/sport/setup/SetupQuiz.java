/*
 * Lets the user set up a quiz and then opens the category setup screen. The choices are single
 * player or multiplayer, plain or image questions, the number of questions, and the difficulty
 * levels each player uses. onCreate reads stored preferences and loads or creates two serialized
 * player files in app-private storage. It then binds the views and starts an in-app billing setup;
 * the inventory result from that setup decides whether multiplayer is unlocked. Each button and
 * switch handler changes fields on this activity or on the shared player objects, then calls
 * updateViews, which redraws from that state and enables Go only for a playable selection.
 * saveData writes the state back on pause, on Go and after billing callbacks.
 */
package com.garrevik.telegraph.aussie.sport.setup;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrevik.telegraph.aussie.sport.R;
import com.garrevik.telegraph.aussie.sport.billing.IabHelper;
import com.garrevik.telegraph.aussie.sport.billing.IabResult;
import com.garrevik.telegraph.aussie.sport.billing.Inventory;
import com.garrevik.telegraph.aussie.sport.billing.Purchase;
import com.garrevik.telegraph.aussie.sport.objects.C;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizData;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SetupQuiz extends ActionBarActivity implements OnClickListener {

	/**
	 * Dim amount used behind both dialogs this activity shows.
	 */
	private static final float DIM_BACKGROUND = 0.8f;
	private static final String TAG = "The Australia Game";

	/**
	 * When false, most Log calls below are skipped; the inventory listener and the sound load
	 * listener log without checking it.
	 */
	private boolean isDebugging = false; // Toggle debugging info.

	private boolean isMusicOn = true;
	private boolean isSoundOn = true;

	// Sound variables
	private SoundPool mSoundPool;
	/**
	 * Set on the main thread in LoadFX.onPostExecute; doClick plays nothing until it is true, so
	 * clicks made while the pool is still being built are silent.
	 */
	private boolean isFXLoaded = false;
	/**
	 * Sample ID returned by SoundPool.load for the click sound; it is written on the background
	 * thread in LoadFX and read by doClick.
	 */
	private int mFXClick;

	/**
	 * 0 selects single player and 1 selects multiplayer; saveData, updateViews and
	 * checkSelectionIsValid act only on these two values.
	 */
	private int myChosenQuizMode = 0;

	/**
	 * Read from preferences in getSettings, then replaced by the inventory query result or by a
	 * finished purchase. While it is false, the multiplayer button shows its locked image and
	 * opens the upgrade dialog instead of switching mode.
	 */
	private boolean isUserPremium = false; // True if user has purchased Premium
											// upgrade
	private boolean isPurchasedCategory99 = false;
	/**
	 * Product IDs given to the billing helper; both are sent in the inventory query, while only
	 * SKU_PREMIUM is bought and checked on this screen.
	 */
	private static final String SKU_CATEGORY9 = "category99";
	private static final String SKU_PREMIUM = "premium";

	private boolean isModeQuizSinglePlayer;
	private boolean isModeQuizMultiPlayer;
	private boolean isImagesEnabled;
	/**
	 * Number of questions; the length buttons set 5, 10, 15, 20 or 30, and getSettings falls back
	 * to 10.
	 */
	private int myQuizLength;

	private RelativeLayout mSinglePlayerSetup;
	private RelativeLayout mMultiPlayerSetup;

	private Button mGo;

	private ImageButton mBtnModeSingle;
	private ImageButton mBtnModeMulti;
	private ImageButton mBtnQuiz;
	private ImageButton mBtnImages;

	private ImageButton mBtnQuizLength5;
	private ImageButton mBtnQuizLength10;
	private ImageButton mBtnQuizLength15;
	private ImageButton mBtnQuizLength20;
	private ImageButton mBtnQuizLength30;

	private ImageButton mBtnSinglePlayerEasy;
	private ImageButton mBtnSinglePlayerMedium;
	private ImageButton mBtnSinglePlayerHard;

	private RelativeLayout mPlayer0Container;
	private RelativeLayout mPlayer1Container;
	private RelativeLayout mPlayer2Container;
	private RelativeLayout mPlayer3Container;
	private RelativeLayout mPlayer4Container;
	private RelativeLayout mPlayer5Container;

	private RelativeLayout mPlayer0DifficultiesContainer;
	private ImageView mBtnPlayer0Easy;
	private ImageView mBtnPlayer0Medium;
	private ImageView mBtnPlayer0Hard;
	private RelativeLayout mPlayer1DifficultiesContainer;
	private ImageView mBtnPlayer1Easy;
	private ImageView mBtnPlayer1Medium;
	private ImageView mBtnPlayer1Hard;
	private RelativeLayout mPlayer2DifficultiesContainer;
	private ImageView mBtnPlayer2Easy;
	private ImageView mBtnPlayer2Medium;
	private ImageView mBtnPlayer2Hard;
	private RelativeLayout mPlayer3DifficultiesContainer;
	private ImageView mBtnPlayer3Easy;
	private ImageView mBtnPlayer3Medium;
	private ImageView mBtnPlayer3Hard;
	private RelativeLayout mPlayer4DifficultiesContainer;
	private ImageView mBtnPlayer4Easy;
	private ImageView mBtnPlayer4Medium;
	private ImageView mBtnPlayer4Hard;
	private RelativeLayout mPlayer5DifficultiesContainer;
	private ImageView mBtnPlayer5Easy;
	private ImageView mBtnPlayer5Medium;
	private ImageView mBtnPlayer5Hard;

	private SwitchCompat mSwitchPlayer0;
	private SwitchCompat mSwitchPlayer1;
	private SwitchCompat mSwitchPlayer2;
	private SwitchCompat mSwitchPlayer3;
	private SwitchCompat mSwitchPlayer4;
	private SwitchCompat mSwitchPlayer5;

	private EditText mNamePlayer0;
	private EditText mNamePlayer1;
	private EditText mNamePlayer2;
	private EditText mNamePlayer3;
	private EditText mNamePlayer4;
	private EditText mNamePlayer5;

	/**
	 * Serialized as a whole to the multiPlayerQuizData file. Its list holds the six players at
	 * indexes 0 to 5, which launchDifficultiesDialog addresses by id.
	 */
	MultiPlayerQuizData mPlayers = new MultiPlayerQuizData();
	/**
	 * These six fields refer to the same objects as the entries in mPlayers, so setName and
	 * setActive on them change what saveData serializes.
	 */
	private MultiPlayerQuizPlayer mPlayer0;
	private MultiPlayerQuizPlayer mPlayer1;
	private MultiPlayerQuizPlayer mPlayer2;
	private MultiPlayerQuizPlayer mPlayer3;
	private MultiPlayerQuizPlayer mPlayer4;
	private MultiPlayerQuizPlayer mPlayer5;

	/**
	 * Replaced in createOrRestorePlayers by the object read from the singlePlayerQuizData file, or
	 * written to that file when the preference flag says none exists yet.
	 */
	SinglePlayerQuizPlayer mSinglePlayer = new SinglePlayerQuizPlayer();

	private int mSelectedPlayer = 0;

	// The Australia Game - In-app Billing
	private static final int REQUEST_BILLING = 1234;
	/**
	 * True only after the billing helper reports a successful setup; buyPremium refuses to start a
	 * purchase until then.
	 */
	private boolean isBillingReady = false;
	/**
	 * Set to null in onDestroy; each billing callback checks for null first, so a result arriving
	 * after the activity is destroyed changes nothing.
	 */
	IabHelper mBillingHelper;

	// Font variables
	Typeface myTitleFont;
	Typeface myFont;
	
    /**
     * Alpha for a disabled Go or OK button and for inactive player rows; SOLID is used when they
     * are enabled.
     */
    private static final float TRANSPARENT = 0.2f;
    private static final float SOLID = 1.0f;

	/**
	 * The order of steps matters. Settings are read before players are restored, and players must
	 * exist before setupViews reads their names. Views must be bound before updateViews, and
	 * before any billing callback calls saveData and updateViews. The click sound loads on a pool
	 * thread in parallel.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_setup_quiz);

		new LoadFX().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// Get settings from DefaultSharedPreferences
		getSettings();

		createOrRestorePlayers();

		setupViews();
		updateViews();

		// Initialize The Australia Game's In-app Billing
		C codeMachine = new C();
		mBillingHelper = new IabHelper(this, codeMachine.getPublicKey());
		mBillingHelper.enableDebugLogging(true);
		// Setup runs asynchronously; on success the callback marks billing ready and asks for an
		// inventory covering both product IDs, and mGotInventoryListener then settles the premium
		// state.
		mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				// The helper may already have been disposed and nulled in onDestroy by the time
				// this callback runs.
				if (mBillingHelper == null) {
					return;
				}

				if (!result.isSuccess()) {
					isBillingReady = false;
					if (isDebugging) {
						Log.e(TAG, "Problem setting up In-app Billing: "
								+ result);
					}
				} else {
					isBillingReady = true;
					List<String> additionalSkuList = new ArrayList<String>();
					if (isDebugging) {
						Log.e(TAG, "In-app billing setup successful. Querying inventory.");
					}
					additionalSkuList.add(SKU_CATEGORY9);
					additionalSkuList.add(SKU_PREMIUM);
					mBillingHelper.queryInventoryAsync(true, additionalSkuList,
							mGotInventoryListener);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saving on every pause keeps the preferences and files current when the user leaves by
		// any route, not only through Go.
		saveData();
	}

	/**
	 * Releases the sound pool and the billing service; nulling mBillingHelper makes any billing
	 * callback that arrives later return early.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSoundPool != null) mSoundPool.release();

		// Release the In-app Billing service.
		if (mBillingHelper != null) {
			mBillingHelper.dispose();
			mBillingHelper = null;
		}
	}

	/**
	 * First writes the mode, purchase flags, image setting and quiz length to the default
	 * preferences with a synchronous commit. It then serializes the single-player object. Next it
	 * copies the typed names into the player objects and serializes the multiplayer data. Each
	 * file write catches its own exception, so a failed single-player write still lets the
	 * multiplayer write run. setupViews must have run first, because this reads the name fields.
	 */
	private void saveData() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = settings.edit();

		// The three mode booleans are written only for modes 0 and 1; any other value leaves the
		// previously stored booleans in place.
		if (myChosenQuizMode == 0) {
			editor.putBoolean("isModeQuizSinglePlayer", true);
			editor.putBoolean("isModeQuizMultiPlayer", false);
			editor.putBoolean("isModeChallenge", false);
		} else if (myChosenQuizMode == 1) {
			editor.putBoolean("isModeQuizSinglePlayer", false);
			editor.putBoolean("isModeQuizMultiPlayer", true);
			editor.putBoolean("isModeChallenge", false);
		}

		editor.putBoolean("isUserPremium", isUserPremium);
		editor.putBoolean("isPurchasedCategory99", isPurchasedCategory99);

		editor.putBoolean("isImagesEnabled", isImagesEnabled);

		editor.putInt("myChosenQuizMode", myChosenQuizMode);

		editor.putInt("myQuizLength", myQuizLength);

		// commit writes synchronously, so the values are stored before the file writes start and
		// before the category screen can read them.
		editor.commit();

		// Save singleplayer data file
		FileOutputStream fOut;
		String filename = "";
		filename = "singlePlayerQuizData";
		try {
			fOut = openFileOutput(filename, MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fOut);
			oos.writeObject(mSinglePlayer);
			oos.close();
			if (isDebugging) {
				Log.e(TAG, "Singleplayer data file updated and saved.");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (isDebugging) {
				Log.e(TAG, "Error saving Singleplayer file");
			}
		}

		// Save names to mPlayers
		String name1 = "Player 1";
		// An empty field falls back to the default name. For example, a blank second field stores
		// "Player 2", which setupViews later shows as a hint rather than as text.
		if (!mNamePlayer0.getText().toString().equals("")) {
			name1 = mNamePlayer0.getText().toString();
		}
		mPlayer0.setName(name1);
		String name2 = "Player 2";
		if (!mNamePlayer1.getText().toString().equals("")) {
			name2 = mNamePlayer1.getText().toString();
		}
		mPlayer1.setName(name2);
		String name3 = "Player 3";
		if (!mNamePlayer2.getText().toString().equals("")) {
			name3 = mNamePlayer2.getText().toString();
		}
		mPlayer2.setName(name3);
		String name4 = "Player 4";
		if (!mNamePlayer3.getText().toString().equals("")) {
			name4 = mNamePlayer3.getText().toString();
		}
		mPlayer3.setName(name4);
		String name5 = "Player 5";
		if (!mNamePlayer4.getText().toString().equals("")) {
			name5 = mNamePlayer4.getText().toString();
		}
		mPlayer4.setName(name5);
		String name6 = "Player 6";
		if (!mNamePlayer5.getText().toString().equals("")) {
			name6 = mNamePlayer5.getText().toString();
		}
		mPlayer5.setName(name6);

		// Save multiPlayerQuizData
		filename = "multiPlayerQuizData";
		// mPlayers is written after the names are copied in, so the file holds the names currently
		// typed on screen.
		try {
			fOut = openFileOutput(filename, MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fOut);
			oos.writeObject(mPlayers);
			oos.close();
			if (isDebugging) {
				Log.e(TAG, "Multiplayer data file updated and saved.");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (isDebugging) {
				Log.e(TAG, "Error saving Multiplayer file");
			}
		}
	}

	/**
	 * Loads the single-player and multiplayer objects from app-private files when preference flags
	 * say the files exist. Otherwise it creates defaults, writes them and sets the flags. A flag
	 * becomes true only when its file was written without an exception, so a failed write is
	 * retried on the next launch.
	 */
	private void createOrRestorePlayers() {

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		FileInputStream fin;
		boolean isExistsSinglePlayerData = settings.getBoolean(
				"isExistsSinglePlayerData", false);
		if (isExistsSinglePlayerData) {
			// DO NOT CREATE NEW FILE
			if (isDebugging) {
				Log.e(TAG,
						"Singleplayer quiz data file already exists. No need to create.");
				Log.e(TAG, "Loading singleplayer data from file.");
			}

			// Load singleplayer data
			try {
				// A read exception is only printed, and mSinglePlayer keeps the object it held
				// before.
				fin = openFileInput("singlePlayerQuizData");
				ObjectInputStream ois = new ObjectInputStream(fin);
				mSinglePlayer = (SinglePlayerQuizPlayer) ois.readObject();
				ois.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// If readObject produced null, the method returns here, and the multiplayer data is
			// neither loaded nor created on this call.
			if (mSinglePlayer == null) {
				return;
			}
		} else {
			// CREATE NEW FILE
			mSinglePlayer = new SinglePlayerQuizPlayer();

			FileOutputStream fOut;
			String filename = "";
			filename = "singlePlayerQuizData";
			// isCreated starts true and is cleared only in the catch, so the finally block sets
			// the flag after a successful write and logs otherwise.
			boolean isCreated = true;
			try {
				fOut = openFileOutput(filename, MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fOut);
				oos.writeObject(mSinglePlayer);
				oos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				isCreated = false;
				if (isDebugging) {
					Log.e(TAG,
							"Error creating and saving Singleplayer data file");
				}
			} finally {
				if (isCreated) {
					if (isDebugging) {
						Log.e(TAG, "New Singleplayer data file created and saved");
					}
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("isExistsSinglePlayerData", true);
					editor.commit();
				} else {
					if (isDebugging) {
						Log.e(TAG,
								"Error. Singleplayer data file NOT created.");
					}
				}
			}
		}

		// Create or restore Multiplayer Data
		boolean isExistsMultiPlayerData = settings.getBoolean(
				"isExistsMultiPlayerData", false);
		// Same flag-and-file pattern as the single-player branch above, for the list of six
		// multiplayer players.
		if (isExistsMultiPlayerData) {
			// DO NOT CREATE NEW FILE
			if (isDebugging) {
				Log.e(TAG,
						"Multiplayer quiz data file already exists. No need to create.");
				Log.e(TAG, "Loading multiplayer data from file.");
			}

			// A read failure clears the flag and calls this method again. The rerun then takes the
			// creation branch below for multiplayer, and it also reloads the single-player file.
			// The return stops the first call from going on with a half-read state.
			try {
				fin = openFileInput("multiPlayerQuizData");
				ObjectInputStream ois = new ObjectInputStream(fin);
				mPlayers = (MultiPlayerQuizData) ois.readObject();
				ois.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				// A missing or unreadable file is replaced with new players, as on a first run
				settings.edit().putBoolean("isExistsMultiPlayerData", false).commit();
				createOrRestorePlayers();
				return;
			}
			if (mPlayers == null) {
				return;
			} else {
				// The stored list must hold at least six players; each field then aliases one list
				// entry, so later edits through the fields reach mPlayers.
				mPlayer0 = mPlayers.getPlayers().get(0);
				mPlayer1 = mPlayers.getPlayers().get(1);
				mPlayer2 = mPlayers.getPlayers().get(2);
				mPlayer3 = mPlayers.getPlayers().get(3);
				mPlayer4 = mPlayers.getPlayers().get(4);
				mPlayer5 = mPlayers.getPlayers().get(5);
			}
		} else {
			// CREATE NEW FILE
			// Create new Multiplayer players
			mPlayer0 = new MultiPlayerQuizPlayer(0, "Player 1", true); // Start
																		// with
																		// player
																		// 1
																		// selected
			mPlayer1 = new MultiPlayerQuizPlayer(1, "Player 2", true); // Start
																		// with
																		// player
																		// 2
																		// selected
			mPlayer2 = new MultiPlayerQuizPlayer(2, "Player 3", false);
			mPlayer3 = new MultiPlayerQuizPlayer(3, "Player 4", false);
			mPlayer4 = new MultiPlayerQuizPlayer(4, "Player 5", false);
			mPlayer5 = new MultiPlayerQuizPlayer(5, "Player 6", false);

			// List order matches the player ids 0 to 5, so list index and id agree in
			// launchDifficultiesDialog. Only the first two players start active, which is the
			// minimum checkSelectionIsValid accepts, so Go is enabled in multiplayer on a first
			// run.
			ArrayList<MultiPlayerQuizPlayer> players = new ArrayList<MultiPlayerQuizPlayer>();
			players.add(mPlayer0);
			players.add(mPlayer1);
			players.add(mPlayer2);
			players.add(mPlayer3);
			players.add(mPlayer4);
			players.add(mPlayer5);

			// The new list goes into the mPlayers object created by the field initializer, which
			// is the object written to the file just below.
			mPlayers.setPlayers(players);

			FileOutputStream fOut;
			String filename = "";
			filename = "multiPlayerQuizData";
			boolean isCreated = true;
			try {
				fOut = openFileOutput(filename, MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fOut);
				oos.writeObject(mPlayers);
				oos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				isCreated = false;
				if (isDebugging) {
					Log.e(TAG,
							"Error creating and saving Multiplayer data file");
				}
			} finally {
				if (isCreated) {
					if (isDebugging) {
						Log.e(TAG, "New Multiplayer data file created and saved");
					}
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("isExistsMultiPlayerData", true);
					editor.commit();
				} else {
					if (isDebugging) {
						Log.e(TAG,
								"Error. Multiplayer data file NOT created.");
					}
				}
			}
		}
	}

	/**
	 * Reads the purchase flags, image mode, chosen mode, quiz length and sound setting from the
	 * default preferences; every key has a fallback, so a first run works with an empty preference
	 * store.
	 */
	private void getSettings() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		isUserPremium = settings.getBoolean("isUserPremium", false); // Defaults
																		// to
																		// free
																		// version
																		// unless
																		// purchase
																		// is
																		// unlocked
		isPurchasedCategory99 = settings.getBoolean("isPurchasedCategory99",
				false);

		if (!isUserPremium) {
			myChosenQuizMode = 0;
			isModeQuizSinglePlayer = true;
			isModeQuizMultiPlayer = false;
		}

		if (!isPurchasedCategory99) {
			mSinglePlayer.setUsesCategory99(false);
		}

		// Images default to enabled. Multiplayer mode forces them off here, matching onClick,
		// which turns images off when multiplayer is picked.
		isImagesEnabled = settings.getBoolean("isImagesEnabled", true);

		myChosenQuizMode = settings.getInt("myChosenQuizMode", 0);
		if (myChosenQuizMode == 1) {
			isImagesEnabled = false;
		}

		// A stored length other than 5, 10, 15, 20 or 30 would leave every length button inactive
		// in updateViews.
		myQuizLength = settings.getInt("myQuizLength", 10);
		// isSoundOn is the only audio setting read here; doClick checks it before each click
		// sound.
		isSoundOn = settings.getBoolean("isSoundOn", true);
	}

	/**
	 * Loads two fonts from assets and binds every view to its field. This activity is the click
	 * listener for the mode, type, length, single-player difficulty and player-difficulty
	 * controls, while each player switch gets its own listeners. The name fields are filled from
	 * the restored players. It must run after createOrRestorePlayers, since it reads the players'
	 * names.
	 */
	private void setupViews() {
		myTitleFont = Typeface.createFromAsset(getAssets(),
				"fonts/title_font.ttf");
		myFont = Typeface.createFromAsset(getAssets(), "fonts/open_sans.otf");
		((TextView) findViewById(R.id.title_quiz_type)).setTypeface(myTitleFont);
		((TextView) findViewById(R.id.title_players)).setTypeface(myTitleFont);
		((TextView) findViewById(R.id.title_singleplayer_setup))
				.setTypeface(myTitleFont);
		((TextView) findViewById(R.id.title_multiplayer_setup))
				.setTypeface(myTitleFont);

		mGo = (Button) findViewById(R.id.go);
		mGo.setTypeface(myTitleFont);
		mGo.setOnClickListener(this);

		mSinglePlayerSetup = (RelativeLayout) findViewById(R.id.single_player_setup);
		mMultiPlayerSetup = (RelativeLayout) findViewById(R.id.multi_player_setup);

		mBtnQuiz = (ImageButton) findViewById(R.id.quiz);
		mBtnQuiz.setOnClickListener(this);
		mBtnImages = (ImageButton) findViewById(R.id.images);
		mBtnImages.setOnClickListener(this);
		mBtnModeSingle = (ImageButton) findViewById(R.id.single_player);
		mBtnModeSingle.setOnClickListener(this);
		mBtnModeMulti = (ImageButton) findViewById(R.id.multi_player);
		if (isDebugging) {
			Log.e(TAG, "SetupQuiz, setupViews(), isPremium? " + isUserPremium);
		}
		mBtnModeMulti.setOnClickListener(this);
		// The locked image is set here for the first draw; updateViews sets it again each time it
		// runs.
		if (!isUserPremium) {
			mBtnModeMulti.setImageResource(R.drawable.btn_quiz_multi_player_locked);
		}

		((TextView) findViewById(R.id.title_questions)).setTypeface(myTitleFont);
		mBtnQuizLength5 = (ImageButton) findViewById(R.id.quiz_length_5);
		mBtnQuizLength5.setOnClickListener(this);
		mBtnQuizLength10 = (ImageButton) findViewById(R.id.quiz_length_10);
		mBtnQuizLength10.setOnClickListener(this);
		mBtnQuizLength15 = (ImageButton) findViewById(R.id.quiz_length_15);
		mBtnQuizLength15.setOnClickListener(this);
		mBtnQuizLength20 = (ImageButton) findViewById(R.id.quiz_length_20);
		mBtnQuizLength20.setOnClickListener(this);
		mBtnQuizLength30 = (ImageButton) findViewById(R.id.quiz_length_30);
		mBtnQuizLength30.setOnClickListener(this);

		mBtnSinglePlayerEasy = (ImageButton) findViewById(R.id.single_player_difficulty_easy);
		mBtnSinglePlayerEasy.setOnClickListener(this);
		mBtnSinglePlayerMedium = (ImageButton) findViewById(R.id.single_player_difficulty_medium);
		mBtnSinglePlayerMedium.setOnClickListener(this);
		mBtnSinglePlayerHard = (ImageButton) findViewById(R.id.single_player_difficulty_hard);
		mBtnSinglePlayerHard.setOnClickListener(this);

		mPlayer0Container = (RelativeLayout) findViewById(R.id.multi_player1_container);
		mPlayer1Container = (RelativeLayout) findViewById(R.id.multi_player2_container);
		mPlayer2Container = (RelativeLayout) findViewById(R.id.multi_player3_container);
		mPlayer3Container = (RelativeLayout) findViewById(R.id.multi_player4_container);
		mPlayer4Container = (RelativeLayout) findViewById(R.id.multi_player5_container);
		mPlayer5Container = (RelativeLayout) findViewById(R.id.multi_player6_container);

		// A click anywhere on a player's difficulties row opens the dialog for that player; the
		// easy, medium and hard images inside the row only display state and have no listeners of
		// their own.
		mPlayer0DifficultiesContainer = (RelativeLayout) findViewById(R.id.difficulties_player1);
		mPlayer0DifficultiesContainer.setOnClickListener(this);
		mPlayer1DifficultiesContainer = (RelativeLayout) findViewById(R.id.difficulties_player2);
		mPlayer1DifficultiesContainer.setOnClickListener(this);
		mPlayer2DifficultiesContainer = (RelativeLayout) findViewById(R.id.difficulties_player3);
		mPlayer2DifficultiesContainer.setOnClickListener(this);
		mPlayer3DifficultiesContainer = (RelativeLayout) findViewById(R.id.difficulties_player4);
		mPlayer3DifficultiesContainer.setOnClickListener(this);
		mPlayer4DifficultiesContainer = (RelativeLayout) findViewById(R.id.difficulties_player5);
		mPlayer4DifficultiesContainer.setOnClickListener(this);
		mPlayer5DifficultiesContainer = (RelativeLayout) findViewById(R.id.difficulties_player6);
		mPlayer5DifficultiesContainer.setOnClickListener(this);

		mBtnPlayer0Easy = (ImageView) findViewById(R.id.player1_difficulty_easy);
		mBtnPlayer0Medium = (ImageView) findViewById(R.id.player1_difficulty_medium);
		mBtnPlayer0Hard = (ImageView) findViewById(R.id.player1_difficulty_hard);

		mBtnPlayer1Easy = (ImageView) findViewById(R.id.player2_difficulty_easy);
		mBtnPlayer1Medium = (ImageView) findViewById(R.id.player2_difficulty_medium);
		mBtnPlayer1Hard = (ImageView) findViewById(R.id.player2_difficulty_hard);

		mBtnPlayer2Easy = (ImageView) findViewById(R.id.player3_difficulty_easy);
		mBtnPlayer2Medium = (ImageView) findViewById(R.id.player3_difficulty_medium);
		mBtnPlayer2Hard = (ImageView) findViewById(R.id.player3_difficulty_hard);

		mBtnPlayer3Easy = (ImageView) findViewById(R.id.player4_difficulty_easy);
		mBtnPlayer3Medium = (ImageView) findViewById(R.id.player4_difficulty_medium);
		mBtnPlayer3Hard = (ImageView) findViewById(R.id.player4_difficulty_hard);

		mBtnPlayer4Easy = (ImageView) findViewById(R.id.player5_difficulty_easy);
		mBtnPlayer4Medium = (ImageView) findViewById(R.id.player5_difficulty_medium);
		mBtnPlayer4Hard = (ImageView) findViewById(R.id.player5_difficulty_hard);

		mBtnPlayer5Easy = (ImageView) findViewById(R.id.player6_difficulty_easy);
		mBtnPlayer5Medium = (ImageView) findViewById(R.id.player6_difficulty_medium);
		mBtnPlayer5Hard = (ImageView) findViewById(R.id.player6_difficulty_hard);

		// A tap plays the click, and a change of checked state goes to the matching player before
		// the screen is refreshed. updateViews then calls setChecked with the value the player
		// already has, so no second change is reported and the refresh does not loop.
		mSwitchPlayer0 = (SwitchCompat) findViewById(R.id.switch_player1);
		mSwitchPlayer0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
			}
		});
		mSwitchPlayer0.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mPlayer0.setActive(isChecked);
				updateViews();
			}
		});
		mSwitchPlayer1 = (SwitchCompat) findViewById(R.id.switch_player2);
		mSwitchPlayer1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
			}
		});
		mSwitchPlayer1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mPlayer1.setActive(isChecked);
				updateViews();
			}
		});
		mSwitchPlayer2 = (SwitchCompat) findViewById(R.id.switch_player3);
		mSwitchPlayer2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
			}
		});
		mSwitchPlayer2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mPlayer2.setActive(isChecked);
				updateViews();
			}
		});
		mSwitchPlayer3 = (SwitchCompat) findViewById(R.id.switch_player4);
		mSwitchPlayer3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
			}
		});
		mSwitchPlayer3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mPlayer3.setActive(isChecked);
				updateViews();
			}
		});
		mSwitchPlayer4 = (SwitchCompat) findViewById(R.id.switch_player5);
		mSwitchPlayer4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
			}
		});
		mSwitchPlayer4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mPlayer4.setActive(isChecked);
				updateViews();
			}
		});
		mSwitchPlayer5 = (SwitchCompat) findViewById(R.id.switch_player6);
		mSwitchPlayer5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
			}
		});
		mSwitchPlayer5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				mPlayer5.setActive(isChecked);
				updateViews();
			}
		});

		mNamePlayer0 = (EditText) findViewById(R.id.name_player1);
		mNamePlayer0.setTypeface(myTitleFont);
		// A stored name equal to the default, ignoring case, is shown as a hint so the field looks
		// empty. For example, "Player 1" gives an empty field with the hint "PLAYER 1", and
		// saveData turns that empty field back into "Player 1".
		if (!mPlayer0.getName().equalsIgnoreCase("PLAYER 1")
				&& !mPlayer0.getName().equalsIgnoreCase("")
				&& mPlayer0.getName() != null) {
			mNamePlayer0.setText(mPlayer0.getName());
		} else {
			mNamePlayer0.setHint("PLAYER 1");
		}

		mNamePlayer1 = (EditText) findViewById(R.id.name_player2);
		mNamePlayer1.setTypeface(myTitleFont);
		if (!mPlayer1.getName().equalsIgnoreCase("PLAYER 2")
				&& !mPlayer1.getName().equalsIgnoreCase("")
				&& mPlayer1.getName() != null) {
			mNamePlayer1.setText(mPlayer1.getName());
		} else {
			mNamePlayer1.setHint("PLAYER 2");
		}

		mNamePlayer2 = (EditText) findViewById(R.id.name_player3);
		mNamePlayer2.setTypeface(myTitleFont);
		if (!mPlayer2.getName().equalsIgnoreCase("PLAYER 3")
				&& !mPlayer2.getName().equalsIgnoreCase("")
				&& mPlayer2.getName() != null) {
			mNamePlayer2.setText(mPlayer2.getName());
		} else {
			mNamePlayer2.setHint("PLAYER 3");
		}

		mNamePlayer3 = (EditText) findViewById(R.id.name_player4);
		mNamePlayer3.setTypeface(myTitleFont);
		if (!mPlayer3.getName().equalsIgnoreCase("PLAYER 4")
				&& !mPlayer3.getName().equalsIgnoreCase("")
				&& mPlayer3.getName() != null) {
			mNamePlayer3.setText(mPlayer3.getName());
		} else {
			mNamePlayer3.setHint("PLAYER 4");
		}

		mNamePlayer4 = (EditText) findViewById(R.id.name_player5);
		mNamePlayer4.setTypeface(myTitleFont);
		if (!mPlayer4.getName().equalsIgnoreCase("PLAYER 5")
				&& !mPlayer4.getName().equalsIgnoreCase("")
				&& mPlayer4.getName() != null) {
			mNamePlayer4.setText(mPlayer4.getName());
		} else {
			mNamePlayer4.setHint("PLAYER 5");
		}

		mNamePlayer5 = (EditText) findViewById(R.id.name_player6);
		mNamePlayer5.setTypeface(myTitleFont);
		if (!mPlayer5.getName().equalsIgnoreCase("PLAYER 6")
				&& !mPlayer5.getName().equalsIgnoreCase("")
				&& mPlayer5.getName() != null) {
			mNamePlayer5.setText(mPlayer5.getName());
		} else {
			mNamePlayer5.setHint("PLAYER 6");
		}
	}

	/**
	 * Handles every control that setupViews registered with this activity. It plays the click,
	 * changes the state for the pressed control, then always calls updateViews so that images and
	 * the Go button match the new state.
	 */
	@Override
	public void onClick(View v) {
		doClick();
		switch (v.getId()) {
		case R.id.quiz:
			// The quiz and images buttons are mutually exclusive; updateViews redraws the same
			// pair of images from isImagesEnabled.
			isImagesEnabled = false;
			mBtnQuiz.setImageResource(R.drawable.btn_quiz_active);
			mBtnImages.setImageResource(R.drawable.btn_images_inactive);
			break;
		case R.id.images:
			isImagesEnabled = true;
			mBtnQuiz.setImageResource(R.drawable.btn_quiz_inactive);
			mBtnImages.setImageResource(R.drawable.btn_images_active);
			break;
		case R.id.single_player:
			myChosenQuizMode = 0;
			mBtnModeSingle.setEnabled(false);
			mBtnModeMulti.setEnabled(true);
			break;
		// Only premium users can switch to mode 1, which also turns images off; anyone else stays
		// in single player and sees the upgrade offer.
		case R.id.multi_player:
			if (isUserPremium) {
				myChosenQuizMode = 1;
				mBtnModeSingle.setEnabled(true);
				mBtnModeMulti.setEnabled(false);
				isImagesEnabled = false;
			} else {
				myChosenQuizMode = 0;
				showUpgradeDialog();
			}
			break;
		case R.id.single_player_difficulty_easy:

			// Each single-player difficulty button flips one flag; if all flags end up off,
			// checkSelectionIsValid disables Go during the following updateViews.
			if (mSinglePlayer.isUsesEasy()) {
				mSinglePlayer.setUsesEasy(false);
			} else {
				mSinglePlayer.setUsesEasy(true);
			}
			break;
		case R.id.single_player_difficulty_medium:

			if (mSinglePlayer.isUsesMedium()) {
				mSinglePlayer.setUsesMedium(false);
			} else {
				mSinglePlayer.setUsesMedium(true);
			}
			break;
		case R.id.single_player_difficulty_hard:

			if (mSinglePlayer.isUsesHard()) {
				mSinglePlayer.setUsesHard(false);
			} else {
				mSinglePlayer.setUsesHard(true);
			}
			break;
		// The ids difficulties_player1 to difficulties_player6 map to list indexes 0 to 5.
		case R.id.difficulties_player1:
			launchDifficultiesDialog(0);
			break;
		case R.id.difficulties_player2:
			launchDifficultiesDialog(1);
			break;
		case R.id.difficulties_player3:
			launchDifficultiesDialog(2);
			break;
		case R.id.difficulties_player4:
			launchDifficultiesDialog(3);
			break;
		case R.id.difficulties_player5:
			launchDifficultiesDialog(4);
			break;
		case R.id.difficulties_player6:
			launchDifficultiesDialog(5);
			break;
		case R.id.quiz_length_5:
			myQuizLength = 5;
			break;
		case R.id.quiz_length_10:
			myQuizLength = 10;
			break;
		case R.id.quiz_length_15:
			myQuizLength = 15;
			break;
		case R.id.quiz_length_20:
			myQuizLength = 20;
			break;
		case R.id.quiz_length_30:
			myQuizLength = 30;
			break;
		// State is saved before the category screen starts, so that screen finds the current
		// preferences and files; finish closes this screen, and updateViews still runs afterwards
		// on the remaining views.
		case R.id.go:
			saveData();
			Intent mIntent = new Intent(SetupQuiz.this, SetupCategories.class);
			startActivity(mIntent);
			finish();
			break;
		}
		updateViews();
	}

	/**
	 * Redraws every control from the current fields. The premium lock is applied at the start and
	 * again at the end, because the mode block sets the multiplayer button's image and would
	 * otherwise replace the locked one.
	 */
	private void updateViews() {

		if (!isUserPremium) {
			mBtnModeMulti.setImageResource(R.drawable.btn_quiz_multi_player_locked);
		}
		if (isImagesEnabled) {
			mBtnQuiz.setImageResource(R.drawable.btn_quiz_inactive);
			mBtnImages.setImageResource(R.drawable.btn_images_active);
		} else {
			mBtnQuiz.setImageResource(R.drawable.btn_quiz_active);
			mBtnImages.setImageResource(R.drawable.btn_images_inactive);
		}

		// All length images are reset to inactive first, and then only the match is activated. For
		// example, a length of 15 leaves four buttons inactive and the 15 button active.
		mBtnQuizLength5.setImageResource(R.drawable.btn_questions_5_inactive);
		mBtnQuizLength10.setImageResource(R.drawable.btn_questions_10_inactive);
		mBtnQuizLength15.setImageResource(R.drawable.btn_questions_15_inactive);
		mBtnQuizLength20.setImageResource(R.drawable.btn_questions_20_inactive);
		mBtnQuizLength30.setImageResource(R.drawable.btn_questions_30_inactive);
		switch (myQuizLength) {
		case 5:
			mBtnQuizLength5.setImageResource(R.drawable.btn_questions_5);
			break;
		case 10:
			mBtnQuizLength10.setImageResource(R.drawable.btn_questions_10);
			break;
		case 15:
			mBtnQuizLength15.setImageResource(R.drawable.btn_questions_15);
			break;
		case 20:
			mBtnQuizLength20.setImageResource(R.drawable.btn_questions_20);
			break;
		case 30:
			mBtnQuizLength30.setImageResource(R.drawable.btn_questions_30);
			break;
		}

		// The button for the current mode is disabled so it cannot be pressed again, and only that
		// mode's setup panel is visible.
		if (myChosenQuizMode == 0) {
			mBtnModeSingle
					.setImageResource(R.drawable.btn_quiz_single_player_active);
			mBtnModeSingle.setEnabled(false);
			mBtnModeMulti
					.setImageResource(R.drawable.btn_quiz_multi_player_inactive);
			mBtnModeMulti.setEnabled(true);
			mSinglePlayerSetup.setVisibility(View.VISIBLE);
			mMultiPlayerSetup.setVisibility(View.GONE);
		} else if (myChosenQuizMode == 1) {
			mBtnModeSingle
					.setImageResource(R.drawable.btn_quiz_single_player_inactive);
			mBtnModeSingle.setEnabled(true);
			mBtnModeMulti
					.setImageResource(R.drawable.btn_quiz_multi_player_active);
			mBtnModeMulti.setEnabled(false);
			mSinglePlayerSetup.setVisibility(View.GONE);
			mMultiPlayerSetup.setVisibility(View.VISIBLE);
		}

		// The single-player difficulty images are redrawn only in mode 0, while their panel is
		// visible.
		if (myChosenQuizMode == 0) {
			if (mSinglePlayer.isUsesEasy()) {
				mBtnSinglePlayerEasy.setImageResource(R.drawable.btn_easy_active);
			} else {
				mBtnSinglePlayerEasy.setImageResource(R.drawable.btn_easy_inactive);
			}

			if (mSinglePlayer.isUsesMedium()) {
				mBtnSinglePlayerMedium
						.setImageResource(R.drawable.btn_medium_active);
			} else {
				mBtnSinglePlayerMedium
						.setImageResource(R.drawable.btn_medium_inactive);
			}

			if (mSinglePlayer.isUsesHard()) {
				mBtnSinglePlayerHard.setImageResource(R.drawable.btn_hard_active);
			} else {
				mBtnSinglePlayerHard.setImageResource(R.drawable.btn_hard_inactive);
			}
		}

		// Each active player's row is opaque, with its name field and difficulties row enabled. An
		// inactive row drops to TRANSPARENT and those controls are disabled. The switch is only
		// re-checked, never disabled, so the player can be turned back on.
		if (myChosenQuizMode == 1) {
			if (mPlayer0.isActive()) {
				mPlayer0Container.setAlpha(SOLID);
				mNamePlayer0.setEnabled(true);
				mSwitchPlayer0.setChecked(true);
				mPlayer0DifficultiesContainer.setEnabled(true);
			} else {
				mPlayer0Container.setAlpha(TRANSPARENT);
				mNamePlayer0.setEnabled(false);
				mSwitchPlayer0.setChecked(false);
				mPlayer0DifficultiesContainer.setEnabled(false);
			}
			if (mPlayer1.isActive()) {
				mPlayer1Container.setAlpha(SOLID);
				mNamePlayer1.setEnabled(true);
				mSwitchPlayer1.setChecked(true);
				mPlayer1DifficultiesContainer.setEnabled(true);
			} else {
				mPlayer1Container.setAlpha(TRANSPARENT);
				mNamePlayer1.setEnabled(false);
				mSwitchPlayer1.setChecked(false);
				mPlayer1DifficultiesContainer.setEnabled(false);
			}
			if (mPlayer2.isActive()) {
				mPlayer2Container.setAlpha(SOLID);
				mNamePlayer2.setEnabled(true);
				mSwitchPlayer2.setChecked(true);
				mPlayer2DifficultiesContainer.setEnabled(true);
			} else {
				mPlayer2Container.setAlpha(TRANSPARENT);
				mNamePlayer2.setEnabled(false);
				mSwitchPlayer2.setChecked(false);
				mPlayer2DifficultiesContainer.setEnabled(false);
			}
			if (mPlayer3.isActive()) {
				mPlayer3Container.setAlpha(SOLID);
				mNamePlayer3.setEnabled(true);
				mSwitchPlayer3.setChecked(true);
				mPlayer3DifficultiesContainer.setEnabled(true);
			} else {
				mPlayer3Container.setAlpha(TRANSPARENT);
				mNamePlayer3.setEnabled(false);
				mSwitchPlayer3.setChecked(false);
				mPlayer3DifficultiesContainer.setEnabled(false);
			}
			if (mPlayer4.isActive()) {
				mPlayer4Container.setAlpha(SOLID);
				mNamePlayer4.setEnabled(true);
				mSwitchPlayer4.setChecked(true);
				mPlayer4DifficultiesContainer.setEnabled(true);
			} else {
				mPlayer4Container.setAlpha(TRANSPARENT);
				mNamePlayer4.setEnabled(false);
				mSwitchPlayer4.setChecked(false);
				mPlayer4DifficultiesContainer.setEnabled(false);
			}
			if (mPlayer5.isActive()) {
				mPlayer5Container.setAlpha(SOLID);
				mNamePlayer5.setEnabled(true);
				mSwitchPlayer5.setChecked(true);
				mPlayer5DifficultiesContainer.setEnabled(true);
			} else {
				mPlayer5Container.setAlpha(TRANSPARENT);
				mNamePlayer5.setEnabled(false);
				mSwitchPlayer5.setChecked(false);
				mPlayer5DifficultiesContainer.setEnabled(false);
			}

			// Check each player's difficulty selection
			if (mPlayer0.isUsesEasy()) {
				mBtnPlayer0Easy.setImageResource(R.drawable.btn_easy_active);
			} else {
				mBtnPlayer0Easy.setImageResource(R.drawable.btn_easy_inactive);
			}
			if (mPlayer0.isUsesMedium()) {
				mBtnPlayer0Medium.setImageResource(R.drawable.btn_medium_active);
			} else {
				mBtnPlayer0Medium.setImageResource(R.drawable.btn_medium_inactive);
			}
			if (mPlayer0.isUsesHard()) {
				mBtnPlayer0Hard.setImageResource(R.drawable.btn_hard_active);
			} else {
				mBtnPlayer0Hard.setImageResource(R.drawable.btn_hard_inactive);
			}
			
			if (mPlayer1.isUsesEasy()) {
				mBtnPlayer1Easy.setImageResource(R.drawable.btn_easy_active);
			} else {
				mBtnPlayer1Easy.setImageResource(R.drawable.btn_easy_inactive);
			}
			if (mPlayer1.isUsesMedium()) {
				mBtnPlayer1Medium.setImageResource(R.drawable.btn_medium_active);
			} else {
				mBtnPlayer1Medium.setImageResource(R.drawable.btn_medium_inactive);
			}
			if (mPlayer1.isUsesHard()) {
				mBtnPlayer1Hard.setImageResource(R.drawable.btn_hard_active);
			} else {
				mBtnPlayer1Hard.setImageResource(R.drawable.btn_hard_inactive);
			}
			
			if (mPlayer2.isUsesEasy()) {
				mBtnPlayer2Easy.setImageResource(R.drawable.btn_easy_active);
			} else {
				mBtnPlayer2Easy.setImageResource(R.drawable.btn_easy_inactive);
			}
			if (mPlayer2.isUsesMedium()) {
				mBtnPlayer2Medium.setImageResource(R.drawable.btn_medium_active);
			} else {
				mBtnPlayer2Medium.setImageResource(R.drawable.btn_medium_inactive);
			}
			if (mPlayer2.isUsesHard()) {
				mBtnPlayer2Hard.setImageResource(R.drawable.btn_hard_active);
			} else {
				mBtnPlayer2Hard.setImageResource(R.drawable.btn_hard_inactive);
			}
			
			if (mPlayer3.isUsesEasy()) {
				mBtnPlayer3Easy.setImageResource(R.drawable.btn_easy_active);
			} else {
				mBtnPlayer3Easy.setImageResource(R.drawable.btn_easy_inactive);
			}
			if (mPlayer3.isUsesMedium()) {
				mBtnPlayer3Medium.setImageResource(R.drawable.btn_medium_active);
			} else {
				mBtnPlayer3Medium.setImageResource(R.drawable.btn_medium_inactive);
			}
			if (mPlayer3.isUsesHard()) {
				mBtnPlayer3Hard.setImageResource(R.drawable.btn_hard_active);
			} else {
				mBtnPlayer3Hard.setImageResource(R.drawable.btn_hard_inactive);
			}
			
			if (mPlayer4.isUsesEasy()) {
				mBtnPlayer4Easy.setImageResource(R.drawable.btn_easy_active);
			} else {
				mBtnPlayer4Easy.setImageResource(R.drawable.btn_easy_inactive);
			}
			if (mPlayer4.isUsesMedium()) {
				mBtnPlayer4Medium.setImageResource(R.drawable.btn_medium_active);
			} else {
				mBtnPlayer4Medium.setImageResource(R.drawable.btn_medium_inactive);
			}
			if (mPlayer4.isUsesHard()) {
				mBtnPlayer4Hard.setImageResource(R.drawable.btn_hard_active);
			} else {
				mBtnPlayer4Hard.setImageResource(R.drawable.btn_hard_inactive);
			}
			
			if (mPlayer5.isUsesEasy()) {
				mBtnPlayer5Easy.setImageResource(R.drawable.btn_easy_active);
			} else {
				mBtnPlayer5Easy.setImageResource(R.drawable.btn_easy_inactive);
			}
			if (mPlayer5.isUsesMedium()) {
				mBtnPlayer5Medium.setImageResource(R.drawable.btn_medium_active);
			} else {
				mBtnPlayer5Medium.setImageResource(R.drawable.btn_medium_inactive);
			}
			if (mPlayer5.isUsesHard()) {
				mBtnPlayer5Hard.setImageResource(R.drawable.btn_hard_active);
			} else {
				mBtnPlayer5Hard.setImageResource(R.drawable.btn_hard_inactive);
			}
		}

		if (!isUserPremium) {
			mBtnModeMulti.setImageResource(R.drawable.btn_quiz_multi_player_locked);
		}
		
		// The check comes last so Go reflects the state just drawn.
		checkSelectionIsValid();
	}
	
	/**
	 * Enables Go only for a playable setup. Single player needs at least one of easy, medium, hard
	 * or category99. Multiplayer counts active players in mPlayers and needs at least two: three
	 * active players give 3 and enable Go, one gives 1 and disables it. Any other mode value
	 * leaves Go as it was.
	 */
	private void checkSelectionIsValid() {
		if (myChosenQuizMode == 0) {
			if (!mSinglePlayer.isUsesEasy() && !mSinglePlayer.isUsesMedium()
					&& !mSinglePlayer.isUsesHard() && !mSinglePlayer.isUsesCategory99()) {
				mGo.setEnabled(false);
				mGo.setAlpha(TRANSPARENT);
			} else {
				mGo.setEnabled(true);
				mGo.setAlpha(SOLID);
			}
		} else if (myChosenQuizMode == 1) {
			int activePlayers = 0;
			// Counts through mPlayers rather than the six fields; both name the same objects.
			for (MultiPlayerQuizPlayer player : mPlayers.getPlayers()) {
				if (player.isActive()) {
					activePlayers++;
				}
			}
			if (activePlayers < 2) {
				mGo.setEnabled(false);
				mGo.setAlpha(TRANSPARENT);
				return;
			} else {
				mGo.setEnabled(true);
				mGo.setAlpha(SOLID);
			}
		}
	}

	/**
	 * Shows a full-screen translucent dialog whose easy, medium and hard toggles edit the flags of
	 * the player at index id (0 to 5) directly. Turning a level off disables OK when no level,
	 * category99 included, remains. Turning one on re-enables OK. OK plays the click, closes the
	 * dialog and refreshes the screen.
	 */
	private void launchDifficultiesDialog(final int id) {

		final Dialog levelsDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		levelsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		levelsDialog.setContentView(R.layout.dialog_multiplayer_difficulties);
		levelsDialog.setCancelable(true);
		levelsDialog.setCanceledOnTouchOutside(true);
		final Button ok = (Button) levelsDialog.findViewById(R.id.confirm);
		ok.setTypeface(myTitleFont);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				levelsDialog.cancel();
				updateViews(); // Update UI to reflect the current difficulty
								// settings
			}
		});

		// Each toggle's first image comes from the player's current flag, so reopening the dialog
		// shows the saved choice.
		final ImageButton easy = (ImageButton) levelsDialog
				.findViewById(R.id.easy);
		if (mPlayers.getPlayers().get(id).isUsesEasy()) {
			easy.setImageResource(R.drawable.btn_easy_active);
		} else {
			easy.setImageResource(R.drawable.btn_easy_inactive);
		}
		easy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				if (mPlayers.getPlayers().get(id).isUsesEasy()) {
					mPlayers.getPlayers().get(id).setUsesEasy(false);
					easy.setImageResource(R.drawable.btn_easy_inactive);
					// Make sure user has selected at least one difficulty;
					// else, disable OK button
					if (!mPlayers.getPlayers().get(id).isUsesMedium()
							&& !mPlayers.getPlayers().get(id).isUsesHard()
							&& !mPlayers.getPlayers().get(id).isUsesCategory99()) {
						ok.setEnabled(false);
						ok.setAlpha(TRANSPARENT);
					} else {
						ok.setEnabled(true);
						ok.setAlpha(SOLID);
					}
				} else {
					// Turning a level on leaves at least one level in use, so OK is re-enabled
					// without checking the others.
					mPlayers.getPlayers().get(id).setUsesEasy(true);
					easy.setImageResource(R.drawable.btn_easy_active);
					ok.setEnabled(true);
					ok.setAlpha(SOLID);
				}
			}
		});
		final ImageButton medium = (ImageButton) levelsDialog
				.findViewById(R.id.medium);
		if (mPlayers.getPlayers().get(id).isUsesMedium()) {
			medium.setImageResource(R.drawable.btn_medium_active);
		} else {
			medium.setImageResource(R.drawable.btn_medium_inactive);
		}
		medium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				if (mPlayers.getPlayers().get(id).isUsesMedium()) {
					mPlayers.getPlayers().get(id).setUsesMedium(false);
					medium.setImageResource(R.drawable.btn_medium_inactive);
					// Make sure user has selected at least one difficulty;
					// else, disable OK button
					if (!mPlayers.getPlayers().get(id).isUsesEasy()
							&& !mPlayers.getPlayers().get(id).isUsesHard()
							&& !mPlayers.getPlayers().get(id).isUsesCategory99()) {
						ok.setEnabled(false);
						ok.setAlpha(TRANSPARENT);
					} else {
						ok.setEnabled(true);
						ok.setAlpha(SOLID);
					}
				} else {
					mPlayers.getPlayers().get(id).setUsesMedium(true);
					medium.setImageResource(R.drawable.btn_medium_active);
					ok.setEnabled(true);
					ok.setAlpha(SOLID);
				}
			}
		});
		final ImageButton hard = (ImageButton) levelsDialog
				.findViewById(R.id.hard);
		if (mPlayers.getPlayers().get(id).isUsesHard()) {
			hard.setImageResource(R.drawable.btn_hard_active);
		} else {
			hard.setImageResource(R.drawable.btn_hard_inactive);
		}
		hard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				if (mPlayers.getPlayers().get(id).isUsesHard()) {
					mPlayers.getPlayers().get(id).setUsesHard(false);
					hard.setImageResource(R.drawable.btn_hard_inactive);
					// Make sure user has selected at least one difficulty;
					// else, disable OK button
					if (!mPlayers.getPlayers().get(id).isUsesMedium()
							&& !mPlayers.getPlayers().get(id).isUsesEasy()
							&& !mPlayers.getPlayers().get(id).isUsesCategory99()) {
						ok.setEnabled(false);
						ok.setAlpha(TRANSPARENT);
					} else {
						ok.setEnabled(true);
						ok.setAlpha(SOLID);
					}
				} else {
					mPlayers.getPlayers().get(id).setUsesHard(true);
					hard.setImageResource(R.drawable.btn_hard_active);
					ok.setEnabled(true);
					ok.setAlpha(SOLID);
				}
			}
		});

		// The window attributes are copied before show and written back after it with the dim
		// amount; then the fullscreen and dim-behind flags are set on the shown window.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(levelsDialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;
		levelsDialog.show();
		levelsDialog.getWindow().setAttributes(lp);
		levelsDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		levelsDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Used from API 21 on; builds a pool of at most six streams tagged as game sonification
	 * sounds.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createSoundPoolWithBuilder() {
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).setContentType(
						AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		mSoundPool = new SoundPool.Builder().setAudioAttributes(attributes)
				.setMaxStreams(6).build();
	}

	/**
	 * Plays the click at full volume on both channels, priority 1, no loop and normal rate. It
	 * stays silent when sound is off or LoadFX has not yet finished.
	 */
	private void doClick() {
		if (isSoundOn && isFXLoaded) {
			mSoundPool.play(mFXClick, 1f, 1f, 1, 0, 1f);
		}
	}

	/**
	 * Creates the SoundPool off the main thread, using the builder on API 21 and later and the
	 * constructor below that, then starts loading the click sample. The returned Boolean is
	 * ignored; onPostExecute marks the effects ready on the main thread.
	 */
	private class LoadFX extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				createSoundPoolWithBuilder();
			} else {
				createSoundPoolWithConstructor();
			}

			mSoundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool arg0, int sampleId,
						int status) {
					// Only logs when the click sample finishes loading; the status argument is not
					// examined.
					if (sampleId == mFXClick) {
						Log.e(TAG, "Click loaded...");
					}
				}
			});

			// Load sfx into SoundPool
			mFXClick = mSoundPool.load(getApplicationContext(),
					R.raw.click_01, 1);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean isLoaded) {
			isFXLoaded = true;
		}
	}

	/**
	 * Used before API 21: six streams on the music audio stream.
	 */
	protected void createSoundPoolWithConstructor() {
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Offers the premium upgrade that multiplayer needs. NOT NOW just closes the dialog, while YES
	 * closes it and starts buyPremium. The icon is the platypus art from assets and is null when
	 * that file cannot be read.
	 */
	protected void showUpgradeDialog() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView prompt = ((TextView) dialog.findViewById(R.id.prompt));
		prompt.setTypeface(myFont);
		prompt.setText(R.string.multiplayer_requires_upgrade);

		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		icon.setImageBitmap(getAnimalArtBitmap("platypus"));

		Button cancel = (Button) dialog.findViewById(R.id.button_no);
		cancel.setTypeface(myTitleFont);
		cancel.setText("NOT NOW");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doClick();
				dialog.cancel();
			}
		});
		Button upgrade = (Button) dialog.findViewById(R.id.button_positive);
		upgrade.setTypeface(myTitleFont);
		upgrade.setText("YES");
		upgrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doClick();
				dialog.cancel();
				buyPremium();
			}
		});

		// Same attribute pattern as the difficulties dialog, except the window wraps its content
		// and is centred.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;
		dialog.show();
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	// The Australia Game - In-app billing
	protected void buyPremium() {
		// flagEndAsync is called on the helper before every purchase attempt, and again after
		// launchPurchaseFlow throws IllegalStateException, in which case the user is asked to
		// retry shortly.
		if (mBillingHelper != null) {
			mBillingHelper.flagEndAsync();
		}
		// Without a successful setup, no purchase is attempted and a toast explains why. The
		// REQUEST_BILLING code returns through onActivityResult, which hands it to the helper.
		if (isBillingReady) {
			try {
				mBillingHelper.launchPurchaseFlow(this, SKU_PREMIUM,
						REQUEST_BILLING, mPurchaseFinishedListener,
						"Payload string from The Australia Game");
			} catch (IllegalStateException e) {
				Toast.makeText(this,
						"Purchase failed. Please retry in a few seconds.",
						Toast.LENGTH_SHORT).show();
				mBillingHelper.flagEndAsync();
			}
		} else {
			Toast.makeText(this,
					"In-app billing is not set up on this device",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Receives the outcome of launchPurchaseFlow. A disposed helper, the -1005 response and any
	 * other failure all return before state changes, the last one with a toast. On success with
	 * the premium SKU, premium is switched on. saveData then stores it so getSettings reads it
	 * next time, and updateViews stops drawing the locked image.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mBillingHelper == null) {
				return;
			} else if (result.getResponse() == -1005) {
				// Purchase flow was cancelled by the user
				return;
			} else if (!result.isSuccess()) {
				if (isDebugging) {
					Log.e(TAG, "Error purchasing: " + result);
				}
				Toast.makeText(
						getApplicationContext(),
						"An error occurred during the in-app purchase process.",
						Toast.LENGTH_LONG).show();
				return;
			}

			if (purchase.getSku().equals(SKU_PREMIUM)) {
				isUserPremium = true;
				if (isDebugging) {
					Log.e(TAG, "PREMIUM UPGRADE PURCHASED!");
				}
				Toast.makeText(getApplicationContext(),
						"Thank you for upgrading. Enjoy the game!",
						Toast.LENGTH_LONG).show();
			}

			saveData();
			updateViews();
		}
	};

	// Receives the result of the inventory query.
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		// Runs after the inventory query started in onCreate. A disposed helper or a failed query
		// returns with state unchanged. On success, premium is set from whether a premium purchase
		// is present and passes verifyDeveloperPayload; the result is then saved and the screen
		// redrawn.
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			Log.e(TAG, "Query inventory finished.");

			// Is it a failure?
			if (mBillingHelper == null) {
				return;
			} else if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
				return;
			}

			Log.e(TAG, "Query inventory was successful.");

			// Check if user has already purchased any in-app items
			Purchase premiumPurchase = inv.getPurchase(SKU_PREMIUM);
			if (premiumPurchase == null) {
				Log.e(TAG, "Premium Purchase is NULL");
				isUserPremium = false;
			}

			// This assignment replaces the value set in the null branch above; with no purchase,
			// both give false.
			isUserPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));

			saveData();
			updateViews();
		}
	};

	// The developer payload is not checked; always returns true.
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}

	/**
	 * The billing helper gets the first chance at every activity result; only results it does not
	 * handle go on to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mBillingHelper != null
				&& mBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
			if (isDebugging) {
				Log.e(TAG, "onActivityResult handled by In-app Billing Util.");
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// Loads animal art
	private Bitmap getAnimalArtBitmap(String name) {
		// Builds "art_animals/art_" + name + ".png", so "platypus" gives
		// "art_animals/art_platypus.png". An IOException is swallowed and null is returned, as it
		// is when BitmapFactory cannot decode the stream.
		AssetManager am;
		String fullImagePath = "art_animals/art_" + name + ".png";
		Bitmap bitmap = null;

		am = getApplicationContext().getAssets();
		try {
			InputStream istr = am.open(fullImagePath);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
}
