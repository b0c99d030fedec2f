/*
 * A mutable slot for one loaded interstitial, paired with a fixed listener.
 */
package interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Holds a loaded interstitial ad and the listener its events go to. */
public final class InterstitialAdHolder {
    public final InterstitialAdListener listener;
    /**
     * Starts null; nothing in this class sets it.
     */
    public InterstitialAd interstitialAd;

    public InterstitialAdHolder(InterstitialAdListener listener) {
        this.listener = listener;
    }
}
