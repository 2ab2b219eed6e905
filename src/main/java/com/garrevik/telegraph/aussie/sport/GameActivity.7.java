package com.garrevik.telegraph.aussie.sport;

import android.animation.Animator;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.objects.Candidate;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GameActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	// Animation durations
	private static long ANIMATION_VERY_FAST = 100L;
	/**
	 * Durations are in milliseconds.
	 */
	private static long ANIMATION_FAST = 250L;
	private static long ANIMATION_NORMAL = 1000L;
	private static long ANIMATION_LONG = 2000L;

	// Alpha values for enabled and disabled buttons
	private static float SOLID = 1.0F;
	/**
	 * Alpha applied to disabled buttons.
	 */
	private static float TRANSPARENT = 0.2F;

	// Are we debugging?
	private boolean isDebugging = false;

	// Views
	private TextView mAnnouncement;
	private TextView mHintTV;
	private ImageView mImgHelp;
	private ImageView mCategoryImage;
	private TextView mCategoryTitle;
	private TextView mDifficultyTitle;
	private RelativeLayout mFragmentImageQuestion;
	private ListView mCandidatesList;
	private LinearLayout mFragmentQuizQuestion;

	// Title font
	Typeface myTitleFont;

	// QuickScroll slider
	private QuickScroll mImageQuickscroll;

	// Help Penalties stored to decrement score
	private int mHelpPenalty = 0;

	// FX resources
	private int mFXPop;
	private int mFXWand;

	// Custom ListView Adapter to handle images and names
	CustomListViewAdapter mListViewAdapter;

	// To hold the list of Candidates to be displayed
	private QuizQuestion myQuestion = null;
	List<Candidate> myCandidatesLastNameFirst = new ArrayList<Candidate>();
	List<Candidate> myCandidatesFirstNameFirst = new ArrayList<Candidate>();

	// Switching between first and last name display
	private LinearLayout mSwitchImageCandidatesContainer;
	/**
	 * False means the list currently shows names last-name-first.
	 */
	private boolean isCandidatesFirstNameFirst = false;
	private boolean isCandidatesReversable = false;

	// For image help
	private int mCorrectImageSubcategory = -1;
	private int mHelpCount = 0;

	/** Switch() candidates list view between last name first or first name **/
	private void switchCandidates() {

		// Logging...
		if (isDebugging) {
			Log.e("The Australia Game", "switchCandidates() called");
		}

		// If last name first, switch to first name first
		if (!isCandidatesFirstNameFirst) {

			isCandidatesFirstNameFirst = true;

			if (isDebugging) {
				Log.e("The Australia Game", "firstNameFirst? " + isCandidatesFirstNameFirst);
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
				Log.e("The Australia Game", "firstNameFirst? " + isCandidatesFirstNameFirst);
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
		mListViewAdapter.notifyDataSetChanged();

		// flip card to show new list order
		animateListRedraw();

		// Re-initialise the QuickScroll
		RelativeLayout parent = (RelativeLayout) mCandidatesList.getParent();
		int count = parent.getChildCount();
		// Children at index 2 and above are hidden before QuickScroll is re-initialised; indexes 0
		// and 1 stay visible.
		for (int i = 2; i < count; i++) {
			parent.getChildAt(i).setVisibility(View.GONE);
		}

		// Only question types 10 to 19 re-initialise QuickScroll here, whereas getImageHelp()
		// always does.
		if (myQuestion.getQuestionType() >= 10 && myQuestion.getQuestionType() < 20) {
			mImageQuickscroll.setInitialized(false);
			mImageQuickscroll.init(3, mCandidatesList, mListViewAdapter, 1);
			mImageQuickscroll.setFixedSize(1);
			mImageQuickscroll.setTextSize(1, 48);
		}

	}

	/** Check for any candidates who have names which can be reversed **/
	private void checkIfCandidatesReversable() {

		int reversable = 0;

		// One reversable candidate is enough, and the flag is never set back to false here.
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
		// The old list object is emptied before being replaced, so an adapter still bound to it
		// shows no rows until a new adapter is set.
		myCandidatesLastNameFirst = new ArrayList<Candidate>();
		for (Candidate cand : myQuestion.getCandidates()) {
			// Each candidate is copied so that setName() on the first-name-first list never
			// renames the question's own candidates or the other list.
			Candidate newCand = new Candidate(cand.getId(), cand.getName(), cand.getDifficulty(), cand.getCategory(),
					cand.getSubCategory(), cand.getImage(), cand.getImageQuestion(), cand.getNameReversable());
			myCandidatesLastNameFirst.add(newCand);
		}

		// SECOND - Create the First Name First List
		if ((myCandidatesFirstNameFirst != null))
			myCandidatesFirstNameFirst.clear();
		myCandidatesFirstNameFirst = new ArrayList<Candidate>(myQuestion.getCandidates().size());
		for (Candidate cand : myQuestion.getCandidates()) {
			Candidate newCand = new Candidate(cand.getId(), cand.getName(), cand.getDifficulty(), cand.getCategory(),
					cand.getSubCategory(), cand.getImage(), cand.getImageQuestion(), cand.getNameReversable());
			myCandidatesFirstNameFirst.add(newCand);
		}
		List<String> reverseList = new ArrayList<String>();
		for (Candidate candidate : myCandidatesFirstNameFirst) {
			String newName = candidate.getName();
			if (candidate.getName().contains(",")) {
				// A name containing a comma must have the form "Surname, First" with a comma and a
				// space, so index 1 exists. For example, "Smith, John" becomes "John Smith". Any
				// text after a second ", " is dropped.
				String[] splitName = candidate.getName().split(", ");
				String firstname = splitName[1];
				String surname = splitName[0];
				newName = firstname + " " + surname;
			}
			reverseList.add(newName);
		}

		// Only the names are sorted and written back by index below; each copy keeps its id, image
		// and other fields in the order of getCandidates(), so these fields are not re-sorted with
		// the names.
		Collections.sort(reverseList);

		for (int i = 0; i < myCandidatesFirstNameFirst.size(); i++) {
			myCandidatesFirstNameFirst.get(i).setName(reverseList.get(i));
		}

		if (isDebugging) {
			Log.e("The Australia Game", "generateLists()... questionArraySize: " + myQuestion.getCandidates().size());
			Log.e("The Australia Game", "lastNameFirstSize: " + myCandidatesLastNameFirst.size());
			Log.e("The Australia Game", "firstNameFirstSize: " + myCandidatesFirstNameFirst.size());
		}

	} // End of generateCandidateList() method

	/** Simply switch a name so that first name is first **/
	private String generateReverseCandidate(String name) {

		String newName = name;

		if (newName.contains(",")) {
			// Same rule as in generateCandidateLists(): "Smith, John" gives "John Smith", and
			// names without a comma are returned unchanged.
			String[] splitName = newName.split(", ");
			newName = splitName[1] + " " + splitName[0];
		}

		if (isDebugging) {
			Log.e("The Australia Game", "Name has been reversed to: " + newName);
		}

		return newName;
	}

	/** Set the category icon and header text **/
	private void setCategoryResources() {

		String categoryName = null;
		int categoryID = myQuestion.getCategory();
		int questionType = myQuestion.getQuestionType();

		// Only types 0 and 1 select views here; any other type reuses whatever the category fields
		// last held.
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

		String difficultyString = null;

		// A difficulty outside 0 to 2 leaves difficultyString null.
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
	 * Loads assets/images/<imageName>.jpg and returns null if the asset cannot be opened or
	 * decoded.
	 */
	private Bitmap getImageQuestionBitmap(String imageName) {

		Bitmap bm = null;
		String imagePath = "images/" + imageName + ".jpg";

		AssetManager manager = getApplicationContext().getAssets();
		InputStream is;
		try {
			is = manager.open(imagePath);
			bm = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
		}

		// Return the Bitmap
		return bm;

	}

	/** Removes some candidates to make it easier to choose the correct answer **/
	private void getImageHelp() {

		Random r;

		// Penalties are 5, 5, 5 and 10, so four clicks cost 25 in total. After the fourth click
		// the button stays disabled.
		mHelpCount++;

		// 1ST Click
		if (mHelpCount == 1) {

			// Add penalty and show animation
			mHelpPenalty += 5;
			animateHelpPenalty(5);

			// Collect those in the correct sub category
			int i = 0;
			while (i < myQuestion.getCandidates().size()) {
				// Keeps only candidates in mCorrectImageSubcategory. The correct answer must be in
				// that subcategory, or this step removes it. At the initial -1, only subcategory
				// -1 survives.
				if (myQuestion.getCandidates().get(i).getSubCategory() != mCorrectImageSubcategory) {
					// The question's own list is shrunk in place, so later clicks and
					// generateCandidateLists() start from the reduced set.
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
				int deleteThis = r.nextInt(High - Low) + Low;
				if (!myQuestion.getCandidates().get(deleteThis).getName().equalsIgnoreCase(myQuestion.getCorrectOption()))
					myQuestion.getCandidates().remove(deleteThis);
			}

			// Show the hint text
			mHintTV.animate().alpha(1f).setDuration(ANIMATION_LONG);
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

		mCandidatesList.setAdapter(mListViewAdapter);
		mListViewAdapter.notifyDataSetChanged();

		// Animate the redrawing of the list
		animateListRedraw();

		// Clear the old FastScroller
		RelativeLayout parent = (RelativeLayout) mCandidatesList.getParent();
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

		// A full -360 degree turn ends at the starting angle. Both buttons are off during the
		// turn, so no switch or help starts mid-flip.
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
		// An animate() listener stays attached for later animations of the same view, so the
		// previous pop listener is dropped before a new one is set.
		mAnnouncement.animate().setListener(null);

		// Set the text, red color and scale
		mAnnouncement.setText(" -" + penalty + " ");
		// Starting from scale 0 makes the penalty grow to full size over ANIMATION_NORMAL. Alpha
		// goes back to 1 because the previous pop left it at 0.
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

						// The listener is cleared so that the end of this pop does not start it
						// again. After a 250 ms delay, the text fades and scales to 10x in 100 ms.
						mAnnouncement.animate().alpha(0.0f).scaleX(10f).scaleY(10f).setListener(null)
								.setStartDelay(ANIMATION_FAST).setDuration(ANIMATION_VERY_FAST);

						// Play sound effect
						playSound(mFXPop);

					}
				});

	}

}
