package com.garrevik.telegraph.aussie.sport;

import android.animation.Animator;
import android.graphics.Typeface;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Screen that runs the challenge, single-player quiz and multiplayer quiz modes. It implements the
 * Google API client connection and connection-failure callbacks.
 */
public class GameActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * Duration in milliseconds for view animations, e.g. 1000 makes the notification shrink over
	 * one second.
	 */
	private static long ANIMATION_NORMAL = 1000;
	
	/**
	 * The mode flags are checked one by one in the Next handler. The game-intro branch runs only
	 * when isModeChallenge is set.
	 */
	private boolean isModeChallenge, isModeQuizMultiPlayer, isModeQuizSinglePlayer;
	
	/**
	 * Zero-based index of the player whose turn it is. The multiplayer end check treats
	 * mCurrentPlayer + 1 == mActivePlayers.size() as the last player of the turn.
	 */
	private int mCurrentPlayer;
	
	private QuickScroll mImageQuickscroll;
	
	private LinearLayout mFragmentQuizQuestion, mGameOverviewTopbar, mGameProgressContainer, mQuizMultiPlayerResultsContainer,
		mSwitchImageCandidatesContainer, mDrawerRoundInfoContainer, mDrawerQuestionResultContainer, mDrawerRoundDescriptionContainer,
		mDrawerStatsChallengeSpecificContainer, mDrawerStatsContainer, mDrawerWarningsContainer;
	
	private RelativeLayout mStatsContainerChallengeRoundsPassed, mFragmentImageQuestion, mStatsContainerChallengeCorrectAnswers, mBackground,
		mStatsContainerOverall, mFullscreenImageContainer, mNotification, mStatsContainerEasy, mStatsContainerMedium, mStatsContainerHard, mDrawerChallengeQuestionResultContainer,
		mDrawerQuizQuestionResultContainer, mStatsContainerCategory0, mStatsContainerCategory1, mStatsContainerCategory2, mStatsContainerCategory3, mStatsContainerCategory4,
		mStatsContainerCategory5, mStatsContainerCategory6, mStatsContainerCategory7, mStatsContainerCategory8, mStatsContainerCategory9, mStatsContainerCategory10,
		mStatsContainerCategory12, mStatsContainerCategory99;
	
	private TextView mQuestionTV, mOption1, mOption2, mOption3, mOption4, mHintTV, mAnnouncement, mDrawerChallengeQuestionResultHeader,
		mDrawerQuizQuestionResult, mDrawerQuestion, mDrawerCorrectAnswer, mGeneralInfo, mNotificationText,
		mDrawerChallengeQuestionResult, mDrawerQuestionTime, mDrawerQuestionPoints, mDrawerQuestionNumber, mDrawerScoreTV,
		mDrawerHighScoreTV;
	
	private Button mBtnInspect, mBtnEndInspection, mBtnReport, mNext, mGotoMain, mDoGame;
	private RelativeLayout mLeftDrawer;
	private TextView mCategoryTitle, mDifficultyTitle, mDrawerHintPenalty, mDrawerHintPenaltyHeader;
	
	private ImageView mFullscreenImage, mImageThumbnail, mArtRedback, mArtGecko, mArtCrocodile, mArtShark, mArtPlatypus, mCategoryImage;
	
	private ProgressBar mProgBarChallengeRoundsPassedStats, mProgBarChallengeCorrectAnswersStats,
		mProgBarOverallStats, mProgBarEasyStats, mProgBarMediumStats, mProgBarHardStats,
		mProgBarCategory0Stats, mProgBarCategory1Stats, mProgBarCategory2Stats, mProgBarCategory3Stats,
		mProgBarCategory4Stats, mProgBarCategory5Stats, mProgBarCategory6Stats, mProgBarCategory7Stats,
		mProgBarCategory8Stats, mProgBarCategory9Stats, mProgBarCategory10Stats, mProgBarCategory12Stats,
		mProgBarCategory99Stats;
	
	private DrawerLayout mDrawerContainer;
    private ActionBarDrawerToggle mDrawerToggle;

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
		// Both fonts must exist before the first setTypeface call below. Every later label reads
		// myFont or myTitleFont.
		myTitleFont = Typeface.createFromAsset(getAssets(), "fonts/title_font.ttf");
		
		// init quiz answer listener
		QuizGuessListener guessListener = new QuizGuessListener();
		
		// layout elements for quiz
		mTimer = (ProgressBar) findViewById(R.id.timer);
		mTimer.setVisibility(View.GONE);
		mTipsTricks = (LinearLayout) findViewById(R.id.tip_tricks);
		mTipsTricks.setVisibility(View.GONE);
		// The tips panel starts hidden and scaled to zero width. Making it visible alone does not
		// show it until its horizontal scale is raised.
		mTipsTricks.setScaleX(0);

		// drawer
		mDrawerContainer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The shadow is drawn on the START edge, the same side as the left drawer.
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
		mStatsContainerChallengeCorrectAnswers = (RelativeLayout) findViewById(R.id.stats_challenge_rounds_passed);
		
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
		
		// The toggle keeps the drawer, the options menu and the end-inspection button in step.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerContainer, R.string.drawer_open, R.string.drawer_closed) {
            public void onDrawerClosed(View view) {
            	// The flag is set before the menu is invalidated, so the rebuilt menu sees the
            	// current drawer state.
            	isDrawerOpen = false;
            	// Closing the drawer always clears any lock mode, so a lock only lasts while the
            	// drawer is open.
            	mDrawerContainer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                
                // The end-inspection button comes back only after the question has been answered.
                // Before that there is nothing to inspect.
                if(isQuestionAnswered)
                	mBtnEndInspection.setVisibility(View.VISIBLE);
            }

            public void onDrawerOpened(View drawerView) {
            	isDrawerOpen = true;
            	// While the drawer is open this button is hidden. It reappears on close, or when
            	// the inspect button is pressed.
            	mBtnEndInspection.setVisibility(View.GONE);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        
        // Without this registration the toggle's open and close callbacks never run.
        mDrawerContainer.setDrawerListener(mDrawerToggle);
        
        // buttons
        mBtnInspect = (Button) findViewById(R.id.inspect_question);
        // Inspect and end-inspection take turns: this handler shows end-inspection and closes the
        // drawer, and that button hides itself and reopens the drawer.
        mBtnInspect.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    			    doClick();
    			    
    				mBtnEndInspection.setVisibility(View.VISIBLE);
    				mDrawerContainer.closeDrawer(mLeftDrawer);
    			}

    		});
        
        mBtnReport = (Button) findViewById(R.id.report_question);
        mBtnReport.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    			    doClick();
    			    
    				reportQuestion();
    			}

    		});
        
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
        // INVISIBLE rather than GONE keeps the space these images take in the layout.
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
        
        // One listener instance serves all four answer options.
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
        mSwitchImageCandidatesContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    doClick();
			    
				switchCandidates();
			}
		});
        
        // The lookup is scoped to the image-question fragment, not the whole activity.
        mImageQuickscroll = (QuickScroll) mFragmentImageQuestion.findViewById(R.id.quickscroll);
        
        // general buttons
        mNext = (Button) findViewById(R.id.next);
        // The Next button's action depends on state, checked in this order: game intro (challenge
        // only), then round intro, then multiplayer turn, then single turn.
        mNext.setTypeface(myTitleFont);
        mNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    doClick();
			    
			    mDrawerContainer.closeDrawer(mLeftDrawer);
			    mBackground.setVisibility(View.GONE);
			    
			    // Any easter-egg art shown for the last question is hidden again before moving on.
			    mArtRedback.setVisibility(View.INVISIBLE);
		        mArtGecko.setVisibility(View.INVISIBLE);
		        mArtCrocodile.setVisibility(View.INVISIBLE);
		        mArtShark.setVisibility(View.INVISIBLE);
		        mArtPlatypus.setVisibility(View.INVISIBLE);
		        
		        mDrawerRoundInfoContainer.setVisibility(View.VISIBLE);
			    
			    // Each intro flag is cleared before moving on, so the next press of Next falls
			    // through to the normal turn branches.
			    if (isIntroducingGame && isModeChallenge) {
					isIntroducingGame = false;
					mDrawerQuestionResultContainer.setVisibility(View.GONE);
					mDrawerRoundDescriptionContainer.setVisibility(View.GONE);
					doNextRound();
				}
				else if(isIntroducingRound) {
					isIntroducingRound = false;
					mDrawerQuestionResultContainer.setVisibility(View.GONE);
					mDrawerRoundDescriptionContainer.setVisibility(View.GONE);
					if(isModeQuizMultiPlayer)
						doNextMultiPlayerTurn();
					else
						doNextTurn();
				}
			    else if (isModeQuizMultiPlayer) {
					// The game ends only after the last player has answered the last question. For
					// example, with 3 players, mGameLength 10 and zero-based mQuestionNumber 9, it
					// ends when mCurrentPlayer is 2.
					if((mCurrentPlayer + 1) == mActivePlayers.size() && (mQuestionNumber+1) == mGameLength) {
						gameOver(false);
						return;
					}
					else
						doNextMultiPlayerTurn();
			    }
			    else {
					// In single-player quiz, mQuestionNumber 9 with mGameLength 10 means the final
					// question was just answered.
					if(isModeQuizSinglePlayer && (mQuestionNumber+1) == mGameLength) {
						// The label is changed before gameOver runs.
						mNext.setText("CONTINUE");
				    	gameOver(false);
					}
					else {
						// Both counters advance before the next turn or the ad, so whatever runs
						// next sees the new question number.
						mQuestionNumber++;
						mRoundQuestionNumber++;
						
						// Non-premium single-player quiz goes through showAd here instead of
						// calling doNextTurn directly.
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
        mDoGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    
				// hide the buttons and the warnings
				mDoGame.setVisibility(View.GONE);
				mGotoMain.setVisibility(View.GONE);
				mDrawerWarningsContainer.setVisibility(View.GONE);
				
				// The replay flag is set before setupQuizGame, so setup can tell a replay from a
				// first start.
				isPlayingAgain = true;
				
				// once done, go and setup the next quiz game session
				setupQuizGame();
			}
		});
        
        // Replay and back-to-main start hidden. This handler hides them again once replay is
        // pressed.
        mDoGame.setVisibility(View.GONE);
        
        mGotoMain = (Button) findViewById(R.id.goto_main);
        mGotoMain.setTypeface(myTitleFont);
        mGotoMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
            	// Finishing the activity returns to whatever is below it in the back stack.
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
        mAnnouncement.setTypeface(myTitleFont);
        
        // effects
        mNotification.setVisibility(View.GONE);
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
							// The notification stays visible until the shrink finishes.
							public void onAnimationEnd(Animator animation) {
								mNotification.setVisibility(View.GONE);
								// View.animate() hands back the same animator for this view, and
								// the listener stays attached to it. Clearing it keeps later
								// animations of the notification from hiding it when they end.
								mNotification.animate().setListener(null);
							}
							public void onAnimationStart(Animator animation) {}
							public void onAnimationRepeat(Animator animation) {}
							// A cancelled shrink leaves the notification visible at its current
							// scale, and the listener stays attached.
							public void onAnimationCancel(Animator animation) {}
						});

			}
		});
	}
	
}
