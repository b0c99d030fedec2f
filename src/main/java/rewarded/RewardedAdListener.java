/*
 * Adds one click callback to the interstitial set.
 */
package rewarded;

import interstitial.InterstitialAdListener;

/** The interstitial events plus clicks, for rewarded ads. */
public interface RewardedAdListener extends InterstitialAdListener {
    void onAdClicked();
}
