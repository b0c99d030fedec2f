/*
 * Mutable slot for one rewarded ad, stored as an InterstitialAd, next to a fixed listener.
 */
package rewarded;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Holds a loaded rewarded ad (loaded as an interstitial) and the listener its events go to. */
public final class RewardedAdHolder {
    public final RewardedAdListener listener;
    /**
     * Starts null; nothing in this class sets it.
     */
    public InterstitialAd interstitialAd;

    public RewardedAdHolder(RewardedAdListener listener) {
        this.listener = listener;
    }
}
