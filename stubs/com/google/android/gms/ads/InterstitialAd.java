package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for com.google.android.gms.ads.InterstitialAd of Google Mobile Ads, which can't be had
 * here. Ads are a service: this stand-in never loads an ad, so isLoaded() is always false and
 * show() does nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
