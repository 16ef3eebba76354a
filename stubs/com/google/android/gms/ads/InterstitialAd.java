// Stand-in for AdMob's interstitial: it logs what it loads and shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdRequest loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Counts the ad as loaded as soon as loadAd is called, where the real ad loads
        // asynchronously.
        loaded = request;
        Log.i("InterstitialAd", "loadAd " + adUnitId);
    }

    public void show() {
        Log.i("InterstitialAd", loaded == null ? "show: no ad loaded" : "show " + adUnitId);
    }
}
