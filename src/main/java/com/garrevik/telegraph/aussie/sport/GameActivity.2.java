package com.garrevik.telegraph.aussie.sport;
import android.annotation.TargetApi;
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
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;

public class GameActivity extends ActionBarActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * 0.2 means 20% opacity.
     */
    private static float TRANSPARENT = 0.2F; // alpha for disabled buttons

    private DrawerLayout mDrawerContainer = null;
    private ActionBarDrawerToggle mDrawerToggle = null;
    private LinearLayout mDrawerWarningsContainer = null;
    private LinearLayout mDrawerStatsContainer = null;
    private LinearLayout mDrawerRoundDescriptionContainer = null;
    private LinearLayout mDrawerRoundInfoContainer = null;
    private LinearLayout mGameOverviewTopbar = null;
    private RelativeLayout mLeftDrawer = null;
    private Button mGotoMain = null;
    private Button mNext = null;
    private Button mDoGame = null;

    Typeface myFont;
    Typeface myTitleFont;

    private SoundPool mSoundPool;
    private int mFXClick;
    private int mFXWand;

    GoogleApiClient mGoogleApiClient;

    private boolean isDebugging = false; // <<<--- CONTROL DEBUGGING EFFECTS

    private boolean isUserPremium = false; // indicates whether users
    // has paid for no ads or not
    private boolean isPurchasedCategory99 = false; // indicates whether user has paid for category 99 (xtra questions)

    private boolean isCreatingGame = false;
    private boolean isUserWantsToSignIn = false; // users wants to sign
    // in online? NB:
    // default false
    private boolean mIsSigningIn = false;

    private boolean isSoundOn = true;

    private int myChallengePathController = 0;

    private boolean isShowingDialog = false;
    private boolean isAppRated = false;
    private boolean isUserWarnedIsOffline = false;

    private boolean isShownTips0 = false;
    private boolean isShownTips1 = false;
    private boolean isShownTips2 = false;
    private boolean isShownTips3 = false;

    /*
     * SWITCHES FOR MODES USING PREFERENCES
     */
    private boolean isModeQuizSinglePlayer;
    private boolean isModeQuizMultiPlayer;
    private boolean isModeChallenge;
    private boolean isImagesEnabled;

    /*
     * The Quiz selections & preference storage
     */
    private boolean isUsesCategory0;
    private boolean isUsesCategory1;
    private boolean isUsesCategory2;
    private boolean isUsesCategory3;
    private boolean isUsesCategory4;
    private boolean isUsesCategory5;
    private boolean isUsesCategory6;
    private boolean isUsesCategory7;
    private boolean isUsesCategory8;
    private boolean isUsesCategory9;
    private boolean isUsesCategory10;
    private boolean isUsesCategory12;
    private boolean isUsesCategory99;

    private DatabaseHelper mDatabaseHelper = null;
    private SinglePlayerQuizPlayer mQuizSinglePlayer = null;

    /*
     *
     * ACHIEVEMENT STRING IDs FOR QUIZ
     */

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
    private String ACHIEVEMENT_QUIZ_CATEGORY_00_LEVEL_02 = null;

    private String ACHIEVEMENT_QUIZ_CATEGORY_01_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_01_LEVEL_02 = null;

    private String ACHIEVEMENT_QUIZ_CATEGORY_02_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_02_LEVEL_02 = null;

    private String ACHIEVEMENT_QUIZ_CATEGORY_03_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_03_LEVEL_02 = null;

    private String ACHIEVEMENT_QUIZ_CATEGORY_04_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_04_LEVEL_02 = null;

    private String ACHIEVEMENT_QUIZ_CATEGORY_05_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_05_LEVEL_02 = null;

    private String ACHIEVEMENT_QUIZ_CATEGORY_06_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_06_LEVEL_02 = null;

    private String ACHIEVEMENT_QUIZ_CATEGORY_07_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_07_LEVEL_02 = null;

    private String ACHIEVEMENT_QUIZ_CATEGORY_08_LEVEL_01 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_game);

        // Settings must load before setupViews and the premium check at 180, since isUserPremium
        // decides whether ads are set up. getStrings also runs before setupQuizGame so the
        // achievement IDs are filled in first.
        getSettings();
        getStrings();
        setupViews();

        // THREAD_POOL_EXECUTOR loads sounds in parallel, off the UI thread, not queued behind
        // other AsyncTasks on the default serial executor.
        new LoadFX().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        /*
         * Open database
         */
        mDatabaseHelper = new DatabaseHelper(this);
        mDatabaseHelper.openDatabase();

        if (!isUserPremium) {
            setupAds(); // if not premium status
        }

        setupQuizGame(); // main

        /*
         * Create the Google Api Client with access to Games
         */

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Games.API)
                .addScope(Games.SCOPE_GAMES).build();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after onPostCreate so the drawer indicator matches the drawer state restored from
        // savedInstanceState.
        mDrawerToggle.syncState();
    }

    /**
     * SoundPool.Builder and AudioAttributes exist only from API 21. Older devices use
     * createSoundPoolWithConstructor instead.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        // At most 6 sounds play at once, the same limit the constructor path uses.
        mSoundPool = new SoundPool.Builder().setAudioAttributes(attributes)
                .setMaxStreams(6).build();
    }

    protected void createSoundPoolWithConstructor() {
        // 6 streams on the music stream. The last argument is sample-rate quality, 0 being the
        // default.
        mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Shows the offline warning in the left drawer and hides the normal round and stats panels.
     */
    private void warnIsOffline() {

        isUserWarnedIsOffline = true;

        mDrawerContainer.openDrawer(mLeftDrawer);
        // Locked open so the user cannot swipe the warning away. Only the play or quit buttons
        // move on.
        mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

        mNext.setVisibility(View.GONE);
        mDoGame.setVisibility(View.VISIBLE);
        mGotoMain.setVisibility(View.VISIBLE);
        mDoGame.setText(R.string.play);
        mGotoMain.setText(R.string.quit);

        TextView mWarningTitle = (TextView) findViewById(R.id.warning_title);
        mWarningTitle.setTypeface(myTitleFont);

        TextView mWarningWords = (TextView) findViewById(R.id.warning);
        mWarningWords.setTypeface(myFont);

        mDrawerWarningsContainer.setVisibility(View.VISIBLE);

        // Premium users may still play offline. Free users get the play button disabled and dimmed
        // to TRANSPARENT.
        if (isUserPremium) {
            mWarningWords.setText(R.string.warning_offline_premium);
        } else {
            mWarningWords.setText(R.string.warning_offline_free);
            mDoGame.setEnabled(false);
            mDoGame.setAlpha(TRANSPARENT);
        }

        mDrawerRoundDescriptionContainer.setVisibility(View.GONE);
        mGameOverviewTopbar.setVisibility(View.GONE);
        mDrawerRoundInfoContainer.setVisibility(View.GONE);
        mDrawerStatsContainer.setVisibility(View.GONE);

        TextView mIntroMessage = (TextView) findViewById(R.id.game_progress_title);
        mIntroMessage.setVisibility(View.GONE);

    }

    private void playSound(int fx) {
        if (isSoundOn) {
            // Full volume on both channels, priority 1, loop 0 (play once), rate 1 (normal speed).
            // Nothing plays while sound is off.
            mSoundPool.play(fx, 1, 1, 1, 0, 1);
        }
    }

    private void doClick() {
        if (isSoundOn) {
            // Same playback as playSound, fixed to the click effect.
            mSoundPool.play(mFXClick, 1, 1, 1, 0, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDebugging) {
            Log.e("The Australia Game", "onDestroy()");
        }

        if (mDatabaseHelper != null) {
            mDatabaseHelper.close();
            // Nulling the helper stops onStart and onStop from touching a closed helper after
            // destroy.
            mDatabaseHelper = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        saveUserData();
        saveSettings();

        // Stats are saved only outside multiplayer and only once a single-player object exists.
        // Before setup, mQuizSinglePlayer is still null.
        if (!isModeQuizMultiPlayer && mQuizSinglePlayer != null) {
            savePlayerStats(); // save single player results
        }

        // The close comes after all saving in this method. isOpen() keeps it from closing twice.
        if (mDatabaseHelper != null && mDatabaseHelper.isOpen()) {
            mDatabaseHelper.close();
        }

        // Only a connected client is disconnected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStop closes the database and this reopens it on return. The first onStart after
        // onCreate finds it already open and skips this. After onDestroy the helper is null, so
        // nothing is reopened.
        if (mDatabaseHelper != null && !mDatabaseHelper.isOpen()) {
            mDatabaseHelper.openDatabase();
        }

        checkPlayServices();

        // Automatic sign-in needs all four conditions: online, not mid game creation, not already
        // signing in, and opted in. The opt-in defaults to false, so a fresh install never signs
        // in by itself.
        if (isOnline() && !isCreatingGame && !mIsSigningIn && isUserWantsToSignIn) {

            if (isDebugging) {
                Log.e("The Australia Game",
                        "GameActivity{}. OnStart(), signing in...");
            }

            signIn(); // sign in automatically when the user opted in
        }
    }

    @Override
    public void onBackPressed() {

        // The translucent theme plus the dim settings below make a centred prompt over a darkened
        // screen.
        Dialog quitDialog = new Dialog(this, android.R.style.Theme_Translucent);
        // requestWindowFeature must come before setContentView, or Android throws.
        quitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quitDialog.setContentView(R.layout.dialog_confirm);
        // Back key and outside taps do nothing, so only QUIT or RESUME close the dialog. Both
        // buttons clear isShowingDialog.
        quitDialog.setCancelable(false);
        quitDialog.setCanceledOnTouchOutside(false);

        TextView prompt = (TextView) quitDialog.findViewById(R.id.prompt);
        prompt.setTypeface(myFont);

        ImageView icon = (ImageView) quitDialog.findViewById(R.id.icon);
        icon.setImageBitmap(getAnimalArtBitmap("redback"));

        Button quit = (Button) quitDialog.findViewById(R.id.button_positive);
        quit.setTypeface(myTitleFont);
        // The button label is literal text, not a string resource.
        quit.setText("QUIT");
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick();
                quitDialog.cancel();
                // The flag is cleared before finish() so it is never left true once the dialog is
                // gone.
                isShowingDialog = false;
                GameActivity.this.finish();
            }
        });

        Button resume = (Button) quitDialog.findViewById(R.id.button_no);
        resume.setTypeface(myTitleFont);
        resume.setText("RESUME");
        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick();
                quitDialog.cancel();
                isShowingDialog = false;
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(quitDialog.getWindow().getAttributes()); // here, getWindow() is the window of your dialog
        // 0.8 darkens what is behind the dialog to 80%.
        lp.dimAmount = 0.8f;

        quitDialog.show();
        isShowingDialog = true;
        // The size is set after show() so wrap-content applies to the window that was actually
        // created.
        quitDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        quitDialog.getWindow().setGravity(Gravity.CENTER);
        // Attributes are applied after show() so the 0.8 dim reaches the live window. lp was
        // copied from the dialog's own attributes, so its other fields are kept.
        quitDialog.getWindow().setAttributes(lp);
        // dimAmount only takes effect while FLAG_DIM_BEHIND is set.
        quitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Reads all persisted settings with the default shown beside each key; a missing key gets that
     * default.
     */
    private void getSettings() {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);

        isUserPremium = settings.getBoolean("isUserPremium", false); // paid
        // for
        // premium
        // version
        isPurchasedCategory99 = settings.getBoolean("isPurchasedCategory99", false);

        if (!isPurchasedCategory99){
            isUsesCategory99 = false;
        }

        isSoundOn = settings.getBoolean("isSoundOn", true); // switch for
        // sound

        isUserWantsToSignIn = settings.getBoolean("isUserWantsToSignIn", false); // NB:
        // default
        // false
        // to
        // prevent
        // autosignin
        // always

        isAppRated = settings.getBoolean("isAppRated", false);

        /*
         * RESTORE SETTINGS FOR GAME TYPES AND QUESTION TYPES
         */

        isModeChallenge = settings.getBoolean("isModeChallenge", false);
        // On a fresh install, single-player quiz is on and multiplayer and challenge are off.
        isModeQuizSinglePlayer = settings.getBoolean("isModeQuizSinglePlayer",
                true);
        isModeQuizMultiPlayer = settings.getBoolean("isModeQuizMultiPlayer",
                false);
        isImagesEnabled = settings.getBoolean("isImagesEnabled", true);

        // The path controller starts at 6 when no value is stored.
        myChallengePathController = settings.getInt(
                "myChallengePathController", 6);

        /*
         * RESTORE SETTINGS FOR QUIZ CATEGORIES
         */

        isUsesCategory0 = settings.getBoolean("isUsesCategory0", true);
        isUsesCategory1 = settings.getBoolean("isUsesCategory1", true);
        isUsesCategory2 = settings.getBoolean("isUsesCategory2", true);
        isUsesCategory3 = settings.getBoolean("isUsesCategory3", true);
        isUsesCategory4 = settings.getBoolean("isUsesCategory4", true);
        isUsesCategory5 = settings.getBoolean("isUsesCategory5", true);
        isUsesCategory6 = settings.getBoolean("isUsesCategory6", true);
        isUsesCategory7 = settings.getBoolean("isUsesCategory7", true);
        isUsesCategory8 = settings.getBoolean("isUsesCategory8", true);
        isUsesCategory9 = settings.getBoolean("isUsesCategory9", true);
        isUsesCategory10 = settings.getBoolean("isUsesCategory10", true);
        isUsesCategory12 = settings.getBoolean("isUsesCategory12", true);
        // category 99 can only be used once purchased
        isUsesCategory99 = isPurchasedCategory99 && settings.getBoolean("isUsesCategory99", false);

        isShownTips0 = settings.getBoolean("isShownTips0", false);
        isShownTips1 = settings.getBoolean("isShownTips1", false);
        isShownTips2 = settings.getBoolean("isShownTips2", false);
        isShownTips3 = settings.getBoolean("isShownTips3", false);
    }

    /**
     * Only the path controller and the rated flag are written here. The other values read in
     * getSettings are not saved by this method.
     */
    private void saveSettings() {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("myChallengePathController", myChallengePathController);
        editor.putBoolean("isAppRated", isAppRated);

        // commit() writes synchronously during onStop and returns whether the write succeeded.
        editor.commit();
    }

    /**
     * Achievement IDs come from string resources, so changing an ID means editing only the
     * resource.
     */
    private void getStrings() {

        /*
         * ACHIEVEMENTS FOR QUIZ HERE
         */

        ACHIEVEMENT_QUIZ_LEGEND_100 = getString(R.string.achievement_quiz_100);
        ACHIEVEMENT_QUIZ_LEGEND_200 = getString(R.string.achievement_quiz_200);
        ACHIEVEMENT_QUIZ_LEGEND_500 = getString(R.string.achievement_quiz_500);
        ACHIEVEMENT_QUIZ_LEGEND_1000 = getString(R.string.achievement_quiz_1000);

        ACHIEVEMENT_QUIZ_EASY_LEVEL_01 = getString(R.string.achievement_quiz_easy_level_01);
        ACHIEVEMENT_QUIZ_EASY_LEVEL_02 = getString(R.string.achievement_quiz_easy_level_02);
        ACHIEVEMENT_QUIZ_EASY_LEVEL_03 = getString(R.string.achievement_quiz_easy_level_03);

        ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_01 = getString(R.string.achievement_quiz_medium_level_01);
        ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_02 = getString(R.string.achievement_quiz_medium_level_02);
        ACHIEVEMENT_QUIZ_MEDIUM_LEVEL_03 = getString(R.string.achievement_quiz_medium_level_03);

        ACHIEVEMENT_QUIZ_HARD_LEVEL_01 = getString(R.string.achievement_quiz_hard_level_01);
        ACHIEVEMENT_QUIZ_HARD_LEVEL_02 = getString(R.string.achievement_quiz_hard_level_02);
        ACHIEVEMENT_QUIZ_HARD_LEVEL_03 = getString(R.string.achievement_quiz_hard_level_03);

        ACHIEVEMENT_QUIZ_CATEGORY_00_LEVEL_01 = getString(R.string.achievement_category00_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_00_LEVEL_02 = getString(R.string.achievement_category00_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_01_LEVEL_01 = getString(R.string.achievement_category01_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_01_LEVEL_02 = getString(R.string.achievement_category01_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_02_LEVEL_01 = getString(R.string.achievement_category02_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_02_LEVEL_02 = getString(R.string.achievement_category02_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_03_LEVEL_01 = getString(R.string.achievement_category03_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_03_LEVEL_02 = getString(R.string.achievement_category03_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_04_LEVEL_01 = getString(R.string.achievement_category04_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_04_LEVEL_02 = getString(R.string.achievement_category04_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_05_LEVEL_01 = getString(R.string.achievement_category05_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_05_LEVEL_02 = getString(R.string.achievement_category05_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_06_LEVEL_01 = getString(R.string.achievement_category06_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_06_LEVEL_02 = getString(R.string.achievement_category06_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_07_LEVEL_01 = getString(R.string.achievement_category07_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_07_LEVEL_02 = getString(R.string.achievement_category07_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_08_LEVEL_01 = getString(R.string.achievement_category08_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_08_LEVEL_02 = getString(R.string.achievement_category08_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_09_LEVEL_01 = getString(R.string.achievement_category09_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_09_LEVEL_02 = getString(R.string.achievement_category09_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_10_LEVEL_01 = getString(R.string.achievement_category10_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_10_LEVEL_02 = getString(R.string.achievement_category10_level_02);

        ACHIEVEMENT_QUIZ_CATEGORY_12_LEVEL_01 = getString(R.string.achievement_category12_level_01);
        ACHIEVEMENT_QUIZ_CATEGORY_12_LEVEL_02 = getString(R.string.achievement_category12_level_02);

        /*
         *
         * ACHIEVEMENT STRING IDs FOR IMAGES HERE
         */

        ACHIEVEMENT_IMAGES_LEVEL_01 = getString(R.string.achievement_images_level_01);
        ACHIEVEMENT_IMAGES_LEVEL_02 = getString(R.string.achievement_images_level_02);

    }

}
