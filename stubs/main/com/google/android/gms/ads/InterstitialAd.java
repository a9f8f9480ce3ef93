package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK's interstitial (no ad service here): no ad ever loads, so none shows. */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // Fails inside the call, unlike the SDK's later callback.
            listener.onAdFailedToLoad(3);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
