package com.garrevik.telegraph.aussie.sport;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.helpers.DatabaseHelper;
import com.garrevik.telegraph.aussie.sport.objects.Candidate;
import com.garrevik.telegraph.aussie.sport.objects.Quiz;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameActivity extends ActionBarActivity implements
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    private DatabaseHelper mDatabaseHelper;
    private Cursor mCursor;

    ProgressDialog loadingDialog;

    private Quiz myQuiz;

    private int mGameLength = 0;
    List<Integer> myCategories = new ArrayList<Integer>();
    private boolean isUsesCategory0, isUsesCategory1, isUsesCategory2, isUsesCategory3, isUsesCategory4, isUsesCategory5;
    private boolean isUsesCategory6, isUsesCategory7, isUsesCategory8, isUsesCategory9, isUsesCategory10, isUsesCategory12;
    private boolean isUsesCategory99;
    private boolean isImagesEnabled;
    private SinglePlayerQuizPlayer mQuizSinglePlayer;

    private boolean isDebugging = false;
    private boolean isUserPremium = false;

    private boolean isPlayingAgain = false;
    private boolean isFXLoaded = false;

    /**
     * Builds mGameLength questions off the UI thread from the category, difficulty, image and
     * premium settings held on the activity, then stores them on myQuiz and starts play.
     */
    private class CreateSinglePlayerQuizGame extends AsyncTask<Void, Void, Boolean> {

        private List<QuizQuestion> mSinglePlayerQuestionsArray = new ArrayList<QuizQuestion>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (isDebugging) Log.e("The Australia Game", "CreateQuiz, onPreExecute()");

            loadingDialog = new ProgressDialog(GameActivity.this);
            loadingDialog.setMessage("Creating game");
            // The dialog cannot be cancelled, so the user cannot act on a half-built quiz. It is
            // dismissed only on the success path; on failure the activity finishes.
            loadingDialog.setCancelable(false);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();

        }

        @Override
        protected Boolean doInBackground(Void... none) {

            if (isDebugging) Log.e("The Australia Game", "CreateQuiz, doInBackground()");

            int counter = 0;
            long now = System.currentTimeMillis();
            // The quiz id comes from the current time in milliseconds. It is stored below as
            // activeQuizID.
            String id = "quizGame_" + now;

            if (myQuiz != null) {
                myQuiz = null;
            }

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
                // Enabling category 12 adds both 11 and 12, and 11 is mapped back to 12 after the
                // draw, so category 12 gets twice the weight of any other. For example, with 0, 1
                // and 12 enabled the list is [0, 1, 11, 12], so 12 is drawn 2 times in 4.
                myCategories.add(11);
                myCategories.add(12);
            }
            if (isUsesCategory99) {
                myCategories.add(99);
            }

            // Image question counts are fixed per game length. Lengths other than 5, 10, 15, 20
            // and 30 get none. A 10-question game takes 3 image questions.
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

                // The used ids are rebuilt on every pass so each query excludes every question
                // already chosen. Ids 14 and 27 give "(14,27)". The first pass gives "()".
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

                if (isDebugging) Log.e("The Australia Game", "usedIDs:" + usedQuestions);


                String myDifficulties;

                // Get preferred difficulty for this quiz

                int correctDifficulties = 0;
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

                // The closing '999' follows the trailing comma left by each enabled difficulty and
                // keeps the list from being empty. Easy plus hard gives "('0','2','999')", and
                // none enabled gives "('999')".
                sb2.append("'999'");
                sb2.append(')');

                myDifficulties = sb2.toString();

                Random r = new Random();
                // myCategories must not be empty. Random.nextInt(0) throws
                // IllegalArgumentException, so at least one category flag has to be set before
                // this task runs.
                int myCategory = myCategories.get(r.nextInt(myCategories.size()));

                if (myCategory == 11) {
                    myCategory = 12;
                }

                if (isDebugging) Log.e("The Australia Game", "myDifficulties: " + myDifficulties + "myCategory: " + myCategory);

                // If we've not reached the limit for the number of image questions,
                // retrieve an image question not already in usedQuestions
                if (mSinglePlayerQuestionsArray.size() < numberOfImageQuestions) {

                    // Category 99 has no image questions
                    if (myCategory != 99 ) {

                        // The order of these checks matters: medium, checked last, always widens
                        // to all three levels. Without medium, hard wins over easy. Easy plus hard
                        // gives "('1','2')". With no level enabled, the list built above is kept.
                        if (mQuizSinglePlayer.isUsesEasy()) {
                            myDifficulties = "('0','1')";
                        }
                        if (mQuizSinglePlayer.isUsesHard()) {
                            myDifficulties = "('1','2')";
                        }
                        if (mQuizSinglePlayer.isUsesMedium()) {
                            myDifficulties = "('0','1','2')";
                        }

                        if (isDebugging) Log.e("The Australia Game", "Difficulties amended for IMAGE question. myDifficulties: " + myDifficulties + "myCategory: " + myCategory);

                        if (isUserPremium) {
                            mCursor = mDatabaseHelper.getImageQuestionByCategory(myCategory, myDifficulties, usedQuestions);
                        }
                        else {
                            mCursor = mDatabaseHelper.getFreeImageQuestion(myDifficulties, usedQuestions);
                        }

                        // When every matching image question is excluded, the used image questions
                        // for this filter are reset and the query runs once more. If it is still
                        // empty, the pass is skipped.
                        if (mCursor.getCount() == 0) {
                            if (isDebugging) Log.e("The Australia Game", "No image questions found. Attempting reset.");

                            if (isUserPremium) {
                                mDatabaseHelper.resetUsedImageQuestionsByCategory(myCategory, myDifficulties);
                                mCursor = mDatabaseHelper.getImageQuestionByCategory(myCategory, myDifficulties, usedQuestions);
                            }
                            else {
                                mDatabaseHelper.resetUsedFreeImageQuestions(myDifficulties);
                                mCursor = mDatabaseHelper.getFreeImageQuestion(myDifficulties, usedQuestions);
                            }

                            if (mCursor.getCount() == 0) {
                                if (isDebugging) Log.e("The Australia Game", "Could not get image question after reset. BREAK!!");
                                continue;
                            }
                        }

                        mCursor.moveToFirst();

                        int _id = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                        String name = mCursor.getString(mCursor.getColumnIndexOrThrow("Name"));
                        String type = mCursor.getString(mCursor.getColumnIndexOrThrow("Type"));
                        int cat = mCursor.getInt(mCursor.getColumnIndexOrThrow("Category"));
                        mCursor.getString(mCursor.getColumnIndexOrThrow("Subcategory"));
                        int diff = mCursor.getInt(mCursor.getColumnIndexOrThrow("Difficulty"));
                        String image = mCursor.getString(mCursor.getColumnIndexOrThrow("Image"));
                        String quest = mCursor.getString(mCursor.getColumnIndexOrThrow("ImageQuestion"));

                        if (isDebugging) {
                            Log.e("The Australia Game", "Object name:" + name);
                            Log.e("The Australia Game", "Object type:" + type);
                            Log.e("The Australia Game", "Object image:" + image);
                            Log.e("The Australia Game", "Object imageQuestion:" + quest);
                        }

                        List<Candidate> candidates = new ArrayList<Candidate>();

                        // mCursor now points at the candidate rows, not the question row read
                        // above.
                        mCursor = mDatabaseHelper.getCandidates(cat, type);

                        // moveToNext from the cursor's starting position reads every candidate
                        // row. An empty result gives an empty candidate list.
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

                        QuizQuestion q = new QuizQuestion(1, _id, 0, cat, quest, name, candidates, image, diff);
                        mSinglePlayerQuestionsArray.add(q);
                    }
                    else {
                        if (isDebugging) Log.e("The Australia Game", "Exit question loop. This category has no images.\nmyCategory: " + myCategory);
                        // Category 99 cannot supply an image question, so this pass adds nothing
                        // and the next pass draws a fresh random category. The loop ends only once
                        // mGameLength questions have been added.
                        continue;

                    }
                }
                else {

                    int count = 0;

                    // Category 99 uses its own query whether or not the user is premium. Other
                    // categories split on premium.
                    if ((myCategory != 99) && (!isUserPremium)) mCursor = mDatabaseHelper.getFreeQuizQuestion(myCategory, myDifficulties, usedQuestions);
                    if ((myCategory != 99) && (isUserPremium)) mCursor = mDatabaseHelper.getQuizQuestion(myCategory, myDifficulties, usedQuestions);
                    if (myCategory == 99) mCursor = mDatabaseHelper.getCategory99Question(myDifficulties, usedQuestions);

                    count = mCursor.getCount();

                    if (isDebugging) Log.e("The Australia Game", "Quiz questions retrieved. Count = " + count);

                    // If we've drawn zero questions, reset the used questions and try again
                    if (count == 0) {
                        if (isDebugging) Log.e("The Australia Game", "No questions found. Attempting reset.");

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

                        count = mCursor.getCount();
                        if (count == 0) {
                            if (isDebugging) Log.e("The Australia Game", "Could not get questions after reset. Giving up on this question!");
                            continue;
                        }
                        else {
                            if (isDebugging) Log.e("The Australia Game", "Reset successful. New count = " + count);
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

                    // Option1 holds the correct answer. It is kept in correctOption before the
                    // shuffle moves it to a random position.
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

                    if (numberOfOptions == 4) {
                        q = new QuizQuestion(0, rowID, 0, categoryID, questionText, correctOption, optionsArray.get(0), optionsArray.get(1), optionsArray.get(2), optionsArray.get(3), diff);
                    }
                    else {
                        q = new QuizQuestion(0, rowID, 0, categoryID, questionText, correctOption, optionsArray.get(0), optionsArray.get(1), null, null, diff);
                    }

                    mSinglePlayerQuestionsArray.add(q);

                    if (isDebugging) Log.e("The Australia Game", "QUESTION: " + q.getId() + ", Text: " + q.getQuestion() + ", Category: " + q.getCategory());
                }

            }

            // Success depends only on whether some query has set mCursor. With mGameLength 0 the
            // loop never runs, mCursor stays null on a first run, and the activity finishes.
            if (mCursor != null) {
                Collections.shuffle(mSinglePlayerQuestionsArray);
                for (int i = 0; i < mSinglePlayerQuestionsArray.size(); i++) {
                    // Question numbers start at 0 and follow the shuffled order, so they match
                    // list positions.
                    mSinglePlayerQuestionsArray.get(i).setQuestionNumber(i);
                    if (isDebugging) Log.d("The Australia Game", "Assigning question number: " + mSinglePlayerQuestionsArray.get(i).getQuestionNumber());

                }
                return true;
            }
            else {
                if (isDebugging) Log.e("The Australia Game", "MATCH CREATION FAILURE! Total create attempts: " + counter);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isCreated) {
            super.onPostExecute(isCreated);
            if (isDebugging) Log.e("The Australia Game", "Quiz created: " + isCreated);
            // The cursor is closed here, after doInBackground has finished with it, on both the
            // success and the failure path.
            if (mCursor != null) {
                mCursor.close();
            }
            if (isCreated == false) {
                GameActivity.this.finish();
            } else {

                myQuiz.setQuestionsArray(mSinglePlayerQuestionsArray);

                if (isDebugging) Log.d("The Australia Game", "New quiz, first name is " + mSinglePlayerQuestionsArray.get(0).getCorrectOption());

                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor;

                editor = settings.edit();
                // The quiz is recorded as underway at position 0 before play starts. commit()
                // writes synchronously, so the values are saved before the next step runs.
                editor.putBoolean("isQuizUnderway", true);
                editor.putString("activeQuizID", myQuiz.getQuizID());
                editor.putInt("currentPosition", 0);
                editor.commit();

                loadingDialog.dismiss();

                if (isDebugging) Log.e("The Australia Game", "Game create, onPostExecute(). Is FX Loaded? " + isFXLoaded);

                // Only a replay by a non-premium user goes through showAd(). Every other case
                // starts the game directly.
                if (isPlayingAgain && !isUserPremium) {
                    showAd();
                }
                else {
                    startQuizGame();
                }
            }
        }
    }

}
