package com.garrevik.telegraph.aussie.sport;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.helpers.CategoryHelper;
import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.objects.Candidate;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizData;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.Quiz;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity runs the game screen and also receives the GoogleApiClient connection callbacks
 * itself, through the two interfaces it implements.
 */
public class GameActivity
        extends
            ActionBarActivity
            implements
                GoogleApiClient.ConnectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener {

    private boolean isDebugging = false;
    private boolean isUserPremium = false;
    private boolean isPurchasedCategory99 = false;
    private boolean isCreatingGame = false;
    private boolean isPlayingAgain = false;

    private boolean isUserWantsToSignIn = false;

    /**
     * Request codes must differ from each other, here 9999 against 8888. They must also stay below
     * 65536, because the support FragmentActivity under ActionBarActivity rejects codes outside
     * the lower 16 bits.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST = 9999;

    /**
     * At 18 characters this stays within the 23-character limit that older Android releases put on
     * log tags.
     */
    private static final String TAG = "The Australia Game";
    private InterstitialAd mInterstitialAd;

    ProgressDialog loadingDialog;
    Typeface myFont;
    Typeface myTitleFont;
    private DatabaseHelper mDatabaseHelper;
    private boolean isModeChallenge = false;
    private boolean isModeQuizSinglePlayer = false;
    private boolean isModeQuizMultiPlayer = false;
    /**
     * Categories are numbered 0 to 10, then 12 and 99, with no 11. Each number has its own flag,
     * its game and total question and correct counters, a stats container, a stats TextView and a
     * stats ProgressBar. Adding or removing a category means touching every one of these groups.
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
    private boolean isImagesEnabled = false;
    private RelativeLayout mBackground;
    /**
     * The mFX fields below hold the sound IDs that SoundPool hands back. A sound can only be
     * played once its load has finished, which isFXLoaded is there to record.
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
    private boolean isSoundOn = true;
    private boolean isFXLoaded = false;
    private int mGameLength = 0;
    /**
     * At these defaults, 12 rounds of 5 questions give 60 questions in all.
     */
    private int mRoundLength = 5;
    private int mNumberOfRounds = 12;
    private int mRoundsPassed = 0;
    private int mQuizMultiPlayerTotalPlayers;
    private SinglePlayerQuizPlayer mQuizSinglePlayer;
    private int mCurrentPlayer;
    private int mHelpPenalty = 0;
    private QuizQuestion myQuestion = null;
    private int myQuestionType = 0;
    private int mChallengeRoundType = 0;
    /**
     * The value is already written as an SQL IN list, with quoted values in brackets. Any string
     * that takes its place, such as mChallengeDifficulties, has to keep the same form.
     */
    private String allDifficulties = "('0', '1', '2')";
    private String mChallengeDifficulties;
    private int myChallengePathController = 0;
    private int[] myChallengeGamePath;
    private int mRoundNumber = 0;
    private int mQuestionNumber = 0;
    private int mRoundQuestionNumber = 0;
    private int mMaxTurnTime = 60;
    private boolean isQuestionAnsweredCorrect = false;
    private boolean isRoundPassed = true;
    private boolean isChallengeGameComplete = false;
    private boolean isIntroducingGame = true;
    private boolean isIntroducingRound = false;


    private int myGamePoints;
    private int myGameDisplayPoints;
    private int myHighScore;

    private int mRawTurnPoints = 0;
    private int mTurnPoints = 0;
    private int mTimeBonus = 0;
    private int mRoundPoints = 0;

    MultiPlayerQuizData mAllPlayers = new MultiPlayerQuizData();
    List<MultiPlayerQuizPlayer> mActivePlayers = new ArrayList<>();
    CustomListViewAdapter mListViewAdapter;
    private Quiz myQuiz;
    private boolean isNewHighScore = false;
    private boolean isShownNewHighScore = false;
    List<Candidate> myCandidatesLastNameFirst = new ArrayList<>();
    private String mCorrectCandidateFirstNameFirst;
    private String mCorrectCandidateLastNameFirst;
    /**
     * A Cursor holds database resources until it is closed. Close it before this field is
     * reassigned and when the activity ends.
     */
    private Cursor mCursor;
    List<Candidate> myCandidatesFirstNameFirst = new ArrayList<>();
    private boolean isCandidatesFirstNameFirst = false;
    private boolean isCandidatesReversable = false;
    private boolean isAnimatingCategories = false;
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 8888;
    /**
     * The achievement IDs all start as null. Any code that reports an achievement must see it
     * assigned first.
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


    GoogleApiClient mGoogleApiClient;
    /**
     * These two flags stop a second sign-in or resolution flow from starting while one is already
     * under way.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mIsSigningIn = false;

    private boolean isShowingNotification = false;
    private boolean isShowingDialog = false;
    private boolean isAppRated = false;
    private boolean isUserWarnedIsOffline = false;
    private boolean isShownRoundComplete = false;
    private int mTurnDisplayPoints = 0;
    private int mRoundDisplayPoints = 0;

    /**
     * A Runnable posted to this Handler still runs after the activity finishes, unless it is
     * removed first.
     */
    Handler mHandler = null;
    Runnable mRunnable = null;

    /**
     * The bullseye distance must stay below the partial-bullseye distance, 50 against 100, or the
     * partial band is empty.
     */
    public static final int BULLSEYE_DISTANCE = 50;
    public static final int PARTIAL_BULLSEYE_DISTANCE = 100;
    private long mStartTime = 0;
    private double mResponseTime = 0.0;

    private Bitmap mBitmap;
    private Bitmap mArtBitmap;
    private Bitmap mProgressBitmap;

    /**
     * Alpha-style factor in the 0 to 1 range.
     */
    public static final float DIM_BACKGROUND = 0.80f;

    List<Integer> myCategories = new ArrayList<>();
    CategoryHelper mCategoryHelper = new CategoryHelper();

    private boolean isQuestionAnswered = false;

    /**
     * -1 means no subcategory has been set, so readers must check for it before using the value as
     * a real one.
     */
    private int mCorrectImageSubcategory = -1;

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
     * A CountDownTimer keeps ticking after the activity stops. It must be cancelled when leaving
     * the screen or before a new one replaces it.
     */
    private CountDownTimer mCountDownTimer;

    private ListView mCandidatesList;
    private QuickScroll mImageQuickscroll;
    private TextView mHintTV;

    /**
     * Counters named Game cover the current game only, while those named Total run across games.
     * Each Game counter has a matching Total counter.
     */
    private int mGameQuestionsAnswered = 0;
    private int mTotalQuestionsAnswered = 0;
    private int mGameQuestionsCorrect = 0;
    private int mTotalQuestionsCorrect = 0;

    private int mPlayCountQuiz = 0;
    private int mPlayCountChallenge = 0;

    private int mGameQuestionsEasy = 0;
    private int mGameQuestionsMedium = 0;
    private int mGameQuestionsHard = 0;

    private int mGameCorrectEasy = 0;
    private int mGameCorrectMedium = 0;
    private int mGameCorrectHard = 0;

    private int mTotalQuestionsEasy = 0;
    private int mTotalQuestionsMedium = 0;
    private int mTotalQuestionsHard = 0;

    private int mTotalCorrectEasy = 0;
    private int mTotalCorrectMedium = 0;
    private int mTotalCorrectHard = 0;

    /**
     * There is one high-score slot for each number in the field names: 5, 10, 15, 20 and 30. A
     * game length outside these has no slot of its own.
     */
    private int mHighScoreQuiz5 = 0;
    private int mHighScoreQuiz10 = 0;
    private int mHighScoreQuiz15 = 0;
    private int mHighScoreQuiz20 = 0;
    private int mHighScoreQuiz30 = 0;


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
     * This is kept apart from ANIMATION_VERY_FAST, even though both are 100, so the two can be
     * changed on their own.
     */
    private static long QUESTION_CHANGE_DURATION = 100;

    /**
     * These are static but not final, so any code can reassign them at runtime. In order they run
     * 100, 250, 1000, 2000, 4000 and 8000.
     */
    private static long ANIMATION_VERY_FAST = 100;
    private static long ANIMATION_FAST = 250;
    private static long ANIMATION_NORMAL = 1000;
    private static long ANIMATION_LONG = 2000;
    private static long ANIMATION_VERY_LONG = 4000;
    private static long ANIMATION_EXTREMELY_LONG = 8000;

    private static float SOLID = 1.0f;
    /**
     * At 0.20 a view is still partly visible, not fully clear.
     */
    private static float TRANSPARENT = 0.20f;
    private static long INCREMENT_FAST = 2;

    private ImageView mArtSugarGlider;
    private ImageView mArtCrocodile;
    private ImageView mArtGecko;
    private ImageView mArtShark;
    private ImageView mArtRedback;
    private ImageView mArtPlatypus;

    private DrawerLayout mDrawerContainer;

    private RelativeLayout mLeftDrawer;

    private ActionBarDrawerToggle mDrawerToggle;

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

    private LinearLayout mSwitchImageCandidatesContainer;
    private LinearLayout mSwitchHintsCandidatesContainer;

    private ImageView mImgHelp;
    private ImageView mImageThumbnail;

    private LinearLayout mGameProgressContainer;

    private LinearLayout mDrawerStatsChallengeSpecificContainer;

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

}
