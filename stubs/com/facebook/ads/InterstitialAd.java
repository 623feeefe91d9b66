package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network interstitial: loads and shows nothing, calls no listener. */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdExtendedListener listener) {
    }

    public void loadAd() {
    }

    public void show() {
    }

    public void destroy() {
    }
}
