package com.garrevik.telegraph.aussie.sport;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.helpers.InternetHelper;
import com.garrevik.telegraph.aussie.sport.info.UpgradeActivity;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import com.garrevik.telegraph.aussie.sport.objects.UserData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener{


	private boolean isDebugging = false;
	Typeface myFont, myTitleFont;
	private boolean isPlayingAgain = false;

	private DatabaseHelper mDatabaseHelper;
	private Cursor mCursor;

	private boolean isModeQuizSinglePlayer;

	// multiplayer quiz-related
	List<MultiPlayerQuizPlayer> mActivePlayers = new ArrayList<MultiPlayerQuizPlayer>();	

	// quiz variables
	
	private QuizQuestion myQuestion = null;
	private  int mQuestionNumber = 0;
	
	private InterstitialAd mInterstitialAd;


	private boolean isShowingDialog = false;

	private boolean isAppRated = false;


	class ScoreComparator implements Comparator<MultiPlayerQuizPlayer>{
		@Override
		public int compare(MultiPlayerQuizPlayer a, MultiPlayerQuizPlayer b)
		{
			// Sorts highest score first. Ties return 0, and Collections.sort is stable, so tied
			// players keep the order they had in mActivePlayers.
			return a.getScore() > b.getScore() ? -1 : a.getScore() < b.getScore() ? 1 : 0;
		}
	}


	
	private void calculateMultiPlayerQuizResults(){

		// sort players into position
		Collections.sort(mActivePlayers, new ScoreComparator()); 

		StringBuilder stringBuilder = new StringBuilder();
		for (MultiPlayerQuizPlayer player: mActivePlayers){
			
			String pointOrPoints = "";
			// Only a score of exactly 1 is singular; 0 reads as "0 points".
			if (player.getScore() == 1) pointOrPoints = " point";
			else pointOrPoints = " points";			
			// Each player becomes one HTML paragraph, which Html.fromHtml later renders as a
			// bulleted line.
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

	protected void reportQuestion(){

		// find out what question is currently being viewed
		int myQuestionType = myQuestion.getQuestionType();

		// get a suitable subject heading
		String subject = "Report question " + myQuestion.getId();

		// find some device specific information we can use as default text in the email
		String myDeviceManufacturer = Build.MANUFACTURER;
		String myDeviceModel = Build.MODEL;
		String myAndroidVersion = Build.VERSION.RELEASE;
		// Example: "(<version_info> / Android 5.1, Samsung SM-G900F)".
		String deviceInfo = "(" + getResources().getString(R.string.version_info) + 
				" / Android " + myAndroidVersion + ", " + myDeviceManufacturer + " " + myDeviceModel + ")";

		// configure email
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@quiz-maker.example"});       
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		// question types 0 and 1: report the question and its answer
		if (myQuestionType == 0 ||
				myQuestionType == 1){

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
			// Latitude and longitude are joined with a comma inside one quoted value.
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


	
	private void saveUserData(){

		// retrieve the userData	
		String filename = "userData";
		UserData myData = null;

		// If the file cannot be read, myData stays null and nothing below runs. This method only
		// updates an existing file; it never creates one.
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
			
			if (mCursor != null){
				List<Integer> usedQuestions = new ArrayList<Integer>();
				while (mCursor.moveToNext()) {
					// getColumnIndexOrThrow is outside any try block, so a cursor without an "_id"
					// column throws out of this method.
					int qID = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
					usedQuestions.add(qID);
				}
				// Replaces the stored list rather than merging, so the file mirrors the database
				// as it is now.
				myData.setUsedQuestions(usedQuestions);
	
				// used objects
				mCursor = mDatabaseHelper.getUsedObjects();
				// The file is rewritten only if both cursors are non-null; otherwise nothing is
				// saved.
				if (mCursor != null){
	
					List<Integer> usedObjects = new ArrayList<Integer>();
					while (mCursor.moveToNext()) {
						int qID = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
						usedObjects.add(qID);
					}
					myData.setUsedObjects(usedObjects);
	
	
					// save userData to file
					try {
						// MODE_PRIVATE overwrites the whole file with the updated object.
						FileOutputStream fileOutputStream = openFileOutput(filename, MODE_PRIVATE);
						ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
						objectOutputStream.writeObject(myData);
						objectOutputStream.close();
						
						if (isDebugging){
							Log.e("The Australia Game", "UserData file updated and saved.");
							Log.e("The Australia Game", "Number of used questions: " + usedQuestions.size());
							Log.e("The Australia Game", "Number of used objects: " + usedObjects.size());
	
						}
					} catch (Exception e) {
						e.printStackTrace();	
						if (isDebugging) Log.e("The Australia Game", "Error saving UserData file");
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
	
	private boolean checkPlayServices() {
		boolean isGooglePlayAvailable = false;
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS) {
			
			if(googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(this, result, 8888).show();
			}
			
			isGooglePlayAvailable = false;
		}else{
			isGooglePlayAvailable = true;
		}
		return isGooglePlayAvailable;		
	}
	
	GoogleApiClient mGoogleApiClient;
	private boolean isCreatingGame = false;
	private boolean isUserWantsToSignIn = false;
	private boolean mResolvingConnectionFailure = false;
	private boolean mIsSigningIn = false;
	private int mGameLength = 0;
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	    
		if (isDebugging){
			Log.e("The Australia Game", "GameActivity{} CONNECTION FAILED to Google Play Games");
			Log.e("The Australia Game", "isUserWantsToSignIn: " + isUserWantsToSignIn);
		}
		
	    // if already resolving, or the user doesn't want to sign in, don't do anything.
	    if (mResolvingConnectionFailure || !isUserWantsToSignIn) return;
	     
	    // Set before starting resolution so further failures during the sign-in flow return early
	    // instead of opening a second resolution.
	    mResolvingConnectionFailure = true;
	    
	   
	    // Attempt to resolve the connection failure using BaseGameUtils.
	    if (!BaseGameUtils.resolveConnectionFailure(this,
	      mGoogleApiClient, connectionResult,
	      9999, getResources().getString(R.string.sign_in_general_error))) {
	     // Resolution could not be started, so clear the flag to let a later failure try again.
	     mResolvingConnectionFailure = false;
	    }
		
		  
	}
	
	@Override
	public void onConnected(Bundle arg0) {
	    
		if (isDebugging) Log.e("The Australia Game", "GameActivity{}, CONNECTED to Google Play Games!");
		// A successful connection ends both the sign-in attempt and any pending resolution.
		mIsSigningIn = false;
	    mResolvingConnectionFailure = false;
	}
	
	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnects straight away after a suspension, whether or not the user asked to sign in.
		mGoogleApiClient.connect();		
	}
	
	// called when the sign-in resolution returns
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// 9999 is the request code passed to resolveConnectionFailure, so only that sign-in result
		// is handled here.
		if (requestCode == 9999){
			mResolvingConnectionFailure = false;
		    if (resultCode == RESULT_OK){
		    	mGoogleApiClient.connect();
		    }else{
		    	BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.sign_in_general_error);	    	
		    }
		}
		
	}
	
	public boolean isSignedIn() {
		// A client that was never created counts as signed out.
		if(mGoogleApiClient == null) 
			return false;
		else 
			return mGoogleApiClient.isConnected();
	}

	public void signIn() {
		// No connection is attempted while a game is being created or when the device is offline.
		if( (mGoogleApiClient != null) && (!mGoogleApiClient.isConnected()) && !isCreatingGame ){
			// Connecting pops-up a progress dialog, then the connection call-back error listener
			// gets called and checks to see if this flag is true, if it is, it launches the sign-in dialog
			if (isOnline()) mGoogleApiClient.connect();	
		}
	}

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

			final Dialog rateDialog;
			rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
			// The title bar is removed before setContentView, the order requestWindowFeature
			// requires.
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

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// The current window attributes are copied so that only the dim amount changes when
			// they are applied after show().
			lp.copyFrom(rateDialog.getWindow().getAttributes());

			// set dim level
			lp.dimAmount=0.8f;

			// show dialog before applying the background effects
			rateDialog.show();
			// Set once the dialog is actually on screen. Both buttons clear it again when clicked.
			isShowingDialog = true;

			// apply all background effects
			rateDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
			rateDialog.getWindow().setGravity(Gravity.CENTER);
			rateDialog.getWindow().setAttributes(lp);
			rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);		

		}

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
		mInterstitialAd.setAdListener(new AdListener() {				

			// Loads the next interstitial before moving on, so one can be ready for the next
			// break. The game only resumes once the ad is closed.
			@Override
			public void onAdClosed() {
				requestNewInterstitial();					
				// isPlayingAgain decides whether closing the ad restarts the quiz or continues
				// with the next question.
				if (isPlayingAgain) startQuizGame();
				else doNextTurn();
			}
		});	

		requestNewInterstitial();

	}
	
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	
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
						
						if (isDebugging) Log.e("The Australia Game", "Avoiding Ad, only displays every 9th question. Current question: " + mQuestionNumber);

						doNextTurn();
						return;
					}
					
					if (mInterstitialAd.isLoaded()) mInterstitialAd.show();
					else showSubstituteAd();
					
				}else doNextTurn();
				
			}
			
		}

	}
	
	
	private void showSubstituteAd(){		
		int id = this.randomNumber(0, 1);

		final RelativeLayout Ad = (RelativeLayout) findViewById(R.id.substitute_ad);
		Ad.setVisibility(View.VISIBLE);
		ImageView image = (ImageView) findViewById(R.id.substitute_ad_image);
		Button backToGame = (Button) findViewById(R.id.btn_dismiss_substitute_ad);
		backToGame.setTypeface(myTitleFont);
		// Dismissing the substitute resumes the game the same way onAdClosed does.
		backToGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				Ad.setVisibility(View.GONE);
				if (isPlayingAgain) startQuizGame();
				else doNextTurn();
			}
		});

		// Only ids 0 and 1 set an image and a click action on the panel.
		if (id == 0){
			image.setImageBitmap(getBitmap("bkg_fishing_app.jpg"));		
			Ad.setOnClickListener(new View.OnClickListener() {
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
			Ad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doClick();
					startActivity(new Intent(GameActivity.this, 
							UpgradeActivity.class));
				}
			});
		}		
	}

	

	
}
