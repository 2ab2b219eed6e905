/*
 * Drives the in-app upgrade screen: it sets up click sounds the same way as the info screen, then
 * starts the billing helper. When setup succeeds, it marks billing ready and queries inventory for
 * the premium SKU, and the inventory listener stores whether the user owns it in default
 * preferences under isUserPremium. Tapping the upgrade button calls buyPremium, which launches the
 * purchase flow. The flow's result comes back through onActivityResult to the helper and ends in
 * the purchase listener, which on success saves the flag and closes the screen. onDestroy disposes
 * the helper and sets the field to null, and every billing callback checks for null first so it
 * does nothing once the screen has gone.
 */
package com.garrevik.telegraph.aussie.sport.info;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrevik.telegraph.aussie.sport.R;
import com.garrevik.telegraph.aussie.sport.billing.IabHelper;
import com.garrevik.telegraph.aussie.sport.billing.IabResult;
import com.garrevik.telegraph.aussie.sport.billing.Inventory;
import com.garrevik.telegraph.aussie.sport.billing.Purchase;
import com.garrevik.telegraph.aussie.sport.objects.C;

import java.util.ArrayList;
import java.util.List;

public class UpgradeActivity extends Activity {

	private static final String TAG = "The Australia Game";

	private boolean isDebugging = false;
	private boolean isSoundOn = true;
	private boolean isFXLoaded = false;
	/**
	 * Written by both billing listeners and mirrored into shared preferences each time.
	 */
	private boolean isUserPremium = false;
	/**
	 * Set only by the setup callback; while false, buyPremium shows a toast instead of starting a
	 * purchase.
	 */
	private boolean isBillingReady = false;

	Typeface myFont;
	Typeface myTitleFont;

	private SoundPool mSoundPool;
	private int mFXClick;

	Button mBtnReturn;

