package com.garrevik.telegraph.aussie.sport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.andraskindler.quickscroll.Scrollable;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garrevik.telegraph.aussie.sport.objects.Candidate;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.QuizQuestion;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GameActivity extends ActionBarActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private boolean isDebugging = false;
    private boolean isModeChallenge;
    private boolean isModeQuizSinglePlayer;

    private TextView mOption1;

    private TextView mOption2;

    private TextView mOption3;

    private TextView mOption4;

    private String mCorrectCandidateFirstNameFirst;

    private String mCorrectCandidateLastNameFirst;

    private ListView mCandidatesList;

    private static float TRANSPARENT = 0.2f;

    private SoundPool mSoundPool;

    private boolean isFXLoaded = false;
    private int mFXBoing;
    private int mFXClick;
    private int mFXCorrect;
    private int mFXIncorrect;
    private int mFXLaser;
    private int mFXPop;
    private int mFXSuccess;
    private int mFXVictory;
    private int mFXWand;
    private int mFXDart;

    private QuizQuestion myQuestion = null;

    private boolean isQuestionAnsweredCorrect = false;

    List<Candidate> myCandidatesLastNameFirst = new ArrayList<>();
    List<Candidate> myCandidatesFirstNameFirst = new ArrayList<>();
    private boolean isCandidatesFirstNameFirst = false;

    private boolean isCandidatesReversable = false;

    Typeface myFont;

    CustomListViewAdapter mListViewAdapter;
    private ImageView mImgHelp;

    private long mStartTime = 0;
    private double mResponseTime = 0.0;

    private boolean isQuestionAnswered = false;

    //---------------------------------------------------------------

    public class CustomListViewAdapter extends ArrayAdapter<Candidate> implements Scrollable {

        private class ViewHolder {
            TextView name;
        }

        Context context;
        private final List<String> mItems;

        public CustomListViewAdapter(Context context, int resourceId,
                                     List<Candidate> items) {
            super(context, resourceId, items);
            this.context = context;
            // Names are copied once here, so scroll indicators follow the list as it was at
            // construction and ignore later changes to the adapter.
            mItems = new ArrayList<>();
            for (Candidate item : items) {
                mItems.add(item.getName());
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Candidate rowItem = getItem(position);

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.image_candidate_list_item, parent, false);

                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.item_text);
                holder.name.setTypeface(myFont);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.name.setText(rowItem.getName());

            // Rows get correct or incorrect colours only after an answer, so the list gives
            // nothing away beforehand.
            if (isQuestionAnswered == true) {
                // A row counts as correct if its name matches the answer in either name order,
                // ignoring case.
                if (rowItem.getName().equalsIgnoreCase(mCorrectCandidateFirstNameFirst) == true
                        || rowItem.getName().equalsIgnoreCase(mCorrectCandidateLastNameFirst) == true) {
                    convertView.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                } else {
                    convertView.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                }
            }

            return convertView;
        }

        @Override
        public String getIndicatorForPosition(int childposition, int groupposition) {
            // Positions past the end of the copied names get no indicator instead of an index
            // error.
            if (childposition >= mItems.size()) {
                return null;
            }
            // The indicator is the first character of the name, so an empty name would throw here.
            return Character.toString(mItems.get(childposition).charAt(0));
        }

        @Override
        public int getScrollPosition(int childposition, int groupposition) {
            return childposition;
        }
    }

    //----------------------------------------------------------------

    private class LoadFX extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Marks the start of audio loading; getResponseTime in the load listener reports time
            // since this point.
            mStartTime = System.currentTimeMillis();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                createSoundPoolWithBuilder();
            } else {
                createSoundPoolWithConstructor();
            }

            // The listener is registered before any load call so that no completion event arrives
            // without it.
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {
                    //status 0 = success
                    if (sampleId == mFXBoing) {
                    } else if (sampleId == mFXClick) {

                    } else if (sampleId == mFXCorrect) {

                    } else if (sampleId == mFXIncorrect) {

                    } else if (sampleId == mFXLaser) {

                    } else if (sampleId == mFXPop) {

                    } else if (sampleId == mFXSuccess) {

                    }

                    mResponseTime = getResponseTime();

                    Log.e("The Australia Game", "Audio load time: " + mResponseTime + ", Sample: " + sampleId);
                }
            });

            // SoundPool.load only queues the sample and returns its ID; decoding finishes later
            // and is reported through onLoadComplete.
            mFXBoing = mSoundPool.load(getApplicationContext(),
                    R.raw.boing, 1);

            mFXClick = mSoundPool.load(getApplicationContext(),
                    R.raw.click_01, 1);

            mFXCorrect = mSoundPool.load(getApplicationContext(),
                    R.raw.correct_02, 1);

            mFXIncorrect = mSoundPool.load(getApplicationContext(),
                    R.raw.incorrect_02, 1);

            mFXLaser = mSoundPool.load(getApplicationContext(),
                    R.raw.laser, 1);

            mFXPop = mSoundPool.load(getApplicationContext(),
                    R.raw.pop_01, 1);

            mFXSuccess = mSoundPool.load(getApplicationContext(),
                    R.raw.success, 1);

            mFXVictory = mSoundPool.load(getApplicationContext(),
                    R.raw.victory_fanfare, 1);

            mFXWand = mSoundPool.load(getApplicationContext(),
                    R.raw.wand_01, 1);

            mFXDart = mSoundPool.load(getApplicationContext(),
                    R.raw.dart, 1);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isLoaded) {
            // This means every load request has been queued, not that every sample has finished
            // decoding.
            isFXLoaded = true;

            if (isDebugging == true)
                Log.e("The Australia Game", "FX Loaded, onPostExecute()");
        }
    }

    //----------------------------------------------------------------

    public class QuizGuessListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            doClick();
            // Set before any scoring so the list adapter and later checks see this question as
            // answered.
            isQuestionAnswered = true;

            // All four options are disabled so only one guess can be made per question.
            mOption1.setEnabled(false);
            mOption2.setEnabled(false);
            mOption3.setEnabled(false);
            mOption4.setEnabled(false);

            String myGuess = null;

            String correctOption = myQuestion.getCorrectOption();
            int myOption = 0;

            // The buttons are numbered from 1 but the options from 0, so alt1 maps to option 0.
            if (v.getId() == R.id.alt1) {
                myOption = 1;
                myGuess = myQuestion.getOption0();
            } else if (v.getId() == R.id.alt2) {
                myOption = 2;
                myGuess = myQuestion.getOption1();
            } else if (v.getId() == R.id.alt3) {
                myOption = 3;
                myGuess = myQuestion.getOption2();
            } else if (v.getId() == R.id.alt4) {
                myOption = 4;
                myGuess = myQuestion.getOption3();
            }

            //Set flag to keep you honest
            if (myGuess.equalsIgnoreCase(correctOption)) {
                isQuestionAnsweredCorrect = true;
            }

            //Challenges
            if (isModeChallenge == true || isModeQuizSinglePlayer == true) {
                processChallengeGuess();
            } else {
                processQuizGuess();
            }

            //Highlight the correct option
            if (correctOption.equalsIgnoreCase(myQuestion.getOption0()) == true) {
                mOption1.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                mOption1.setTextColor(Color.BLACK);
            } else if (correctOption.equalsIgnoreCase(myQuestion.getOption1()) == true) {
                mOption2.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                mOption2.setTextColor(Color.BLACK);
            } else if (correctOption.equalsIgnoreCase(myQuestion.getOption2()) == true) {
                mOption3.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                mOption3.setTextColor(Color.BLACK);
            } else if (correctOption.equalsIgnoreCase(myQuestion.getOption3()) == true) {
                mOption4.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
                mOption4.setTextColor(Color.BLACK);
            }

            switch (myOption) {
                case 1:
                    mOption1.setTextColor(Color.BLACK);
                    if (myGuess.equalsIgnoreCase(correctOption) == false) {
                        mOption1.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                    }
                    break;

                case 2:
                    mOption2.setTextColor(Color.BLACK);
                    if (myGuess.equalsIgnoreCase(correctOption) == false) {
                        mOption2.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                    }
                    break;

                case 3:
                    mOption3.setTextColor(Color.BLACK);
                    if (myGuess.equalsIgnoreCase(correctOption) == false) {
                        mOption3.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                    }
                    break;

                case 4:
                    mOption4.setTextColor(Color.BLACK);
                    if (myGuess.equalsIgnoreCase(correctOption) == false) {
                        mOption4.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
                    }
                    break;
            }
        }
    }

    //---------------------------
    private class ListGuessListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            isQuestionAnswered = true;
            // Dropping the listener makes only the first tap count; later taps cannot change the
            // recorded answer.
            mCandidatesList.setOnItemClickListener(null);

            //Turn off help icon
            mImgHelp.setEnabled(false);
            // Dims the help icon to 20% opacity to match its disabled state.
            mImgHelp.setAlpha(TRANSPARENT);

            String candidate = null;
            // The position must index the same list the adapter is showing. Non-reversable
            // questions use the question's own candidates; otherwise the list matching the current
            // name order is used.
            if (isCandidatesReversable == false) {
                candidate = ((Candidate) myQuestion.getCandidates().get(position)).getName();
            } else if (isCandidatesFirstNameFirst == true) {
                candidate = myCandidatesFirstNameFirst.get(position).getName();
            } else {
                candidate = myCandidatesLastNameFirst.get(position).getName();
            }

            if (isDebugging == true)
                Log.e("The Australia Game", "ANSWERED...Selected candidate is:" + candidate);

            // Either name order counts as correct, compared without regard to case.
            if (candidate.equalsIgnoreCase(mCorrectCandidateLastNameFirst) == true
                    || candidate.equalsIgnoreCase(mCorrectCandidateFirstNameFirst) == true) {
                isQuestionAnsweredCorrect = true;
                if (isDebugging == true)
                    Log.e("The Australia Game", "ANSWERED CORRECT");
            }

            // Runs before the tapped row is coloured, with isQuestionAnsweredCorrect already set
            // from this tap.
            processChallengeGuess();

            if (isQuestionAnsweredCorrect == true) {
                if (isDebugging == true)
                    Log.e("The Australia Game", "Here we are");
                view.setBackgroundResource(R.drawable.gradient_quiz_alt_correct);
            } else {
                view.setBackgroundResource(R.drawable.gradient_quiz_alt_incorrect);
            }

            // Forces every visible row through getView, which now colours the correct row and all
            // others as incorrect because isQuestionAnswered is true.
            mListViewAdapter.notifyDataSetChanged();
        } //end clickListener
    }

    //-------------------------------------------------------------
    class ScoreComparator implements Comparator<MultiPlayerQuizPlayer> {
        @Override
        public int compare(MultiPlayerQuizPlayer player1, MultiPlayerQuizPlayer player2) {
            // Sorts players by descending score, e.g. scores 3, 7, 5 become 7, 5, 3. Equal scores
            // return 0, so a stable sort such as Collections.sort keeps tied players in their
            // prior order. Comparing rather than subtracting cannot overflow for scores of any
            // sign or size.
            return (player1.getScore() > player2.getScore()) ? -1 :
                    (player1.getScore() < player2.getScore()) ? 1 : 0;
        }
    }

}
