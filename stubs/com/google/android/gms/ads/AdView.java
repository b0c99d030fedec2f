// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that shows nothing; a load answers its listener on the main thread. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The answer goes to the listener set when it arrives, as with the real SDK. */
    public void loadAd(AdRequest adRequest) {
        // Ignores the request and never checks for a unit ID and size, which the real AdView
        // requires before loadAd.
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (destroyed || listener == null) {
                    return;
                }
                if (MobileAds.loadsFail()) {
                    listener.onAdFailedToLoad(MobileAds.noFillError());
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /** Nothing refreshes in the stand-in, so there is nothing to pause. */
    public void pause() {
    }

    /** Nothing refreshes in the stand-in, so there is nothing to resume. */
    public void resume() {
    }

    /** A destroyed banner answers no pending load. */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
