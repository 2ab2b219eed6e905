package com.garrevik.telegraph.aussie.sport;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.helpers.CategoryHelper;
import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.objects.Candidate;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.Quiz;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity that runs a game one turn at a time. It also receives Google API client connection
 * callbacks.
 */
public class GameActivity extends ActionBarActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private boolean isDebugging = false;															// local debug trace switch
	
	// Privates - mandatory
	private DatabaseHelper mDatabaseHelper;									// the database
	private int mGameLength = 0;											// number of questions in the 'game'
	private int mCurrentPlayer;												// current player number, wraps around at the end of the players list 
	private int mRoundLength = 5;											// number of questions in a 'round'	
	private int myGamePoints;												// total game score
	private int myGameDisplayPoints;										// running game score shown in the question result bar
	private int mHelpPenalty = 0;											// help penalty for the current turn							
	private int mMaxTurnTime = 60;											// seconds allowed to answer the question		
	private QuizQuestion myQuestion = null;									// current question
	private int myQuestionType = 0;											// 0 =  quiz question, 1 = 'who is this?' object question		
	private Quiz myQuiz;													// the quiz
	private int mQuestionNumber = 0;										// tracks the array question number
	private int mRoundQuestionNumber = 0;									// tracks the question WITHIN the round		
	private boolean isQuestionAnsweredCorrect = false;						// keeps track of whether the question was answered correctly, for 'next' flow	
	private boolean isModeChallenge;										// challenge mode flag
	private int mRawTurnPoints = 0;											// raw points for the current turn, reset before each question
	private int mTurnPoints = 0;											// points for the current turn, reset before each question
	private int mTimeBonus = 0;												// time bonus for the current turn
	private boolean isModeQuizSinglePlayer;									// single player quiz mode flag
	List<MultiPlayerQuizPlayer> mActivePlayers = new ArrayList<MultiPlayerQuizPlayer>();	// in a multiplayer game these are the challengers
	List <Candidate> myCandidatesLastNameFirst = new ArrayList<Candidate>();					// used for Who Is This question, last name then first name
	List <Candidate> myCandidatesFirstNameFirst = new ArrayList<Candidate>();				// used for Who Is This question, first name then last name
	private boolean isCandidatesFirstNameFirst = false;						// used for Who Is This question, switch to toggle candidate order		
	private boolean isCandidatesReversable = false;							// use to test if first+last name switch is feasible
	private int mTurnDisplayPoints = 0;										// points of the current turn being displayed
	private long mStartTime = 0;											// for scoring in Challenge modes
	private double mResponseTime = 0;										// for response time in Challenge modes
																			
	// Privates - Views																	
	private TextView mQuestionTV, mOption1, mOption2, mOption3, mOption4;
	private TextView mGeneralInfo, mDrawerScoreTV, mDrawerQuestionPoints, 
										mDrawerQuestionTime, mDrawerQuestionNumber;
	private TextView mDrawerHighScoreTV, mDrawerHintPenalty, mDrawerChallengeQuestionResult,
										mDrawerQuizQuestionResult, mHintTV;
	private RelativeLayout mDrawerChallengeQuestionResultContainer, mDrawerQuizQuestionResultContainer,
										mFragmentImageQuestion, mFullscreenImageContainer;
	private LinearLayout mDrawerQuestionResultContainer, mDrawerRoundDescriptionContainer,
										mFragmentQuizQuestion, mGameOverviewTopbar, mSwitchImageCandidatesContainer;
	private Button mNext, mBtnEndInspection, mBtnInspect, mBtnReport;
	private ImageView mFullscreenImage, mImageThumbnail, mImgHelp;
	private ListView mCandidatesList;
	private QuickScroll mImageQuickscroll;
	private ProgressBar mTimer;
	private Bitmap mBitmap;													// image for the 'who is this?' question

	// Privates - other
	CategoryHelper mCategoryHelper = new CategoryHelper();					// get category resources, DON'T EDIT!
	Typeface myFont;														// font for the question and hint text
	private boolean isQuestionAnswered = false;								// keeps track of whether the question was answered, for 'next' flow			
																				// constants
	private static float TRANSPARENT = 0.2f;						 			// alpha: semi-transparent
	private static float SOLID = 1.0f;										 	// alpha: solid
	
	Typeface myTitleFont; 													// title type face
	
	/**
	 * -1 means no candidate name has matched the correct option yet; doNextTurn resets it to this
	 * value every turn.
	 */
	private int mCorrectImageSubcategory = -1;								// temporarily holds correct image subcat
	
	private int mHelpCount = 0;												// number of helps used for this question
	
	private boolean isShownTips0 = false;									// tracks if the tips popup has already been shown
	private boolean isShownTips1 = false;									// tracks if the tips popup has already been shown

	private String mCorrectCandidateLastNameFirst, mCorrectCandidateFirstNameFirst; 
	
	CustomListViewAdapter mListViewAdapter;
	
	/**
	 * Resets all per-turn state and views, then shows the question at mQuestionNumber from myQuiz.
	 * It never advances mQuestionNumber or mRoundQuestionNumber, so the caller must move them
	 * before calling again, or the same question is shown again.
	 */
	private void doNextTurn() {
		if (isDebugging) Log.e("The Australia Game", "doNextTurn()");

		// Challenge and single-player quiz share the challenge result bar and the timer. The quiz
		// branch leaves the timer's visibility as it was.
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
		
		// The displayed running score starts from the banked game total, so turn points can be
		// added on screen without touching myGamePoints.
		myGameDisplayPoints = myGamePoints;															// set up running score for display in question result bar
		mTurnPoints = 0; 																			// set up help and incorrect turn points
		mRawTurnPoints = 0;	
		mHelpPenalty = 0;																			// reset to baseline
		
		mTimeBonus = 0;																				// reset the time bonus
		
		mCorrectImageSubcategory = -1;																// reset the correct subcat
		mHelpCount = 0;																				// reset the number of helps used for this question
		// Cleared so a quiz question never sees the previous image question's names.
		mCorrectCandidateLastNameFirst = null;
		mCorrectCandidateFirstNameFirst = null; 
		
		isCandidatesReversable = false;
		
		mNext.setVisibility(View.INVISIBLE);														// hide 'next' until the question is answered
		// Disabled as well as hidden, so the button cannot fire before an answer.
		mNext.setEnabled(false);																	// out of caution...																												
		mNext.setText(R.string.next_question);														// reset the button label
		
		// Stays 0 until the timer actually starts below. It stays 0 for the whole turn when a tips
		// screen is shown instead.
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
		
		// Shows the position within the round, e.g. mRoundQuestionNumber 2 of mRoundLength 5 gives
		// "2/5".
		mDrawerQuestionNumber.setText(mRoundQuestionNumber + "/" + mRoundLength);					// display which round question it is				
	
		// mQuestionNumber must be a valid index into the quiz's question array, or this throws.
		myQuestion = myQuiz.getQuestionsArray().get(mQuestionNumber);								// get the question from myQuiz 
		myQuestionType = myQuestion.getQuestionType();												// get quiz type
		
		if (myQuestionType == 0) {	
			mDatabaseHelper.setQuizQuestionUsed(myQuestion.getId());								// set question used in database
			if (isDebugging) Log.e("The Australia Game", "Setting question used, id=" + myQuestion.getId());

			mFragmentQuizQuestion.setVisibility(View.VISIBLE);										// show the quiz frame
			mFragmentImageQuestion.setVisibility(View.GONE);										// ensure the mugshot frame is not visible
			
			mQuestionTV = (TextView) mFragmentQuizQuestion.findViewById(R.id.question);				// find the question TV	
		
			mOption1.setBackgroundResource(R.drawable.selector_button_quiz_alt);					// reset the buttons to normal colour
			mOption2.setBackgroundResource(R.drawable.selector_button_quiz_alt);
			mOption3.setBackgroundResource(R.drawable.selector_button_quiz_alt);
			mOption4.setBackgroundResource(R.drawable.selector_button_quiz_alt);
			
			// Button 1 shows option 0, button 2 shows option 1, and so on.
			mOption1.setText(myQuestion.getOption0());												// options are A,B,C,D but shown 0,1,2,3 internally 
			mOption2.setText(myQuestion.getOption1());
			
			mOption1.setEnabled(true);															
			mOption2.setEnabled(true);
			
			// Options 3 and 4 may be null. A missing option gets an empty, disabled button, so it
			// cannot be picked.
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
			mDatabaseHelper.setObjectUsed(myQuestion.getId());										// set object used in database
			if (isDebugging) Log.e("The Australia Game", "Setting OBJECT used, id=" + myQuestion.getId());
			
			mFragmentImageQuestion.setVisibility(View.VISIBLE);										// show the "WHO IS THIS?" frame
			mFragmentQuizQuestion.setVisibility(View.GONE);											// ensure the quiz frame is not visible
			
			mQuestionTV = (TextView) mFragmentImageQuestion.findViewById(R.id.question);			// find the image question TV 
			
			mQuestionTV.setTypeface(myFont);
			
			// Sets isCandidatesReversable. Only when it is true are the two name-order lists built
			// and the order switch shown.
			checkIfCandidatesReversable();																// not always possible to switch!!!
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
				// Without the switch, the question's own candidate list is shown in its stored
				// order.
				mListViewAdapter = new CustomListViewAdapter(this, R.layout.image_candidate_list_item, myQuestion.getCandidates());
			}
								
			mCandidatesList = (ListView) mFragmentImageQuestion.findViewById(R.id.candidates_list);	// list view for candidates
			mCandidatesList.setAdapter(mListViewAdapter);
			
			// check the parent's children
			RelativeLayout rlv = (RelativeLayout) mCandidatesList.getParent();							// the list view in its container
			// The first two children of the list's container stay as they are. Every child from
			// index 2 on is hidden each turn.
			int childCount = rlv.getChildCount();														// first two views are kept
																										
			for (int i = 2; i < childCount; i++) {														// hide any further children
				rlv.getChildAt(i).setVisibility(View.GONE);
			}
					
			// The list gets a new adapter every image turn, so the quick scroll is marked
			// uninitialised before init binds it to this one.
			mImageQuickscroll.setInitialized(false);
			mImageQuickscroll.init(3, mCandidatesList, mListViewAdapter, 1);
			mImageQuickscroll.setFixedSize(1);
			mImageQuickscroll.setTextSize(1, 48);														// size of the popup text from the quick scroll
	
			// event listener for guesses!
			mCandidatesList.setOnItemClickListener(new ListGuessListener());						
			
			// The loop has no break, so if several names match, the last one wins. The match
			// ignores case. If nothing matches, the subcategory stays -1 and the hint is built
			// from -1.
			for (int i = 0; i < myQuestion.getCandidates().size(); i++) {
										// get the subcat of the correct candidate
				if (myQuestion.getCandidates().get(i).getName().equalsIgnoreCase(myQuestion.getCorrectOption())) {
					mCorrectImageSubcategory = myQuestion.getCandidates().get(i).getSubCategory();
				}
			}	
			// The hint starts fully transparent, so it is hidden until something raises its alpha.
			mHintTV.setAlpha(0f);				// out of caution, start as invisible				
			mHintTV.setTypeface(myFont);
			mHintTV.setText("Hint: " + mCategoryHelper.getReadableSubCategory(mCorrectImageSubcategory));

			// animate the huge mugshot
			Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.slide_up);
		    // Final because the click listener below uses it.
		    final Animation slide_down = AnimationUtils.loadAnimation(this, R.anim.slide_down);
		    
		    // for cleanup/reset after user tapped mugshot to go away
		    slide_down.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// Disabled while sliding away, so a second tap cannot restart the animation.
					// The thumbnail click enables it again.
					mFullscreenImageContainer.setEnabled(false);
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hidden only once the slide has finished, so the animation stays visible.
					mFullscreenImageContainer.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
		    });
	
		    mBitmap = getImageQuestionBitmap(myQuestion.getImage());															
	
		    // On a null bitmap, both image views keep whatever image they held before, which may
		    // be the previous question's.
		    if (mBitmap != null) {																				// null check required
		    	mFullscreenImage.setImageBitmap(mBitmap);
		    	mImageThumbnail.setImageBitmap(mBitmap);
		    }
		    
		    // Made visible only while the listeners are attached. It is hidden again at the end of
		    // this setup and appears only when the thumbnail is tapped.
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
			mImgHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doClick();
					getImageHelp();
			}});
			
			mImgHelp.setEnabled(true);																	// just out of paranoia
			mImgHelp.setAlpha(SOLID);
			
			// The correct option is taken as last name first. The first-name-first form is derived
			// from it.
			mCorrectCandidateLastNameFirst = myQuestion.getCorrectOption();								// get the candidate name in question	
			mCorrectCandidateFirstNameFirst = generateReverseCandidate(mCorrectCandidateLastNameFirst);
			if (isDebugging) Log.e("The Australia Game", "candidateLastNameFirst: " + mCorrectCandidateLastNameFirst + ", candidateFirstNameFirst: " + mCorrectCandidateFirstNameFirst);
		}
		
		// mQuestionTV was just looked up inside whichever frame was made visible above, so the
		// text lands in the frame on screen.
		mQuestionTV.setText(myQuestion.getQuestion());													// whatever type it is, show the question
		
		setCategoryResources();
		
		if (isModeChallenge || isModeQuizSinglePlayer) {
			// show tips screen for IMAGE QUESTION ONLY
			if (myQuestionType == 1 && isShownTips0 == false) {
				showTipsTricks(0);
			} else if (myQuestionType == 1 && isShownTips1 == false) {
				showTipsTricks(1);
			} else {
				// Seconds to milliseconds: 60 s gives 60000 ms. The start time is taken right
				// after, so response time is measured from the timer start.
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
		// Each player answers the same question index before it advances. With 3 players, moving
		// from player 2 to 3 wraps to player 0 and moves mQuestionNumber up by one.
		mCurrentPlayer++;
		
		if (mCurrentPlayer >= mActivePlayers.size()) {									// finished that round, go to the next question
			mQuestionNumber++;
			mCurrentPlayer = 0;															// start with first challenger again						
		}
		
		mGameOverviewTopbar.setVisibility(View.VISIBLE);
		// Multiplayer always uses the quiz result bar, never the challenge bar.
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
		// Uppercased with Locale.US, so the device language cannot change the letters. Names over
		// 8 characters get the normal style, shorter names the medium one.
		String temp = mActivePlayers.get(mCurrentPlayer).getName().toUpperCase(Locale.US);
		if (temp.length() > 8) {
			mDrawerHighScoreTV.setTextAppearance(getApplicationContext(), R.style.shadowed_text_normal_light);
		} else {
			mDrawerHighScoreTV.setTextAppearance(getApplicationContext(), R.style.shadowed_text_medium_light);
		}
		mDrawerHighScoreTV.setTypeface(myTitleFont);
		mDrawerHighScoreTV.setTextColor(getResources().getColor(R.color.green)); 
		mDrawerHighScoreTV.setText(temp);												// show the next player's name 
		
		// The int addition runs before the string join, so mQuestionNumber 2 and mGameLength 10
		// show "3/10".
		mDrawerQuestionNumber.setText(mQuestionNumber+1 + "/" + mGameLength);			// display which question it is									
	
		MultiPlayerQuizPlayer myPlayer = mActivePlayers.get(mCurrentPlayer);			// get the current player
		mGeneralInfo.setText(myPlayer.getName().toUpperCase(Locale.US));				// show the player's name in general info too
		mDrawerScoreTV.setText("" + myPlayer.getScore());								// set the drawer score
		
		// Questions come from the current player's own list, so each player needs at least
		// mQuestionNumber + 1 questions.
		myQuestion = myPlayer.getQuestions().get(mQuestionNumber);						// get the question from current challenger 
		
		myQuestion.getQuestionType();
		
		// Every multiplayer question is marked and shown as a quiz question in the quiz frame,
		// whatever its type.
		mDatabaseHelper.setQuizQuestionUsed(myQuestion.getId());						// set question used in database
		if (isDebugging) Log.e("The Australia Game", "Setting question used, id=" + myQuestion.getId());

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

	
}
