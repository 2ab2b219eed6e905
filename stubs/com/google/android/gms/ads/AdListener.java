package com.google.android.gms.ads;

/**
 * STAND-IN for the ads listener (no ad service is rebuilt here).
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
