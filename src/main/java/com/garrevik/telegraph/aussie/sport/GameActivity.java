package com.garrevik.telegraph.aussie.sport;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.andraskindler.quickscroll.Scrollable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.garrevik.telegraph.aussie.sport.helpers.CategoryHelper;
import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.helpers.InternetHelper;
import com.garrevik.telegraph.aussie.sport.info.UpgradeActivity;
import com.garrevik.telegraph.aussie.sport.objects.Candidate;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizData;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.Quiz;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.UserData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GameActivity
        extends
            ActionBarActivity
            implements
                GoogleApiClient.ConnectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener {

    /**
     * Only switches the Log.e and Log.d traces on; no game logic reads it. A few traces log
     * whatever its value: the turn-points line in calculateStandardTurnPoints and the per-sample
     * audio load line in LoadFX.
     */
    private boolean isDebugging = false;
    /**
     * Read from preferences in getSettings. When false, onCreate sets up interstitial ads, the
     * offline warning disables Play, and single-player draws use the free-question and free-image
     * queries of DatabaseHelper instead of the full ones.
     */
    private boolean isUserPremium = false;
    /**
     * Purchase flag for category 99. getSettings forces isUsesCategory99 off without it, and the
     * end-of-game statistics hide the category 99 row when it is false.
     */
    private boolean isPurchasedCategory99 = false;
    /**
     * True from setupQuizGame until startQuizGame clears it. While it is set, signIn and the
     * automatic sign-in in onStart do nothing, so a Play Games connection is never started while a
     * game is being built.
     */
    private boolean isCreatingGame = false;
    /**
     * Set by the Play/Restart button. It routes the end of game creation and the ad-close handlers
     * to startQuizGame instead of doNextTurn, makes showAd always show an ad, and startQuizGame
     * clears it again.
     */
    private boolean isPlayingAgain = false;

    /**
     * User opt-in for Play Games sign-in. It allows the automatic connect in onStart and
     * startQuizGame, and when false onConnectionFailed returns without starting any resolution.
     */
    private boolean isUserWantsToSignIn = false;

    /**
     * Request code handed to the connection-failure resolution; onActivityResult only acts on
     * results that carry it.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 9999;

    private static final String TAG = "The Australia Game";
    /**
     * Created in setupAds, which runs only for non-premium users. showAd and
     * requestNewInterstitial use it without a null check, and both are reached only on non-premium
     * paths.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Spinner shown by whichever creation task runs. onPostExecute dismisses it on success; on
     * failure the activity finishes instead.
     */
    ProgressDialog loadingDialog;
    Typeface myFont;
    Typeface myTitleFont;
    /**
     * Opened in onCreate, closed in onStop and reopened in onStart, closed and dropped in
     * onDestroy. Turn setup marks each shown question or image object as used through it, and the
     * creation tasks query it on a background thread.
     */
    private DatabaseHelper mDatabaseHelper;
    /**
     * Game mode flags from preferences. The quiz flow tests the single-player flag first:
     * setupQuizGame builds a multiplayer game for any state where isModeQuizSinglePlayer is false.
     */
    private boolean isModeChallenge = false;
    private boolean isModeQuizSinglePlayer = false;
    private boolean isModeQuizMultiPlayer = false;
    /**
     * Category choices from preferences, turned into myCategories by the creation tasks. Choosing
     * category 12 adds both 11 and 12 to that list and a drawn 11 is queried as 12, so with
     * categories 0 and 12 chosen the list is [0, 11, 12] and 12 is drawn two times in three.
     */
    private boolean isUsesCategory0 = false;
    private boolean isUsesCategory1 = false;
    private boolean isUsesCategory2 = false;
    private boolean isUsesCategory3 = false;
    private boolean isUsesCategory4 = false;
    private boolean isUsesCategory5 = false;
    private boolean isUsesCategory6 = false;
    private boolean isUsesCategory7 = false;
    private boolean isUsesCategory8 = false;
    private boolean isUsesCategory9 = false;
    private boolean isUsesCategory10 = false;
    private boolean isUsesCategory12 = false;
    private boolean isUsesCategory99 = false;
    /**
     * When set, a single-player game includes a fixed number of image questions: 2 for 5, 3 for
     * 10, 4 for 15, 5 for 20 and 7 for 30 questions. The drawer title also reads QUIZ + IMAGES.
     */
    private boolean isImagesEnabled = false;
    private RelativeLayout mBackground;
    /**
     * Built on a background thread by LoadFX. The mFX* ints below hold the sample IDs that its
     * load calls return, which is what play() takes.
     */
    private SoundPool mSoundPool;
    private int mFXWand;
    private int mFXBoing;
    private int mFXPop;
    private int mFXDart;
    private int mFXVictory;
    private int mFXSuccess;
    private int mFXLaser;
    private int mFXClick;
    private int mFXCorrect;
    private int mFXIncorrect;
    /**
     * isSoundOn comes from preferences. isFXLoaded is set once LoadFX has issued every load call,
     * and playSound and doClick stay silent until then.
     */
    private boolean isSoundOn = true;
    private boolean isFXLoaded = false;
    /**
     * Questions per game, read in setupQuizGame from the myQuizLength preference with 10 as
     * default. High scores, image-question counts, leaderboards and perfect-quiz checks only
     * handle the lengths 5, 10, 15, 20 and 30.
     */
    private int mGameLength = 0;
    /**
     * setupQuizGame sets this equal to mGameLength, so in the quiz modes the whole game is a
     * single round and mRoundQuestionNumber advances in step with mQuestionNumber.
     */
    private int mRoundLength = 5;
    private int mNumberOfRounds = 12;
    private int mRoundsPassed = 0;
    private int mQuizMultiPlayerTotalPlayers;
    /**
     * Deserialised from the singlePlayerQuizData file on the first setupQuizGame. It is the stored
     * copy behind the statistic fields: getSinglePlayerStats copies values out of it and
     * savePlayerStats copies them back and writes the file.
     */
    private SinglePlayerQuizPlayer mQuizSinglePlayer;
    /**
     * Index into mActivePlayers of the player whose turn it is. doNextRound sets it to -1, so the
     * first doNextMultiPlayerTurn increments it to 0.
     */
    private int mCurrentPlayer;
    /**
     * Points taken off for image-help taps this turn: 5 for each of the first three taps and 10
     * for the fourth, so at most 25. doNextTurn resets it.
     */
    private int mHelpPenalty = 0;
    /**
     * The question on screen. doNextTurn takes it from myQuiz at mQuestionNumber,
     * doNextMultiPlayerTurn from the current player's own list; the guess listeners,
     * reportQuestion and setCategoryResources read it.
     */
    private QuizQuestion myQuestion = null;
    /**
     * 0 for multiple choice, 1 for image identification. It picks the screen fragment, which
     * used-flag the database receives, whether the hint-penalty line shows and whether image
     * achievements advance.
     */
    private int myQuestionType = 0;
    private int mChallengeRoundType = 0;
    private String allDifficulties = "('0', '1', '2')";
    private String mChallengeDifficulties;
    /**
     * Restored in getSettings with default 6 and written back in saveSettings; no other shown
     * method changes it.
     */
    private int myChallengePathController = 0;
    private int[] myChallengeGamePath;
    /**
     * Incremented by doNextRound; startQuizGame resets it to 0, so the first round is 1.
     */
    private int mRoundNumber = 0;
    /**
     * Zero-based index of the current question in the game. In single player the Next handler
     * increments it before doNextTurn reads it; in multiplayer doNextMultiPlayerTurn increments it
     * once every active player has answered.
     */
    private int mQuestionNumber = 0;
    /**
     * One-based position inside the round. doNextRound sets it to 1 and the Next handler raises it
     * together with mQuestionNumber, so the first question shows as 1/N.
     */
    private int mRoundQuestionNumber = 0;
    /**
     * Seconds allowed per question. The countdown runs mMaxTurnTime*1000 ms, and the time bonus is
     * (mMaxTurnTime minus the answer time in seconds) / 2.
     */
    private int mMaxTurnTime = 60;
    /**
     * The guess listeners only ever set this to true, so doNextTurn and doNextMultiPlayerTurn must
     * clear it before each question or the next answer would inherit it.
     */
    private boolean isQuestionAnsweredCorrect = false;
    private boolean isRoundPassed = true;
    private boolean isChallengeGameComplete = false;
    /**
     * These two flags tell the Next handler that the drawer is showing an introduction rather than
     * a question result, so the tap starts play instead of advancing to the next question.
     */
    private boolean isIntroducingGame = true;
    private boolean isIntroducingRound = false;


    /**
     * myGamePoints is the running game total and myGameDisplayPoints trails it during the count-up
     * animation. myHighScore is the best score for the current game length and is raised live
     * while points come in.
     */
    private int myGamePoints;
    private int myGameDisplayPoints;
    private int myHighScore;

    /**
     * Per-turn scoring parts set by calculateStandardTurnPoints: raw points for a correct answer
     * by difficulty, the clamped total for the turn, the time bonus, and the running sum for the
     * round.
     */
    private int mRawTurnPoints = 0;
    private int mTurnPoints = 0;
    private int mTimeBonus = 0;
    private int mRoundPoints = 0;

    /**
     * Every saved multiplayer player, read from the multiPlayerQuizData file. Only players marked
     * active are copied into mActivePlayers, each with their own question list.
     */
    MultiPlayerQuizData mAllPlayers = new MultiPlayerQuizData();
    List<MultiPlayerQuizPlayer> mActivePlayers = new ArrayList<>();
    /**
     * Adapter for the image-question candidates. It is rebuilt whenever the shown list changes
     * (new turn, order switch, help tap), and ListGuessListener reads the tapped position from the
     * list that matches the current order.
     */
    CustomListViewAdapter mListViewAdapter;
    /**
     * Holds the single-player question list. Each creation task replaces it with a new Quiz whose
     * ID is stored in preferences as activeQuizID.
     */
    private Quiz myQuiz;
    /**
     * isNewHighScore turns true the first time the game total beats myHighScore;
     * isShownNewHighScore makes the high-score popup appear at most once per game.
     */
    private boolean isNewHighScore = false;
    private boolean isShownNewHighScore = false;
    /**
     * Copy of the current image question's candidates with the stored names; its partner below
     * holds "First Surname" names sorted alphabetically. Both are built by generateCandidateLists.
     */
    List<Candidate> myCandidatesLastNameFirst = new ArrayList<>();
    /**
     * The correct answer in both name orders, so a guess from either list can be matched and the
     * right row highlighted.
     */
    private String mCorrectCandidateFirstNameFirst;
    private String mCorrectCandidateLastNameFirst;
    /**
     * One cursor shared by the background creation tasks and saveUserData. Each draw closes the
     * previous cursor before the next query, and onPostExecute closes the last one.
     */
    private Cursor mCursor;
    List<Candidate> myCandidatesFirstNameFirst = new ArrayList<>();
    /**
     * Which name order the image-question adapter shows. switchCandidates toggles it and it
     * carries over from one question to the next.
     */
    private boolean isCandidatesFirstNameFirst = false;
    /**
     * Set by checkIfCandidatesReversable when any candidate's Reversable value is 1; doNextTurn
     * clears it first because the check never clears it.
     */
    private boolean isCandidatesReversable = false;
    /**
     * True while the results-bar animation is stepping; its runnable clears it once every bar has
     * reached its target and then stops rescheduling.
     */
    private boolean isAnimatingCategories = false;
    /**
     * Request code for the Play services error dialog opened in checkPlayServices.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 8888;
    /**
     * Achievement IDs read from string resources in getStrings. incrementAchievement sends them
     * only while connected, and each correct answer adds one step to every matching legend,
     * difficulty, category and image achievement.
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
    private String ACHIEVEMENT_QUIZ_CATEGORY_08_LEVEL_02 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_09_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_09_LEVEL_02 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_10_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_10_LEVEL_02 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_12_LEVEL_01 = null;
    private String ACHIEVEMENT_QUIZ_CATEGORY_12_LEVEL_02 = null;
    private String ACHIEVEMENT_IMAGES_LEVEL_01 = null;
    private String ACHIEVEMENT_IMAGES_LEVEL_02 = null;


    /**
     * Built at the end of onCreate with the Games API and scope; signIn connects it and onStop
     * disconnects it.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Stops onConnectionFailed from starting a second resolution while one is already showing;
     * onConnected and onActivityResult clear it.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mIsSigningIn = false;

    /**
     * isShowingNotification stops a new high-score popup from starting while another popup is on
     * screen. isShowingDialog is raised while the quit or rate dialog is open and lowered by their
     * buttons.
     */
    private boolean isShowingNotification = false;
    private boolean isShowingDialog = false;
    private boolean isAppRated = false;
    /**
     * Set by warnIsOffline so that the next setupQuizGame builds the game offline instead of
     * warning again.
     */
    private boolean isUserWarnedIsOffline = false;
    private boolean isShownRoundComplete = false;
    /**
     * Counters the count-up runnable advances one step at a time until they pass mTurnPoints.
     */
    private int mTurnDisplayPoints = 0;
    private int mRoundDisplayPoints = 0;

    /**
     * Handler and runnable of whichever stepping animation ran last, the turn count-up or the
     * results bars. The Next handler removes mRunnable so a count-up still running stops.
     */
    Handler mHandler = null;
    Runnable mRunnable = null;

    public static final int BULLSEYE_DISTANCE = 50;
    public static final int PARTIAL_BULLSEYE_DISTANCE = 100;
    /**
     * mStartTime is the wall-clock millisecond the question timer started, 0 while nothing is
     * timed. mResponseTime is the answer time in seconds rounded to hundredths.
     */
    private long mStartTime = 0;
    private double mResponseTime = 0.0;

    /**
     * mBitmap holds the current image question and is reused by tip 0; mArtBitmap holds the
     * cartoon shown on a round introduction.
     */
    private Bitmap mBitmap;
    private Bitmap mArtBitmap;
    private Bitmap mProgressBitmap;

    /**
     * Dim amount applied behind the quit and rate dialogs.
     */
    public static final float DIM_BACKGROUND = 0.80f;

    /**
     * Category IDs eligible for random draws, rebuilt by each creation task from the
     * isUsesCategory flags.
     */
    List<Integer> myCategories = new ArrayList<>();
    CategoryHelper mCategoryHelper = new CategoryHelper();

    /**
     * True once the current question is answered. It drives the row colours in the candidate
     * adapter and whether closing the drawer shows the end-inspection button.
     */
    private boolean isQuestionAnswered = false;

    /**
     * Subcategory of the correct candidate, found by name in doNextTurn. The first help tap keeps
     * only candidates in it, and the hint text names it; -1 means none was found.
     */
    private int mCorrectImageSubcategory = -1;

    /**
     * Help taps used on this image question, 0 to 4. After the fourth, help stays disabled for the
     * rest of the question.
     */
    private int mHelpCount = 0;

    private TextView mGeneralInfo;

    private TextView mQuestionTV;

    private LinearLayout mFragmentQuizQuestion;
    private RelativeLayout mFragmentImageQuestion;
    private ProgressBar mTimer;
    private TextView mAnnouncement;

    private Button mBtnReport;
    private Button mNext;
    private Button mGotoMain;
    private Button mGotoResults;
    private Button mDoGame;
    private Button mBtnInspect;
    private Button mBtnEndInspection;
    private ImageView mFullscreenImage;
    private RelativeLayout mFullscreenImageContainer;
    private TextView mOption1;
    private TextView mOption2;
    private TextView mOption3;
    private TextView mOption4;

    private RelativeLayout mNotification;
    private TextView mNotificationText;

    private ImageView mProgressMapOverlay;
    private ImageView mProgressIndicatorOverlay;

    private ImageView mCategoryImage;
    private TextView mCategoryTitle;
    private TextView mDifficultyTitle;

    /**
     * Countdown of the current timed question; processChallengeGuess cancels it when the answer is
     * settled.
     */
    private CountDownTimer mCountDownTimer;

    private ListView mCandidatesList;
    private QuickScroll mImageQuickscroll;
    private TextView mHintTV;

    /**
     * mGame* counters cover the current game and are reset in startQuizGame; mTotal* counters are
     * lifetime values loaded from and saved to mQuizSinglePlayer.
     */
    private int mGameQuestionsAnswered = 0;
    private int mTotalQuestionsAnswered = 0;
    private int mGameQuestionsCorrect = 0;
    private int mTotalQuestionsCorrect = 0;

    /**
     * Games started per mode. Their sum decides when gameOver offers the rating dialog.
     */
    private int mPlayCountQuiz = 0;
    private int mPlayCountChallenge = 0;

    /**
     * Per-difficulty questions and correct answers this game; gameOver turns each pair into a
     * percentage bar.
     */
    private int mGameQuestionsEasy = 0;
    private int mGameQuestionsMedium = 0;
    private int mGameQuestionsHard = 0;

    private int mGameCorrectEasy = 0;
    private int mGameCorrectMedium = 0;
    private int mGameCorrectHard = 0;

    /**
     * Lifetime per-difficulty totals, round-tripped through mQuizSinglePlayer.
     */
    private int mTotalQuestionsEasy = 0;
    private int mTotalQuestionsMedium = 0;
    private int mTotalQuestionsHard = 0;

    private int mTotalCorrectEasy = 0;
    private int mTotalCorrectMedium = 0;
    private int mTotalCorrectHard = 0;

    /**
     * Best score for each supported game length. calculateStandardTurnPoints raises the one that
     * matches mGameLength and savePlayerStats stores all five.
     */
    private int mHighScoreQuiz5 = 0;
    private int mHighScoreQuiz10 = 0;
    private int mHighScoreQuiz15 = 0;
    private int mHighScoreQuiz20 = 0;
    private int mHighScoreQuiz30 = 0;


    /**
     * Per-category questions and correct answers this game; the results screen dims a category row
     * when its question count is 0.
     */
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

    private boolean isDrawerOpen = false;
    /**
     * Delay in ms between settling an answer and opening the result drawer.
     */
    private static long QUESTION_CHANGE_DURATION = 100;

    /**
     * Animation durations in milliseconds, from 100 ms to 8 s.
     */
    private static long ANIMATION_VERY_FAST = 100;
    private static long ANIMATION_FAST = 250;
    private static long ANIMATION_NORMAL = 1000;
    private static long ANIMATION_LONG = 2000;
    private static long ANIMATION_VERY_LONG = 4000;
    private static long ANIMATION_EXTREMELY_LONG = 8000;

    /**
     * Alpha for views shown as active; TRANSPARENT below is the dimmed alpha for disabled buttons,
     * empty stats rows and the result bar before an answer.
     */
    private static float SOLID = 1.0f;

    /**
     * Draws that add no question before a game build gives up: the chosen categories and levels
     * can't fill the game, and the activity finishes instead of waiting forever.
     */
    private static final int MAX_FAILED_DRAWS = 1000;
    private static float TRANSPARENT = 0.20f;
    /**
     * Milliseconds between steps of the count-up and results-bar runnables. Each step adds one
     * unit, so a bar going to 75% takes 75 steps.
     */
    private static long INCREMENT_FAST = 2;

    /**
     * Cartoon animals that animateCartoonArt moves on round introductions; the Next handler hides
     * all of them again.
     */
    private ImageView mArtSugarGlider;
    private ImageView mArtCrocodile;
    private ImageView mArtGecko;
    private ImageView mArtShark;
    private ImageView mArtRedback;
    private ImageView mArtPlatypus;

    private DrawerLayout mDrawerContainer;

    private RelativeLayout mLeftDrawer;

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Drawer sections the flow switches between: statistics at game end, warnings when offline,
     * round information during play and the question result after each answer.
     */
    private LinearLayout mDrawerStatsContainer;
    private LinearLayout mDrawerWarningsContainer;
    private LinearLayout mDrawerRoundInfoContainer;
    private LinearLayout mDrawerQuestionResultContainer;
    private TextView mDrawerQuestion;
    private TextView mDrawerCorrectAnswer;
    private LinearLayout mDrawerRoundDescriptionContainer;
    private TextView mDrawerRoundDescription;
    private RelativeLayout mDrawerQuizQuestionResultContainer;
    private TextView mDrawerQuizQuestionResult;
    private RelativeLayout mDrawerChallengeQuestionResultContainer;
    private TextView mDrawerChallengeQuestionResult;
    private LinearLayout mTipsTricks;
    private TextView mDrawerScoreTV;
    private TextView mDrawerHighScoreTV;
    private TextView mDrawerQuestionNumber;
    private TextView mDrawerQuestionTime;
    private TextView mDrawerQuestionPoints;
    private TextView mDrawerHintPenalty;
    private TextView mDrawerHintPenaltyHeader;
    private LinearLayout mQuizMultiPlayerResultsContainer;
    private TextView mDrawerChallengeQuestionResultHeader;
    private LinearLayout mGameOverviewTopbar;
    private LinearLayout mGameActionButtons;

    /**
     * Tap areas inside the image question; the first switches the candidate name order.
     */
    private LinearLayout mSwitchImageCandidatesContainer;
    private LinearLayout mSwitchHintsCandidatesContainer;

    private ImageView mImgHelp;
    private ImageView mImageThumbnail;

    private LinearLayout mGameProgressContainer;

    private LinearLayout mDrawerStatsChallengeSpecificContainer;

    /**
     * Result rows for each category, difficulty and total; their progress bars and texts are
     * filled by calculateSinglePlayerQuizStats.
     */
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
    private RelativeLayout mStatsContainerEasy;
    private RelativeLayout mStatsContainerMedium;
    private RelativeLayout mStatsContainerHard;
    private RelativeLayout mStatsContainerOverall;
    private RelativeLayout mStatsContainerChallengeCorrectAnswers;
    private RelativeLayout mStatsContainerChallengeRoundsPassed;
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
    private TextView mTxtEasyStats;
    private TextView mTxtMediumStats;
    private TextView mTxtHardStats;
    private TextView mTxtOverallStats;
    private TextView mTxtChallengeCorrectAnswersStats;
    private TextView mTxtChallengeRoundsPassedStats;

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
    private ProgressBar mProgBarEasyStats;
    private ProgressBar mProgBarMediumStats;
    private ProgressBar mProgBarHardStats;
    private ProgressBar mProgBarOverallStats;
    private ProgressBar mProgBarChallengeCorrectAnswersStats;
    private ProgressBar mProgBarChallengeRoundsPassedStats;

    /**
     * Which image-question tips the user has already seen. They are read from and written to
     * preferences so each tip appears once per install.
     */
    private boolean isShownTips0 = false;
    private boolean isShownTips1 = false;
    private boolean isShownTips2 = false;
    private boolean isShownTips3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_game);

        // Settings must load before setupViews and the premium check below, since isUserPremium
        // decides whether ads are set up. getStrings also runs before setupQuizGame so the
        // achievement IDs are filled in first.
        getSettings();
        getStrings();
        setupViews();

        // Sound effects load on the thread pool alongside game creation; playSound ignores
        // requests until LoadFX's onPostExecute marks the samples as loaded.
        new LoadFX().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        /*
         * Open database
         */
        mDatabaseHelper = new DatabaseHelper(this);
        // Opened before setupQuizGame because the creation task queries it on a background thread.
        mDatabaseHelper.openDatabase();

        if (!isUserPremium) {
            setupAds(); // if not premium status
        }

        // Only starts an AsyncTask; the game itself begins in its onPostExecute after onCreate has
        // returned, by which time the Games client below exists for startQuizGame's sign-in.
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
        // Syncs the drawer toggle with the drawer state restored after creation.
        mDrawerToggle.syncState();
    }

    /**
     * Lollipop and later: game-usage, sonification-type audio attributes and at most six effects
     * playing at once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createSoundPoolWithBuilder() {

        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

        mSoundPool = new SoundPool.Builder().setAudioAttributes(attributes)
                .setMaxStreams(6).build();
    }

    /**
     * Pre-Lollipop path with the same six-stream limit, on the music stream.
     */
    protected void createSoundPoolWithConstructor() {
        mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Shows an offline warning in a locked-open drawer with Play and Quit instead of building a
     * game. Premium users may press Play, which calls setupQuizGame again and, with the flag below
     * set, builds the game offline; free users get a disabled, dimmed Play button.
     */
    private void warnIsOffline() {

        // Set first, so the next setupQuizGame call skips this warning.
        isUserWarnedIsOffline = true;

        mDrawerContainer.openDrawer(mLeftDrawer);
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

        // Only the free tier is blocked while offline; premium keeps Play enabled.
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

    /**
     * Plays a loaded sample at full volume on both channels, priority 1, no loop, normal rate. It
     * stays silent while sound is off or before LoadFX has finished issuing its loads.
     */
    private void playSound(int fx) {
        if (isSoundOn && isFXLoaded) {
            mSoundPool.play(fx, 1, 1, 1, 0, 1);
        }
    }

    /**
     * Same as playSound(mFXClick); most tap handlers call it first.
     */
    private void doClick() {
        if (isSoundOn && isFXLoaded) {
            mSoundPool.play(mFXClick, 1, 1, 1, 0, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDebugging) {
            Log.e(TAG, "onDestroy()");
        }

        // Closes the database even if onStop already did, and drops the reference.
        if (mDatabaseHelper != null) {
            mDatabaseHelper.close();
            mDatabaseHelper = null;
        }
        // Frees the loaded samples together with the pool.
        if (mSoundPool != null) mSoundPool.release();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Persists the used question and object IDs, the two saved settings and, in single player,
        // the statistics, so progress survives the activity being killed while stopped.
        saveUserData();
        saveSettings();

        if (!isModeQuizMultiPlayer && mQuizSinglePlayer != null) {
            savePlayerStats(); // save single player results
        }

        // Closed here and reopened in onStart.
        if (mDatabaseHelper != null && mDatabaseHelper.isOpen()) {
            mDatabaseHelper.close();
        }

        // Disconnects Play Games while stopped; onStart or the next game start reconnects when the
        // user opted in.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mDatabaseHelper != null && !mDatabaseHelper.isOpen()) {
            mDatabaseHelper.openDatabase();
        }

        // Shows the Play services error dialog when the user can resolve the problem.
        checkPlayServices();

        // On the first start after onCreate isCreatingGame is already true, so sign-in waits for
        // startQuizGame, which clears it.
        if (isOnline() && !isCreatingGame && !mIsSigningIn && isUserWantsToSignIn) {

            if (isDebugging) {
                Log.e(TAG,
                        "GameActivity{}. OnStart(), signing in...");
            }

            signIn(); // sign in automatically when the user opted in
        }
    }

    /**
     * Back never leaves directly: it opens a translucent confirm dialog that neither Back nor an
     * outside touch can close, only QUIT, which finishes the activity, or RESUME.
     */
    @Override
    public void onBackPressed() {

        Dialog quitDialog = new Dialog(this, android.R.style.Theme_Translucent);
        quitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quitDialog.setContentView(R.layout.dialog_confirm);
        quitDialog.setCancelable(false);
        quitDialog.setCanceledOnTouchOutside(false);

        TextView prompt = (TextView) quitDialog.findViewById(R.id.prompt);
        prompt.setTypeface(myFont);

        ImageView icon = (ImageView) quitDialog.findViewById(R.id.icon);
        icon.setImageBitmap(getAnimalArtBitmap("redback"));

        Button quit = (Button) quitDialog.findViewById(R.id.button_positive);
        quit.setTypeface(myTitleFont);
        quit.setText("QUIT");
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick();
                quitDialog.cancel();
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

        // Window attributes are copied so only the dim amount changes; they are applied after
        // show(), once the dialog window exists.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(quitDialog.getWindow().getAttributes()); // here, getWindow() is the window of your dialog
        lp.dimAmount = DIM_BACKGROUND;

        quitDialog.show();
        isShowingDialog = true;
        quitDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        quitDialog.getWindow().setGravity(Gravity.CENTER);
        quitDialog.getWindow().setAttributes(lp);
        quitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Restores purchase, sound, sign-in, mode, category and tips preferences. With no saved values
     * a first run is a single-player quiz with images over every category but 99, with sound on
     * and no automatic sign-in.
     */
    private void getSettings() {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);

        isUserPremium = settings.getBoolean("isUserPremium", false); // paid
        // for
        // premium
        // version
        isPurchasedCategory99 = settings.getBoolean("isPurchasedCategory99", false);

        // Without the purchase category 99 stays off; the later assignment enforces the same rule
        // once more.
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
        isModeQuizSinglePlayer = settings.getBoolean("isModeQuizSinglePlayer",
                true);
        isModeQuizMultiPlayer = settings.getBoolean("isModeQuizMultiPlayer",
                false);
        isImagesEnabled = settings.getBoolean("isImagesEnabled", true);

        // Only read and saved back in this file; see saveSettings.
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

        // Seen-tip flags; showTipsTricks sets them and its dismiss handler saves them.
        isShownTips0 = settings.getBoolean("isShownTips0", false);
        isShownTips1 = settings.getBoolean("isShownTips1", false);
        isShownTips2 = settings.getBoolean("isShownTips2", false);
        isShownTips3 = settings.getBoolean("isShownTips3", false);
    }

    /**
     * Writes back only the challenge path value and the rated flag. The tips flags are saved by
     * the tips dismiss handler, and the other preferences are only read by this activity.
     */
    private void saveSettings() {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("myChallengePathController", myChallengePathController);
        editor.putBoolean("isAppRated", isAppRated);

        // commit writes synchronously, so the values are on disk before onStop returns.
        editor.commit();
    }

    /**
     * Loads the Play Games achievement IDs from resources. It must run before any answer is
     * scored, because incrementAchievement passes these strings straight to the Games API.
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

    /**
     * Looks up the views and sets up their fonts and listeners.
     */
	private void setupViews() {
		// relative containers
		mFragmentQuizQuestion = (LinearLayout) findViewById(R.id.fragment_quiz_question);
		mFragmentImageQuestion = (RelativeLayout) findViewById(R.id.fragment_image_question);
		mBackground = (RelativeLayout) findViewById(R.id.background);
		
		// set global fonts
		myFont = Typeface.createFromAsset(getAssets(), "fonts/open_sans.otf");
		// Both typefaces come from assets and must exist before the setTypeface calls below and
		// before any row the candidate adapter inflates.
		myTitleFont = Typeface.createFromAsset(getAssets(), "fonts/title_font.ttf");
		
		// init quiz answer listener
		QuizGuessListener guessListener = new QuizGuessListener();
		
		// layout elements for quiz
		mTimer = (ProgressBar) findViewById(R.id.timer);
		// The timer bar is only shown while a timed question is on screen.
		mTimer.setVisibility(View.GONE);
		mTipsTricks = (LinearLayout) findViewById(R.id.tip_tricks);
		mTipsTricks.setVisibility(View.GONE);
		// The tips panel starts collapsed to zero width so showTipsTricks can animate scaleX up to
		// 1.
		mTipsTricks.setScaleX(0);

		// drawer
		mDrawerContainer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerContainer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		
		mLeftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
		
		mDrawerQuestionResultContainer = (LinearLayout) findViewById(R.id.question_result_container);
		mDrawerChallengeQuestionResult = (TextView) findViewById(R.id.challenge_question_result);
		mDrawerChallengeQuestionResult.setTypeface(myTitleFont);
		
		mDrawerQuestionTime = (TextView) findViewById(R.id.question_time);
		mDrawerQuestionTime.setTypeface(myTitleFont);
		
		mDrawerHintPenalty = (TextView) findViewById(R.id.hint_penalty);
		mDrawerHintPenalty.setTypeface(myTitleFont);
		
		mDrawerHintPenaltyHeader = (TextView) findViewById(R.id.hint_penalty_header);
		mDrawerHintPenaltyHeader.setTypeface(myFont);
		
		mDrawerQuestionPoints = (TextView) findViewById(R.id.question_points);
		mDrawerQuestionPoints.setTypeface(myTitleFont);
		
		mDrawerQuestionNumber = (TextView) findViewById(R.id.question_number_title);
		mDrawerQuestionNumber.setTypeface(myTitleFont);
		
		// The top bar holds score, high score and question number; quiz modes show it during play
		// and multiplayer hides it at game end.
		mGameOverviewTopbar = (LinearLayout) findViewById(R.id.game_overview_topbar);
		
		mDrawerChallengeQuestionResultHeader = (TextView) findViewById(R.id.challenge_question_result_header);
		mDrawerChallengeQuestionResultHeader.setTypeface(myFont);
		
		mDrawerScoreTV = (TextView) findViewById(R.id.score_text);
		mDrawerScoreTV.setText("0");
		mDrawerScoreTV.setTypeface(myTitleFont);
		
		mDrawerHighScoreTV = (TextView) findViewById(R.id.high_score_text);
		mDrawerHighScoreTV.setText("0");
		mDrawerHighScoreTV.setTypeface(myTitleFont);
		
		mDrawerQuizQuestionResult = (TextView) findViewById(R.id.quiz_result);
		mDrawerQuestion = (TextView) findViewById(R.id.quiz_question);
		mDrawerCorrectAnswer = (TextView) findViewById(R.id.quiz_correct_answer);
		
		mDrawerRoundDescriptionContainer = (LinearLayout) findViewById(R.id.round_description_container);
		
		mDrawerRoundInfoContainer = (LinearLayout) findViewById(R.id.round_info_container);

		mDrawerWarningsContainer = (LinearLayout) findViewById(R.id.warnings_container);

		mDrawerChallengeQuestionResultContainer = (RelativeLayout) findViewById(R.id.challenge_mode_result_container);
		mDrawerQuizQuestionResultContainer = (RelativeLayout) findViewById(R.id.quiz_mode_result_container);
		mQuizMultiPlayerResultsContainer = (LinearLayout) findViewById(R.id.quiz_multiplayer_results_container);
		
		mGameProgressContainer = (LinearLayout) findViewById(R.id.game_progress_container);
		mDrawerStatsContainer = (LinearLayout) findViewById(R.id.stats_container);
		mDrawerStatsChallengeSpecificContainer = (LinearLayout) findViewById(R.id.stats_challenge_mode_specific_container);
		mStatsContainerOverall = (RelativeLayout) findViewById(R.id.stats_overall);
		mStatsContainerChallengeRoundsPassed = (RelativeLayout) findViewById(R.id.stats_challenge_rounds_passed);
		mStatsContainerChallengeCorrectAnswers = (RelativeLayout) findViewById(R.id.stats_challenge_correct_answers);
		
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
		
		mTxtOverallStats = (TextView) findViewById(R.id.stats_overall_text);
		mTxtOverallStats.setTypeface(myFont);
		
		mTxtChallengeRoundsPassedStats = (TextView) findViewById(R.id.stats_challenge_rounds_passed_text);
		mTxtChallengeRoundsPassedStats.setTypeface(myFont);
		
		mTxtChallengeCorrectAnswersStats = (TextView) findViewById(R.id.stats_challenge_correct_answers_text);
		mTxtChallengeCorrectAnswersStats.setTypeface(myFont);
		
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
		
		mProgBarOverallStats = (ProgressBar) findViewById(R.id.stats_overall_progressbar);
		mProgBarChallengeRoundsPassedStats = (ProgressBar) findViewById(R.id.stats_challenge_rounds_passed_progressbar);
		mProgBarChallengeCorrectAnswersStats = (ProgressBar) findViewById(R.id.stats_challenge_correct_answers_progressbar);
		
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
		
		((TextView)findViewById(R.id.round_number_title)).setTypeface(myTitleFont);
		((TextView)findViewById(R.id.round_type_title)).setTypeface(myTitleFont);
		((TextView)findViewById(R.id.round_description)).setTypeface(myFont);
		
		((TextView)findViewById(R.id.challenge_question_result_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.hint_penalty_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.time_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.total_header)).setTypeface(myFont);

		((TextView)findViewById(R.id.game_progress_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.game_progress_title)).setTypeface(myTitleFont);
		((TextView)findViewById(R.id.score_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.high_score_header)).setTypeface(myFont);
		
		((TextView)findViewById(R.id.warning_title)).setTypeface(myFont);
		((TextView)findViewById(R.id.warning)).setTypeface(myFont);

		((TextView)findViewById(R.id.quiz_result_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.quiz_result)).setTypeface(myTitleFont);
		((TextView)findViewById(R.id.quiz_correct_answer_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.quiz_correct_answer)).setTypeface(myFont);
		((TextView)findViewById(R.id.my_correct_answer_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.my_correct_answer)).setTypeface(myFont);
		((TextView)findViewById(R.id.quiz_question_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.quiz_question)).setTypeface(myFont);
		((TextView)findViewById(R.id.my_question_header)).setTypeface(myFont);
		((TextView)findViewById(R.id.my_question)).setTypeface(myFont);
		
		((TextView)findViewById(R.id.images_mode_title)).setTypeface(myTitleFont);
		
		((TextView)findViewById(R.id.title_category_stats)).setTypeface(myTitleFont);
		((TextView)findViewById(R.id.title_difficulty_stats)).setTypeface(myTitleFont);
		((TextView)findViewById(R.id.title_stats_score)).setTypeface(myTitleFont);
		
		// The toggle drives the inspection flow. Closing the drawer unlocks it and, once the
		// question is answered, shows the floating button that reopens it; opening the drawer
		// hides that button.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerContainer, R.string.drawer_open, R.string.drawer_closed) {
            public void onDrawerClosed(View view) {
            	isDrawerOpen = false;
            	mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                
                // Before an answer the drawer is only closed by the Next handler, so the reopen
                // button would have nothing to show.
                if(isQuestionAnswered)
                	mBtnEndInspection.setVisibility(View.VISIBLE);
            }

            public void onDrawerOpened(View drawerView) {
            	isDrawerOpen = true;
            	mBtnEndInspection.setVisibility(View.GONE);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        
        mDrawerContainer.setDrawerListener(mDrawerToggle);
        
        // buttons
        mBtnInspect = (Button) findViewById(R.id.inspect_question);
        // Closes the result drawer so the answered question and its coloured options can be looked
        // at; the end-inspection button brings the drawer back.
        mBtnInspect.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    			    doClick();
    			    
    				mBtnEndInspection.setVisibility(View.VISIBLE);
    				mDrawerContainer.closeDrawer(mLeftDrawer);
    			}

    		});
        
        mBtnReport = (Button) findViewById(R.id.report_question);
        // Opens a prefilled email about the current question via reportQuestion.
        mBtnReport.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    			    doClick();
    			    
    				reportQuestion();
    			}

    		});
        
        // The floating positive button reopens the result drawer after an inspection.
        mBtnEndInspection = (Button) findViewById(R.id.button_positive);
        mBtnEndInspection.setTypeface(myTitleFont);
        mBtnEndInspection.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    			    doClick();
    			    
    				mBtnEndInspection.setVisibility(View.GONE);
    				mDrawerContainer.openDrawer(mLeftDrawer);
    			}

    		});
        
        // easter eggs
        mArtRedback = (ImageView) findViewById(R.id.art_redback);
        // All art starts invisible; animateCartoonArt shows one animal per round introduction.
        mArtRedback.setVisibility(View.INVISIBLE);
        
        mArtGecko = (ImageView) findViewById(R.id.art_gecko);
        mArtGecko.setVisibility(View.INVISIBLE);
        
        mArtCrocodile = (ImageView) findViewById(R.id.art_crocodile);
        mArtCrocodile.setVisibility(View.INVISIBLE);
        
        mArtShark = (ImageView) findViewById(R.id.art_shark);
        mArtShark.setVisibility(View.INVISIBLE);
        
        mArtPlatypus = (ImageView) findViewById(R.id.art_platypus);
        mArtPlatypus.setVisibility(View.INVISIBLE);
        
        // category infos
        mCategoryImage = (ImageView) findViewById(R.id.category_image);
        mCategoryTitle = (TextView) findViewById(R.id.category_title);
        mCategoryTitle.setTypeface(myTitleFont);
        
        mDifficultyTitle = (TextView) findViewById(R.id.difficulty_title);
        mDifficultyTitle.setTypeface(myTitleFont);
        
        // Shows the player name in multiplayer and the round label in single player.
        mGeneralInfo = (TextView) findViewById(R.id.current_player);
        mGeneralInfo.setTypeface(myTitleFont);
        
        // question fragment items
        mQuestionTV = (TextView) findViewById(R.id.question);
        mOption1 = (TextView) findViewById(R.id.alt1);
        mOption2 = (TextView) findViewById(R.id.alt2);
        mOption3 = (TextView) findViewById(R.id.alt3);
        mOption4 = (TextView) findViewById(R.id.alt4);
        
        mQuestionTV.setTypeface(myFont);
        
        mOption1.setTypeface(myFont);
        mOption2.setTypeface(myFont);
        mOption3.setTypeface(myFont);
        mOption4.setTypeface(myFont);
        
        // One shared listener serves all four options and tells them apart by view ID.
        mOption1.setOnClickListener(guessListener);
        mOption2.setOnClickListener(guessListener);
        mOption3.setOnClickListener(guessListener);
        mOption4.setOnClickListener(guessListener);
        
        mHintTV = (TextView) findViewById(R.id.hint);
        mHintTV.setTypeface(myFont);
        
        // images
        mFullscreenImageContainer = (RelativeLayout) findViewById(R.id.image_question_container);
        mFullscreenImage = (ImageView) findViewById(R.id.image_question_fullscreen);
        mImageThumbnail = (ImageView) findViewById(R.id.fullscreen_trigger);
        
        mSwitchImageCandidatesContainer = (LinearLayout) findViewById(R.id.switch_image_candidates_container);
        // Tapping toggles the candidate names between last-name-first and first-name-first;
        // doNextTurn only makes it visible when some candidate is reversible.
        mSwitchImageCandidatesContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    doClick();
			    
				switchCandidates();
			}
		});
        
        // Letter-index scroller beside the candidate list, initialised again each time the adapter
        // changes.
        mImageQuickscroll = (QuickScroll) mFragmentImageQuestion.findViewById(R.id.quickscroll);
        
        // general buttons
        mNext = (Button) findViewById(R.id.next);
        mNext.setTypeface(myTitleFont);
        // Next drives all progression. A challenge game introduction starts the first round, and a
        // round introduction starts the first turn. Otherwise multiplayer ends the game after the
        // last player's last question or moves to the next player, and single player ends the game
        // on its last question or advances both counters and shows the next question, possibly
        // behind an ad.
        mNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    doClick();
			    
			    mDrawerContainer.closeDrawer(mLeftDrawer);
			    // Hides the introduction background that doNextRound and gameOver show.
			    mBackground.setVisibility(View.GONE);
			    
			    mArtRedback.setVisibility(View.INVISIBLE);
		        mArtGecko.setVisibility(View.INVISIBLE);
		        mArtCrocodile.setVisibility(View.INVISIBLE);
		        mArtShark.setVisibility(View.INVISIBLE);
		        mArtPlatypus.setVisibility(View.INVISIBLE);
		        
		        mDrawerRoundInfoContainer.setVisibility(View.VISIBLE);
			    
			    // Only challenge games have a separate game introduction before their first round;
			    // quiz modes go straight to the round introduction.
			    if (isIntroducingGame && isModeChallenge) {
					isIntroducingGame = false;
					mDrawerQuestionResultContainer.setVisibility(View.GONE);
					mDrawerRoundDescriptionContainer.setVisibility(View.GONE);
					doNextRound();
				}
				else if(isIntroducingRound) {
					// Clearing the flag first makes the next tap take the normal result path.
					isIntroducingRound = false;
					mDrawerQuestionResultContainer.setVisibility(View.GONE);
					mDrawerRoundDescriptionContainer.setVisibility(View.GONE);
					if(isModeQuizMultiPlayer)
						doNextMultiPlayerTurn();
					else
						doNextTurn();
				}
			    else if (isModeQuizMultiPlayer) {
					// Worked case: with 3 players and mGameLength 5 this is true when
					// mCurrentPlayer is 2 and mQuestionNumber is 4, after the third player has
					// answered the fifth question.
					if((mCurrentPlayer + 1) == mActivePlayers.size() && (mQuestionNumber+1) == mGameLength) {
						gameOver(false);
						return;
					}
					else
						doNextMultiPlayerTurn();
			    }
			    else {
					// With mGameLength 10 the tap after question index 9 ends the game; otherwise
					// both counters advance before doNextTurn reads them.
					if(isModeQuizSinglePlayer && (mQuestionNumber+1) == mGameLength) {
						mNext.setText("CONTINUE");
				    	gameOver(false);
					}
					else {
						mQuestionNumber++;
						mRoundQuestionNumber++;
						
						// Free single-player games go through showAd, which calls doNextTurn
						// itself when no ad is due; the handler cleanup and the points reset below
						// run after it either way.
						if(isModeQuizSinglePlayer && !isUserPremium)
				    		showAd();
				    	else
				    		doNextTurn();

						// cancel timer
				        if(mHandler != null)
							mHandler.removeCallbacks(mRunnable);
				        
				        // reset the score popup
				        mDrawerQuestionPoints.setText("");
					}
				}
			}
		});
        
        mDoGame = (Button) findViewById(R.id.do_game);
        mDoGame.setTypeface(myTitleFont);
        // Play/Restart hides the end-of-game buttons and builds a fresh game. isPlayingAgain makes
        // the result go through startQuizGame, with an ad first for free users.
        mDoGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    
				// hide the buttons and the warnings
				mDoGame.setVisibility(View.GONE);
				mGotoMain.setVisibility(View.GONE);
				mDrawerWarningsContainer.setVisibility(View.GONE);
				
				isPlayingAgain = true;
				
				// once done, go and setup the next quiz game session
				setupQuizGame();
			}
		});
        
        mDoGame.setVisibility(View.GONE);
        
        mGotoMain = (Button) findViewById(R.id.goto_main);
        mGotoMain.setTypeface(myTitleFont);
        // Leaves the activity; onStop saves the data.
        mGotoMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
            	finish();
			}
		});
        mGotoMain.setVisibility(View.GONE);
        
        // notification elements
        mNotification = (RelativeLayout) findViewById(R.id.notification);
        mNotificationText = (TextView) findViewById(R.id.notification_text);
        mNotificationText.setTypeface(myTitleFont);
        
        // announcements
        mAnnouncement = (TextView) findViewById(R.id.announcement);
        // Big animated text used for the help penalty.
        mAnnouncement.setTypeface(myTitleFont);
        
        // effects
        mNotification.setVisibility(View.GONE);
        // Tapping a popup dismisses it early with a shrink animation. The listener is cleared at
        // its end so later animate() calls on the same view do not run this end handler again.
        mNotification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    doClick();
			    
			    // shrink the notification, then hide it
				mNotification.animate()
						.scaleX(0)
						.scaleY(0)
						.rotation(0)
						.setDuration(ANIMATION_NORMAL)
						.setListener(new Animator.AnimatorListener() {
							public void onAnimationEnd(Animator animation) {
								mNotification.setVisibility(View.GONE);
								mNotification.animate().setListener(null);
							}
							public void onAnimationStart(Animator animation) {}
							public void onAnimationRepeat(Animator animation) {}
							public void onAnimationCancel(Animator animation) {}
						});

			}
		});
	}

    /**
     * Entry point for building a game. Offline users are warned once, and after that the game is
     * built anyway. Single player loads the saved player once per activity, since it supplies the
     * difficulty choices and statistics, and then starts CreateSinglePlayerQuizGame; any other
     * mode reloads the multiplayer roster and starts CreateMultiPlayerQuizGame.
     */
    private void setupQuizGame() {
        if (!isOnline() && !isUserWarnedIsOffline) {
            warnIsOffline();
        }
        else {
            // Blocks sign-in until startQuizGame clears it.
            isCreatingGame = true;
            /* Get the length of game the player wants */

            mGameLength = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getInt("myQuizLength", 10);

            // Quiz modes have one round that spans the whole game.
            mRoundLength = mGameLength;

            if (isModeQuizSinglePlayer) {
                /* Load the single player's saved data if not loaded yet */
                if (mQuizSinglePlayer == null) {
                    // Loaded only on the first game; replays keep the object in memory together
                    // with the statistic fields already updated during play.
                    try {
                        FileInputStream fin = openFileInput("singlePlayerQuizData");
                        ObjectInputStream ois = new ObjectInputStream(fin);
                        mQuizSinglePlayer = (SinglePlayerQuizPlayer) ois.readObject();
                        ois.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Without saved player data no game is built: the method returns before any
                    // task starts.
                    if (mQuizSinglePlayer == null) {
                        return;
                    }

                    // Statistics are copied first so the high score picked below comes from the
                    // saved values. Lengths other than 5, 10, 15, 20 and 30 leave myHighScore as
                    // it was.
                    getSinglePlayerStats();

                    /* Set the high score for the game's length */
                    switch (mGameLength) {
                        case 5:
                            myHighScore = mHighScoreQuiz5;
                            break;
                        case 10:
                            myHighScore = mHighScoreQuiz10;
                            break;
                        case 15:
                            myHighScore = mHighScoreQuiz15;
                            break;
                        case 20:
                            myHighScore = mHighScoreQuiz20;
                            break;
                        case 30:
                            myHighScore = mHighScoreQuiz30;
                            break;
                    }
                }
                // Runs on the thread pool. Its onPostExecute finishes the activity when creation
                // fails and starts the game when it succeeds.
                new CreateSinglePlayerQuizGame().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else {
                // Read for every game, so changes to the saved roster apply to the next one. On a
                // read failure mAllPlayers keeps its previous object, initially an empty
                // MultiPlayerQuizData, so the null test below only catches a file that holds null.
                try {
                    FileInputStream fin = openFileInput("multiPlayerQuizData");
                    ObjectInputStream ois = new ObjectInputStream(fin);
                    mAllPlayers = (MultiPlayerQuizData) ois.readObject();
                    ois.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (mAllPlayers != null) {
                    new CreateMultiPlayerQuizGame().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * Copies lifetime statistics out of mQuizSinglePlayer into the fields that scoring updates.
     * savePlayerStats is its exact inverse, so a statistic added to one method must be added to
     * the other.
     */
    private void getSinglePlayerStats() {
        mPlayCountChallenge = mQuizSinglePlayer.getPlayCountChallenge();
        mPlayCountQuiz = mQuizSinglePlayer.getPlayCountQuiz();
        mHighScoreQuiz5 = mQuizSinglePlayer.getHighScoreQuiz5();
        mHighScoreQuiz10 = mQuizSinglePlayer.getHighScoreQuiz10();
        mHighScoreQuiz15 = mQuizSinglePlayer.getHighScoreQuiz15();
        mHighScoreQuiz20 = mQuizSinglePlayer.getHighScoreQuiz20();
        mHighScoreQuiz30 = mQuizSinglePlayer.getHighScoreQuiz30();
        mTotalQuestionsAnswered = mQuizSinglePlayer.getTotalQuestionsAnswered();
        mTotalQuestionsEasy = mQuizSinglePlayer.getTotalQuestionsEasy();
        mTotalQuestionsMedium = mQuizSinglePlayer.getTotalQuestionsMedium();
        mTotalQuestionsHard = mQuizSinglePlayer.getTotalQuestionsHard();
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
        mTotalQuestionsCorrect = mQuizSinglePlayer.getTotalQuestionsCorrect();
        mTotalCorrectEasy = mQuizSinglePlayer.getTotalCorrectEasy();
        mTotalCorrectMedium = mQuizSinglePlayer.getTotalCorrectMedium();
        mTotalCorrectHard = mQuizSinglePlayer.getTotalCorrectHard();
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

    /**
     * Copies the statistic fields back and serialises the whole player to the private file. It
     * needs mQuizSinglePlayer to be non-null: onStop checks this, and gameOver and processQuizData
     * run only after single-player setup has loaded it.
     */
    private void savePlayerStats() {
        mQuizSinglePlayer.setPlayCountChallenge(mPlayCountChallenge);
        mQuizSinglePlayer.setPlayCountQuiz(mPlayCountQuiz);
        mQuizSinglePlayer.setHighScoreQuiz5(mHighScoreQuiz5);
        mQuizSinglePlayer.setHighScoreQuiz10(mHighScoreQuiz10);
        mQuizSinglePlayer.setHighScoreQuiz15(mHighScoreQuiz15);
        mQuizSinglePlayer.setHighScoreQuiz20(mHighScoreQuiz20);
        mQuizSinglePlayer.setHighScoreQuiz30(mHighScoreQuiz30);
        mQuizSinglePlayer.setTotalQuestionsAnswered(mTotalQuestionsAnswered);
        mQuizSinglePlayer.setTotalQuestionsEasy(mTotalQuestionsEasy);
        mQuizSinglePlayer.setTotalQuestionsMedium(mTotalQuestionsMedium);
        mQuizSinglePlayer.setTotalQuestionsHard(mTotalQuestionsHard);
        mQuizSinglePlayer.setTotalQuestionsCategory0(mTotalQuestionsCategory0);
        mQuizSinglePlayer.setTotalQuestionsCategory1(mTotalQuestionsCategory1);
        mQuizSinglePlayer.setTotalQuestionsCategory2(mTotalQuestionsCategory2);
        mQuizSinglePlayer.setTotalQuestionsCategory3(mTotalQuestionsCategory3);
        mQuizSinglePlayer.setTotalQuestionsCategory4(mTotalQuestionsCategory4);
        mQuizSinglePlayer.setTotalQuestionsCategory5(mTotalQuestionsCategory5);
        mQuizSinglePlayer.setTotalQuestionsCategory6(mTotalQuestionsCategory6);
        mQuizSinglePlayer.setTotalQuestionsCategory7(mTotalQuestionsCategory7);
        mQuizSinglePlayer.setTotalQuestionsCategory8(mTotalQuestionsCategory8);
        mQuizSinglePlayer.setTotalQuestionsCategory9(mTotalQuestionsCategory9);
        mQuizSinglePlayer.setTotalQuestionsCategory10(mTotalQuestionsCategory10);
        mQuizSinglePlayer.setTotalQuestionsCategory12(mTotalQuestionsCategory12);
        mQuizSinglePlayer.setTotalQuestionsCategory99(mTotalQuestionsCategory99);
        mQuizSinglePlayer.setTotalQuestionsCorrect(mTotalQuestionsCorrect);
        mQuizSinglePlayer.setTotalCorrectEasy(mTotalCorrectEasy);
        mQuizSinglePlayer.setTotalCorrectMedium(mTotalCorrectMedium);
        mQuizSinglePlayer.setTotalCorrectHard(mTotalCorrectHard);
        mQuizSinglePlayer.setTotalCorrectCategory0(mTotalCorrectCategory0);
        mQuizSinglePlayer.setTotalCorrectCategory1(mTotalCorrectCategory1);
        mQuizSinglePlayer.setTotalCorrectCategory2(mTotalCorrectCategory2);
        mQuizSinglePlayer.setTotalCorrectCategory3(mTotalCorrectCategory3);
        mQuizSinglePlayer.setTotalCorrectCategory4(mTotalCorrectCategory4);
        mQuizSinglePlayer.setTotalCorrectCategory5(mTotalCorrectCategory5);
        mQuizSinglePlayer.setTotalCorrectCategory6(mTotalCorrectCategory6);
        mQuizSinglePlayer.setTotalCorrectCategory7(mTotalCorrectCategory7);
        mQuizSinglePlayer.setTotalCorrectCategory8(mTotalCorrectCategory8);
        mQuizSinglePlayer.setTotalCorrectCategory9(mTotalCorrectCategory9);
        mQuizSinglePlayer.setTotalCorrectCategory10(mTotalCorrectCategory10);
        mQuizSinglePlayer.setTotalCorrectCategory12(mTotalCorrectCategory12);
        mQuizSinglePlayer.setTotalCorrectCategory99(mTotalCorrectCategory99);

        // A failed write is only printed; the values stay in memory and the next call writes them
        // again.
        try {
            // MODE_PRIVATE replaces the whole file rather than appending.
            FileOutputStream fileOutputStream = openFileOutput("singlePlayerQuizData", MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);

            objectOutputStream.writeObject(mQuizSinglePlayer);
            objectOutputStream.close();

            if (isDebugging) {
                Log.e(TAG, "SinglePlayer stats updated and saved.");
                Log.e(TAG, "Number of questions answered: " + mQuizSinglePlayer
                        .getTotalQuestionsAnswered());
                Log.e(TAG, "Number of questions correct: " + mQuizSinglePlayer
                        .getTotalQuestionsCorrect());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if (isDebugging) {
                Log.e(TAG, "Error saving UserData file");
            }
        }
    }


    private void startChallengeGame() {

        isCreatingGame = false;
        isIntroducingGame = true;

        if (!mIsSigningIn && isUserWantsToSignIn) {
            if (isDebugging) {
                Log.e(TAG,
                        "GameActivity{}. startChallengeGame(), isCreatingGame? + isCreatingGame");
            }
            signIn();
        }

        /* Count the challenge as a game played. */
        mPlayCountChallenge++;

        /* Start the new game */
        mRoundNumber = 0;
        myGamePoints = 0;
        mQuestionNumber = 0;

        /* Set the game progress */
        isChallengeGameComplete = false;
        isNewHighScore = false;
        isShownNewHighScore = false;
        mRoundsPassed = 0;

        /* Set the game statistics */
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

        mDrawerHighScoreTV.setTextColor(getResources().getColor(R.color.white));
        mDrawerHighScoreTV.setText(String.valueOf(myHighScore));

        mGameOverviewTopbar.setVisibility(View.VISIBLE);
        mDrawerRoundDescriptionContainer.setVisibility(View.VISIBLE);
        mDrawerRoundInfoContainer.setVisibility(View.VISIBLE);
        mDrawerQuestionResultContainer.setVisibility(View.GONE);

        /* Prepare the drawer stats information for the first round */
        mNext.setVisibility(View.VISIBLE);
        mNext.setEnabled(true);
        mNext.setText(R.string.start_game);

        TextView roundTitle = (TextView) findViewById(R.id.round_number_title);
        roundTitle.setText(R.string.drawer_challenge_title);

        TextView roundDescriptionTitle = (TextView) findViewById(R.id.round_type_title);
        roundDescriptionTitle.setText(null);

        TextView roundDescription = (TextView) findViewById(R.id.round_description);
        roundDescription.setText(R.string.drawer_challenge_description);

        mDrawerContainer.openDrawer(mLeftDrawer);
        mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

    }


    /* METHOD
    Start Quiz Game
     */

    private void startQuizGame() {
        // Called once a creation task has succeeded, directly or after an ad on a replay. Clearing
        // isCreatingGame here lets the sign-in below go ahead.
        isCreatingGame = false;
        isIntroducingGame = true;
        isPlayingAgain = false;

        //Check Sign In
        if (!mIsSigningIn && isUserWantsToSignIn) {
            signIn();
        }

        //increment play count

        mPlayCountQuiz++;

        // Per-game counters restart here; the lifetime totals are left untouched.
        mRoundNumber = 0;
        mQuestionNumber = 0;
        // doNextRound overwrites this with -1 right after, ready for the first multiplayer
        // increment.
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
        mNext.setEnabled(true);

        // Single player shows question number and stored high score in the top bar; multiplayer
        // reuses the high-score slot for the current player's name.
        if (isModeQuizSinglePlayer) //set top bar
        {

            mGameOverviewTopbar.setVisibility(View.VISIBLE);
            // Shows 0 of N before the first question is asked.
            mDrawerQuestionNumber.setText("" + 0 + "/" + mGameLength);

            // Only the five supported lengths show a stored high score; any other length keeps the
            // previous text.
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
            // The label is hidden here and shown again with the player's name by
            // doNextMultiPlayerTurn.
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

    /**
     * Shows the round introduction in a locked-open drawer. The Next tap, seeing
     * isIntroducingRound, starts the first turn with doNextTurn or doNextMultiPlayerTurn.
     */
    private void doNextRound() {

        // The background stays up behind the drawer until Next is tapped.
        mBackground.setVisibility(View.VISIBLE);

        //if challenge set next round type
        if (isModeChallenge) {
            // In challenge mode the round type is taken from the question at mQuestionNumber.
            mChallengeRoundType = myQuiz.getQuestionsArray().get(mQuestionNumber).getQuestionType();
        }

        mRoundNumber++;
        isIntroducingRound = true;
        isRoundPassed = false;
        isShownRoundComplete = false;
        mRoundPoints = 0;

        mRoundDisplayPoints = 0;

        // Round position restarts at 1 and the player index at -1, so the first
        // doNextMultiPlayerTurn lands on player 0.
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

        // Locked open so the introduction can only be left with Next.
        mDrawerContainer.openDrawer(mLeftDrawer);
        mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN); //don't allow player to close

        if (isModeChallenge) {
            mNext.setText(R.string.start_round);
        } else if (isModeQuizMultiPlayer) {
            mDrawerHighScoreTV.setText("");
            //hide label
            ((TextView) findViewById(R.id.high_score_header)).setVisibility(View.GONE);
            // Needs at least one active player, since element 0 is read.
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

        // randomNumber includes both ends, so artID is 0 to 4.
        int artID = randomNumber(0, 4);

        if (artID == 0) //redback
        {
            mArtBitmap = getAnimalArtBitmap("redback");
            mArtRedback.setImageBitmap(mArtBitmap);
            // The redback drops from the top to just above the Next button: drawer height minus
            // button height minus its own height. With a 1000 px drawer, a 120 px button and a 200
            // px image it ends at y = 680.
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

            // Starts one image width beyond the drawer's right edge and slides in until a quarter
            // of the image shows: with a 600 px drawer and a 200 px crocodile it moves from x =
            // 800 to 550.
            int xValue = mLeftDrawer.getWidth() + mArtCrocodile.getWidth(); //commence off screen

            mArtCrocodile.setX(xValue);
            mArtCrocodile.setVisibility(View.VISIBLE);
            mArtCrocodile.animate().x(mLeftDrawer.getWidth() - (mArtCrocodile.getWidth() / 4)).setDuration(ANIMATION_LONG);

        } else if (artID == 3) //shark
        {

            mArtBitmap = getAnimalArtBitmap("shark");
            mArtShark.setImageBitmap(mArtBitmap);
            // The shark crosses the whole drawer, from one width past the right edge until it is
            // fully off the left edge, over 8 s.
            int xValue = mLeftDrawer.getWidth() + mArtShark.getWidth(); //commence off screen
            mArtShark.setX(xValue);

            mArtShark.setVisibility(View.VISIBLE);
            mArtShark.animate().x(-mArtShark.getWidth()).setDuration(ANIMATION_EXTREMELY_LONG);

        } else if (artID == 4) //crocodile 2
        {
            mArtBitmap = getAnimalArtBitmap("crocodile");
            mArtCrocodile.setImageBitmap(mArtBitmap);
            // Starts half off the left edge and retreats fully off it: a 200 px image goes from x
            // = -100 to -200.
            int xValue = (-1 * mArtCrocodile.getWidth()) / 2; //commence half off screen

            mArtCrocodile.setX(xValue);
            mArtCrocodile.setVisibility(View.VISIBLE);
            mArtCrocodile.animate().x(-mArtCrocodile.getWidth()).setDuration(ANIMATION_VERY_LONG);

        } else if (artID == 5)
        {

        } else if (artID == 6)
        {

        } else if (artID == 7) //crocodile centred
        {

            mArtBitmap = getAnimalArtBitmap("crocodile");
            mArtCrocodile.setImageBitmap(mArtBitmap);
            mArtCrocodile.setX((mLeftDrawer.getWidth() / 2) - (mArtCrocodile.getWidth() / 2)); //centre
            mArtCrocodile.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Loads art_animals/art_<name>.png from assets and returns null when the asset cannot be
     * opened; setImageBitmap(null) then shows no image.
     */
    private Bitmap getAnimalArtBitmap(String animal) {
        String myAsset = "art_animals/art_" + animal + ".png";

        AssetManager myAM = getApplicationContext().getAssets();
        Bitmap myBitmap = null;

        try {
            InputStream myInputStream = myAM.open(myAsset);//open frame asset
            myBitmap = BitmapFactory.decodeStream(myInputStream);//convert to Bitmap
            myInputStream.close();
        } catch (IOException exception) {
            //missing asset: return null
        }
        return myBitmap;
    }

    private void calculateRoundTarget() {

        List<QuizQuestion> mQuestionsArray = myQuiz.getQuestionsArray();

        int startingPosition = 0;
        int maxPossibleRoundScore = 0;
        double multiplier = 0;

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
        if (mChallengeRoundType ==3 ||
                mChallengeRoundType == 4 ||
                mChallengeRoundType == 5)
        {
            isMapQuestion = true;
            //drop target by 5%
            multiplier = multiplier-0.05;
        }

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

            if (isMapQuestion && mQuestionsArray.get(i).getQuestion() != null) {
                maxPossibleRoundScore = maxPossibleRoundScore + 20;
                if (isDebugging) {
                    Log.e(TAG, "Quiz Question DETECTED");
                }
            }

        }
    }
	
	/**
	 * Shows the question at mQuestionNumber in challenge or single-player mode. It resets every
	 * per-turn field and the result bar, marks the question used in the database, and fills either
	 * the multiple-choice fragment or the image fragment with candidates, help and fullscreen
	 * image. It then starts the countdown, unless an image tip is shown first, in which case the
	 * tip's dismiss button starts it.
	 */
	private void doNextTurn() {
		if (isDebugging) Log.e(TAG, "doNextTurn()");

		// Timed modes use the scored result bar and the countdown; the quiz result bar is for
		// untimed play.
		if (isModeChallenge || isModeQuizSinglePlayer) {		// setup for challenge question score bar
			mDrawerChallengeQuestionResultContainer.setVisibility(View.VISIBLE);
			mDrawerQuizQuestionResultContainer.setVisibility(View.GONE);
			mTimer.setVisibility(View.VISIBLE);
		} else {												// set up for quiz 
			mDrawerChallengeQuestionResultContainer.setVisibility(View.GONE);
			mDrawerQuizQuestionResultContainer.setVisibility(View.VISIBLE);
		}
		
		isQuestionAnswered = false;																	// reset tracker for method flow										
		isQuestionAnsweredCorrect = false;															// reset tracker for method flow	
		
		mTurnDisplayPoints = 0;																		// set up for display of correct answer points 
		
		myGameDisplayPoints = myGamePoints;															// set up running score for display in question result bar
		mTurnPoints = 0; 																			// set up help and incorrect turn points
		mRawTurnPoints = 0;	
		mHelpPenalty = 0;																			// reset to baseline
		
		mTimeBonus = 0;																				// reset the time bonus
		
		mCorrectImageSubcategory = -1;																// reset the correct subcat
		mHelpCount = 0;																				// reset the number of helps used for this question
		mCorrectCandidateLastNameFirst = null;
		mCorrectCandidateFirstNameFirst = null; 
		
		isCandidatesReversable = false;
		
		mNext.setVisibility(View.INVISIBLE);														// hide 'next' until the question is answered
		mNext.setEnabled(false);																	// out of caution...																												
		mNext.setText(R.string.next_question);														// reset the button label
		
		mStartTime = 	0;																			// reset the start time for question
		mResponseTime = 0;
		
		mBtnEndInspection.setVisibility(View.GONE);
		
		mGameOverviewTopbar.setVisibility(View.VISIBLE);											// make sure it is showing for the turn	
		mDrawerQuestionResultContainer.setVisibility(View.VISIBLE);									// this shows the stuff in the drawer
		mDrawerRoundDescriptionContainer.setVisibility(View.GONE);									// this is the drawer only view displayed between rounds
			
		mDrawerQuestionResultContainer.setAlpha(TRANSPARENT);										// reset the quiz and challenge question result blobs to transparent
					
		mDrawerQuestionPoints.setText("-");															// reset header score; will keep showing until question answered
		mDrawerQuestionTime.setText("-");															// reset header timer
		mDrawerHintPenalty.setText("-");															// reset header hint penalty
			
		mDrawerQuestionPoints.setText("-");
		
		mBtnInspect.setVisibility(View.GONE);
		mBtnReport.setVisibility(View.GONE);
		
		((TextView)this.findViewById(R.id.quiz_question_header)).setVisibility(View.GONE);			// reset result blob quiz question
		((TextView)this.findViewById(R.id.quiz_question)).setVisibility(View.GONE);
		((TextView)this.findViewById(R.id.quiz_correct_answer_header)).setVisibility(View.GONE); 	// reset result blob correct answer
		((TextView)this.findViewById(R.id.quiz_correct_answer)).setVisibility(View.GONE);
		
		((TextView)this.findViewById(R.id.my_question_header)).setVisibility(View.GONE);			// reset result blob my question
		((TextView)this.findViewById(R.id.my_question)).setVisibility(View.GONE);
		((TextView)this.findViewById(R.id.my_correct_answer_header)).setVisibility(View.GONE); 		// reset result blob my correct answer
		((TextView)this.findViewById(R.id.my_correct_answer)).setVisibility(View.GONE);	

		mDrawerQuizQuestionResult.setText("WAITING FOR ANSWER...");									// reset result bar quiz question
		mDrawerQuizQuestionResult.setTextColor(getResources().getColor(R.color.red));
		
		mDrawerChallengeQuestionResult.setText("WAITING FOR ANSWER...");							// reset result bar challenge question
		mDrawerChallengeQuestionResult.setTextColor(getResources().getColor(R.color.red));
		
		// Shows the one-based round position, e.g. 3/10 for mQuestionNumber 2 in a 10-question
		// single-player game.
		mDrawerQuestionNumber.setText(mRoundQuestionNumber + "/" + mRoundLength);					// display which round question it is				
	
		myQuestion = myQuiz.getQuestionsArray().get(mQuestionNumber);								// get the question from myQuiz 
		myQuestionType = myQuestion.getQuestionType();												// get quiz type
		
		// Type 0 marks the quiz question used and type 1 the image object; saveUserData later
		// copies both used lists into the userData file.
		if (myQuestionType == 0) {	
			mDatabaseHelper.setQuizQuestionUsed(myQuestion.getId());								// set question used in database
			if (isDebugging) Log.e(TAG, "Setting question used, id=" + myQuestion.getId());

			mFragmentQuizQuestion.setVisibility(View.VISIBLE);										// show the quiz frame
			mFragmentImageQuestion.setVisibility(View.GONE);										// ensure the mugshot frame is not visible
			
			mQuestionTV = (TextView) mFragmentQuizQuestion.findViewById(R.id.question);				// find the question TV	
		
			mOption1.setBackgroundResource(R.drawable.selector_button_quiz_alt);					// reset the buttons to normal colour
			mOption2.setBackgroundResource(R.drawable.selector_button_quiz_alt);
			mOption3.setBackgroundResource(R.drawable.selector_button_quiz_alt);
			mOption4.setBackgroundResource(R.drawable.selector_button_quiz_alt);
			
			mOption1.setText(myQuestion.getOption0());												// options are A,B,C,D but shown 0,1,2,3 internally 
			mOption2.setText(myQuestion.getOption1());
			
			mOption1.setEnabled(true);															
			mOption2.setEnabled(true);
			
			if (myQuestion.getOption2() != null) {													// as not all questions have 4 options, look out for NULL entries
				mOption3.setText(myQuestion.getOption2());
				mOption3.setEnabled(true);
			} else {
				mOption3.setEnabled(false);
				mOption3.setText("");
			}
			if (myQuestion.getOption3() != null) {
				mOption4.setText(myQuestion.getOption3());
				mOption4.setEnabled(true);
			} else {
				mOption4.setEnabled(false);
				mOption4.setText("");
			}		
		} else if (myQuestionType == 1) { 
			// Image objects have their own used flag, separate from quiz questions.
			mDatabaseHelper.setObjectUsed(myQuestion.getId());										// set object used in database
			if (isDebugging) Log.e(TAG, "Setting OBJECT used, id=" + myQuestion.getId());
			
			mFragmentImageQuestion.setVisibility(View.VISIBLE);										// show the "WHO IS THIS?" frame
			mFragmentQuizQuestion.setVisibility(View.GONE);											// ensure the quiz frame is not visible
			
			mQuestionTV = (TextView) mFragmentImageQuestion.findViewById(R.id.question);			// find the image question TV 
			
			mQuestionTV.setTypeface(myFont);
			
			checkIfCandidatesReversable();																// not always possible to switch!!!
			// The check only sets the flag, which is why it is cleared earlier in this method.
			if (isCandidatesReversable) {
				// generate the two lists of candidates, last name then first name, first name then last name
				generateCandidateLists();
				mSwitchImageCandidatesContainer.setVisibility(View.VISIBLE);
				// list adapter for candidates
				if (isCandidatesFirstNameFirst) {
					mListViewAdapter = new CustomListViewAdapter(this, R.layout.image_candidate_list_item, myCandidatesFirstNameFirst);	
				} else {
					mListViewAdapter = new CustomListViewAdapter(this, R.layout.image_candidate_list_item, myCandidatesLastNameFirst);
				}				
			} else {
				mSwitchImageCandidatesContainer.setVisibility(View.GONE);								// no order switch allowed
				// Without reversible names the adapter shows the question's own candidate list in
				// its stored order.
				mListViewAdapter = new CustomListViewAdapter(this, R.layout.image_candidate_list_item, myQuestion.getCandidates());
			}
								
			mCandidatesList = (ListView) mFragmentImageQuestion.findViewById(R.id.candidates_list);	// list view for candidates
			// The list view is looked up inside the image fragment because both fragments contain
			// views with the same IDs.
			mCandidatesList.setAdapter(mListViewAdapter);
			
			// check the parent's children
			RelativeLayout rlv = (RelativeLayout) mCandidatesList.getParent();							// the list view in its container
			int childCount = rlv.getChildCount();														// first two views are kept
																										
			for (int i = 2; i < childCount; i++) {														// hide any further children
				rlv.getChildAt(i).setVisibility(View.GONE);
			}
					
			// QuickScroll is initialised again for each new adapter so its letter index matches
			// the list.
			mImageQuickscroll.setInitialized(false);
			mImageQuickscroll.init(3, mCandidatesList, mListViewAdapter, 1);
			mImageQuickscroll.setFixedSize(1);
			mImageQuickscroll.setTextSize(1, 48);														// size of the popup text from the quick scroll
	
			// event listener for guesses!
			mCandidatesList.setOnItemClickListener(new ListGuessListener());						
			
			// Finds the correct answer by name, ignoring case. If several candidates share the
			// name the last one's subcategory wins; if none matches the value stays -1.
			for (int i = 0; i < myQuestion.getCandidates().size(); i++) {
										// get the subcat of the correct candidate
				if (myQuestion.getCandidates().get(i).getName().equalsIgnoreCase(myQuestion.getCorrectOption())) {
					mCorrectImageSubcategory = myQuestion.getCandidates().get(i).getSubCategory();
				}
			}	
			mHintTV.setAlpha(0f);				// out of caution, start as invisible				
			mHintTV.setTypeface(myFont);
			// The hint is written now but stays fully transparent; the first help tap fades it in.
			mHintTV.setText("Hint: " + mCategoryHelper.getReadableSubCategory(mCorrectImageSubcategory));

			// animate the huge mugshot
			Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		    // slide_down is final because the fullscreen click listener below uses it; its end
		    // handler hides the container so it stops catching taps.
		    final Animation slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		    
		    // for cleanup/reset after user tapped mugshot to go away
		    slide_down.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					mFullscreenImageContainer.setEnabled(false);
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					mFullscreenImageContainer.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
		    });
	
		    // The file name comes from the question. It is null when the asset is missing, and
		    // then both image views keep their previous picture.
		    mBitmap = getImageQuestionBitmap(myQuestion.getImage());															
	
		    if (mBitmap != null) {																				// null check required
		    	mFullscreenImage.setImageBitmap(mBitmap);
		    	mImageThumbnail.setImageBitmap(mBitmap);
		    }
		    
		    // The fullscreen image ends up hidden: a thumbnail tap slides it up, and a tap on it
		    // slides it away.
		    mFullscreenImageContainer.setVisibility(View.VISIBLE);
		    mFullscreenImageContainer.setOnClickListener(new View.OnClickListener() {
		    	@Override
		    	public void onClick(View v) {
		    		doClick();
		    		mFullscreenImageContainer.startAnimation(slide_down);	// takes the mugshot away
		    	}});
		    
		    mImageThumbnail.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {		
			    	doClick();
			    	
			    	mFullscreenImageContainer.setVisibility(View.VISIBLE);	// sets it visible
			    	mFullscreenImageContainer.startAnimation(slide_up);		// brings the mugshot forth
			    	mFullscreenImageContainer.setEnabled(true);
			    }	
			});
		    
		    // now hide it while we wait for a click on either of the views
		    mFullscreenImageContainer.setVisibility(View.GONE);
		    
		    // set the help icon
			mImgHelp = (ImageView) mFragmentImageQuestion.findViewById(R.id.help);						
			// Each help tap narrows the candidates and adds to the penalty; see getImageHelp.
			mImgHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doClick();
					getImageHelp();
			}});
			
			mImgHelp.setEnabled(true);																	// just out of paranoia
			mImgHelp.setAlpha(SOLID);
			
			// The stored correct option is in last-name-first form; its reversal lets a guess from
			// either list match.
			mCorrectCandidateLastNameFirst = myQuestion.getCorrectOption();								// get the candidate name in question	
			mCorrectCandidateFirstNameFirst = generateReverseCandidate(mCorrectCandidateLastNameFirst);
			if (isDebugging) Log.e(TAG, "candidateLastNameFirst: " + mCorrectCandidateLastNameFirst + ", candidateFirstNameFirst: " + mCorrectCandidateFirstNameFirst);
		}
		
		// mQuestionTV was looked up again above in the fragment of this question's type.
		mQuestionTV.setText(myQuestion.getQuestion());													// whatever type it is, show the question
		
		setCategoryResources();
		
		// Image questions show tip 0 on the first one ever and tip 1 on the next, and then the
		// timer starts only when the tip is dismissed. All other questions start the timer
		// straight away.
		if (isModeChallenge || isModeQuizSinglePlayer) {
			// show tips screen for IMAGE QUESTION ONLY
			if (myQuestionType == 1 && isShownTips0 == false) {
				showTipsTricks(0);
			} else if (myQuestionType == 1 && isShownTips1 == false) {
				showTipsTricks(1);
			} else {
				startTimer(mMaxTurnTime*1000);
				mStartTime = 	System.currentTimeMillis();												// start time for the question in millis 			
			}
		}
	}																									// end doNextTurn
	
	/**
	 * Multiplayer Game
	 * 
	 * Moves on to the next player, and to the next question once every player has had a turn
	 */
	private void doNextMultiPlayerTurn() {
		// Worked case with 2 players: the index goes 0, 1, then wraps to 0 as mQuestionNumber goes
		// up by one.
		mCurrentPlayer++;
		
		if (mCurrentPlayer >= mActivePlayers.size()) {									// finished that round, go to the next question
			mQuestionNumber++;
			mCurrentPlayer = 0;															// start with first challenger again						
		}
		
		// Multiplayer uses the untimed quiz result bar and never starts the countdown.
		mGameOverviewTopbar.setVisibility(View.VISIBLE);
		mDrawerChallengeQuestionResultContainer.setVisibility(View.GONE);
		mDrawerQuestionResultContainer.setVisibility(View.VISIBLE);						// reset the result bar
		mDrawerRoundDescriptionContainer.setVisibility(View.GONE);
		mDrawerQuizQuestionResultContainer.setVisibility(View.VISIBLE);
		isQuestionAnswered = false;
		isQuestionAnsweredCorrect = false;
		mNext.setVisibility(View.INVISIBLE);
		mNext.setEnabled(false);
		mNext.setText(R.string.next_question);
		mBtnEndInspection.setVisibility(View.GONE);
		mDrawerQuestionResultContainer.setAlpha(TRANSPARENT);
		mBtnInspect.setVisibility(View.GONE);
		mBtnReport.setVisibility(View.GONE);
		((TextView)this.findViewById(R.id.quiz_question_header)).setVisibility(View.GONE);			// reset result blob quiz question
		((TextView)this.findViewById(R.id.quiz_question)).setVisibility(View.GONE);
		((TextView)this.findViewById(R.id.quiz_correct_answer_header)).setVisibility(View.GONE); 	// reset result blob correct answer
		((TextView)this.findViewById(R.id.quiz_correct_answer)).setVisibility(View.GONE);
		
		mDrawerQuizQuestionResult.setText("WAITING FOR ANSWER...");									// reset result bar quiz question
		mDrawerQuizQuestionResult.setTextColor(getResources().getColor(R.color.red));
		
		((TextView)this.findViewById(R.id.high_score_header)).setVisibility(View.VISIBLE);			// relabel the High Score label
		// Names longer than 8 characters get the smaller text style so they fit the high-score
		// slot.
		String playerName = mActivePlayers.get(mCurrentPlayer).getName().toUpperCase(Locale.US);
		if (playerName.length() > 8) {
			mDrawerHighScoreTV.setTextAppearance(getApplicationContext(), R.style.shadowed_text_normal_light);
		} else {
			mDrawerHighScoreTV.setTextAppearance(getApplicationContext(), R.style.shadowed_text_medium_light);
		}
		mDrawerHighScoreTV.setTypeface(myTitleFont);
		mDrawerHighScoreTV.setTextColor(getResources().getColor(R.color.green)); 
		mDrawerHighScoreTV.setText(playerName);												// show the next player's name 
		
		// Shows the one-based game question, e.g. 1/5 for mQuestionNumber 0.
		mDrawerQuestionNumber.setText(mQuestionNumber+1 + "/" + mGameLength);			// display which question it is									
	
		MultiPlayerQuizPlayer myPlayer = mActivePlayers.get(mCurrentPlayer);			// get the current player
		mGeneralInfo.setText(myPlayer.getName().toUpperCase(Locale.US));				// show the player's name in general info too
		mDrawerScoreTV.setText("" + myPlayer.getScore());								// set the drawer score
		
		// Each player answers a different question at the same index, drawn for them by
		// CreateMultiPlayerQuizGame.
		myQuestion = myPlayer.getQuestions().get(mQuestionNumber);						// get the question from current challenger 
		
		myQuestion.getQuestionType();
		
		// Multiplayer only has multiple-choice questions; the answer goes through
		// QuizGuessListener to processQuizGuess.
		mDatabaseHelper.setQuizQuestionUsed(myQuestion.getId());						// set question used in database
		if (isDebugging) Log.e(TAG, "Setting question used, id=" + myQuestion.getId());

		mFragmentQuizQuestion.setVisibility(View.VISIBLE);									// show the quiz frame
		mFragmentImageQuestion.setVisibility(View.GONE);							// ensure the mugshot frame is not visible
		
		mQuestionTV = (TextView) mFragmentQuizQuestion.findViewById(R.id.question);			// find the question TV	
	
		mOption1.setBackgroundResource(R.drawable.selector_button_quiz_alt);				// reset the buttons to normal colour
		mOption2.setBackgroundResource(R.drawable.selector_button_quiz_alt);
		mOption3.setBackgroundResource(R.drawable.selector_button_quiz_alt);
		mOption4.setBackgroundResource(R.drawable.selector_button_quiz_alt);
		
		mOption1.setText(myQuestion.getOption0());										// options are A,B,C,D but shown 0,1,2,3 internally 
		mOption2.setText(myQuestion.getOption1());
		
		mOption1.setEnabled(true);															
		mOption2.setEnabled(true);
		
		if (myQuestion.getOption2() != null) {											// as not all questions have 4 options, look out for NULL entries
			mOption3.setText(myQuestion.getOption2());
			mOption3.setEnabled(true);
		} else {
			mOption3.setEnabled(false);
			mOption3.setText("");
		}
		if (myQuestion.getOption3() != null) {
			mOption4.setText(myQuestion.getOption3());
			mOption4.setEnabled(true);
		} else {
			mOption4.setEnabled(false);
			mOption4.setText("");
		}		
				
		mQuestionTV.setText(myQuestion.getQuestion());									// show the question
		
		setCategoryResources();
	
	}

	/** Switch() candidates list view between last name first or first name **/
	private void switchCandidates() {

		// Logging...
		if (isDebugging) {
			Log.e(TAG, "switchCandidates() called");
		}

		// If last name first, switch to first name first
		if (!isCandidatesFirstNameFirst) {

			// Flag and adapter must change together, because ListGuessListener picks its list from
			// this flag.
			isCandidatesFirstNameFirst = true;

			if (isDebugging) {
				Log.e(TAG, "firstNameFirst? " + isCandidatesFirstNameFirst);
			}

			// Update textview
			TextView description = (TextView) findViewById(R.id.image_name_order_description);
			description.setText(R.string.first_name_first);

			// Create list using first names
			mListViewAdapter = new CustomListViewAdapter(this, R.layout.image_candidate_list_item,
					myCandidatesFirstNameFirst);
		} else {

			// If first name first, switch to last name first
			isCandidatesFirstNameFirst = false;

			if (isDebugging) {
				Log.e(TAG, "firstNameFirst? " + isCandidatesFirstNameFirst);
			}

			// Update textview
			TextView description = (TextView) findViewById(R.id.image_name_order_description);
			description.setText(R.string.last_name_first);

			// Create list using last names
			mListViewAdapter = new CustomListViewAdapter(this, R.layout.image_candidate_list_item,
					myCandidatesLastNameFirst);
		}

		// Set adapter and redraw list
		mCandidatesList.setAdapter(mListViewAdapter);
		// The new adapter replaces the old one and the list redraws from it.
		mListViewAdapter.notifyDataSetChanged();

		// flip card to show new list order
		animateListRedraw();

		// Re-initialise the QuickScroll
		RelativeLayout parent = (RelativeLayout) mCandidatesList.getParent();
		// Children of the list's container after the first two are hidden before QuickScroll is
		// set up again, as in doNextTurn.
		int count = parent.getChildCount();
		for (int i = 2; i < count; i++) {
			parent.getChildAt(i).setVisibility(View.GONE);
		}

		if (myQuestion.getQuestionType() >= 10 && myQuestion.getQuestionType() < 20) {
			mImageQuickscroll.setInitialized(false);
			mImageQuickscroll.init(3, mCandidatesList, mListViewAdapter, 1);
			mImageQuickscroll.setFixedSize(1);
			mImageQuickscroll.setTextSize(1, 48);
		}

	}

	/** Check for any candidates who have names which can be reversed **/
	private void checkIfCandidatesReversable() {

		// Sets isCandidatesReversable when at least one candidate's Reversable value is 1. It
		// never clears the flag, so the caller resets it first.
		int reversable = 0;

		for (Candidate candidate : myQuestion.getCandidates()) {
			reversable = candidate.getNameReversable();
			if (reversable == 1) {
				isCandidatesReversable = true;
			}
		}
	}

	/** Turn ArrayList<Candidate> into separate last name first and first name first lists **/
	private void generateCandidateLists() {

		// FIRST Create the Last Name First List
		if ((myCandidatesLastNameFirst != null))
			myCandidatesLastNameFirst.clear();
		// Fresh Candidate copies in the question's own order, so renaming entries in the other
		// list leaves the question's candidates untouched. Because the order is kept, a position
		// in this list is also a position in myQuestion.getCandidates().
		myCandidatesLastNameFirst = new ArrayList<Candidate>();
		for (Candidate cand : myQuestion.getCandidates()) {
			Candidate newCand = new Candidate(cand.getId(), cand.getName(), cand.getDifficulty(), cand.getCategory(),
					cand.getSubCategory(), cand.getImage(), cand.getImageQuestion(), cand.getNameReversable());
			myCandidatesLastNameFirst.add(newCand);
		}

		// SECOND - Create the First Name First List
		if ((myCandidatesFirstNameFirst != null))
			myCandidatesFirstNameFirst.clear();
		// Second set of copies; only their names are rewritten below.
		myCandidatesFirstNameFirst = new ArrayList<Candidate>(myQuestion.getCandidates().size());
		for (Candidate cand : myQuestion.getCandidates()) {
			Candidate newCand = new Candidate(cand.getId(), cand.getName(), cand.getDifficulty(), cand.getCategory(),
					cand.getSubCategory(), cand.getImage(), cand.getImageQuestion(), cand.getNameReversable());
			myCandidatesFirstNameFirst.add(newCand);
		}
		List<String> reverseList = new ArrayList<String>();
		for (Candidate candidate : myCandidatesFirstNameFirst) {
			String newName = candidate.getName();
			// Names with a comma are expected as "Surname, First": "Smith, John" splits on ", "
			// into Smith and John and becomes "John Smith". Names without a comma are kept as they
			// are.
			if (candidate.getName().contains(",")) {
				String[] splitName = candidate.getName().split(", ");
				String firstname = splitName[1];
				String surname = splitName[0];
				newName = firstname + " " + surname;
			}
			reverseList.add(newName);
		}

		// Only the name strings are sorted and written back by index, so this list reads
		// alphabetically by first name while each row's other fields stay in their original
		// positions.
		Collections.sort(reverseList);

		for (int i = 0; i < myCandidatesFirstNameFirst.size(); i++) {
			myCandidatesFirstNameFirst.get(i).setName(reverseList.get(i));
		}

		if (isDebugging) {
			Log.e(TAG, "generateLists()... questionArraySize: " + myQuestion.getCandidates().size());
			Log.e(TAG, "lastNameFirstSize: " + myCandidatesLastNameFirst.size());
			Log.e(TAG, "firstNameFirstSize: " + myCandidatesFirstNameFirst.size());
		}

	} // End of generateCandidateList() method

	/** Simply switch a name so that first name is first **/
	private String generateReverseCandidate(String name) {

		// Reverses one name the same way as generateCandidateLists: "Smith, John" gives "John
		// Smith", and a name with no comma comes back unchanged.
		String newName = name;

		if (newName.contains(",")) {
			String[] splitName = newName.split(", ");
			newName = splitName[1] + " " + splitName[0];
		}

		if (isDebugging) {
			Log.e(TAG, "Name has been reversed to: " + newName);
		}

		return newName;
	}

	/** Set the category icon and header text **/
	private void setCategoryResources() {

		// Points the category views at the fragment for this question type and fills its title,
		// icon and difficulty tag. The switch covers categories 0 to 10, 12 and 99; the creation
		// tasks query category 11 as 12.
		String categoryName = null;
		int categoryID = myQuestion.getCategory();
		int questionType = myQuestion.getQuestionType();

		// Both fragments contain views with the same IDs, so the lookup must go through the
		// fragment that is shown.
		if (questionType == 0) // Multiple-Choice icons and texts
		{
			mCategoryImage = (ImageView) mFragmentQuizQuestion.findViewById(R.id.category_image);
			mCategoryTitle = (TextView) mFragmentQuizQuestion.findViewById(R.id.category_title);
			mDifficultyTitle = (TextView) mFragmentQuizQuestion.findViewById(R.id.difficulty_title);
		} else if (questionType == 1) // Image Identification question
		{
			mCategoryImage = (ImageView) mFragmentImageQuestion.findViewById(R.id.category_image);
			mCategoryTitle = (TextView) mFragmentImageQuestion.findViewById(R.id.category_title);
			mDifficultyTitle = (TextView) mFragmentImageQuestion.findViewById(R.id.difficulty_title);
		}

		// Apply font to title and difficulty levels
		mCategoryTitle.setVisibility(View.VISIBLE);
		mCategoryTitle.setTypeface(myTitleFont);
		mDifficultyTitle.setVisibility(View.VISIBLE);
		mDifficultyTitle.setTypeface(myTitleFont);

		// Use this category ID to set the category image view and the header
		// text
		switch (categoryID) {
		case 0:
			categoryName = "CRICKET";
			mCategoryImage.setImageResource(R.drawable.bkg_category0);
			break;
		case 1:
			categoryName = "AUSSIE RULES";
			mCategoryImage.setImageResource(R.drawable.bkg_category1);
			break;
		case 2:
			categoryName = "RUGBY LEAGUE";
			mCategoryImage.setImageResource(R.drawable.bkg_category2);
			break;
		case 3:
			categoryName = "RUGBY UNION";
			mCategoryImage.setImageResource(R.drawable.bkg_category3);
			break;
		case 4:
			categoryName = "FOOTBALL (SOCCER)";
			mCategoryImage.setImageResource(R.drawable.bkg_category4);
			break;
		case 5:
			categoryName = "TENNIS";
			mCategoryImage.setImageResource(R.drawable.bkg_category5);
			break;
		case 6:
			categoryName = "MOTORSPORT";
			mCategoryImage.setImageResource(R.drawable.bkg_category6);
			break;
		case 7:
			categoryName = "THE GAMES";
			mCategoryImage.setImageResource(R.drawable.bkg_category7);
			break;
		case 8:
			categoryName = "GOLF";
			mCategoryImage.setImageResource(R.drawable.bkg_category8);
			break;
		case 9:
			categoryName = "BASKETBALL";
			mCategoryImage.setImageResource(R.drawable.bkg_category9);
			break;
		case 10:
			categoryName = "RACING";
			mCategoryImage.setImageResource(R.drawable.bkg_category10);
			break;
		case 12:
			categoryName = "LUCKY DIP";
			mCategoryImage.setImageResource(R.drawable.bkg_category12);
			break;
		case 99:
			categoryName = "INTERNATIONAL";
			mCategoryImage.setImageResource(R.drawable.bkg_category99);
			break;
		}

		// Convert category title so that it is CAPITALIZED
		categoryName = categoryName.toUpperCase(Locale.US);

		// Set the header text
		mCategoryTitle.setText(categoryName);

		// The difficulty tag is only shown for multiple-choice questions; image questions clear
		// it.
		String difficultyString = null;

		switch (myQuestion.getDifficulty()) {

		case 0:
			difficultyString = "<EASY>";
			break;
		case 1:
			difficultyString = "<MEDIUM>";
			break;
		case 2:
			difficultyString = "<HARD>";
			break;
		default:
			break;
		}

		// Only multiple-choice questions show the difficulty
		if (questionType == 0) {
			mDifficultyTitle.setText(difficultyString);
		} else {
			mDifficultyTitle.setText("");
		}
	}

	/**
	 * Loads images/<name>.jpg from assets and returns null if it cannot be opened; doNextTurn
	 * checks for null before using it.
	 */
	private Bitmap getImageQuestionBitmap(String imageName) {

		Bitmap bm = null;
		String imagePath = "images/" + imageName + ".jpg";

		AssetManager manager = getApplicationContext().getAssets();
		InputStream is;
		try {
			is = manager.open(imagePath);
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}

		// Return the Bitmap
		return bm;

	}

	/** Removes some candidates to make it easier to choose the correct answer **/
	private void getImageHelp() {

		Random r;

		// Each tap narrows the candidates and costs points. Tap 1 (-5) keeps only the correct
		// subcategory and then trims at random to 12; tap 2 (-5) trims to 8; tap 3 (-5) to 4; tap
		// 4 (-10) to 2 and disables help. The correct answer is never removed.
		mHelpCount++;

		// 1ST Click
		if (mHelpCount == 1) {

			// Add penalty and show animation
			mHelpPenalty += 5;
			animateHelpPenalty(5);

			// Collect those in the correct sub category
			int i = 0;
			// The scan restarts at 0 after each removal and ends once every remaining candidate is
			// in mCorrectImageSubcategory. This edits myQuestion's own list.
			while (i < myQuestion.getCandidates().size()) {
				if (myQuestion.getCandidates().get(i).getSubCategory() != mCorrectImageSubcategory) {
					myQuestion.getCandidates().remove(i);
					i = 0;
				} else {
					i++;
				}
			}

			// Collect a random sample
			while (myQuestion.getCandidates().size() > 12) {
				r = new Random();
				int Low = 0;
				int High = myQuestion.getCandidates().size();
				// Random index from 0 to size-1. If it hits the correct answer nothing is removed
				// and the loop draws again, so the correct candidate always survives.
				int deleteThis = r.nextInt(High - Low) + Low;
				if (!myQuestion.getCandidates().get(deleteThis).getName().equalsIgnoreCase(myQuestion.getCorrectOption()))
					myQuestion.getCandidates().remove(deleteThis);
			}

			// Show the hint text
			mHintTV.animate().alpha(1f).setDuration(ANIMATION_LONG);
			// Sound and hint fade belong to the first tap only.
			playSound(mFXWand);
		}

		// 2ND Click
		else if (mHelpCount == 2) {

			// Add penalty and show animation
			mHelpPenalty += 5;
			animateHelpPenalty(5);

			// Collect a random sample
			while (myQuestion.getCandidates().size() > 8) {

				r = new Random();

				int Low = 0;
				int High = myQuestion.getCandidates().size();
				int deleteThis = r.nextInt(High - Low) + Low;
				if (!myQuestion.getCandidates().get(deleteThis).getName().equalsIgnoreCase(myQuestion.getCorrectOption()))
					myQuestion.getCandidates().remove(deleteThis);
			}
		}

		// 3RD Click
		else if (mHelpCount == 3) {

			// Add penalty and show animation
			mHelpPenalty += 5;
			animateHelpPenalty(5);

			// Collect a random sample
			while (myQuestion.getCandidates().size() > 4) {
				r = new Random();
				int Low = 0;
				int High = myQuestion.getCandidates().size();
				int deleteThis = r.nextInt(High - Low) + Low;
				if (!myQuestion.getCandidates().get(deleteThis).getName().equalsIgnoreCase(myQuestion.getCorrectOption()))
					myQuestion.getCandidates().remove(deleteThis);
			}
		}

		// 4TH Click
		else if (mHelpCount == 4) {

			// Add penalty and show animation
			mHelpPenalty += 10;
			animateHelpPenalty(10);

			// Collect a random sample
			while (myQuestion.getCandidates().size() > 2) {
				r = new Random();
				int Low = 0;
				int High = myQuestion.getCandidates().size();
				int deleteThis = r.nextInt(High - Low) + Low;
				if (!myQuestion.getCandidates().get(deleteThis).getName().equalsIgnoreCase(myQuestion.getCorrectOption()))
					myQuestion.getCandidates().remove(deleteThis);
			}

			// Disable help button
			mImgHelp.setEnabled(false);
			// The help icon stays dimmed; animateListRedraw only re-enables it while mHelpCount is
			// below 4.
			mImgHelp.setAlpha(TRANSPARENT);
		}

		// Regenerate new list of candidates
		generateCandidateLists();

		// Create an adapter for the smaller sample
		if (isCandidatesFirstNameFirst)
			mListViewAdapter = new CustomListViewAdapter(this, R.layout.image_candidate_list_item,
					myCandidatesFirstNameFirst);
		else
			mListViewAdapter = new CustomListViewAdapter(this, R.layout.image_candidate_list_item,
					myCandidatesLastNameFirst);

		// The lists were rebuilt from the trimmed candidates, and the adapter follows the current
		// name order even when no name is reversible; the last-name-first copy keeps question
		// order, so guess positions still match.
		mCandidatesList.setAdapter(mListViewAdapter);
		mListViewAdapter.notifyDataSetChanged();

		// Animate the redrawing of the list
		animateListRedraw();

		// Clear the old FastScroller
		RelativeLayout parent = (RelativeLayout) mCandidatesList.getParent();
		// Clears the old scroller views before QuickScroll is set up for the smaller list.
		int count = parent.getChildCount();
		for (int i = 2; i < count; i++) {
			parent.getChildAt(i).setVisibility(View.GONE);
		}

		// Re-initialise the QuickScroll
		mImageQuickscroll.setInitialized(false);
		mImageQuickscroll.init(3, mCandidatesList, mListViewAdapter, 1);
		mImageQuickscroll.setFixedSize(1);
		mImageQuickscroll.setTextSize(1, 48);

	} // end of getImageHelp() method

	/** Animates the list as it is redrawn (eg. when switching from first to last names) **/
	private void animateListRedraw() {

		// Flips the list a full turn about the X axis. While it runs the name switch and help are
		// disabled so no second change can start mid-flip; at its end help comes back only if
		// fewer than four taps were used.
		mCandidatesList.animate().rotationXBy(-360f).setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

				// Disable the name switching button
				mSwitchImageCandidatesContainer.setEnabled(false);

				// Disable the help button
				mImgHelp.setEnabled(false);
				mImgHelp.setAlpha(TRANSPARENT);

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Enable the name switching button
				mSwitchImageCandidatesContainer.setEnabled(true);

				// Enable the help button (as long as it hasn't been used 4
				// times)
				if (mHelpCount < 4) {
					mImgHelp.setEnabled(true);
					mImgHelp.setAlpha(SOLID);
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

	} // End of animateListRedraw() method

	/** Animates the help penalty taken from the total score **/
	private void animateHelpPenalty(int penalty) {

		// Reset the announcement animation
		mAnnouncement.clearAnimation();
		// Clearing the previous listener first stops an earlier announcement's end handler from
		// running on this new animation.
		mAnnouncement.animate().setListener(null);

		// Set the text, red color and scale
		mAnnouncement.setText(" -" + penalty + " ");
		// Starts from zero size so the penalty grows into view.
		mAnnouncement.setScaleX(0);
		mAnnouncement.setScaleY(0);
		mAnnouncement.setTextColor(getResources().getColor(R.color.red));

		// Animate the size of the penalty announcement
		mAnnouncement.animate().alpha(1.0f).scaleX(1f).scaleY(1f).setDuration(ANIMATION_NORMAL)
				.setListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {

						// Second phase: after a short delay the text grows ten-fold while fading
						// out and the pop sound plays. Its listener is set to null so this end
						// handler runs only once.
						mAnnouncement.animate().alpha(0.0f).scaleX(10f).scaleY(10f).setListener(null)
								.setStartDelay(ANIMATION_FAST).setDuration(ANIMATION_VERY_FAST);

						// Play sound effect
						playSound(mFXPop);

					}
				});

	}

    /* Called when the user's answer has been settled.
     * Scores it, updates the statistics and achievements and shows the result drawer.
     */
    private void processChallengeGuess() {
        // The countdown stops first so its ticks cannot recolour the bar after the answer.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        //this cancels timer

        mTimer.setVisibility(View.GONE);

        // Unlocks the drawer so the player can close it to inspect the question.
        mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        // Response time must be measured before scoring: started at 10 000 ms and answered at 22
        // 345 ms gives 12.35 s.
        mResponseTime = getResponseTime();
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
        // Every settled answer counts toward the game and lifetime totals, right or wrong.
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

        // Category totals use the question's category, so a question drawn for category 11 is
        // counted wherever its stored category puts it.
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
        // Correct answers raise the correct-answer tallies and send one step to each matching
        // incremental achievement; without a Play Games connection the steps are dropped.
        if (isQuestionAnsweredCorrect) {
            mTotalQuestionsCorrect++;
            mGameQuestionsCorrect++;
            // ************** ACHIEVEMENT UNLOCKS ***********
            incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_100);
            incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_200);
            incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_500);
            incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_1000);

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
                case 99:
                    mTotalCorrectCategory99++;
                    mGameCorrectCategory99++;
                    break;

            }
            // Image questions also advance the image achievements.
            if (myQuestionType == 1) {
                // ************** ACHIEVEMENT UNLOCKS ***********
                incrementAchievement(ACHIEVEMENT_IMAGES_LEVEL_01);
                incrementAchievement(ACHIEVEMENT_IMAGES_LEVEL_02);

            }
        }

        // Multiple-choice questions hide the hint-penalty line here; the check on mHelpPenalty
        // below decides again for every question.
        if (myQuestionType == 0) {
            mDrawerHintPenaltyHeader.setVisibility(View.GONE);
            mDrawerHintPenalty.setVisibility(View.GONE);
        } else {
            mDrawerHintPenaltyHeader.setVisibility(View.VISIBLE);
            mDrawerHintPenalty.setVisibility(View.VISIBLE);
        }
        // The result bar becomes fully opaque once an answer is settled.
        mDrawerQuestionResultContainer.setAlpha(SOLID);
        // Reads e.g. "CORRECT / Hard (+100)". An incorrect answer shows +0, since mRawTurnPoints
        // keeps the 0 set by doNextTurn.
        mDrawerChallengeQuestionResult.setText(result + " / " +
                getDifficultyString(myQuestion.getDifficulty()) +
                " (+" + mRawTurnPoints + ")");
        // Reads e.g. "12.35 sec (+23)" for a 60 s turn.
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
        // The drawer opens QUESTION_CHANGE_DURATION ms later and only then starts the points
        // count-up.
        handler.postDelayed(r, QUESTION_CHANGE_DURATION);
        mNext.setVisibility(View.VISIBLE);
        mNext.setEnabled(true);

        // Inspect and report become available only after an answer.
        mBtnInspect.setVisibility(View.VISIBLE);
        mBtnReport.setVisibility(View.VISIBLE);

        // On the last question of the round the button reads Continue if it is also the last game
        // question, else Next Round; in quiz modes both are the same question.
        if (mRoundQuestionNumber == mRoundLength) {
            if (mQuestionNumber + 1 == mGameLength) {
                mNext.setText(R.string.text_continue);
            } else {
                mNext.setText(R.string.next_round);
            }
        }
    }

    /**
     * Sends one step for an incremental achievement only while connected; steps earned offline are
     * not kept anywhere in this class.
     */
    private void incrementAchievement(final String cAchievement) {
        if ((mGoogleApiClient != null) && (mGoogleApiClient.isConnected())) {
            // increment the achievement by 1
            Games.Achievements.increment(mGoogleApiClient, cAchievement, 1);
        }
    }

    private void unlockAchievement(final String cAchievement) {
        if ((mGoogleApiClient != null) && (mGoogleApiClient.isConnected())) {
            Games.Achievements.unlock(mGoogleApiClient, cAchievement);
        }
    }

	/**
	 * Settles a multiple-choice answer in untimed play: it shows the question and correct answer,
	 * gives the current player a point when right, sets the Next label for the following player or
	 * Continue, and opens the unlocked drawer. QuizGuessListener routes here only when neither
	 * challenge nor single-player mode is set.
	 */
	private void processQuizGuess() {

		// The result blob's question and answer rows start hidden for each turn and are revealed
		// here.
		TextView headerQuestion = (TextView) findViewById(R.id.quiz_question_header);
		headerQuestion.setVisibility(TextView.VISIBLE);
		TextView question = (TextView) findViewById(R.id.quiz_question);
		question.setVisibility(TextView.VISIBLE);

		TextView headerAnswer = (TextView) findViewById(R.id.quiz_correct_answer_header);
		headerAnswer.setVisibility(TextView.VISIBLE);
		TextView answer = (TextView) findViewById(R.id.quiz_correct_answer);
		answer.setVisibility(TextView.VISIBLE);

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
			case 9:
				mTotalQuestionsCategory99++;
				mGameQuestionsCategory99++;
				break;
			default:
				break;
			}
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
				incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_100);
				incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_200);
				incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_500);
				incrementAchievement(ACHIEVEMENT_QUIZ_LEGEND_1000);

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
				case 99:
					mTotalCorrectCategory99++;
					mGameCorrectCategory99++;
					break;
				default:
					break;
				}
			}
		}
		// A correct answer adds one point; animateQuizPoint also writes the CORRECT label, while
		// the incorrect path writes its label here.
		if (isQuestionAnsweredCorrect) {
			playSound(mFXCorrect);
			if (!isModeQuizSinglePlayer) {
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

		// The drawer shows the question and answer whether the guess was right or wrong.
		mDrawerQuestion.setText(myQuestion.getQuestion());
		mDrawerCorrectAnswer.setText(myQuestion.getCorrectOption());
		
		if (isModeQuizSinglePlayer) {
			if (mQuestionNumber + 1 == mGameLength) {
				mNext.setText("CONTINUE");
			}
		} else {
			// Label for the next tap. With 3 players, after player 0 or 1 it names the next
			// player; after player 2 it reads Continue on the last question, otherwise it names
			// player 0 again.
			if ((mCurrentPlayer + 1) < mActivePlayers.size()) {
				mNext.setText("NEXT PLAYER:\n"
						+ mActivePlayers.get((mCurrentPlayer + 1)).getName()
								.toUpperCase(Locale.US));
			} else {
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

		// Opens the drawer unlocked, so it can be closed for inspection.
		mDrawerQuestionResultContainer.setAlpha(SOLID);
		mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		mDrawerContainer.openDrawer(mLeftDrawer);

	}

	/**
	 * Spins the new score in, four full turns while scaling from 0 to 1, and pops the CORRECT
	 * label in.
	 */
	private void animateQuizPoint(int points) {

		mDrawerScoreTV.setScaleX(0.0f);
		mDrawerScoreTV.setScaleY(0.0f);
		mDrawerScoreTV.setRotation(0.0f);
		mDrawerScoreTV.setText("" + points);
		mDrawerScoreTV
				.animate()
				.scaleX(1.0f)
				.scaleY(1.0f)
				.rotation(1440.0f)
				.setDuration(ANIMATION_NORMAL);
		// Only true after calculateStandardTurnPoints set it; untimed play does not call that
		// method.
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
	 * Counts down duration ms with a tick every 50 ms and shows the remainder on a 0 to 1000
	 * scale.
	 */
	private void startTimer(long duration) {
		// Starts the bar full for the new question.
		mTimer.setProgress(1000);
		
		mCountDownTimer = new CountDownTimer(duration, 50) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Progress runs from 1000 (full turn left) down to 0
				int progress = ((int) ((millisUntilFinished * 1000.0 / 
					(mMaxTurnTime * 1000))+ 0.5));
				// Worked values for a 60 s turn: 30 000 ms left gives 500 (green), 20 000 ms gives
				// 333 (orange) and 15 000 ms gives 250 (red). The formula uses mMaxTurnTime, which
				// is the value every caller passes as duration.
				mTimer.setProgress(progress);

				Drawable pbLevelGreen = getResources().getDrawable(
						R.drawable.progress_bar_green);
				Drawable pbLevelOrange = getResources().getDrawable(
						R.drawable.progress_bar_orange);
				Drawable pbLevelRed = getResources().getDrawable(
						R.drawable.progress_bar_red);

				// Bands: 500 and above green, 251 to 499 orange, 250 and below red.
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
				// Running out of time does not settle the question; the player still has to pick
				// an answer, and the late answer earns no time bonus.
				mTimer.setProgress(0);
			}

		};
		mCountDownTimer.start();
	}
	
	/**
	 * Seconds since mStartTime rounded to hundredths: 12 345 ms gives 12.35, since round adds 0.5
	 * before truncating.
	 */
	private double getResponseTime() {
		long responseTime = System.currentTimeMillis() - mStartTime;
		double seconds = (double) responseTime / 1000;
		seconds = round(seconds, 2);
		return seconds;
	}


  /**
   * Scores one answer and adds it to the round and game totals. Correct answers earn 50, 75 or 100
   * by difficulty; the help penalty comes off with a floor of 0; then the time bonus (mMaxTurnTime
   * - seconds) / 2, truncated and floored at 0, is added. Example: hard, two helps (-10), 12.35 s
   * gives 100 - 10 = 90, bonus 47.65 / 2 = 23.8 truncated to 23, turn total 113.
   */
  public void calculateStandardTurnPoints(boolean isTurnPassed,
                                          double responseTime,
                                          int difficulty,
                                          int helpPenalty){

    // A wrong answer leaves mRawTurnPoints at the 0 set by doNextTurn, so it earns only the time
    // bonus.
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

    // An answer after 60 s gives a negative value, which is floored to 0.
    mTimeBonus   = (int)((mMaxTurnTime - responseTime) / 2);
    if(mTimeBonus < 0) mTimeBonus = 0;

    // The penalty can only cancel the raw points: 50 - 25 gives 25, and a wrong answer with help
    // gives 0 before the bonus.
    mTurnPoints  = mRawTurnPoints - helpPenalty;
    if(mTurnPoints < 0) mTurnPoints = 0;

    mTurnPoints  += mTimeBonus;

    // The pre-turn round total is kept for the count-up display.
    mRoundDisplayPoints = mRoundPoints;
    mRoundPoints += mTurnPoints;

    myGamePoints += mTurnPoints;

    // Beating the stored best raises myHighScore at once, together with the per-length best that
    // savePlayerStats persists, so later turns of this game compare against the new total.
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
          mHighScoreQuiz30 = myGamePoints;
          break;
      }
      animateNewHighScore();
    }

    Log.e(TAG, "responseTime: "+responseTime +", timeBonus: "+mTimeBonus+", hintPenalty: "+mHelpPenalty+", turnPoints: "+mTurnPoints+", gamePoints: "+myGamePoints);

  }



  /**
   * Label for the result line; any value other than 0, 1 or 2 gives null, which string
   * concatenation prints as "null".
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

  /**
   * Fills the round introduction texts for the quiz modes. Multiplayer leaves the general info
   * line alone, since doNextMultiPlayerTurn writes the player's name there.
   */
  private void getRoundDescription(){

    String round = null;
    String round_title = null;
    String round_description = null;

    if (isModeQuizSinglePlayer){
      round = "MULTIPLE CHOICE";
      round_title = "SINGLE PLAYER";
      round_description = getResources().getString(R.string.drawer_gametype_quiz_singleplayer);
    }if (isModeQuizMultiPlayer){
      round_title = "MULTIPLAYER";
      round_description = getResources().getString(R.string.drawer_gametype_quiz_multiplayer);
    }
    if (!isModeQuizMultiPlayer)mGeneralInfo.setText(round);

    TextView round_type = (TextView) findViewById(R.id.round_type_title);
    round_type.setText(round_title);
    TextView description = (TextView) findViewById(R.id.round_description);
    description.setText(round_description);

  }


  /**
   * Rounds half up to the given number of decimals: round(0.125, 2) scales to 12.5, Math.round
   * gives 13 and the result is 0.13. Negative places throw IllegalArgumentException.
   */
  public double round(double value, int places) {
    if (places < 0) throw new IllegalArgumentException();

    long factor = (long) Math.pow(10, places);
    value = value * factor;
    long tmp = Math.round(value);
    return (double) tmp / factor;
  }


  /**
   * Uniform integer from min to max inclusive: (0, 4) calls nextInt(5) and gives 0 to 4.
   */
  public int randomNumber(int min,int max) {
    Random rand = new Random();
    int randomNum = rand.nextInt((max - min) + 1) + min;
    return randomNum;
  }

  /**
   * Counts the turn score up in the drawer, one point every INCREMENT_FAST ms, from +0 to
   * +mTurnPoints, with the game total rising from its pre-turn value alongside. For mTurnPoints 3
   * and a pre-turn total of 100 the steps show +0/100 through +3/103 and then stop.
   */
  protected void animateTurnPoints(){
      mDrawerQuestionPoints.setText("+0");
      mDrawerScoreTV.setText(""+myGameDisplayPoints);
      if(isNewHighScore){
        mDrawerHighScoreTV.setText(""+myGameDisplayPoints);
      }

      // A new handler and runnable replace the fields, so the Next handler can cancel this
      // count-up.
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

          // Stops after the step that showed the full turn score.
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
      handler.postDelayed(runnable, ANIMATION_LONG);
    }
  }

  /**
   * Turns the high score green and, once per game and only when no other popup is up, shows a NEW
   * HIGH SCORE popup that shrinks away after 4 s. In single player the number itself is updated by
   * animateTurnPoints.
   */
  private void animateNewHighScore(){
    mDrawerHighScoreTV.setTextColor(getResources().getColor(R.color.green));
    if(isModeChallenge)mDrawerHighScoreTV.setText(""+myHighScore);

    // A record set on the very first question is marked as shown without a popup, so no high-score
    // popup appears for the rest of that game.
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
        // The popup stays 4000 ms before shrinking; only the end of the shrink clears
        // isShowingNotification.
        handler.postDelayed(runnable, ANIMATION_LONG * 2);
      }
    }
  }

  /**
   * Ends the game: saves single-player statistics, swaps Next for Restart and Main, shows results
   * in the locked drawer and, for games outside multiplayer not yet rated, may offer the rating
   * dialog.
   */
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


    // Single player animates the percentage bars and submits scores; multiplayer lists the
    // standings.
    if(isModeQuizSinglePlayer){
      mDrawerQuestionNumber.setText("-");
      mQuizMultiPlayerResultsContainer.setVisibility(View.GONE);
      calculateSinglePlayerQuizStats();
      processQuizData();
        mDrawerStatsContainer.setVisibility(View.VISIBLE);
    }else{
      mGameOverviewTopbar.setVisibility(View.GONE);
      mQuizMultiPlayerResultsContainer.setVisibility(View.VISIBLE);
      mDrawerStatsContainer.setVisibility(View.GONE);
        calculateMultiPlayerQuizResults();
    }
    mDrawerContainer.openDrawer(mLeftDrawer);
    mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

      if(!isModeQuizMultiPlayer){
          if (!isAppRated) {
              // The rating dialog shows at 5 games and at every multiple of 7 from 14 on, while
              // exactly 7 is skipped: totals 5, 14 and 21 prompt; 6, 7 and 8 do not.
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

  /**
   * Records a perfect game, every question right, on the player for the five supported lengths and
   * saves. When signed in it submits all five stored high scores and unlocks the matching
   * perfect-game achievement, plus one more for a perfect 5-question game of only hard questions.
   */
  private void processQuizData() {
        if(mGameQuestionsCorrect == mGameLength) animatePerfectQuiz();

      // Only a game with every answer right counts as a perfect quiz
      if (mGameQuestionsCorrect == mGameLength)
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
        // Saved again so the perfect-quiz flag set above reaches the file; gameOver's earlier save
        // ran before it was set.
        savePlayerStats();
      // Every leaderboard receives its stored best after each game, not only the one for the
      // length just played.
      if (isSignedIn()) {
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_5_questions), mQuizSinglePlayer.getHighScoreQuiz5());
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_10_questions), mQuizSinglePlayer.getHighScoreQuiz10());
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_15_questions), mQuizSinglePlayer.getHighScoreQuiz15());
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_20_questions), mQuizSinglePlayer.getHighScoreQuiz20());
          Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_id_30_questions), mQuizSinglePlayer.getHighScoreQuiz30());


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
              // Counts hard questions over the whole quiz; all 5 must be hard.
              if (mGameLength == 5) {
                  int numberHardQuestions = 0;
                  for (int i = 0; i < myQuiz.getQuestionsArray().size(); i++) {
                      if (myQuiz.getQuestionsArray().get(i).getDifficulty() == 2) {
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
   * Same popup as the high-score one with PERFECT QUIZ text; it neither checks nor sets
   * isShowingNotification.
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

    /**
     * Builds the end-of-game bars: computes each rounded percentage, dims rows with no questions,
     * resets every bar to 0 and then raises all bars together by 1% every INCREMENT_FAST ms until
     * each reaches its target.
     */
    private void calculateSinglePlayerQuizStats() {
        mDrawerStatsChallengeSpecificContainer.setVisibility(View.GONE);
        isAnimatingCategories = true;

        // Percentages round half up: 7 of 9 gives 77.8 and so 78. A row with no questions computes
        // 0.0/0, which is NaN, and Math.round(NaN) is 0, so that bar stays at 0.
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

        // Rows with no questions this game are dimmed rather than hidden.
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

        // The category 99 row is only shown once purchased.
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
        // The first text shows 0%; the runnable rewrites it at each step.
        mTxtOverallStats.setText(" TOTAL - " + mGameQuestionsCorrect + "/" + mGameQuestionsAnswered
                + " (" + mProgBarOverallStats.getProgress() + "%)");

        mProgBarEasyStats.setProgress(0);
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

        // Replaces any earlier handler and runnable held in the shared fields.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Each bar moves one percent per run until it reaches its own target, so bars with
                // lower targets stop first.
                if (mProgBarOverallStats.getProgress() < percentCorrectOverall) {
                    mProgBarOverallStats.incrementProgressBy(1);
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
                    // Every bar is at its target, so the check below stops rescheduling.
                    isAnimatingCategories = false;
                }

                if (isAnimatingCategories) // repeat again
                    mHandler.postDelayed(mRunnable, INCREMENT_FAST);
                else
                    mHandler.removeCallbacks(mRunnable);
            }
        };
        mHandler.postDelayed(mRunnable, INCREMENT_FAST); // Schedule
    }

	private void calculateChallengeGameStats() {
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
		mProgBarOverallStats.setProgress(0);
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
		mHandler = new Handler();
		// ANIMATE EACH PROGRESS BAR ONE STEP AT A TIME UP TO ITS PERCENTAGE:
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if (mProgBarOverallStats.getProgress() < percentHighScore) {
					mProgBarOverallStats.incrementProgressBy(1);
					mTxtOverallStats.setText(Html.fromHtml("SCORE - <b>"
							+ myGamePoints + "</b> " + "<small>("
							+ mProgBarOverallStats.getProgress()
							+ "% OF HIGH SCORE)</small>"));
				}
				// NEW HIGH SCORE
				if (mProgBarOverallStats.getProgress() == 100 && isNewHighScore) {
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
					isAnimatingCategories = false;
				}
				if (isAnimatingCategories)
					mHandler.postDelayed(mRunnable, INCREMENT_FAST);
				else
					mHandler.removeCallbacks(mRunnable);
			}
		};
		mHandler.postDelayed(mRunnable, INCREMENT_FAST);
	}


	/**
	 * Orders players by descending score. Ties compare equal and Collections.sort is stable, so
	 * tied players keep their previous order.
	 */
	class ScoreComparator implements Comparator<MultiPlayerQuizPlayer>{
		@Override
		public int compare(MultiPlayerQuizPlayer a, MultiPlayerQuizPlayer b)
		{
			return a.getScore() > b.getScore() ? -1 : a.getScore() < b.getScore() ? 1 : 0;
		}
	}


	
	/**
	 * Sorts the active players by score and shows them as HTML bullet lines such as "• <name> - 3
	 * points".
	 */
	private void calculateMultiPlayerQuizResults(){

		// sort players into position
		Collections.sort(mActivePlayers, new ScoreComparator()); 

		StringBuilder stringBuilder = new StringBuilder();
		for (MultiPlayerQuizPlayer player: mActivePlayers){
			
			String pointOrPoints = "";
			// Singular only for exactly one point; 0 reads "0 points".
			if (player.getScore() == 1) pointOrPoints = " point";
			else pointOrPoints = " points";			
			stringBuilder.append("<p>" + "&#8226; <b>" + player.getName() + "</b> - "  + player.getScore() + pointOrPoints + "</p>");

		}

		String results = stringBuilder.toString();

		TextView tvResults = (TextView) findViewById(R.id.multiplayer_results);
		tvResults.setTextColor(getResources().getColor(R.color.green));
		TextView tvResultsHeader = (TextView) findViewById(R.id.multiplayer_results_title);
		tvResultsHeader.setTypeface(myFont);
		tvResults.setTypeface(myTitleFont);
		tvResults.setText(Html.fromHtml(results));

	}

	/**
	 * Opens a chooser for an email about the current question with its ID in the subject. The body
	 * holds device and version details, then the question and answer, the hints, or the place
	 * details depending on the question type.
	 */
	protected void reportQuestion(){

		// find out what question is currently being viewed
		int myQuestionType = myQuestion.getQuestionType();

		// get a suitable subject heading
		String subject = "Report question " + myQuestion.getId();

		// find some device specific information we can use as default text in the email
		String myDeviceManufacturer = Build.MANUFACTURER;
		String myDeviceModel = Build.MODEL;
		String myAndroidVersion = Build.VERSION.RELEASE;
		// Builds e.g. "(<version_info> / Android <release>, <maker> <model>)" from the
		// version_info string and the Build fields.
		String deviceInfo = "(" + getResources().getString(R.string.version_info) + 
				" / Android " + myAndroidVersion + ", " + myDeviceManufacturer + " " + myDeviceModel + ")";

		// configure email
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@quiz-maker.example"});       
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		// question types 0 and 1: report the question and its answer
		if (myQuestionType == 0 ||
				myQuestionType == 1){

			// HTML is converted to styled text, since the intent's type is plain text.
			String s1 = "<p>" + deviceInfo + "</p>";
			String s2 = "<p><b>Question: \"</b>" + myQuestion.getQuestion() + "\"</p>";
			String s3 = "<p><b>Correct answer: \"</b>" +myQuestion.getCorrectOption() + "\"</p>";		 

			emailIntent.putExtra(Intent.EXTRA_TEXT, 
					Html.fromHtml(s1 + "<p>Please tell us what you think is wrong, irrelevant or incorrect about this question:</p>" 
							+ s2 + s3  
							+ "<p><b>Your comments: </b></p>")); 

		}

		// question type 2: report all the hints along with the answer
		else if (myQuestionType == 2){

			String s1 = "<p>" + deviceInfo + "</p>";
			String s2 = "<p><b>Hints:</b><br>(1): " + myQuestion.getHint1() + "<br>(2): " + myQuestion.getHint2()
					+ "<br>(3): " + myQuestion.getHint3() + "<br>(4): " + myQuestion.getHint4() + "<br>(5): "
					+ myQuestion.getHint5() + "</p>";
			String s3 = "<p><b>Correct answer: \"</b>" +myQuestion.getCorrectOption() + "\"</p>";		 

			emailIntent.putExtra(Intent.EXTRA_TEXT, 
					Html.fromHtml(s1 + "<p>Please tell us what you think is wrong, irrelevant or incorrect about this question:</p>" 
							+ s2 + s3  
							+ "<p><b>Your comments: </b></p>")); 

		}

		// question type 3: a location, report the place details
		else if (myQuestionType == 3){

			String s1 = "<p>" + deviceInfo + "</p>";
			String s2 = "<p><b>Place: \"</b>" + myQuestion.getName() + "\"</p>";
			String s3 = "<p><b>Lat/long: \"</b>" + myQuestion.getLatitude() + ", " + myQuestion.getLongitude() + "\"</p>";
			String s4 = "<p><b>Info: \"</b>" + myQuestion.getInfo() + "\"</p>";

			emailIntent.putExtra(Intent.EXTRA_TEXT, 
					Html.fromHtml(s1 + "<p>Please tell us what you think is wrong, irrelevant or incorrect about this place:</p>" 
							+ s2 + s3 + s4
							+ "<p><b>Your comments: </b></p>")); 


		}


		// open email app
		startActivity(Intent.createChooser(emailIntent, "Report question")); 


	}


	
	/**
	 * Rewrites the userData file with the used question and used object IDs from the database. It
	 * only updates an existing file: if reading it fails, or either query returns null, nothing is
	 * written.
	 */
	private void saveUserData(){

		// retrieve the userData	
		String filename = "userData";
		UserData myData = null;

		try {
			FileInputStream fin = openFileInput(filename);
			ObjectInputStream ois = new ObjectInputStream(fin);
			myData = (UserData) ois.readObject();
			ois.close();
		}catch (Exception ex) {
			ex.printStackTrace();
		}


		// get useful data from database and change the variables in the object
		if (myData != null){
			// used questions
			mCursor = mDatabaseHelper.getUsedQuestions();
			
			// Collects the _id column of every used question row.
			if (mCursor != null){
				List<Integer> usedQuestions = new ArrayList<Integer>();
				while (mCursor.moveToNext()) {
					int qID = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
					usedQuestions.add(qID);
				}
				myData.setUsedQuestions(usedQuestions);
	
				// used objects
				mCursor = mDatabaseHelper.getUsedObjects();
				if (mCursor != null){
	
					List<Integer> usedObjects = new ArrayList<Integer>();
					while (mCursor.moveToNext()) {
						int qID = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
						usedObjects.add(qID);
					}
					myData.setUsedObjects(usedObjects);
	
	
					// save userData to file
					try {
						// MODE_PRIVATE replaces the whole file.
						FileOutputStream fileOutputStream = openFileOutput(filename, MODE_PRIVATE);
						ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
						objectOutputStream.writeObject(myData);
						objectOutputStream.close();
						
						if (isDebugging){
							Log.e(TAG, "UserData file updated and saved.");
							Log.e(TAG, "Number of used questions: " + usedQuestions.size());
							Log.e(TAG, "Number of used objects: " + usedObjects.size());
	
						}
					} catch (Exception e) {
						e.printStackTrace();	
						if (isDebugging) Log.e(TAG, "Error saving UserData file");
					}
	
	
				}
			}
		}
	}
	
	// Google Play Games section
	
	
	/**
	 * Check for internet access.
	 * */
	private boolean isOnline(){
		boolean isOnline = false;
		InternetHelper ih = new InternetHelper(this);
		isOnline = ih.isOnline();
		return isOnline;
	}
	
	/**
	 * Returns whether Play services are usable and shows the platform's error dialog when the user
	 * can resolve the problem.
	 */
	private boolean checkPlayServices() {
		boolean isGooglePlayAvailable = false;
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS) {
			
			if(googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(this, result, REQUEST_GOOGLE_PLAY_SERVICES).show();
			}
			
			isGooglePlayAvailable = false;
		}else{
			isGooglePlayAvailable = true;
		}
		return isGooglePlayAvailable;		
	}
	
	/**
	 * Resolves a failed connection at most once at a time and only for users who opted in. When
	 * BaseGameUtils reports that it could not start a resolution, the flag is cleared so a later
	 * failure can try again.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	    
		if (isDebugging){
			Log.e(TAG, "GameActivity{} CONNECTION FAILED to Google Play Games");
			Log.e(TAG, "isUserWantsToSignIn: " + isUserWantsToSignIn);
		}
		
	    // if already resolving, or the user doesn't want to sign in, don't do anything.
	    if (mResolvingConnectionFailure || !isUserWantsToSignIn) return;
	     
	    mResolvingConnectionFailure = true;
	    
	   
	    // Attempt to resolve the connection failure using BaseGameUtils.
	    if (!BaseGameUtils.resolveConnectionFailure(this,
	      mGoogleApiClient, connectionResult,
	      GOOGLE_SIGN_IN_REQUEST, getResources().getString(R.string.sign_in_general_error))) {
	     mResolvingConnectionFailure = false;
	    }
		
		  
	}
	
	/**
	 * Successful connection; both sign-in flags are cleared.
	 */
	@Override
	public void onConnected(Bundle arg0) {
	    
		if (isDebugging) Log.e(TAG, "GameActivity{}, CONNECTED to Google Play Games!");
		mIsSigningIn = false;
	    mResolvingConnectionFailure = false;
	}
	
	/**
	 * Reconnects straight after a suspension.
	 */
	@Override
	public void onConnectionSuspended(int arg0) {
		mGoogleApiClient.connect();		
	}
	
	// called when the sign-in resolution returns
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// GOOGLE_SIGN_IN_REQUEST is the request code passed to resolveConnectionFailure, so only
		// that sign-in result is handled here.
		if (requestCode == GOOGLE_SIGN_IN_REQUEST){
			// The resolution has ended either way. With RESULT_OK the connection is retried;
			// otherwise an error is shown and the client stays disconnected.
			mResolvingConnectionFailure = false;
		    if (resultCode == RESULT_OK){
		    	mGoogleApiClient.connect();
		    }else{
		    	BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.sign_in_general_error);	    	
		    }
		}
		
	}
	
	/**
	 * True only with a built and connected client; processQuizData checks it before the
	 * leaderboard calls.
	 */
	public boolean isSignedIn() {
		if(mGoogleApiClient == null) 
			return false;
		else 
			return mGoogleApiClient.isConnected();
	}

	/**
	 * Connects when the client exists, is not connected, no game is being built and the device is
	 * online; the result arrives in onConnected or onConnectionFailed.
	 */
	public void signIn() {
		if( (mGoogleApiClient != null) && (!mGoogleApiClient.isConnected()) && !isCreatingGame ){
			// Connecting pops-up a progress dialog, then the connection call-back error listener
			// gets called and checks to see if this flag is true, if it is, it launches the sign-in dialog
			if (isOnline()) mGoogleApiClient.connect();	
		}
	}

	/**
	 * Signs out of Games and disconnects; does nothing while not connected.
	 */
	public void signOut() {
		if( (mGoogleApiClient != null) && mGoogleApiClient.isConnected() ) {
			// sign out.
			Games.signOut(mGoogleApiClient);

			// disconnect.
			mGoogleApiClient.disconnect();
		}
	}

	
	
	
	
	// Show the rate app page
	
	
		private void showRateAppDialog(){

			// Cancelable rate prompt opened from gameOver: Rate opens the store page through
			// rateApp, Not now just closes it.
			final Dialog rateDialog;
			rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
			rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 

			rateDialog.setContentView(R.layout.dialog_generic);
			rateDialog.setCancelable(true);
			rateDialog.setCanceledOnTouchOutside(true);

			// set up text
			TextView title = (TextView) rateDialog.findViewById(R.id.title);
			title.setText(R.string.dialog_rate_title);
			title.setTypeface(myTitleFont);

			TextView prompt = (TextView) rateDialog.findViewById(R.id.prompt);
			prompt.setText(R.string.dialog_rate_prompt);
			prompt.setTypeface(myFont);

			ImageView icon = (ImageView) rateDialog.findViewById(R.id.icon);
			icon.setImageBitmap(getAnimalArtBitmap("redback"));

			// cancel button
			Button no = (Button) rateDialog.findViewById(R.id.button_no);
			no.setText(R.string.dialog_not_now);
			no.setTypeface(myTitleFont);
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doClick();
					rateDialog.cancel();
					isShowingDialog = false;
				}
			});

			// rate button
			Button yes = (Button) rateDialog.findViewById(R.id.button_yes);
			yes.setText(R.string.dialog_rate_app);
			yes.setTypeface(myTitleFont);
			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					doClick();
					rateDialog.cancel();
					isShowingDialog = false;
					rateApp();
				}
			});

			// Copied attributes keep the dialog's defaults and change only the dim amount.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(rateDialog.getWindow().getAttributes());

			// set dim level
			lp.dimAmount=DIM_BACKGROUND;

			// show dialog before applying the background effects
			rateDialog.show();
			isShowingDialog = true;

			// apply all background effects
			rateDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
			rateDialog.getWindow().setGravity(Gravity.CENTER);
			rateDialog.getWindow().setAttributes(lp);
			rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);		

		}

		/**
		 * Opens the app's store page with a market URI and marks the app as rated, which stops
		 * gameOver from asking again; saveSettings stores the flag in onStop.
		 */
		protected void rateApp(){

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.garrevik.telegraph.aussie.sport"));
			startActivity(intent);
			
			// Flag to say app has been rated
			isAppRated = true;
			
		}
	
	
	// ads
	
	private void setupAds(){

		// Create the interstitial for the quiz and regular new games.
		mInterstitialAd = new InterstitialAd(this);		
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));		
		// When an ad closes the game continues: a replay goes to startQuizGame, otherwise to the
		// next question. A new ad is requested at once so the next showAd can find one loaded.
		mInterstitialAd.setAdListener(new AdListener() {				

			@Override
			public void onAdClosed() {
				requestNewInterstitial();					
				if (isPlayingAgain) startQuizGame();
				else doNextTurn();
			}
		});	

		// First request, so an ad can be ready by the first replay or ninth question.
		requestNewInterstitial();

	}
	
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	
	/**
	 * Shows an ad before the next step of a free single-player game: always on a replay, and
	 * during a game only when it is longer than 10 questions and the already advanced
	 * mQuestionNumber is a multiple of 9. In a 20-question game that is before the questions at
	 * index 9 and 18. Without a loaded interstitial the substitute panel is shown; either way its
	 * close handler continues the game.
	 */
	private void showAd() {
		
		// Only need ads for single player.
		
		if (isModeQuizSinglePlayer){
			
			// Playing again brings up the ad.
			if (isPlayingAgain){
				
				if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
				else showSubstituteAd();
					
			}
			// Playing regular following questions, only do every 9th question
			else{
				
				// only do ads if game is longer than 10 questions
				if (mGameLength > 10){
					
					// only show an ad on every ninth question
					if (mQuestionNumber % 9 != 0) {
						
						if (isDebugging) Log.e(TAG, "Avoiding Ad, only displays every 9th question. Current question: " + mQuestionNumber);

						doNextTurn();
						return;
					}
					
					if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
					else showSubstituteAd();
					
				}else doNextTurn();
				
			}
			
		}

	}
	
	
	/**
	 * In-house panel used when no interstitial is loaded. It picks one of two images at random;
	 * its back button continues exactly as an ad close would, and tapping the panel opens a store
	 * page (id 0) or UpgradeActivity (id 1).
	 */
	private void showSubstituteAd(){		
		int id = this.randomNumber(0, 1);

		final RelativeLayout substituteAd = (RelativeLayout) findViewById(R.id.substitute_ad);
		substituteAd.setVisibility(View.VISIBLE);
		ImageView image = (ImageView) findViewById(R.id.substitute_ad_image);
		Button backToGame = (Button) findViewById(R.id.btn_dismiss_substitute_ad);
		backToGame.setTypeface(myTitleFont);
		// Continues with startQuizGame on a replay, else the next question, like onAdClosed.
		backToGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				substituteAd.setVisibility(View.GONE);
				if (isPlayingAgain) startQuizGame();
				else doNextTurn();
			}
		});

		if (id == 0){
			image.setImageBitmap(getBitmap("bkg_fishing_app.jpg"));		
			substituteAd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doClick();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.garrevik.telegraph.fishing.australia"));
					startActivity(intent);				
				}
			});
		}else if (id == 1){
			image.setImageBitmap(getBitmap("bkg_upgrade.jpg"));		
			substituteAd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doClick();
					startActivity(new Intent(GameActivity.this, 
							UpgradeActivity.class));
				}
			});
		}		
	}

    /**
     * Shows a one-time tip panel over an image question with the timer hidden, and disables parts
     * of the question while it is up. The dismiss button re-enables them, saves all four seen
     * flags, and only then starts the timer and sets mStartTime, so reading the tip costs no time.
     */
    private void showTipsTricks (int tipToShow) {
        if (isDebugging) {
            Log.e(TAG, "showingTip");
        }

        mTimer.setVisibility(View.GONE);

        mTipsTricks.setVisibility(View.VISIBLE);

        mTipsTricks.animate().scaleX(1f).setDuration(ANIMATION_FAST);

        TextView title = (TextView) mTipsTricks.findViewById(R.id.tips_title);
        title.setTypeface(myTitleFont);

        ImageView image = (ImageView) mTipsTricks.findViewById(R.id.tips_image);
        TextView text = (TextView) mTipsTricks.findViewById(R.id.tips_text);
        text.setTypeface(myFont);

        switch (tipToShow) {
            case 0:
                // Tip 0 shows the question's own image from mBitmap, which doNextTurn loaded
                // before calling this.
                isShownTips0 = true;
                image.setImageBitmap(mBitmap);
                text.setText(R.string.tip0);
                mCandidatesList.setEnabled(false);
                mImageQuickscroll.setEnabled(false);
                mImgHelp.setEnabled(false);
                break;
            case 1:
                isShownTips1 = true;
                image.setImageResource(R.drawable.ic_lifebuoy);
                text.setText(R.string.tip1);
                mCandidatesList.setEnabled(false);
                mImageThumbnail.setEnabled(false);
                break;
            case 2:
                isShownTips2 = true;
                image.setImageResource(R.drawable.ic_lifebuoy);
                text.setText(R.string.tip2);
                mCandidatesList.setEnabled(false);
                mImageThumbnail.setEnabled(false);
                break;
            case 3:
                isShownTips3 = true;
                image.setImageResource(R.drawable.ic_lifebuoy);
                text.setText(R.string.tip3);
                break;
        }

        Button cancel = (Button) mTipsTricks.findViewById(R.id.tips_cancel);
        cancel.setTypeface(myTitleFont);
        // Null checks cover views that image questions create lazily in doNextTurn.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mTipsTricks.setVisibility(View.GONE);
                mTipsTricks.setScaleX(0);
                if (mCandidatesList != null) {
                    mCandidatesList.setEnabled(true);
                }
                if (mImgHelp != null) {
                    mImgHelp.setEnabled(true);
                }
                if (mImageThumbnail != null) {
                    mImageThumbnail.setEnabled(true);
                }
                mImageQuickscroll.setEnabled(true);

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();

                editor.putBoolean("isShownTips0", isShownTips0);
                editor.putBoolean("isShownTips1", isShownTips1);
                editor.putBoolean("isShownTips2", isShownTips2);
                editor.putBoolean("isShownTips3", isShownTips3);
                editor.commit();

                mTimer.setVisibility(View.VISIBLE);
                startTimer(mMaxTurnTime * 1000);
                mStartTime = System.currentTimeMillis();
            }
        });
    }

    private Bitmap getBitmap(String fileName) {
        Bitmap bitmap = null;

        String filePath = "graphics/" + fileName;
        AssetManager assetManager = getApplicationContext().getAssets();
        InputStream istr;

        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Builds a separate list of mGameLength multiple-choice questions for each active player and
     * resets every saved player's score. usedQuestionIDs spans all players, so no question repeats
     * within one game.
     */
    private class CreateMultiPlayerQuizGame extends AsyncTask<Void, Void, Boolean> {
        private List<Integer> usedQuestionIDs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the player waits for creation to finish.
            loadingDialog = new ProgressDialog(GameActivity.this);
            loadingDialog.setMessage("Creating game");
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Counts draws that added nothing; it ends the task after MAX_FAILED_DRAWS of them.
            int gameCreateAttempts = 0;

            long now = System.currentTimeMillis() ;
            // The quiz ID is the creation time in ms; onPostExecute stores it as activeQuizID.
            String id = "quizMultiPlayerGame_" + now;

            if (myQuiz != null) {
                myQuiz = null;
            }

            // Create a Quiz object to hold game data and allocate the Quiz a unique ID in the meantime
            myQuiz = new Quiz(null, id, mGameLength, false);

            // Rebuilt from the flags on every game, so a category choice changed since the last
            // game takes effect.
            myCategories.clear();

            // Collect the chosen categories
            if (isUsesCategory0) {
                myCategories.add(0);
            }
            if (isUsesCategory1) {
                myCategories.add(1);
            }
            if (isUsesCategory2) {
                myCategories.add(2);
            }
            if (isUsesCategory3) {
                myCategories.add(3);
            }
            if (isUsesCategory4) {
                myCategories.add(4);
            }
            if (isUsesCategory5) {
                myCategories.add(5);
            }
            if (isUsesCategory6) {
                myCategories.add(6);
            }
            if (isUsesCategory7) {
                myCategories.add(7);
            }
            if (isUsesCategory8) {
                myCategories.add(8);
            }
            if (isUsesCategory9) {
                myCategories.add(9);
            }
            if (isUsesCategory10) {
                myCategories.add(10);
            }
            if (isUsesCategory12) {
                myCategories.add(11);
                myCategories.add(12);
            }
            if (isUsesCategory99) {
                myCategories.add(99);
            }

            usedQuestionIDs.clear();
            mActivePlayers.clear();

            for (MultiPlayerQuizPlayer player : mAllPlayers.getPlayers()) {
                // Inactive players are also reset and lose their previous questions.
                player.setScore(0);

                player.setQuestions(null);

                if (player.isActive()) {
                    List<QuizQuestion> mQuestions = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    String myDifficulties;

                    // Builds an SQL list such as ('0','2','999') from the player's difficulty
                    // choices. Each chosen level is appended with a trailing comma, so the final
                    // '999' entry closes the list and keeps it well formed when nothing is chosen.
                    builder.append('(');

                    // Find out which difficulties the user wants to play
                    int x = 0;
                    if (player.isUsesEasy()) {
                        builder.append("'0',");
                        x++;
                    }
                    if (player.isUsesMedium()) {
                        builder.append("'1',");
                        x++;
                    }
                    if (player.isUsesHard()) {
                        builder.append("'2',");
                        x++;
                    }
                    if (player.isUsesCategory99()) {
                        x++;
                    }
                    builder.append("'999'");
                    builder.append(')');
                    myDifficulties = builder.toString();

                    if (isDebugging) {
                        Log.e(TAG, "Player name: " + player.getName());
                        Log.e(TAG, "player difficulties: " + myDifficulties);
                    }

                    // Query one random question from the database until the player has enough questions
                    while (mQuestions.size() < mGameLength) {
                        // The previous draw's cursor has been read; close it before the next query.
                        if (mCursor != null) mCursor.close();
                        String usedIDs;
                        StringBuilder myBuilder = new StringBuilder();

                        myBuilder.append('(');

                        // List of previously used question IDs (passed to SQL query so we don't get duplicate questions)
                        for (int qID : usedQuestionIDs) {
                            // Produces e.g. (12,40,7) from the IDs drawn so far, or () before the
                            // first draw.
                            if (myBuilder.length() > 1) myBuilder.append(',');
                            myBuilder.append(qID);
                        }

                        myBuilder.append(')');

                        usedIDs = myBuilder.toString();

                        if (isDebugging) {
                            Log.e(TAG, "usedIDs:" + usedIDs);
                        }

                        // Choose a random category from the user's category choices
                        Random r = new Random();
                        // Uniform pick from myCategories; nextInt needs a non-empty list, so at
                        // least one category must be enabled.
                        int myCategory = myCategories.get(r.nextInt(myCategories.size()));
                        if (myCategory == 11) {
                            myCategory = 12;
                        }

                        // Call specialized DatabaseHelper method to query a random multiple choice question from the chosen category
                        mCursor = mDatabaseHelper.getQuizQuestion(myCategory, myDifficulties, usedIDs);

                        // 0 means every matching question in this category and level set has been
                        // used or excluded.
                        int count = mCursor.getCount();

                        if (isDebugging) {
                            Log.e(TAG, "Quiz questions retrieved. Count = " + count);
                        }

                        // If no question is found, reset the used questions for this category and
                        // the chosen difficulty levels and query again.
                        if (count == 0) {
                            if (isDebugging) {
                                Log.e(TAG, "No questions found. Attempting reset.");
                            }

                            // Resets the used questions for this category and these difficulties,
                            // then retries once. If the retry is also empty, nothing is added and
                            // the while loop draws another random category, up to
                            // MAX_FAILED_DRAWS times.
                            mDatabaseHelper.resetUsedQuizQuestions(myCategory, myDifficulties);

                            // The empty cursor is closed before the retry opens a new one.
                            mCursor.close();
                            mCursor = mDatabaseHelper.getQuizQuestion(myCategory, myDifficulties, usedIDs);

                            count = mCursor.getCount();
                            if (count == 0) {
                                if (isDebugging) {
                                    Log.e(TAG, "Could not get questions after reset. Giving up on this question!");
                                }
                                // Each empty retry counts once; past MAX_FAILED_DRAWS the task
                                // returns false and onPostExecute finishes the activity.
                                if (++gameCreateAttempts > MAX_FAILED_DRAWS) return false;
                                continue;
                            } else {
                                if (isDebugging) {
                                    Log.e(TAG, "Reset successful. New count = " + count);
                                }
                            }
                        }

                        // Query the correct answer, possible list of options and also category and difficulty
                        mCursor.moveToFirst();

                        int _id;
                        int category;
                        int difficulty;
                        String question;
                        String theCorrectAnswer;
                        String theWrongAnswer1;
                        String theWrongAnswer2;
                        String theWrongAnswer3;

                        // Only the first row is read, so the query's own ordering decides which
                        // question is drawn.
                        _id = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                        question = mCursor.getString(mCursor.getColumnIndexOrThrow("Question"));
                        category = mCursor.getInt(mCursor.getColumnIndexOrThrow("CategoryID"));
                        // Option1 holds the correct answer; the shuffle below moves it to a random
                        // slot.
                        theCorrectAnswer = mCursor.getString(mCursor.getColumnIndexOrThrow("Option1"));
                        theWrongAnswer1 = mCursor.getString(mCursor.getColumnIndexOrThrow("Option2"));
                        theWrongAnswer2 = mCursor.getString(mCursor.getColumnIndexOrThrow("Option3"));
                        theWrongAnswer3 = mCursor.getString(mCursor.getColumnIndexOrThrow("Option4"));
                        difficulty = mCursor.getInt(mCursor.getColumnIndexOrThrow("Difficulty"));

                        // Store possible options in a list and shuffle them
                        List<String> optionsArray = new ArrayList<>();
                        optionsArray.add(theCorrectAnswer);
                        optionsArray.add(theWrongAnswer1);

                        // Some questions might only have TWO options to choose from. Handle this scenario accordingly.
                        x = 2;
                        // Option3 and Option4 may be null for two- or three-option questions.
                        if (theWrongAnswer2 != null) {
                            optionsArray.add(theWrongAnswer2);
                            x++;
                        }
                        if (theWrongAnswer3 != null) {
                            optionsArray.add(theWrongAnswer3);
                            x++;
                        }

                        // Randomize answer list so the correct answer is not always in the same position
                        Collections.shuffle(optionsArray);

                        // Options the question lacks are null
                        QuizQuestion q;
                        // Only a full set of four fills every slot; three leave the fourth null and
                        // two the last two. The correct answer is passed separately, so its place
                        // among the options is not fixed.
                        if (x == 4) {
                            q = new QuizQuestion(0, _id, 0, category, question, theCorrectAnswer, optionsArray.get(0), optionsArray.get(1), optionsArray.get(2), optionsArray.get(3), difficulty);
                        } else {
                            q = new QuizQuestion(0, _id, 0, category, question, theCorrectAnswer, optionsArray.get(0), optionsArray.get(1), x == 3 ? optionsArray.get(2) : null, null, difficulty);
                        }

                        mQuestions.add(q);
                        // The ID now excludes this question from every later draw, for all
                        // players.
                        usedQuestionIDs.add(_id);
                    }

                    // Number the questions and add the player to the active players
                    if (mCursor == null) {
                        // No query was made, so the game cannot be created

                        if (isDebugging) {
                            Log.e(TAG, "MATCH CREATION FAILURE! Total create attempts: " + gameCreateAttempts);
                        }

                        return false;

                    } else {

                        // Numbers the player's questions 0 to n-1 in draw order.
                        for (int i = 0; i < mQuestions.size(); i++) {
                            mQuestions.get(i).setQuestionNumber(i);

                            if (isDebugging) {
                                Log.d(TAG, "Player: " + player.getName());
                                Log.d(TAG, "Assigning question number: " + mQuestions.get(i).getQuestionNumber());
                                Log.d(TAG, "Category: " + mQuestions.get(i).getCategory());
                                Log.d(TAG, "Difficulty: " + mQuestions.get(i).getDifficulty());
                            }
                        }

                        player.setQuestions(mQuestions);

                        // Only players whose lists were filled are added; the turn code reads
                        // their questions by mQuestionNumber.
                        mActivePlayers.add(player);
                    }
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isCreated) {
            super.onPostExecute(isCreated);

            if (isDebugging) {
                Log.e(TAG, "Quiz created: " + isCreated);
            }

            // Closes the last draw's cursor on the main thread after doInBackground has returned.
            mCursor.close();

            if (!isCreated) {
                finish();
            } else {
                // Save key quiz values as SharedPreferences
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                // Records the new quiz as underway at position 0.
                editor.putBoolean("isQuizUnderway", true);
                editor.putString("activeQuizID", myQuiz.getQuizID());
                editor.putInt("currentPosition", 0);		// Since this is a new quiz!
                editor.commit();

                loadingDialog.dismiss();

                if (isDebugging) {
                    Log.e(TAG, "Game create, onPostExecute(). Is FX Loaded? " + isFXLoaded);
                }

                // Multiplayer starts without an ad.
                startQuizGame();
            }
        }
    }

    /**
     * Draws mGameLength single-player questions: first the image questions, whose count depends on
     * isImagesEnabled and mGameLength, then multiple-choice ones, each from a random enabled
     * category and the player's difficulty levels, excluding IDs already drawn. An exhausted pool
     * is reset once per draw, and the list is shuffled at the end so image questions are spread
     * through the game.
     */
    private class CreateSinglePlayerQuizGame extends AsyncTask<Void, Void, Boolean> {

        private List<QuizQuestion> mSinglePlayerQuestionsArray = new ArrayList<QuizQuestion>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isDebugging) Log.e(TAG, "CreateQuiz, onPreExecute()");

            loadingDialog = new ProgressDialog(GameActivity.this);
            loadingDialog.setMessage("Creating game");
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();

        }

        @Override
        protected Boolean doInBackground(Void... none) {

            if (isDebugging) Log.e(TAG, "CreateQuiz, doInBackground()");

            // Counts only draws that added nothing; successful draws leave it unchanged.
            int counter = 0;
            long now = System.currentTimeMillis();
            String id = "quizGame_" + now;

            if (myQuiz != null) {
                myQuiz = null;
            }

            // A fresh Quiz with a time-based ID replaces the previous one.
            myQuiz = new Quiz(null, id, mGameLength, false);

            // Cycle through available categories

            myCategories.clear();

            if (isUsesCategory0) {
                myCategories.add(0);
            }
            if (isUsesCategory1) {
                myCategories.add(1);
            }
            if (isUsesCategory2) {
                myCategories.add(2);
            }
            if (isUsesCategory3) {
                myCategories.add(3);
            }
            if (isUsesCategory4) {
                myCategories.add(4);
            }
            if (isUsesCategory5) {
                myCategories.add(5);
            }
            if (isUsesCategory6) {
                myCategories.add(6);
            }
            if (isUsesCategory7) {
                myCategories.add(7);
            }
            if (isUsesCategory8) {
                myCategories.add(8);
            }
            if (isUsesCategory9) {
                myCategories.add(9);
            }
            if (isUsesCategory10) {
                myCategories.add(10);
            }
            if (isUsesCategory12) {
                myCategories.add(11);
                myCategories.add(12);
            }
            if (isUsesCategory99) {
                myCategories.add(99);
            }

            // Image questions per length: 2 of 5, 3 of 10, 4 of 15, 5 of 20 and 7 of 30; any other
            // length gets none.
            int numberOfImageQuestions = 0;
            if (isImagesEnabled) {
                if (mGameLength == 5) {
                    numberOfImageQuestions = 2;
                }
                else if (mGameLength == 10) {
                    numberOfImageQuestions = 3;
                }
                else if (mGameLength == 15) {
                    numberOfImageQuestions = 4;
                }
                else if (mGameLength == 20) {
                    numberOfImageQuestions = 5;
                }
                else if (mGameLength == 30) {
                    numberOfImageQuestions = 7;
                }
            }

            // Create a new array of questions, adding a random question from a random category
            while (mSinglePlayerQuestionsArray.size() < mGameLength) {
                // The previous draw's cursor has been read; close it before the next query.
                if (mCursor != null) mCursor.close();

                // The used-ID list covers this game's questions only.
                StringBuilder wordSet = new StringBuilder();
                wordSet.append('(');

                for (QuizQuestion q : mSinglePlayerQuestionsArray) {
                    if (wordSet.length() > 1) {
                        wordSet.append(',');
                    }
                    wordSet.append(q.getId());
                }
                wordSet.append(')');
                String usedQuestions = wordSet.toString();

                if (isDebugging) Log.e(TAG, "usedIDs:" + usedQuestions);


                String myDifficulties;

                // Get preferred difficulty for this quiz

                int correctDifficulties = 0;
                // Same ('0','1','999')-style list as in multiplayer, built from the saved player's
                // choices.
                StringBuilder sb2 = new StringBuilder();
                sb2.append('(');

                if (mQuizSinglePlayer.isUsesEasy()) {
                    sb2.append("'0',");
                    correctDifficulties++;
                }
                if (mQuizSinglePlayer.isUsesMedium()) {
                    sb2.append("'1',");
                    correctDifficulties++;
                }
                if (mQuizSinglePlayer.isUsesHard()) {
                    sb2.append("'2',");
                    correctDifficulties++;
                }

                sb2.append("'999'");
                sb2.append(')');

                myDifficulties = sb2.toString();

                Random r = new Random();
                // Uniform pick from myCategories; nextInt needs a non-empty list, so at least one
                // category must be enabled.
                int myCategory = myCategories.get(r.nextInt(myCategories.size()));

                if (myCategory == 11) {
                    myCategory = 12;
                }

                if (isDebugging) Log.e(TAG, "myDifficulties: " + myDifficulties + "myCategory: " + myCategory);

                // If we've not reached the limit for the number of image questions,
                // retrieve an image question not already in usedQuestions
                if (mSinglePlayerQuestionsArray.size() < numberOfImageQuestions) {

                    // Category 99 has no image questions
                    if (myCategory != 99 ) {

                        // Image questions widen the level set: easy gives ('0','1'), hard
                        // ('1','2'), medium all three. The checks run easy, hard, medium and a
                        // later match overrides an earlier one, so easy plus hard gives ('1','2')
                        // and any choice including medium gives all three.
                        if (mQuizSinglePlayer.isUsesEasy()) {
                            myDifficulties = "('0','1')";
                        }
                        if (mQuizSinglePlayer.isUsesHard()) {
                            myDifficulties = "('1','2')";
                        }
                        if (mQuizSinglePlayer.isUsesMedium()) {
                            myDifficulties = "('0','1','2')";
                        }

                        if (isDebugging) Log.e(TAG, "Difficulties amended for IMAGE question. myDifficulties: " + myDifficulties + "myCategory: " + myCategory);

                        // Free users draw from the free image pool, whatever category was drawn.
                        if (isUserPremium) {
                            mCursor = mDatabaseHelper.getImageQuestionByCategory(myCategory, myDifficulties, usedQuestions);
                        }
                        else {
                            mCursor = mDatabaseHelper.getFreeImageQuestion(myDifficulties, usedQuestions);
                        }

                        // An exhausted pool is reset once and queried again; a second empty result
                        // counts as a failed draw.
                        if (mCursor.getCount() == 0) {
                            if (isDebugging) Log.e(TAG, "No image questions found. Attempting reset.");
                            mCursor.close();

                            if (isUserPremium) {
                                mDatabaseHelper.resetUsedImageQuestionsByCategory(myCategory, myDifficulties);
                                mCursor = mDatabaseHelper.getImageQuestionByCategory(myCategory, myDifficulties, usedQuestions);
                            }
                            else {
                                mDatabaseHelper.resetUsedFreeImageQuestions(myDifficulties);
                                mCursor = mDatabaseHelper.getFreeImageQuestion(myDifficulties, usedQuestions);
                            }

                            if (mCursor.getCount() == 0) {
                                if (isDebugging) Log.e(TAG, "Could not get image question after reset. BREAK!!");
                                if (++counter > MAX_FAILED_DRAWS) return false;
                                continue;
                            }
                        }

                        mCursor.moveToFirst();

                        // Only the first row is read; its name, type, category, difficulty, image
                        // and question text make up the image question.
                        int _id = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                        String name = mCursor.getString(mCursor.getColumnIndexOrThrow("Name"));
                        String type = mCursor.getString(mCursor.getColumnIndexOrThrow("Type"));
                        int cat = mCursor.getInt(mCursor.getColumnIndexOrThrow("Category"));
                        mCursor.getString(mCursor.getColumnIndexOrThrow("Subcategory"));
                        int diff = mCursor.getInt(mCursor.getColumnIndexOrThrow("Difficulty"));
                        String image = mCursor.getString(mCursor.getColumnIndexOrThrow("Image"));
                        String quest = mCursor.getString(mCursor.getColumnIndexOrThrow("ImageQuestion"));

                        if (isDebugging) {
                            Log.e(TAG, "Object name:" + name);
                            Log.e(TAG, "Object type:" + type);
                            Log.e(TAG, "Object image:" + image);
                            Log.e(TAG, "Object imageQuestion:" + quest);
                        }

                        List<Candidate> candidates = new ArrayList<Candidate>();

                        mCursor.close();
                        // Candidates are fetched by the object's category and type and offered as
                        // the answer list.
                        mCursor = mDatabaseHelper.getCandidates(cat, type);

                        while (mCursor.moveToNext()) {

                            int canId = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                            String canName = mCursor.getString(mCursor.getColumnIndexOrThrow("Name"));
                            int canDiff = mCursor.getInt(mCursor.getColumnIndexOrThrow("Difficulty"));
                            int canCat = mCursor.getInt(mCursor.getColumnIndexOrThrow("Category"));
                            int canSubCat = mCursor.getInt(mCursor.getColumnIndexOrThrow("Subcategory"));
                            String canImage = mCursor.getString(mCursor.getColumnIndexOrThrow("Image"));
                            String canQ = mCursor.getString(mCursor.getColumnIndexOrThrow("ImageQuestion"));
                            int canNR = mCursor.getInt(mCursor.getColumnIndexOrThrow("Reversable"));

                            Candidate c = new Candidate(canId, canName, canDiff, canCat, canSubCat, canImage, canQ, canNR);
                            candidates.add(c);
                        }

                        // The object name is stored as the correct option; doNextTurn matches
                        // candidates against it by name.
                        QuizQuestion q = new QuizQuestion(1, _id, 0, cat, quest, name, candidates, image, diff);
                        mSinglePlayerQuestionsArray.add(q);
                    }
                    else {
                        if (isDebugging) Log.e(TAG, "Exit question loop. This category has no images.\nmyCategory: " + myCategory);
                        // Category 99 cannot supply an image question, so this pass adds nothing
                        // and the next pass draws a fresh random category. The loop ends once
                        // mGameLength questions have been added, or after MAX_FAILED_DRAWS such
                        // passes.
                        if (++counter > MAX_FAILED_DRAWS) return false;
                        continue;

                    }
                }
                else {

                    int count = 0;

                    // The query depends on category and tier: category 99 has its own pool, and
                    // other categories use the free or the full pool.
                    if ((myCategory != 99) && (!isUserPremium)) mCursor = mDatabaseHelper.getFreeQuizQuestion(myCategory, myDifficulties, usedQuestions);
                    if ((myCategory != 99) && (isUserPremium)) mCursor = mDatabaseHelper.getQuizQuestion(myCategory, myDifficulties, usedQuestions);
                    if (myCategory == 99) mCursor = mDatabaseHelper.getCategory99Question(myDifficulties, usedQuestions);

                    count = mCursor.getCount();

                    if (isDebugging) Log.e(TAG, "Quiz questions retrieved. Count = " + count);

                    // If we've drawn zero questions, reset the used questions and try again
                    if (count == 0) {
                        if (isDebugging) Log.e(TAG, "No questions found. Attempting reset.");
                        // Reset and requery follow the same category and tier choice as the first
                        // query.
                        mCursor.close();

                        if (myCategory == 99) {
                            mDatabaseHelper.resetUsedCategory99Questions(myDifficulties);
                            mCursor = mDatabaseHelper.getCategory99Question(myDifficulties, usedQuestions);
                        }
                        else {
                            if (isUserPremium) {
                                mDatabaseHelper.resetUsedQuizQuestions(myCategory, myDifficulties);
                                mCursor = mDatabaseHelper.getQuizQuestion(myCategory, myDifficulties, usedQuestions);
                            }
                            else {
                                mDatabaseHelper.resetUsedFreeQuizQuestions(myCategory, myDifficulties);
                                mCursor = mDatabaseHelper.getFreeQuizQuestion(myCategory, myDifficulties, usedQuestions);
                            }
                        }

                        // A second empty result after the reset counts as a failed draw.
                        count = mCursor.getCount();
                        if (count == 0) {
                            if (isDebugging) Log.e(TAG, "Could not get questions after reset. Giving up on this question!");
                            if (++counter > MAX_FAILED_DRAWS) return false;
                            continue;
                        }
                        else {
                            if (isDebugging) Log.e(TAG, "Reset successful. New count = " + count);
                        }
                    }

                    mCursor.moveToFirst();
                    int rowID = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                    String questionText = mCursor.getString(mCursor.getColumnIndexOrThrow("Question"));
                    int categoryID = mCursor.getInt(mCursor.getColumnIndexOrThrow("CategoryID"));
                    String option1 = mCursor.getString(mCursor.getColumnIndexOrThrow("Option1"));
                    String option2 = mCursor.getString(mCursor.getColumnIndexOrThrow("Option2"));
                    String option3 = mCursor.getString(mCursor.getColumnIndexOrThrow("Option3"));
                    String option4 = mCursor.getString(mCursor.getColumnIndexOrThrow("Option4"));

                    int diff = mCursor.getInt(mCursor.getColumnIndexOrThrow("Difficulty"));

                    List<String> optionsArray = new ArrayList<String>();

                    // Option1 is the correct answer before the shuffle, as in multiplayer.
                    String correctOption = option1;

                    optionsArray.add(option1);
                    optionsArray.add(option2);
                    int numberOfOptions = 2;

                    if (option3 != null) {
                        optionsArray.add(option3);
                        numberOfOptions ++;
                    }
                    if (option4 != null) {
                        optionsArray.add(option4);
                        numberOfOptions ++;
                    }

                    Collections.shuffle(optionsArray);

                    QuizQuestion q;

                    // Only a full set of four fills every option slot; three options leave the
                    // fourth null and two leave the last two null.
                    if (numberOfOptions == 4) {
                        q = new QuizQuestion(0, rowID, 0, categoryID, questionText, correctOption, optionsArray.get(0), optionsArray.get(1), optionsArray.get(2), optionsArray.get(3), diff);
                    }
                    else {
                        q = new QuizQuestion(0, rowID, 0, categoryID, questionText, correctOption, optionsArray.get(0), optionsArray.get(1), numberOfOptions == 3 ? optionsArray.get(2) : null, null, diff);
                    }

                    mSinglePlayerQuestionsArray.add(q);

                    if (isDebugging) Log.e(TAG, "QUESTION: " + q.getId() + ", Text: " + q.getQuestion() + ", Category: " + q.getCategory());
                }

            }

            // Once the loop is done, success depends only on whether some query has set mCursor.
            // With mGameLength 0 the loop never runs, mCursor stays null on a first run, and the
            // activity finishes.
            if (mCursor != null) {
                // The shuffle mixes the image questions, drawn first, among the others before
                // numbering.
                Collections.shuffle(mSinglePlayerQuestionsArray);
                for (int i = 0; i < mSinglePlayerQuestionsArray.size(); i++) {
                    mSinglePlayerQuestionsArray.get(i).setQuestionNumber(i);
                    if (isDebugging) Log.d(TAG, "Assigning question number: " + mSinglePlayerQuestionsArray.get(i).getQuestionNumber());

                }
                return true;
            }
            else {
                if (isDebugging) Log.e(TAG, "MATCH CREATION FAILURE! Total create attempts: " + counter);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isCreated) {
            super.onPostExecute(isCreated);
            if (isDebugging) Log.e(TAG, "Quiz created: " + isCreated);
            // Closes the last cursor on the main thread after the background work has returned.
            if (mCursor != null) {
                mCursor.close();
            }
            if (isCreated == false) {
                GameActivity.this.finish();
            } else {

                // The drawn list becomes the quiz only on success; doNextTurn reads it by
                // mQuestionNumber.
                myQuiz.setQuestionsArray(mSinglePlayerQuestionsArray);

                if (isDebugging) Log.d(TAG, "New quiz, first name is " + mSinglePlayerQuestionsArray.get(0).getCorrectOption());

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor;

                editor = settings.edit();
                editor.putBoolean("isQuizUnderway", true);
                editor.putString("activeQuizID", myQuiz.getQuizID());
                editor.putInt("currentPosition", 0);
                editor.commit();

                // Dismissed only on success; on failure the activity finishes above.
                loadingDialog.dismiss();

                if (isDebugging) Log.e(TAG, "Game create, onPostExecute(). Is FX Loaded? " + isFXLoaded);

                // On a replay free users see an ad first; its close handler calls startQuizGame
                // because isPlayingAgain is still set.
                if (isPlayingAgain && !isUserPremium) {
                    showAd();
                }
                else {
                    startQuizGame();
                }
            }
        }
    }

    //---------------------------------------------------------------

    public class CustomListViewAdapter extends ArrayAdapter<Candidate> implements Scrollable {

        /**
         * The adapter shows candidate names, colours rows after the answer and gives QuickScroll
         * one letter per row. The holder caches the row's text view in its tag so recycled rows
         * skip findViewById.
         */
        private class ViewHolder {
            TextView name;
        }

        Context context;
        /**
         * Names copied at construction for the QuickScroll letter index; a new adapter is built
         * each time the shown list changes.
         */
        private final List<String> mItems;

        public CustomListViewAdapter(Context context, int resourceId,
                                     List<Candidate> items) {
            super(context, resourceId, items);
            this.context = context;
            mItems = new ArrayList<>();
            for (Candidate item : items) {
                mItems.add(item.getName());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Candidate rowItem = getItem(position);

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are inflated only when no recycled view is passed in.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.image_candidate_list_item, parent, false);

                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.item_text);
                holder.name.setTypeface(myFont);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.name.setText(rowItem.getName());

            // After the answer, rows matching the correct name in either order turn green and all
            // others red; the guess listener's notifyDataSetChanged triggers this pass.
            if (isQuestionAnswered == true) {
                if (rowItem.getName().equalsIgnoreCase(mCorrectCandidateFirstNameFirst) == true
                        || rowItem.getName().equalsIgnoreCase(mCorrectCandidateLastNameFirst) == true) {
                    convertView.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                } else {
                    convertView.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                }
            }

            return convertView;
        }

        @Override
        public String getIndicatorForPosition(int childposition, int groupposition) {
            // First letter of the name for QuickScroll's popup; a position past the list gives
            // null.
            if (childposition >= mItems.size()) {
                return null;
            }
            return Character.toString(mItems.get(childposition).charAt(0));
        }

        @Override
        public int getScrollPosition(int childposition, int groupposition) {
            // Rows map one to one to scroll positions.
            return childposition;
        }
    }

    //----------------------------------------------------------------

    private class LoadFX extends AsyncTask<Void, Void, Boolean> {

        /**
         * Creates the sound pool and loads every effect off the main thread; onPostExecute then
         * lets playSound use them.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            // The load time is measured from here, and the listener logs it for each sample.
            mStartTime = System.currentTimeMillis();

            // SoundPool.Builder exists from Lollipop; older devices use the constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createSoundPoolWithBuilder();
            } else {
                createSoundPoolWithConstructor();
            }

            // Samples finish loading after load() has returned, and this listener fires once for
            // each sample as it is ready.
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {
                    //status 0 = success
                    if (sampleId == mFXBoing) {
                    } else if (sampleId == mFXClick) {

                    } else if (sampleId == mFXCorrect) {

                    } else if (sampleId == mFXIncorrect) {

                    } else if (sampleId == mFXLaser) {

                    } else if (sampleId == mFXPop) {

                    } else if (sampleId == mFXSuccess) {

                    }

                    mResponseTime = getResponseTime();

                    Log.e(TAG, "Audio load time: " + mResponseTime + ", Sample: " + sampleId);
                }
            });

            // Each load returns the sample ID later passed to play().
            mFXBoing = mSoundPool.load(getApplicationContext(),
                    R.raw.boing, 1);

            mFXClick = mSoundPool.load(getApplicationContext(),
                    R.raw.click_01, 1);

            mFXCorrect = mSoundPool.load(getApplicationContext(),
                    R.raw.correct_02, 1);

            mFXIncorrect = mSoundPool.load(getApplicationContext(),
                    R.raw.incorrect_02, 1);

            mFXLaser = mSoundPool.load(getApplicationContext(),
                    R.raw.laser, 1);

            mFXPop = mSoundPool.load(getApplicationContext(),
                    R.raw.pop_01, 1);

            mFXSuccess = mSoundPool.load(getApplicationContext(),
                    R.raw.success, 1);

            mFXVictory = mSoundPool.load(getApplicationContext(),
                    R.raw.victory_fanfare, 1);

            mFXWand = mSoundPool.load(getApplicationContext(),
                    R.raw.wand_01, 1);

            mFXDart = mSoundPool.load(getApplicationContext(),
                    R.raw.dart, 1);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isLoaded) {
            // Runs on the main thread once every load call has been issued; some samples may still
            // be loading at that point.
            isFXLoaded = true;

            if (isDebugging == true)
                Log.e(TAG, "FX Loaded, onPostExecute()");
        }
    }

    //----------------------------------------------------------------

    public class QuizGuessListener implements View.OnClickListener {

        /**
         * Settles a multiple-choice tap: checks the tapped text against the correct answer, scores
         * it through the method for the current mode, then colours the correct option green and a
         * wrong tap red.
         */
        @Override
        public void onClick(View v) {
            doClick();
            // Every option is disabled so a second tap cannot score again.
            isQuestionAnswered = true;

            mOption1.setEnabled(false);
            mOption2.setEnabled(false);
            mOption3.setEnabled(false);
            mOption4.setEnabled(false);

            String myGuess = null;

            String correctOption = myQuestion.getCorrectOption();
            int myOption = 0;

            // myOption records which button was tapped, 1 to 4, for the colouring below; the
            // option text is compared with the correct answer ignoring case.
            if (v.getId() == R.id.alt1) {
                myOption = 1;
                myGuess = myQuestion.getOption0();
            } else if (v.getId() == R.id.alt2) {
                myOption = 2;
                myGuess = myQuestion.getOption1();
            } else if (v.getId() == R.id.alt3) {
                myOption = 3;
                myGuess = myQuestion.getOption2();
            } else if (v.getId() == R.id.alt4) {
                myOption = 4;
                myGuess = myQuestion.getOption3();
            }

            //Set flag to keep you honest
            if (myGuess.equalsIgnoreCase(correctOption)) {
                isQuestionAnsweredCorrect = true;
            }

            //Challenges
            if (isModeChallenge == true || isModeQuizSinglePlayer == true) {
                // Timed modes score through processChallengeGuess; multiplayer through
                // processQuizGuess.
                processChallengeGuess();
            } else {
                processQuizGuess();
            }

            //Highlight the correct option
            if (correctOption.equalsIgnoreCase(myQuestion.getOption0()) == true) {
                // Finds the correct option by its text; the first matching slot is highlighted.
                mOption1.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                mOption1.setTextColor(Color.BLACK);
            } else if (correctOption.equalsIgnoreCase(myQuestion.getOption1()) == true) {
                mOption2.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                mOption2.setTextColor(Color.BLACK);
            } else if (correctOption.equalsIgnoreCase(myQuestion.getOption2()) == true) {
                mOption3.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                mOption3.setTextColor(Color.BLACK);
            } else if (correctOption.equalsIgnoreCase(myQuestion.getOption3()) == true) {
                mOption4.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                mOption4.setTextColor(Color.BLACK);
            }

            // The tapped option turns red only when wrong; a correct tap keeps the green set
            // above.
            switch (myOption) {
                case 1:
                    mOption1.setTextColor(Color.BLACK);
                    if (myGuess.equalsIgnoreCase(correctOption) == false) {
                        mOption1.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                    }
                    break;

                case 2:
                    mOption2.setTextColor(Color.BLACK);
                    if (myGuess.equalsIgnoreCase(correctOption) == false) {
                        mOption2.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                    }
                    break;

                case 3:
                    mOption3.setTextColor(Color.BLACK);
                    if (myGuess.equalsIgnoreCase(correctOption) == false) {
                        mOption3.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                    }
                    break;

                case 4:
                    mOption4.setTextColor(Color.BLACK);
                    if (myGuess.equalsIgnoreCase(correctOption) == false) {
                        mOption4.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                    }
                    break;
            }
        }
    }

    //---------------------------
    private class ListGuessListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Removing the item listener allows exactly one guess per image question; doNextTurn
            // installs a new one for the next question.
            isQuestionAnswered = true;
            mCandidatesList.setOnItemClickListener(null);

            //Turn off help icon
            mImgHelp.setEnabled(false);
            // Help ends with the answer.
            mImgHelp.setAlpha(TRANSPARENT);

            // The position is read from the list the adapter shows. Without reversible names that
            // is the question's own list; otherwise the flag picks one of the two copies.
            String candidate = null;
            if (isCandidatesReversable == false) {
                candidate = myQuestion.getCandidates().get(position).getName();
            } else if (isCandidatesFirstNameFirst == true) {
                candidate = myCandidatesFirstNameFirst.get(position).getName();
            } else {
                candidate = myCandidatesLastNameFirst.get(position).getName();
            }

            if (isDebugging == true)
                Log.e(TAG, "ANSWERED...Selected candidate is:" + candidate);

            // Either name order counts as correct.
            if (candidate.equalsIgnoreCase(mCorrectCandidateLastNameFirst) == true
                    || candidate.equalsIgnoreCase(mCorrectCandidateFirstNameFirst) == true) {
                isQuestionAnsweredCorrect = true;
                if (isDebugging == true)
                    Log.e(TAG, "ANSWERED CORRECT");
            }

            // Scores the answer, updates the statistics and opens the drawer before the tapped row
            // is coloured.
            processChallengeGuess();

            if (isQuestionAnsweredCorrect == true) {
                if (isDebugging == true)
                    Log.e(TAG, "Here we are");
                view.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
            } else {
                view.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
            }

            // Redraws the rows so getView colours the correct name green and the rest red.
            mListViewAdapter.notifyDataSetChanged();
        } //end clickListener
    }
}
