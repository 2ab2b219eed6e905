/*
 * Runs the portrait info screen: it reads the sound preference, starts a background task that
 * builds a SoundPool and loads a click sample, and then styles the text and wires four buttons.
 * Each button handler first calls doClick, which plays the click only when sound is enabled and
 * the background task has finished, and then sends feedback by e-mail, opens a store listing, or
 * opens the social page. The flag isFXLoaded is the hand-off between the loader task and the click
 * handlers, and onDestroy releases the pool if one was created.
 */
package com.garrevik.telegraph.aussie.sport.info;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrevik.telegraph.aussie.sport.R;
import com.garrevik.telegraph.aussie.sport.helpers.InternetHelper;

public class AppInfoActivity extends Activity {

	private static final String TAG = "The Australia Game";
	/**
	 * Gates only some of the logging; the load-complete listener logs without checking it.
	 */
	private boolean isDebugging = false;
	private boolean isSoundOn = true;
	/**
	 * Set on the UI thread in onPostExecute, after mSoundPool exists and the click load has been
	 * requested, so doClick never touches a null pool; it does not mean the sample has finished
	 * decoding.
	 */
	private boolean isFXLoaded = false;

	Typeface myFont;
	Typeface myTitleFont;

	private SoundPool mSoundPool;
	private int mFXClick;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_app_info);
		
		// Read before the buttons exist, so the first tap already honours the stored sound
		// setting.
		getSettings();

		// The thread-pool executor lets this load run alongside other AsyncTasks instead of
		// queuing behind them on the serial default executor.
		new LoadFX().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		setupViews();
		
	}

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
		// The pool is created on the background thread, so it can still be null if the screen
		// closes before LoadFX runs.
		if (mSoundPool != null) mSoundPool.release();
	}
	
	private void getSettings() {
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key counts as sound on, matching the field's initial value.
		isSoundOn = mPrefs.getBoolean("isSoundOn", true);
	}
	
	private void setupViews() {

		// Both typefaces are loaded from assets on every creation of this screen and shared by all
		// labels and buttons below.
		myTitleFont = Typeface.createFromAsset(getAssets(),
				"fonts/title_font.ttf");

		myFont = Typeface.createFromAsset(getAssets(), "fonts/open_sans.otf");

		// set-up title font for headings
		((TextView) findViewById(R.id.app_info_title)).setTypeface(myTitleFont);
		((TextView) findViewById(R.id.about_app_title))
				.setTypeface(myTitleFont);
		((TextView) findViewById(R.id.images_title)).setTypeface(myTitleFont);
		((TextView) findViewById(R.id.feedback_title)).setTypeface(myTitleFont);
		((TextView) findViewById(R.id.rate_app_title)).setTypeface(myTitleFont);
		((TextView) findViewById(R.id.facebook_title)).setTypeface(myTitleFont);
		((TextView) findViewById(R.id.australia_game_title))
				.setTypeface(myTitleFont);
		((TextView) findViewById(R.id.questions_title))
				.setTypeface(myTitleFont);

		// set-up fonts for description
		((TextView) findViewById(R.id.about_app_description))
				.setTypeface(myFont);
		((TextView) findViewById(R.id.feedback_description)).setTypeface(myFont);
		((TextView) findViewById(R.id.rate_app_description)).setTypeface(myFont);
		((TextView) findViewById(R.id.facebook_description)).setTypeface(myFont);
		((TextView) findViewById(R.id.australia_game_description))
				.setTypeface(myFont);
		((TextView) findViewById(R.id.questions_description))
				.setTypeface(myFont);
		((TextView) findViewById(R.id.images_description))
				.setTypeface(myFont);
		((TextView) findViewById(R.id.images_credits_description))
				.setTypeface(myFont);

		// buttons
		Button mBtnFeedback = (Button) findViewById(R.id.send_feedback);
		mBtnFeedback.setTypeface(myTitleFont);
		mBtnFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click plays before the chooser opens; if sound is off or not yet loaded the
				// action still runs, just silently.
				doClick();
				sendFeedback();
			}
		});

		Button mBtnRate = (Button) findViewById(R.id.do_rating);
		mBtnRate.setTypeface(myTitleFont);
		mBtnRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				// go to Google app page
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The market scheme opens the device's store app on this app's own listing.
				i.setData(Uri
						.parse("market://details?id=com.garrevik.telegraph.aussie.sport"));
				startActivity(i);
			}
		});

		Button mBtnFacebook = (Button) findViewById(R.id.go_facebook);
		mBtnFacebook.setTypeface(myTitleFont);
		mBtnFacebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				gotoFacebook();
			}
		});

		Button mBtnAustraliaGame = (Button) findViewById(R.id.go_australia_game);
		mBtnAustraliaGame.setTypeface(myTitleFont);
		mBtnAustraliaGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				// go to Google app page
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Same as the rating button but with a different package id, so it opens another
				// app's listing.
				i.setData(Uri
						.parse("market://details?id=com.garrevik.telegraph.aussie"));
				startActivity(i);
			}
		});

	}

	/**
	 * Sends feedback to the developer by e-mail.
	 */
	protected void sendFeedback() {
		String subject = "The Aussie Sport Game - Feedback";
		// Get device details
		String myDeviceManufacturer = Build.MANUFACTURER;
		String myDeviceModel = Build.MODEL;
		String myAndroidVersion = android.os.Build.VERSION.RELEASE;
		// With placeholders, the result looks like "(<version_info> / Android <release>,
		// <manufacturer> <model>)" and is placed at the top of the mail body.
		String deviceInfo = "("
				+ getResources().getString(R.string.version_info) + " / "
				+ "Android " + myAndroidVersion + ", " + myDeviceManufacturer
				+ " " + myDeviceModel + ")";

		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// Html.fromHtml turns the markup into styled text, so the game name appears in italics and
		// the prompt in bold in mail apps that keep spans.
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>" + deviceInfo + "</p>" + 
				"<p>Please send us your thoughts, ideas, suggestions or comments about <i>The Aussie Sport Game</i>:</p>" + 
				"<p><b>Your comments: </b></p>"));
		// The chooser lets the user pick any app that accepts plain-text ACTION_SEND; the
		// recipient and subject are pre-filled.
		startActivity(Intent.createChooser(emailIntent, "Send feedback"));
	}

	protected void gotoFacebook() {
		InternetHelper iHelper = new InternetHelper(this);
		// When offline, only a toast is shown and no intent is started.
		if (!iHelper.isOnline()) {
			Toast.makeText(this,
					"Couldn't connect. Please check your internet connection",
					Toast.LENGTH_LONG).show();
		} else {

			String url = "https://www.facebook.com/ExamplePage/";
			startActivity(new Intent(newFacebookIntent(getPackageManager(), url)));
		}
	}

	public static Intent newFacebookIntent(PackageManager pm, String url) {
		Uri uri;
		try {
			// open the page in the Facebook app if it is installed
			pm.getPackageInfo("com.facebook.katana", 0);
			uri = Uri.parse("fb://facewebmodal/f?href=" + url);
		} catch (PackageManager.NameNotFoundException e) {
			uri = Uri.parse(url);
		}
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	/**
	 * Only called on API 21 and above, where SoundPool.Builder exists; it marks the sounds as game
	 * sonification and allows up to 6 simultaneous streams.
	 */
	@TargetApi(21)
	protected void createSoundPoolWithBuilder() {
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();

		mSoundPool = new SoundPool.Builder()
				.setAudioAttributes(audioAttributes)
				.setMaxStreams(6).build();
	}

	@SuppressWarnings("deprecation")
	protected void createSoundPoolWithConstructor() {
		// Pre-21 path with the same 6-stream limit on the music stream; the last argument is the
		// unused sample-rate quality.
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Builds the pool off the UI thread and requests the click sample, then flags completion on
	 * the UI thread.
	 */
	private class LoadFX extends AsyncTask<Void, Void, Boolean> {
		protected Boolean doInBackground(Void... v) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				createSoundPoolWithBuilder();
			} else {
				createSoundPoolWithConstructor();
			}

			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					// Logs only for the click sample and ignores isDebugging.
					if (sampleId == mFXClick) {
						Log.e(TAG, "Click loaded...");
					}
				}
			});

			// load returns at once with the sample id that play needs; decoding continues
			// asynchronously and the listener above is told when it ends.
			mFXClick = mSoundPool.load(getApplicationContext(), R.raw.click_01, 1);
			return true;
		}

		protected void onPostExecute(Boolean b) {
			isFXLoaded = true;
			if (isDebugging) Log.e(TAG, "FX Loaded, onPostExecute()");
		}
	}
	
	private void doClick() {
		// Plays at full left and right volume, priority 1, no loop (0) and normal rate (1f).
		if(isSoundOn && isFXLoaded) {
			mSoundPool.play(mFXClick, 1f, 1f, 1, 0, 1f);
		}
	}

}
