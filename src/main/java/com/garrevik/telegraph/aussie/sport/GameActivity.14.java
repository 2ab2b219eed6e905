package com.garrevik.telegraph.aussie.sport;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizData;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.Quiz;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameActivity extends ActionBarActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private boolean isDebugging = false;

    private boolean isFXLoaded = false;

    private int mGameLength = 0;
    /**
     * Turn length in seconds, multiplied by 1000 when the timer starts.
     */
    private int mMaxTurnTime = 60;

    MultiPlayerQuizData mAllPlayers = new MultiPlayerQuizData();
    List<MultiPlayerQuizPlayer> mActivePlayers = new ArrayList<>();

    /**
     * Milliseconds, used as the duration of the tip overlay animation.
     */
    static private long ANIMATION_FAST = 250;

    private long mStartTime = 0;

    Typeface myFont;
    Typeface myTitleFont;

    List<Integer> myCategories = new ArrayList<>();

    private QuickScroll mImageQuickscroll;

    private Bitmap mBitmap;

    private Quiz myQuiz;

    private LinearLayout mTipsTricks;

    private ProgressBar mTimer;

    private ListView mCandidatesList;

    private DatabaseHelper mDatabaseHelper;
    private Cursor mCursor;

    ProgressDialog loadingDialog;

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

    private ImageView mImgHelp;
    private ImageView mImageThumbnail;

    private boolean isShownTips0 = false;
    private boolean isShownTips1 = false;
    private boolean isShownTips2 = false;
    private boolean isShownTips3 = false;

    /**
     * Shows one tip overlay for tipToShow 0 to 3. The timer is hidden, and the views behind the
     * overlay are disabled so they cannot be tapped while it is up. Other values leave the image
     * and text as they were.
     */
    private void showTipsTricks (int tipToShow) {
        if (isDebugging) {
            Log.e("The Australia Game", "showingTip");
        }

        mTimer.setVisibility(View.GONE);

        mTipsTricks.setVisibility(View.VISIBLE);

        // Grows the overlay from the zero scaleX that the cancel button sets, over ANIMATION_FAST
        // milliseconds.
        mTipsTricks.animate().scaleX(1f).setDuration(ANIMATION_FAST);

        TextView title = (TextView) mTipsTricks.findViewById(R.id.tips_title);
        title.setTypeface(myTitleFont);

        ImageView image = (ImageView) mTipsTricks.findViewById(R.id.tips_image);
        TextView text = (TextView) mTipsTricks.findViewById(R.id.tips_text);
        text.setTypeface(myFont);

        switch (tipToShow) {
            case 0:
                // Each shown flag is set when its tip is displayed and saved to SharedPreferences
                // only when the overlay is dismissed.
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
        // Dismissing hides the overlay, re-enables input, saves all four tip flags and restarts
        // the turn timer.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mTipsTricks.setVisibility(View.GONE);
                // Resets scaleX to zero so the next showTipsTricks call animates the overlay open
                // again.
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

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();

                editor.putBoolean("isShownTips0", isShownTips0);
                editor.putBoolean("isShownTips1", isShownTips1);
                editor.putBoolean("isShownTips2", isShownTips2);
                editor.putBoolean("isShownTips3", isShownTips3);
                editor.commit();

                mTimer.setVisibility(View.VISIBLE);
                // mMaxTurnTime is in seconds, so the default of 60 becomes 60000 ms here.
                startTimer(mMaxTurnTime * 1000);
                // The turn start time is taken after the timer restarts, so time spent reading the
                // tip is not counted.
                mStartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Loads a bitmap from the "graphics/" folder of the assets. It returns null when the asset
     * cannot be opened or decoded.
     */
    private Bitmap getBitmap(String fileName) {
        Bitmap bitmap = null;

        String filePath = "graphics/" + fileName;
        AssetManager assetManager = getApplicationContext().getAssets();
        InputStream istr;

        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Builds a fresh question list for every active player on a background thread while a
     * non-cancelable spinner blocks the screen; the result decides whether the quiz starts or the
     * activity finishes.
     */
    private class CreateMultiPlayerQuizGame extends AsyncTask<Void, Void, Boolean> {
        /**
         * Shared by all players and cleared once per game, so no question _id is handed to two
         * players in the same game.
         */
        private List<Integer> usedQuestionIDs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(GameActivity.this);
            loadingDialog.setMessage("Creating game");
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            int gameCreateAttempts = 0;

            long now = System.currentTimeMillis() ;
            // The quiz ID is the prefix plus the current time in milliseconds.
            String id = "quizMultiPlayerGame_" + now;

            if (myQuiz != null) {
                myQuiz = null;
            }

            // Create a Quiz object to hold game data and allocate the Quiz a unique ID in the meantime
            myQuiz = new Quiz(null, id, mGameLength, false);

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
                // Every player is reset, inactive ones included, so no scores or questions carry
                // over from an earlier game.
                player.setScore(0);

                player.setQuestions(null);

                if (player.isActive()) {
                    List<QuizQuestion> mQuestions = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    String myDifficulties;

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
                    // '999' is always appended, so the IN list is never empty. For easy plus hard
                    // this gives "('0','2','999')", and with no level ticked it gives "('999')".
                    builder.append("'999'");
                    builder.append(')');
                    myDifficulties = builder.toString();

                    if (isDebugging) {
                        Log.e("The Australia Game", "Player name: " + player.getName());
                        Log.e("The Australia Game", "player difficulties: " + myDifficulties);
                    }

                    // Query one random question from the database until the player has enough questions
                    while (mQuestions.size() < mGameLength) {
                        String usedIDs;
                        StringBuilder myBuilder = new StringBuilder();

                        myBuilder.append('(');

                        // List of previously used question IDs (passed to SQL query so we don't get duplicate questions)
                        for (int qID : usedQuestionIDs) {
                            // A comma goes in only after the opening parenthesis, giving
                            // "(12,57,301)". Before the first question is picked the list is "()".
                            if (myBuilder.length() > 1) myBuilder.append(',');
                            myBuilder.append(qID);
                        }

                        myBuilder.append(')');

                        usedIDs = myBuilder.toString();

                        if (isDebugging) {
                            Log.e("The Australia Game", "usedIDs:" + usedIDs);
                        }

                        // Choose a random category from the user's category choices
                        Random r = new Random();
                        // myCategories must hold at least one entry whenever mGameLength is above
                        // zero, since Random.nextInt(0) throws IllegalArgumentException.
                        int myCategory = myCategories.get(r.nextInt(myCategories.size()));
                        if (myCategory == 11) {
                            myCategory = 12;
                        }

                        // Call specialized DatabaseHelper method to query a random multiple choice question from the chosen category
                        mCursor = mDatabaseHelper.getQuizQuestion(myCategory, myDifficulties, usedIDs);

                        int count = mCursor.getCount();

                        if (isDebugging) {
                            Log.e("The Australia Game", "Quiz questions retrieved. Count = " + count);
                        }

                        // If no question is found, reset the used questions for this category and
                        // the chosen difficulty levels and query again.
                        if (count == 0) {
                            if (isDebugging) {
                                Log.e("The Australia Game", "No questions found. Attempting reset.");
                            }

                            // Resets the used questions for this category and these difficulties,
                            // then retries once. If the retry is also empty, nothing is added and
                            // the while loop draws another random category.
                            mDatabaseHelper.resetUsedQuizQuestions(myCategory, myDifficulties);

                            mCursor = mDatabaseHelper.getQuizQuestion(myCategory, myDifficulties, usedIDs);

                            count = mCursor.getCount();
                            if (count == 0) {
                                if (isDebugging) {
                                    Log.e("The Australia Game", "Could not get questions after reset. Giving up on this question!");
                                }
                                continue;
                            } else {
                                if (isDebugging) {
                                    Log.e("The Australia Game", "Reset successful. New count = " + count);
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

                        _id = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                        question = mCursor.getString(mCursor.getColumnIndexOrThrow("Question"));
                        category = mCursor.getInt(mCursor.getColumnIndexOrThrow("CategoryID"));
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

                        // Unless there are four options, the third and fourth options are null
                        QuizQuestion q;
                        // Only a full set of four fills every slot. Otherwise just the first two
                        // shuffled entries are stored and the last two are null. The correct
                        // answer is passed separately, so its place among the options is not
                        // fixed.
                        if (x == 4) {
                            q = new QuizQuestion(0, _id, 0, category, question, theCorrectAnswer, optionsArray.get(0), optionsArray.get(1), optionsArray.get(2), optionsArray.get(3), difficulty);
                        } else {
                            q = new QuizQuestion(0, _id, 0, category, question, theCorrectAnswer, optionsArray.get(0), optionsArray.get(1), null, null, difficulty);
                        }

                        mQuestions.add(q);
                        usedQuestionIDs.add(_id);
                    }

                    // Number the questions and add the player to the active players
                    if (mCursor == null) {
                        // No query was made, so the game cannot be created

                        if (isDebugging) {
                            Log.e("The Australia Game", "MATCH CREATION FAILURE! Total create attempts: " + gameCreateAttempts);
                        }

                        return false;

                    } else {

                        // Question numbers start at zero and follow the order the questions were
                        // drawn.
                        for (int i = 0; i < mQuestions.size(); i++) {
                            mQuestions.get(i).setQuestionNumber(i);

                            if (isDebugging) {
                                Log.d("The Australia Game", "Player: " + player.getName());
                                Log.d("The Australia Game", "Assigning question number: " + mQuestions.get(i).getQuestionNumber());
                                Log.d("The Australia Game", "Category: " + mQuestions.get(i).getCategory());
                                Log.d("The Australia Game", "Difficulty: " + mQuestions.get(i).getDifficulty());
                            }
                        }

                        player.setQuestions(mQuestions);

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
                Log.e("The Australia Game", "Quiz created: " + isCreated);
            }

            // Closes the cursor from the last query, whether or not creation succeeded.
            mCursor.close();

            if (!isCreated) {
                finish();
            } else {
                // Save key quiz values as SharedPreferences
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("isQuizUnderway", true);
                editor.putString("activeQuizID", myQuiz.getQuizID());
                // A new quiz starts at the first question.
                editor.putInt("currentPosition", 0);		// Since this is a new quiz!
                editor.commit();

                loadingDialog.dismiss();

                if (isDebugging) {
                    Log.e("The Australia Game", "Game create, onPostExecute(). Is FX Loaded? " + isFXLoaded);
                }

                startQuizGame();
            }
        }
    }

}
