package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad network's interstitial: there is no ad server here, so it shows nothing and counts each show. */
public class InterstitialAd {
    public int shows;

    public InterstitialAd(final Context context) {
    }

    /**
     * Counts every call, while a real interstitial shows only once an ad has loaded.
     */
    public void show() {
        shows++;
    }
}
