// Plain stand-in for the Unity Ads SDK (com.unity3d.services), not the real SDK.
package com.unity3d.services.ads.gmascar.handlers;

import interstitial.InterstitialAdListener;

/** The listener the app's SCAR adapter hands an interstitial's events to; the stand-in passes them nowhere. */
public class ScarInterstitialAdHandler implements InterstitialAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int code, String error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToShow(int code, String error) {
    }

    public void onAdImpression() {
    }
}
