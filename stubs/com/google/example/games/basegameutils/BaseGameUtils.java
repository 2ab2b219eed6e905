package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * STAND-IN for the Play games sample helper: the two calls the app makes. No resolution can be
 * started here, so both show the given error message in a dialog.
 */
public class BaseGameUtils {

    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage)
                .setNeutralButton(android.R.string.ok, null).show();
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
            int errorDescription) {
        new AlertDialog.Builder(activity).setMessage(activity.getString(errorDescription))
                .setNeutralButton(android.R.string.ok, null).show();
    }
}
