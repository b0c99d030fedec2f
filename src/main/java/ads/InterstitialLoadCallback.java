/*
 * Receives the result of an interstitial ad load and routes it to one of three owners chosen by
 * mode: an InterstitialAdManager for 0, an InterstitialLoadHolder for 1, and a RewardedLoadHolder
 * for any other value. The target is cast on each call, so a mode that does not match the target's
 * type fails with a ClassCastException when the callback fires. On success the ad is stored with
 * its owner and given a full-screen callback. On failure the owner's field is cleared, or its
 * listener is given the error code and text.
 */
package ads;

import interstitial.InterstitialLoadHolder;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import rewarded.RewardedLoadHolder;
import listeners.AdLoadListener;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    // Selects which kind of owner the target is and how results are reported to it.
    public final int mode;
    public final Object target;

    public InterstitialLoadCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAdLoaded(final InterstitialAd interstitialAd2) {
        switch (this.mode) {
            case 0:
                // Mode 0 skips the superclass call and only stores the ad and attaches a
                // forwarding callback; the manager's later show calls find the ad there.
                InterstitialAd interstitialAd = interstitialAd2;
                ((InterstitialAdManager) this.target).interstitialAd = interstitialAd;

                interstitialAd.setFullScreenContentCallback(new ForwardingFullScreenCallback(this, 0));
                break;
            case 1:
                final InterstitialAd interstitialAd3 = interstitialAd2;
                super.onAdLoaded(interstitialAd3);
                InterstitialLoadHolder interstitialLoadHolder = (InterstitialLoadHolder) this.target;
                // The holder's listener is told of the load before the ad is stored in adHolder,
                // so this listener cannot read the ad from there yet.
                interstitialLoadHolder.listener.onAdLoaded();

                interstitialAd3.setFullScreenContentCallback(interstitialLoadHolder.fullScreenCallback);
                interstitialLoadHolder.adHolder.interstitialAd = interstitialAd3;

                // The optional loadListener is told last, after the ad is stored, and only when it
                // is non-null.
                AdLoadListener adLoadListener = (AdLoadListener) interstitialLoadHolder.loadListener;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded();
                    break;
                }
                break;
            default:

                final InterstitialAd interstitialAd4 = interstitialAd2;
                super.onAdLoaded(interstitialAd4);
                final RewardedLoadHolder rewardedLoadHolder = (RewardedLoadHolder) this.target;

                rewardedLoadHolder.listener.onAdLoaded();
                interstitialAd4.setFullScreenContentCallback(rewardedLoadHolder.fullScreenCallback);
                rewardedLoadHolder.adHolder.interstitialAd = interstitialAd4;

                AdLoadListener adLoadListener2 = (AdLoadListener) rewardedLoadHolder.loadListener;
                if (adLoadListener2 != null) {
                    adLoadListener2.onAdLoaded();
                    return;
                }


                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.mode) {
            case 0:
                ((InterstitialAdManager) this.target).interstitialAd = null;
                break;
            case 1:
                super.onAdFailedToLoad(loadAdError);
                ((InterstitialLoadHolder) this.target).listener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
            default:

                super.onAdFailedToLoad(loadAdError);

                ((RewardedLoadHolder) this.target).listener.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
        }
    }
}
