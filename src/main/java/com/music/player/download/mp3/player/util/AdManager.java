package com.music.player.download.mp3.player.util;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the one interstitial ad of the app. getAd is null until createAd has run.
 */
public class AdManager {
    private static AdManager instance;
    private InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }

    public void createAd(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd();
    }
}
