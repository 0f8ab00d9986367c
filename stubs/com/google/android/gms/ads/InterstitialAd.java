// Stand-in for AdMob's InterstitialAd (the ad service is not rebuilt here): nothing is fetched or
// drawn; an ad counts as loaded once loadAd has run, and show() uses it up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private volatile boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loaded at once, unlike AdMob.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
