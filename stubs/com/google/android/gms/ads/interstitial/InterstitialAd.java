// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.interstitial), not the real SDK.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/** An interstitial ad that shows nothing (see FullScreenAd). */
public class InterstitialAd extends FullScreenAd {
    InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        // Ignores context, unit ID and request; real loads check these.
        answer(new InterstitialAd(), callback);
    }
}
