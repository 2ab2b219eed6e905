/*
 * Builds a settings screen from a preference resource and keeps its sound and sign-in checkboxes
 * in step with the hosting activity. onAttach stores the activity as the sign-in callback.
 * onCreate reads the stored values to set summaries and registers this fragment for preference
 * changes, and onDestroy unregisters it. A sound change is passed to the activity and shown in the
 * summary. A sign-in change asks the callback to sign in or out only when the activity's current
 * state differs. A third preference opens a Facebook page, in the app when it is installed or else
 * in a browser, and records the visit.
 */
package com.garrevik.telegraph.aussie.sport.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.garrevik.telegraph.aussie.sport.MainActivity;
import com.garrevik.telegraph.aussie.sport.R;
import com.garrevik.telegraph.aussie.sport.helpers.InternetHelper;

public class PreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Only gates the error-level log of the sign-in checkbox value in onSharedPreferenceChanged.
     */
    private boolean isDebugging = true;
    
    SharedPreferences mySettings;
    /**
     * Assigned in onAttach, which runs before onCreate, so it is set before any change callback
     * can use it.
     */
    OnPreferenceChangeListener mCallback;
    private boolean mySoundOn;
    private boolean isSignedIn;
    public static final String SOUND = "isSoundOn";
    public static final String SIGNED_IN = "isSignedIn";
    public static final String FACEBOOK = "facebook";

    public CheckBoxPreference prefSound;
    public CheckBoxPreference prefSignedIn;
    Preference prefFacebook;
    
    Activity myActivity;

	private static final String TAG = "The Australia Game";


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.fragment_preferences);
        
        //set up listeners to update to changes in settings
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        myActivity = getActivity();
        
        mySettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
    	// With no stored value, sound counts as on.
    	mySoundOn = mySettings.getBoolean(SOUND, true);
    	isSignedIn = mySettings.getBoolean(SIGNED_IN, false);
        
        //sound
        prefSound = (CheckBoxPreference) getPreferenceScreen().findPreference(SOUND);
        if(mySoundOn){
        	prefSound.setSummary("On");
        } else {
        	prefSound.setSummary("Off");
        }
        
		//signed in
        prefSignedIn = (CheckBoxPreference) getPreferenceScreen().findPreference(SIGNED_IN);
        // Under MainActivity the checkbox follows the activity's live sign-in state rather than
        // the stored value. Under any other activity it keeps its stored state and the resource's
        // summary.
        if(myActivity instanceof MainActivity){
        	if(((MainActivity)myActivity).isSignedIn()){
        		prefSignedIn.setSummary("Signed in to Google Play Games");
        		prefSignedIn.setChecked(true);
        	} else {
        		prefSignedIn.setSummary("Not signed in");
        		prefSignedIn.setChecked(false);
        	}
        } 
        
        //like us on Facebook
        prefFacebook = (Preference) getPreferenceScreen().findPreference(FACEBOOK);
        prefFacebook.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				gotoFacebook();
				// Returning false lets the preference's default click handling still run.
				return false;
			}
		});

    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Make sure that the activity implements the interface
        try {
            // A host that lacks the interface fails here at attach time, with a message naming the
            // activity.
            mCallback = (OnPreferenceChangeListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnOnPreferenceChangeListenerListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the listener
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
            final String key) {
        // Let's do something a preference value changes
        if (key.equals(SOUND)) {
            // Reads from mySettings rather than the sharedPreferences argument, defaulting to on.
            final Boolean b = mySettings.getBoolean(key, true);

            // update the activity with preference changes.
            if(myActivity instanceof MainActivity){
            	((MainActivity) myActivity).setSound(b);
            }
            
            if(b){
            	prefSound.setSummary("On");
            } else {
            	prefSound.setSummary("Off");
            }
        }
        
        //signed in
        if (key.equals(SIGNED_IN)) {
			final Boolean b = mySettings.getBoolean(key, true);

			if(isDebugging){
				Log.e(TAG, "isChecked? " + b);	
			}
			
            // update the activity with preference changes.
        	if(myActivity instanceof MainActivity){
        		// Comparing against the activity's state keeps the setChecked calls in onCreate
        		// from requesting a redundant sign-in or sign-out. Those calls persist the value
        		// after this listener is registered, so they can reach this method.
        		if(b){
        			if(!((MainActivity)myActivity).isSignedIn()){
        				mCallback.signPlayerIn(true);
        			}
        		} else {
        			if(((MainActivity)myActivity).isSignedIn()){
        				mCallback.signPlayerIn(false);
        			}
        		}
        	}
        }
    }
    
    /**
     * Opens the game's facebook page
     */
    protected void gotoFacebook() {
    	InternetHelper iHelper = new InternetHelper(myActivity.getApplicationContext());
    	
        // When offline, only a toast is shown: the page is not opened and the visit flag is not
        // written.
        if(!iHelper.isOnline()){
        	Toast.makeText(myActivity.getApplicationContext(), "Couldn't connect. Please check your internet connection", Toast.LENGTH_LONG).show();
        } else {
        	String url = "https://www.facebook.com/ExamplePage/";
        	
	    	startActivity(new Intent(newFacebookIntent(
	    			myActivity.getApplicationContext().getPackageManager(), url)));
	
	    	//set like facebook flag
	    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(myActivity.getApplicationContext());
	    	SharedPreferences.Editor editor = settings.edit();
	    	// Written only after the view intent has been started; commit saves it synchronously.
	    	editor.putBoolean("isVisitedFacebook", true);
	    	editor.commit();
        }
    }

    public static Intent newFacebookIntent(PackageManager pm, String url) {
      Uri uri;
      try {
        pm.getPackageInfo("com.facebook.katana", 0);
        uri = Uri.parse("fb://facewebmodal/f?href=" + url); 
      } catch (PackageManager.NameNotFoundException e) {
    	//launch facebook page in browser
        uri = Uri.parse(url);
      }
      return new Intent(Intent.ACTION_VIEW, uri);
    }

    /*-----------------------    Interfaces   ------------------------------------*/

    //changes to preference values
    public interface OnPreferenceChangeListener {
        /**
         * Called with true to request sign-in when the box is checked, and with false to request
         * sign-out when it is cleared.
         */
        public void signPlayerIn(boolean isSignedIn);
    }

}
