/*
 * Declares interstitial and rewarded-ad callbacks, which the InterstitialAd stub never calls.
 */
package com.facebook.ads;

/** Stand-in for the Audience Network interstitial listener. */
public interface InterstitialAdExtendedListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialActivityDestroyed();

    void onRewardedAdCompleted();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();
}
