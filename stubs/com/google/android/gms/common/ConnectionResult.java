package com.google.android.gms.common;

/**
 * STAND-IN for Google Play services' connection result (sign-in and ads are not rebuilt here).
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private int mErrorCode = SUCCESS;

    public int getErrorCode() {
        return mErrorCode;
    }
}
