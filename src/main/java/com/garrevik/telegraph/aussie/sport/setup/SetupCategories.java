/*
 * Lets the player choose which quiz categories are active before a game starts, and sells two
 * in-app items that widen that choice. Selections and purchase flags are loaded from default
 * shared preferences in onCreate, changed by taps in onClick, redrawn by updateViews, and written
 * back in onPause and after each billing result. Without the premium item the twelve free
 * categories are forced on and a mask view opens an upgrade prompt. Without the category99 item
 * that button opens a purchase prompt instead of toggling. Billing setup runs asynchronously after
 * the views exist, and a successful inventory query overrides the cached purchase flags.
 */
package com.garrevik.telegraph.aussie.sport.setup;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrevik.telegraph.aussie.sport.GameActivity;
import com.garrevik.telegraph.aussie.sport.R;
import com.garrevik.telegraph.aussie.sport.billing.IabHelper;
import com.garrevik.telegraph.aussie.sport.billing.IabResult;
import com.garrevik.telegraph.aussie.sport.billing.Inventory;
import com.garrevik.telegraph.aussie.sport.billing.Purchase;
import com.garrevik.telegraph.aussie.sport.objects.C;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the OK button and every category button; the mask and the
 * locked category99 button get their own anonymous listeners instead.
 */
public class SetupCategories extends ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Created in onCreate, then disposed and set to null in onDestroy; every billing callback
	 * returns early when it is null, so nothing runs against a disposed helper.
	 */
	IabHelper mBillingHelper;
	/**
	 * Set only by the setup callback; purchases attempted while it is false show a toast instead
	 * of launching a flow.
	 */
	private boolean isBillingReady = false;
	/**
	 * Product IDs passed to launchPurchaseFlow and looked up in the inventory; the purchase
	 * listener reacts only when a purchase's SKU equals one of them exactly.
	 */
	private static final String SKU_PREMIUM = "premium";
	private static final String SKU_CATEGORY99 = "category99";
	/**
	 * Request code handed to launchPurchaseFlow; the matching activity result is forwarded to the
	 * helper in onActivityResult.
	 */
	private static final int REQUEST_BILLING = 2345;
	/**
	 * Dim amount, from 0 to 1, applied behind both purchase dialogs.
	 */
	private static final float DIM_BACKGROUND = 0.8f;

	/**
	 * Gates most diagnostic logging; the inventory listener and the sound-load listener log
	 * regardless of it.
	 */
	private boolean isDebugging = false;
	private static final String TAG = "The Australia Game";
	/**
	 * Read from preferences in getSettings but not written by saveSettings; when false, doClick
	 * plays nothing.
	 */
	private boolean isSoundOn = true;
	/**
	 * Alpha for the OK button while fewer than three categories are active; SOLID restores full
	 * opacity.
	 */
	private static final float TRANSPARENT = 0.3f;
	private static final float SOLID = 1.0f;
	/**
	 * Visible only to non-premium users; tapping it plays the click and opens the upgrade dialog.
	 */
	private LinearLayout mCategoriesMask;

	/**
	 * Built on a background thread by LoadFX, so it is still null until that task runs; onDestroy
	 * checks for this before releasing it.
	 */
	private SoundPool mSoundPool;
	private int mFXClick;
	/**
	 * Set on the main thread once load() has been issued; the sample itself may still be decoding
	 * at that point.
	 */
	private boolean isFXLoaded = false;

	private ImageButton mBtnCategory0;
	private ImageButton mBtnCategory1;
	private ImageButton mBtnCategory2;
	private ImageButton mBtnCategory3;
	private ImageButton mBtnCategory4;
	private ImageButton mBtnCategory5;
	private ImageButton mBtnCategory6;
	private ImageButton mBtnCategory7;
	private ImageButton mBtnCategory8;
	private ImageButton mBtnCategory9;
	private ImageButton mBtnCategory10;
	private ImageButton mBtnCategory12;
	private ImageButton mBtnCategory99;

	/**
	 * Loaded from preferences, then replaced by the inventory result once billing setup succeeds.
	 */
	private boolean isUserPremium;
	private boolean isPurchasedCategory99;
	/**
	 * One flag per category button, where true means selected; for non-premium users the twelve
	 * free flags are always forced to true.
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

	/**
	 * Its enabled state, alpha, text style and text are all rewritten by updateViews on each
	 * redraw.
	 */
	private Button mGo;
	Typeface myFont;
	Typeface myTitleFont;

	/**
	 * The call order matters. getSettings must run before setupViews, which reads isUserPremium to
	 * decide on the mask. setupViews must run before updateViews, which writes to the button
	 * fields that setupViews assigns. Billing setup starts last and may finish later, at which
	 * point the inventory listener saves and redraws again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_setup_quiz_categories);

		new LoadFX().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		getSettings();
		setupViews();
		updateViews();

		C c = new C();
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		mBillingHelper = new IabHelper(this, c.getPublicKey());

		// enable debug logging (for a production application, you should set
		// this to false).
		mBillingHelper.enableDebugLogging(true);
		// The callback arrives asynchronously. On success it requests inventory that includes
		// details of the premium SKU, and mGotInventoryListener then refreshes the purchase flags.
		mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// The activity may have been destroyed, nulling the helper, before setup finishes.
				if (mBillingHelper == null)
					return;

				// On failure the purchase flags loaded from preferences stay in effect, and later
				// purchase taps only show a toast.
				if (!result.isSuccess()) {
					isBillingReady = false;

					if (isDebugging) {
						Log.e(TAG, "Problem setting up In-app Billing: " + result);
					}
				} else {
					isBillingReady = true;

					if (isDebugging) {
						Log.e(TAG,
								"In-app billing setup successful. Querying inventory.");
					}
					// Only the premium SKU is listed here, but the category99 purchase is still
					// read from the returned inventory.
					List<String> additionalSkuList = new ArrayList<String>();
					additionalSkuList.add(SKU_PREMIUM);
					mBillingHelper.queryInventoryAsync(true, additionalSkuList,
							mGotInventoryListener);
				}
			}
		});
	}

	/**
	 * Persists the selections whenever the activity leaves the foreground, including when OK
	 * starts the game.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		saveSettings();
	}

	/**
	 * Releases the sound pool only if LoadFX got far enough to create it, then disposes the
	 * billing helper and nulls it so late callbacks bail out.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSoundPool != null) mSoundPool.release();
		if (mBillingHelper != null) {
			mBillingHelper.dispose();
			mBillingHelper = null;
		}
	}

	/**
	 * Creates the sound pool and queues the click sample off the main thread; onPostExecute then
	 * lets doClick play it.
	 */
	private class LoadFX extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean isLoaded) {
			// Runs on the main thread, the same thread the click handlers that read this flag run
			// on.
			isFXLoaded = true;
			if (isDebugging) {
				Log.e(TAG, "FX Loaded, onPostExecute()");
			}
		}

		/**
		 * Uses the builder API on API 21 and above and the older constructor below that; both
		 * allow six simultaneous streams.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			// Load sfx
			if (Build.VERSION.SDK_INT >= 21) {
				createSoundPoolWithBuilder();
			} else {
				createSoundPoolWithConstructor();
			}

			// Registered before load() so the click sample's completion is not missed; it only
			// logs.
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					if (sampleId == mFXClick) {
						Log.e(TAG, "Click loaded...");
					}
				}
			});

			// load() returns a sample ID at once and decodes asynchronously. The ID is compared in
			// the listener above and passed to play() in doClick.
			mFXClick = mSoundPool.load(getApplicationContext(),
					R.raw.click_01, 1);

			return true;
		}
	}

	/**
	 * Reads every flag with the same keys saveSettings writes. Free categories default to selected
	 * and category99 defaults to unselected. For example, a non-premium user whose stored
	 * isUsesCategory3 is false still gets true, and a stored isUsesCategory99 of true with
	 * isPurchasedCategory99 false becomes false.
	 */
	private void getSettings() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		isUserPremium = settings.getBoolean("isUserPremium", false);

		isPurchasedCategory99 = settings.getBoolean("isPurchasedCategory99",
				false);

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
		// Without premium the free categories cannot be deselected, so any stored choice for them
		// is ignored.
		if (!isUserPremium) {
			isUsesCategory0 = true;
			isUsesCategory1 = true;
			isUsesCategory2 = true;
			isUsesCategory3 = true;
			isUsesCategory4 = true;
			isUsesCategory5 = true;
			isUsesCategory6 = true;
			isUsesCategory7 = true;
			isUsesCategory8 = true;
			isUsesCategory9 = true;
			isUsesCategory10 = true;
			isUsesCategory12 = true;
		}

		isUsesCategory99 = settings.getBoolean("isUsesCategory99", false);
		// A stored selection of category99 counts only while its purchase flag is set.
		if (!isPurchasedCategory99) {
			isUsesCategory99 = false;
		}

		isSoundOn = settings.getBoolean("isSoundOn", true);
	}

	/**
	 * Writes every purchase and selection flag synchronously with commit(), under the keys
	 * getSettings reads.
	 */
	private void saveSettings() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("isUserPremium", isUserPremium);
		editor.putBoolean("isPurchasedCategory99", isPurchasedCategory99);
		editor.putBoolean("isUsesCategory0", isUsesCategory0);
		editor.putBoolean("isUsesCategory1", isUsesCategory1);
		editor.putBoolean("isUsesCategory2", isUsesCategory2);
		editor.putBoolean("isUsesCategory3", isUsesCategory3);
		editor.putBoolean("isUsesCategory4", isUsesCategory4);
		editor.putBoolean("isUsesCategory5", isUsesCategory5);
		editor.putBoolean("isUsesCategory6", isUsesCategory6);
		editor.putBoolean("isUsesCategory7", isUsesCategory7);
		editor.putBoolean("isUsesCategory8", isUsesCategory8);
		editor.putBoolean("isUsesCategory9", isUsesCategory9);
		editor.putBoolean("isUsesCategory10", isUsesCategory10);
		editor.putBoolean("isUsesCategory12", isUsesCategory12);
		editor.putBoolean("isUsesCategory99", isUsesCategory99);
		editor.commit();
	}

	/**
	 * Loads the two asset fonts, finds each button and wires this activity as its listener. The
	 * mask branch needs isUserPremium, which getSettings must already have loaded.
	 */
	private void setupViews() {
		// Kept in fields because updateViews and both dialogs reuse them.
		myTitleFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/title_font.ttf");
		myFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/open_sans.otf");

		TextView title = (TextView) findViewById(R.id.title_categories);
		title.setTypeface(myTitleFont);

		mGo = (Button) findViewById(R.id.go);
		mGo.setTypeface(myTitleFont);
		mGo.setOnClickListener(this);

		mBtnCategory0 = (ImageButton) findViewById(R.id.category0);
		mBtnCategory0.setOnClickListener(this);

		mBtnCategory1 = (ImageButton) findViewById(R.id.category1);
		mBtnCategory1.setOnClickListener(this);

		mBtnCategory2 = (ImageButton) findViewById(R.id.category2);
		mBtnCategory2.setOnClickListener(this);

		mBtnCategory3 = (ImageButton) findViewById(R.id.category3);
		mBtnCategory3.setOnClickListener(this);

		mBtnCategory4 = (ImageButton) findViewById(R.id.category4);
		mBtnCategory4.setOnClickListener(this);

		mBtnCategory5 = (ImageButton) findViewById(R.id.category5);
		mBtnCategory5.setOnClickListener(this);

		mBtnCategory6 = (ImageButton) findViewById(R.id.category6);
		mBtnCategory6.setOnClickListener(this);

		mBtnCategory7 = (ImageButton) findViewById(R.id.category7);
		mBtnCategory7.setOnClickListener(this);

		mBtnCategory8 = (ImageButton) findViewById(R.id.category8);
		mBtnCategory8.setOnClickListener(this);

		mBtnCategory9 = (ImageButton) findViewById(R.id.category9);
		mBtnCategory9.setOnClickListener(this);

		mBtnCategory10 = (ImageButton) findViewById(R.id.category10);
		mBtnCategory10.setOnClickListener(this);

		mBtnCategory12 = (ImageButton) findViewById(R.id.category12);
		mBtnCategory12.setOnClickListener(this);

		// While category99 is not bought, updateViews replaces this listener with one that opens
		// the purchase prompt.
		mBtnCategory99 = (ImageButton) findViewById(R.id.category99);
		mBtnCategory99.setOnClickListener(this);

		mCategoriesMask = (LinearLayout) findViewById(R.id.categories_mask);
		if (isUserPremium) {
			mCategoriesMask.setVisibility(View.GONE);
		} else {
			mCategoriesMask.setVisibility(View.VISIBLE);
			mCategoriesMask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					doClick();
					showUpgradeDialog();
				}
			});
		}
	}

	/**
	 * Redraws every button from the flags and counts the selected categories to decide whether OK
	 * is usable. It runs after each toggle and each billing result, so it also reapplies the mask,
	 * which changes once premium is bought.
	 */
	private void updateViews() {

		int numberOfActiveCategories = 0;

		// Repeats the mask handling from setupViews, so a premium purchase or inventory result
		// hides the mask without recreating the activity.
		if (isUserPremium) {
			mCategoriesMask.setVisibility(View.GONE);
		} else {
			mCategoriesMask.setVisibility(View.VISIBLE);
			mCategoriesMask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doClick();
					showUpgradeDialog();
				}
			});
		}

		if (isUsesCategory0) {
			numberOfActiveCategories++;
			mBtnCategory0.setImageResource(R.drawable.btn_category0_active);
		} else {
			mBtnCategory0.setImageResource(R.drawable.btn_category0_inactive);
		}

		if (isUsesCategory1) {
			numberOfActiveCategories++;
			mBtnCategory1.setImageResource(R.drawable.btn_category1_active);
		} else {
			mBtnCategory1.setImageResource(R.drawable.btn_category1_inactive);
		}

		if (isUsesCategory2) {
			numberOfActiveCategories++;
			mBtnCategory2.setImageResource(R.drawable.btn_category2_active);
		} else {
			mBtnCategory2.setImageResource(R.drawable.btn_category2_inactive);
		}

		if (isUsesCategory3) {
			numberOfActiveCategories++;
			mBtnCategory3.setImageResource(R.drawable.btn_category3_active);
		} else {
			mBtnCategory3.setImageResource(R.drawable.btn_category3_inactive);
		}

		if (isUsesCategory4) {
			numberOfActiveCategories++;
			mBtnCategory4.setImageResource(R.drawable.btn_category4_active);
		} else {
			mBtnCategory4.setImageResource(R.drawable.btn_category4_inactive);
		}

		if (isUsesCategory5) {
			numberOfActiveCategories++;
			mBtnCategory5.setImageResource(R.drawable.btn_category5_active);
		} else {
			mBtnCategory5.setImageResource(R.drawable.btn_category5_inactive);
		}

		if (isUsesCategory6) {
			numberOfActiveCategories++;
			mBtnCategory6.setImageResource(R.drawable.btn_category6_active);
		} else {
			mBtnCategory6.setImageResource(R.drawable.btn_category6_inactive);
		}

		if (isUsesCategory7) {
			numberOfActiveCategories++;
			mBtnCategory7.setImageResource(R.drawable.btn_category7_active);
		} else {
			mBtnCategory7.setImageResource(R.drawable.btn_category7_inactive);
		}

		if (isUsesCategory8) {
			numberOfActiveCategories++;
			mBtnCategory8.setImageResource(R.drawable.btn_category8_active);
		} else {
			mBtnCategory8.setImageResource(R.drawable.btn_category8_inactive);
		}

		if (isUsesCategory9) {
			numberOfActiveCategories++;
			mBtnCategory9.setImageResource(R.drawable.btn_category9_active);
		} else {
			mBtnCategory9.setImageResource(R.drawable.btn_category9_inactive);
		}

		if (isUsesCategory10) {
			numberOfActiveCategories++;
			mBtnCategory10.setImageResource(R.drawable.btn_category10_active);
		} else {
			mBtnCategory10.setImageResource(R.drawable.btn_category10_inactive);
		}

		if (isUsesCategory12) {
			numberOfActiveCategories++;
			mBtnCategory12.setImageResource(R.drawable.btn_category12_active);
		} else {
			mBtnCategory12.setImageResource(R.drawable.btn_category12_inactive);
		}

		// An unbought category99 is forced off, shown as locked, and its tap opens the purchase
		// dialog. Once it is bought the listener goes back to this activity, so onClick can toggle
		// it.
		if (!isPurchasedCategory99) {
			isUsesCategory99 = false;
			mBtnCategory99.setImageResource(R.drawable.btn_category99_locked);
			mBtnCategory99.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doClick();
					showBuyCategory99Dialog();
				}
			});
		} else {
			mBtnCategory99.setOnClickListener(this);
			// Only a bought and selected category99 adds to the count.
			if (isUsesCategory99) {
				numberOfActiveCategories++;
				mBtnCategory99
						.setImageResource(R.drawable.btn_category99_active);
			} else {
				mBtnCategory99
						.setImageResource(R.drawable.btn_category99_inactive);
			}
		}

		if (isDebugging) {
			Log.e(TAG, "Number of active categories: "
					+ numberOfActiveCategories);
		}

		// For example, a premium user who keeps categories 0, 1 and 99 selected gets a count of 3,
		// so OK is enabled. Deselecting 99 drops the count to 2, which disables OK and shows the
		// prompt text. A non-premium user always has the twelve free categories counted.
		if (numberOfActiveCategories < 3) {
			mGo.setEnabled(false);
			mGo.setAlpha(TRANSPARENT);
			// setTextAppearance applies the style's text attributes, so the title typeface is set
			// again after it.
			mGo.setTextAppearance(getApplicationContext(),
					R.style.shadowed_text_normal);
			mGo.setTypeface(myTitleFont);
			mGo.setText("PLEASE SELECT AT LEAST 3 CATEGORIES");
		} else {
			mGo.setEnabled(true);
			mGo.setAlpha(SOLID);
			mGo.setTextAppearance(getApplicationContext(),
					R.style.shadowed_text_large);
			mGo.setTypeface(myTitleFont);
			mGo.setText("OK");
		}

	}

	/**
	 * Plays the click first, then either starts the game or flips one selection flag and redraws.
	 * The locked category99 button and the visible mask carry their own listeners, so their taps
	 * never arrive here.
	 */
	@Override
	public void onClick(View v) {
		doClick();

		switch (v.getId()) {

		case R.id.go:
			// finish() removes this screen from the back stack; onPause runs before the next
			// activity starts and saves the selections.
			startActivity(new Intent(this, GameActivity.class));
			finish();
			break;

		// Reached only once category99 is bought, because updateViews installs a different
		// listener otherwise.
		case R.id.category99:
			if (isUsesCategory99) {
				isUsesCategory99 = false;
			} else {
				isUsesCategory99 = true;
			}
			updateViews();
			break;

		case R.id.category0:
			if (isUsesCategory0) {
				isUsesCategory0 = false;
			} else {
				isUsesCategory0 = true;
			}
			updateViews();
			break;

		case R.id.category1:
			if (isUsesCategory1) {
				isUsesCategory1 = false;
			} else {
				isUsesCategory1 = true;
			}
			updateViews();
			break;

		case R.id.category2:
			if (isUsesCategory2) {
				isUsesCategory2 = false;
			} else {
				isUsesCategory2 = true;
			}
			updateViews();
			break;

		case R.id.category3:
			if (isUsesCategory3) {
				isUsesCategory3 = false;
			} else {
				isUsesCategory3 = true;
			}
			updateViews();
			break;

		case R.id.category4:
			if (isUsesCategory4) {
				isUsesCategory4 = false;
			} else {
				isUsesCategory4 = true;
			}
			updateViews();
			break;

		case R.id.category5:
			if (isUsesCategory5) {
				isUsesCategory5 = false;
			} else {
				isUsesCategory5 = true;
			}
			updateViews();
			break;

		case R.id.category6:
			if (isUsesCategory6) {
				isUsesCategory6 = false;
			} else {
				isUsesCategory6 = true;
			}
			updateViews();
			break;

		case R.id.category7:
			if (isUsesCategory7) {
				isUsesCategory7 = false;
			} else {
				isUsesCategory7 = true;
			}
			updateViews();
			break;

		case R.id.category8:
			if (isUsesCategory8) {
				isUsesCategory8 = false;
			} else {
				isUsesCategory8 = true;
			}
			updateViews();
			break;

		case R.id.category9:
			if (isUsesCategory9) {
				isUsesCategory9 = false;
			} else {
				isUsesCategory9 = true;
			}
			updateViews();
			break;

		case R.id.category10:
			if (isUsesCategory10) {
				isUsesCategory10 = false;
			} else {
				isUsesCategory10 = true;
			}
			updateViews();
			break;

		case R.id.category12:
			if (isUsesCategory12) {
				isUsesCategory12 = false;
			} else {
				isUsesCategory12 = true;
			}
			updateViews();
			break;

		default:
			break;
		}

	}

	/**
	 * Lollipop-and-later path that tags the pool's audio as game sound effects.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createSoundPoolWithBuilder() {
		AudioAttributes audioAttributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();

		mSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes)
				.setMaxStreams(6).build();
	}

	/**
	 * Path for older platforms, playing on the music stream with the same six-stream limit.
	 */
	protected void createSoundPoolWithConstructor() {
		mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Stays silent until LoadFX has finished and whenever sound is off. play() uses full volume on
	 * both channels, priority 1, no looping (0) and normal rate 1.0.
	 */
	private void doClick() {
		if (isSoundOn && isFXLoaded) {
			mSoundPool.play(mFXClick, 1, 1, 1, 0, 1.0f);
		}
	}

	/**
	 * Builds a translucent, title-less dialog that back or an outside tap can dismiss. YES closes
	 * it and starts the premium purchase; NOT NOW only closes it.
	 */
	protected void showUpgradeDialog() {

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView prompt = (TextView) dialog.findViewById(R.id.prompt);
		prompt.setTypeface(myFont);
		prompt.setText(R.string.category_selection_requires_upgrade);

		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		// Loads the image from art_animals/art_gecko.png in assets; a missing file gives a null
		// bitmap and so no image.
		icon.setImageBitmap(getAnimalArtBitmap("gecko"));

		Button cancel = (Button) dialog.findViewById(R.id.button_no);
		cancel.setTypeface(myTitleFont);
		cancel.setText("NOT NOW");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doClick();
				dialog.cancel();
			}
		});

		Button ok = (Button) dialog.findViewById(R.id.button_positive);
		ok.setTypeface(myTitleFont);
		ok.setText("YES");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doClick();
				dialog.cancel();
				buyPremium();
			}
		});

		// Copies the window attributes and sets the 0.8 dim amount on them; FLAG_DIM_BEHIND, added
		// after show(), turns the dimming on.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;

		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Uses the same window setup as showUpgradeDialog, but with the generic layout and the
	 * category99 text resources; its go button starts the category99 purchase.
	 */
	private void showBuyCategory99Dialog() {

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_generic);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(R.string.dialog_category09_title);
		title.setTypeface(myTitleFont);

		TextView prompt = (TextView) dialog.findViewById(R.id.prompt);
		prompt.setText(R.string.dialog_category09_prompt);
		prompt.setTypeface(myFont);

		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		icon.setImageBitmap(getAnimalArtBitmap("shark"));

		Button noButton = (Button) dialog.findViewById(R.id.button_no);
		noButton.setText(R.string.dialog_category09_not_now);
		noButton.setTypeface(myTitleFont);
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doClick();
				dialog.cancel();
			}
		});

		Button yesButton = (Button) dialog.findViewById(R.id.button_yes);
		yesButton.setText(R.string.dialog_category09_go);
		yesButton.setTypeface(myTitleFont);
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doClick();
				dialog.cancel();
				buyCategory99();
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.dimAmount = DIM_BACKGROUND;

		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Builds the asset path from the item name, so "shark" gives art_animals/art_shark.png, and
	 * decodes it. Returns null if the file cannot be opened or decoded; ImageView then shows no
	 * image.
	 */
	private Bitmap getAnimalArtBitmap(String item) {
		String filePath = "art_animals" + "/" + "art_" + item + ".png";
		Context context = this.getApplicationContext();
		// load bitmap from asset
		AssetManager am = context.getAssets();
		Bitmap bitmap = null;
		InputStream istr;
		try {
			istr = am.open(filePath);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Starts the premium purchase flow; the outcome arrives later in mPurchaseFinishedListener, by
	 * way of onActivityResult.
	 */
	protected void buyPremium() {

		// flagEndAsync is called before each launch attempt and again when launchPurchaseFlow
		// throws IllegalStateException, after which the user is asked to retry.
		if (mBillingHelper != null)
			mBillingHelper.flagEndAsync();
		if (isBillingReady) {
			try {
				mBillingHelper.launchPurchaseFlow(this, SKU_PREMIUM,
						REQUEST_BILLING, mPurchaseFinishedListener,
						"Payload string from The Aussie Sport Game");
			} catch (IllegalStateException e) {
				Toast.makeText(this,
						"Purchase failed. Please retry in a few seconds.",
						Toast.LENGTH_SHORT).show();
				mBillingHelper.flagEndAsync();
			}
		} else {
			Toast.makeText(this, "In-app billing is not set up on this device",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Mirrors buyPremium for the category99 SKU, with the same readiness check, retry toast and
	 * listener.
	 */
	protected void buyCategory99() {

		if (mBillingHelper != null)
			mBillingHelper.flagEndAsync();
		if (isBillingReady) {
			try {
				mBillingHelper.launchPurchaseFlow(this, SKU_CATEGORY99,
						REQUEST_BILLING, mPurchaseFinishedListener,
						"Payload string from The Aussie Sport Game");
			} catch (IllegalStateException e) {
				Toast.makeText(this,
						"Purchase failed. Please retry in a few seconds.",
						Toast.LENGTH_SHORT).show();
				mBillingHelper.flagEndAsync();
			}
		} else {
			Toast.makeText(this, "In-app billing is not set up on this device",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Handles the end of either purchase flow. Cancelled flows return silently and failures show a
	 * toast. A success sets the flags for the bought SKU, saves them at once rather than waiting
	 * for onPause, and redraws.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mBillingHelper == null)
				return;

			// -1005: the user cancelled the purchase flow
			if (result.getResponse() == -1005) {
				return;
			}

			if (!result.isSuccess()) {
				if (isDebugging)
					Log.e(TAG, "Error purchasing: " + result);
				Toast.makeText(getApplicationContext(),
						"An error occurred during the in-app purchase process.",
						Toast.LENGTH_LONG).show();
			} else {

				if (purchase.getSku().equals(SKU_PREMIUM)) {

					// The following updateViews hides the mask; the free categories are already
					// all on, because non-premium state forces them.
					isUserPremium = true;

					if (isDebugging)
						Log.e(TAG, "PREMIUM UPGRADE PURCHASED!");
					Toast.makeText(getApplicationContext(),
							"Thank you for upgrading. Enjoy the game!",
							Toast.LENGTH_LONG).show();
				}

				if (purchase.getSku().equals(SKU_CATEGORY99)) {

					isPurchasedCategory99 = true;
					// Buying category99 also selects it, so it counts toward the three-category
					// minimum straight away.
					isUsesCategory99 = true;

					if (isDebugging)
						Log.e(TAG, "CATEGORY99 UPGRADE PURCHASED!");
					Toast.makeText(getApplicationContext(),
							"Thank you for your purchase. Enjoy the questions!",
							Toast.LENGTH_LONG).show();
				}
				saveSettings();
				updateViews();
			}
		}
	};

	/**
	 * Treats the store inventory as authoritative. Each purchase flag becomes true only when the
	 * purchase is present and verifyDeveloperPayload accepts it, overwriting what getSettings
	 * loaded. If the query fails, the cached flags stay as they were and nothing is saved.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			Log.e(TAG, "Query inventory finished.");

			if (mBillingHelper == null)
				return;

			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
			} else {
				Log.e(TAG, "Query inventory was successful.");
				Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
				if (premiumPurchase == null) {
					Log.e(TAG, "Premium Purchase is NULL");
					isUserPremium = false;
				}
				isUserPremium = premiumPurchase != null
						&& verifyDeveloperPayload(premiumPurchase);
				Log.e(TAG, "User is " + (isUserPremium ? "PREMIUM" : "NOT PREMIUM"));
				Purchase category99Purchase = inventory.getPurchase(SKU_CATEGORY99);
				if (category99Purchase == null) {
					Log.e(TAG, "Category99Purchase is NULL");
					isPurchasedCategory99 = false;
				}
				isPurchasedCategory99 = category99Purchase != null
						&& verifyDeveloperPayload(category99Purchase);
				Log.e(TAG, "User has "
						+ (isPurchasedCategory99 ? "PURCHASED CATEGORY99"
								: "NOT PURCHASED CATEGORY99"));

				// A user found not to be premium has the free categories forced back on, as
				// getSettings does; updateViews handles an unbought category99.
				if (!isUserPremium) {
					isUsesCategory0 = true;
					isUsesCategory1 = true;
					isUsesCategory2 = true;
					isUsesCategory3 = true;
					isUsesCategory4 = true;
					isUsesCategory5 = true;
					isUsesCategory6 = true;
					isUsesCategory7 = true;
					isUsesCategory8 = true;
					isUsesCategory9 = true;
					isUsesCategory10 = true;
					isUsesCategory12 = true;
				}

				// Saves and redraws immediately so the preferences, the mask and the category99
				// button match the store.
				saveSettings();
				updateViews();
			}
		}
	};

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		// The developer payload is not checked; every purchase is accepted.
		return true;
	}

	/**
	 * Gives the helper the first look at every activity result, which flows launched with
	 * REQUEST_BILLING rely on; results it does not claim go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (mBillingHelper != null
				&& mBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
			if (isDebugging)
				Log.e(TAG, "onActivityResult handled by In-app Billing Util.");
		} else {
			// not handled by the billing helper, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
