// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK.
package com.google.android.gms.ads;

import android.app.Activity;

/**
 * Common part of the stand-in's full-screen ads. Showing draws nothing: it reports the ad shown and
 * its impression, then reports it dismissed, as if the user closed it at once.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        // The activity is ignored, and no click or show failure is ever reported, unlike the real
        // SDK.
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback == null) {
                    return;
                }
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    /** Answers a load with a fresh ad, or with a no-fill error while a test makes loads fail. */
    protected static <T extends FullScreenAd> void answer(final T ad, final AdLoadCallback<T> callback) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (MobileAds.loadsFail()) {
                    callback.onAdFailedToLoad(MobileAds.noFillError());
                } else {
                    callback.onAdLoaded(ad);
                }
            }
        });
    }
}
