package com.google.android.gms.ads;

import android.content.Context;

/**
 * STAND-IN for the full-screen ad. Ads never load, so isLoaded() stays false and show() does
 * nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