	// Billing Stuff
	private static final int REQUEST_BILLING = 6666;
	// SKU of the premium upgrade
	private static final String SKU_PREMIUM = "premium";
	// The helper object
	IabHelper mBillingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_upgrade);

		getSettings();

		new LoadFX().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		setupViews();

		// The public key for the helper comes from C.
		C c = new C();
		mBillingHelper = new IabHelper(this, c.getPublicKey());

		// Turns on the helper's own logging regardless of isDebugging.
		mBillingHelper.enableDebugLogging(true);
		mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				// Setup finishes asynchronously, so the activity may already be destroyed and the
				// helper nulled; in that case nothing further happens.
				if (mBillingHelper == null)
					return;

				if (!result.isSuccess()) {
					isBillingReady = false;
					if (isDebugging)
						Log.e(TAG, "Problem setting up In-app Billing: "
								+ result);
					return;
				}
				isBillingReady = true;
				if (isDebugging)
					Log.e(TAG,
							"In-app billing setup successful. Querying inventory.");
				// Get details about products
				List<String> additionalSkuList = new ArrayList<String>();
				additionalSkuList.add(SKU_PREMIUM);
				// The premium SKU is passed as an extra item to query, and the result goes to
				// mGotInventoryListener.
				mBillingHelper.queryInventoryAsync(true, additionalSkuList,
						mGotInventoryListener);
			}
		});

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
		if (mSoundPool != null) mSoundPool.release();

		if (mBillingHelper != null)
			mBillingHelper.dispose();
		// Nulling after dispose is what the pending callbacks test to know the screen has been
		// destroyed.
		mBillingHelper = null;
	}

	private void getSettings() {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		isSoundOn = mPrefs.getBoolean("isSoundOn", true);
	}

	private void setupViews() {

		myTitleFont = Typeface.createFromAsset(getAssets(),
				"fonts/title_font.ttf");

		myFont = Typeface.createFromAsset(getAssets(), "fonts/open_sans.otf");

		// set-up title font for headings
		((TextView) findViewById(R.id.upgrade_title)).setTypeface(myTitleFont);
		((TextView) findViewById(R.id.free_version_title))
				.setTypeface(myTitleFont);
		((TextView) findViewById(R.id.premium_title)).setTypeface(myTitleFont);

		// set-up fonts for descriptions
		((TextView) findViewById(R.id.upgrade_description)).setTypeface(myFont);
		((TextView) findViewById(R.id.free_version_description))
				.setTypeface(myFont);
		((TextView) findViewById(R.id.premium_description)).setTypeface(myFont);

		// buttons
		Button mBtnUpgradePremium = (Button) findViewById(R.id.upgrade_premium);
		mBtnUpgradePremium.setTypeface(myTitleFont);
		mBtnUpgradePremium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doClick();
				buyPremium();
			}
		});

	}

	@TargetApi(21)
	protected void createSoundPoolWithBuilder() {
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();

		mSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes)
				.setMaxStreams(6).build();
	}

	@SuppressWarnings("deprecation")
	protected void createSoundPoolWithConstructor() {
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	}

	private class LoadFX extends AsyncTask<Void, Void, Boolean> {
		protected Boolean doInBackground(Void... v) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				createSoundPoolWithBuilder();
			} else {
				createSoundPoolWithConstructor();
			}

			mSoundPool
					.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						@Override
						public void onLoadComplete(SoundPool soundPool,
								int sampleId, int status) {
							if (sampleId == mFXClick) {
								Log.e(TAG, "Click loaded...");
							}
						}
					});

			mFXClick = mSoundPool.load(getApplicationContext(), R.raw.click_01,
					1);

			return true;
		}

		protected void onPostExecute(Boolean b) {
			isFXLoaded = true;
			if (isDebugging)
				Log.e(TAG, "FX Loaded, onPostExecute()");
		}
	}

	private void doClick() {
		if (isSoundOn && isFXLoaded) {
			mSoundPool.play(mFXClick, 1f, 1f, 1, 0, 1f);
		}
	}

	/**
	 * The purchase flow is started with REQUEST_BILLING, so its result arrives here;
	 * handleActivityResult returns true when the helper consumed it, and any other result falls
	 * through to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (mBillingHelper == null
				|| !mBillingHelper.handleActivityResult(requestCode,
						resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			if (isDebugging) {
				Log.e(TAG, "onActivityResult handled by In-app Billing Util.");
			}
		}
	}

	/**
	 * Starts the premium purchase if billing setup succeeded, and otherwise tells the user billing
	 * is unavailable.
	 */
	protected void buyPremium() {
		// Just in case this was still running?
		if (mBillingHelper != null) {
			// Clears the helper's in-progress flag so an earlier async operation left marked as
			// running does not block the new purchase flow.
			mBillingHelper.flagEndAsync();
		}
		if (isBillingReady) {
			try {
				mBillingHelper.launchPurchaseFlow(this, SKU_PREMIUM,
						REQUEST_BILLING, mPurchaseFinishedListener,
						"Payload string from The Australia Game");
			} catch (IllegalStateException ex) {
				// If the flow cannot start, the user is asked to retry, and the flag is cleared
				// again so a later tap can start the flow.
				Toast.makeText(this,
						"Purchase failed. Please retry in a few seconds.",
						Toast.LENGTH_SHORT).show();
				mBillingHelper.flagEndAsync();
			}
		} else {
			// In-app billing was not set-up
			Toast.makeText(this, "In-app billing is not set up on this device",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Verifies the developer payload of a purchase.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		@SuppressWarnings("unused")
		String payload = p.getDeveloperPayload();
		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 */

		return true;
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// Logs unconditionally, unlike the isDebugging-gated messages elsewhere.
			Log.e(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mBillingHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
				return;
			}

			Log.e(TAG, "Query inventory was successful.");

			// Uses the literal "premium", which equals SKU_PREMIUM; changing one without the other
			// would break the lookup.
			Purchase premiumPurchase = inventory.getPurchase("premium");

			// Check if NULL.
			if (premiumPurchase == null) {
				Log.e(TAG, "Premium Purchase is NULL");
				isUserPremium = false;
			}

			// Premium only when a purchase record exists and verifyDeveloperPayload accepts it;
			// with no record this gives false.
			isUserPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));

			Log.e(TAG, "User is " + (isUserPremium ? "PREMIUM" : "NOT PREMIUM"));

			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isUserPremium", isUserPremium);
			// commit writes synchronously, so the stored flag is updated before this callback
			// returns.
			editor.commit();
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// -1005: the user cancelled the purchase
			if (mBillingHelper == null
					|| result.getResponse() == -1005)
				return;

			// Is it a success?
			if (result.isSuccess()) {

				// Is the purchase for the premium upgrade?
				if (purchase.getSku().equals(SKU_PREMIUM)) {
					isUserPremium = true;
					if (isDebugging)
						Log.e(TAG, "PREMIUM UPGRADE PURCHASED!");
					Toast.makeText(getApplicationContext(),
							"Thank you for upgrading. Enjoy the game!",
							Toast.LENGTH_LONG).show();
					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("isUserPremium", isUserPremium);
					editor.commit();
					// The upgrade screen closes once the purchase is saved.
					finish();
				}
			} else {
				if (isDebugging)
					Log.e(TAG, "Error purchasing: " + result);
				Toast.makeText(getApplicationContext(),
						"An error occurred during the in-app purchase process.",
						Toast.LENGTH_LONG).show();
				// Any non-success result other than -1005 ends here after the error toast, leaving
				// isUserPremium and preferences untouched.
				return;
			}
		}
	};

}
