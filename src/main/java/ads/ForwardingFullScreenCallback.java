/*
 * Routes full-screen ad events to one of several owners, chosen by the int kind given at
 * construction. Kind 0 is an InterstitialLoadCallback whose target is an InterstitialAdManager, 1
 * an InterstitialLoadHolder, 2 an InterstitialAdHolder, 3 a RewardedLoadHolder and 4 a
 * RewardedAdHolder. Kinds 1 to 4 call the base method and then forward the event to the holder's
 * listener. Kind 0 manages the interstitial directly: dismissal clears it and loads the next one,
 * and a show failure only clears it.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import interstitial.InterstitialAdHolder;
import interstitial.InterstitialLoadHolder;

import rewarded.RewardedAdHolder;
import rewarded.RewardedLoadHolder;

public final class ForwardingFullScreenCallback extends FullScreenContentCallback {
    /**
     * Must match the runtime type of target, since each branch casts it without checking.
     */
    public final int kind;
    public final Object target;

    public ForwardingFullScreenCallback(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    private final void emptyHook() {}

    @Override
    public void onAdClicked() {
        final int kind = this.kind;
        final Object target = this.target;
        // Only rewarded kinds 3 and 4 forward clicks; interstitial kinds and unlisted kinds get
        // the base call alone.
        switch (kind) {
            case 3: {
                super.onAdClicked();
                RewardedLoadHolder loadHolder = (RewardedLoadHolder)target;
                loadHolder.listener.onAdClicked();
                return;
            }
            case 4: {
                super.onAdClicked();
                RewardedAdHolder adHolder = (RewardedAdHolder)target;
                adHolder.listener.onAdClicked();
                return;
            }
            default: {
                super.onAdClicked();

            }
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        final int kind = this.kind;
        final Object target = this.target;

        switch (kind) {
            // Kind 0 reaches the manager through the load callback's target and clears the spent
            // ad before load, so a fresh one replaces it; the base method is not called here.
            case 0: {
                InterstitialLoadCallback loadCallback = (InterstitialLoadCallback)target;
                InterstitialAdManager adManager = (InterstitialAdManager)loadCallback.target;
                adManager.interstitialAd = null;
                adManager.load();
                return;
            }
            case 1: {
                super.onAdDismissedFullScreenContent();
                InterstitialLoadHolder interstitialLoadHolder = (InterstitialLoadHolder)target;
                interstitialLoadHolder.listener.onAdClosed();
                return;
            }
            case 2: {
                super.onAdDismissedFullScreenContent();
                InterstitialAdHolder holder = (InterstitialAdHolder)target;
                holder.listener.onAdClosed();
                return;
            }
            case 3: {
                super.onAdDismissedFullScreenContent();
                RewardedLoadHolder rewardedLoadHolder = (RewardedLoadHolder)target;
                rewardedLoadHolder.listener.onAdClosed();
                return;
            }
            // Catches kind 4 and any unlisted kind, casting target to RewardedAdHolder.
            default: {
                super.onAdDismissedFullScreenContent();
                RewardedAdHolder rewardedAdHolder = (RewardedAdHolder)target;
                rewardedAdHolder.listener.onAdClosed();
                return;
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        final int kind = this.kind;
        final Object target = this.target;

        switch (kind) {
            // Unlike dismissal, no load is started here, so the manager is left holding no ad.
            case 0: {
                InterstitialAdManager adManager = (InterstitialAdManager)((InterstitialLoadCallback)target).target;
                adManager.interstitialAd = null;
                return;
            }
            case 1: {
                super.onAdFailedToShowFullScreenContent(adError);
                InterstitialLoadHolder interstitialLoadHolder = (InterstitialLoadHolder)target;
                // Listeners receive the error as its numeric code plus its full toString text.
                interstitialLoadHolder.listener.onAdFailedToShow(adError.getCode(), adError.toString());
                return;
            }
            case 2: {
                super.onAdFailedToShowFullScreenContent(adError);
                InterstitialAdHolder holder = (InterstitialAdHolder)target;
                holder.listener.onAdFailedToShow(adError.getCode(), adError.toString());
                return;
            }
            case 3: {
                super.onAdFailedToShowFullScreenContent(adError);
                RewardedLoadHolder rewardedLoadHolder = (RewardedLoadHolder)target;
                rewardedLoadHolder.listener.onAdFailedToShow(adError.getCode(), adError.toString());
                return;
            }
            default: {
                super.onAdFailedToShowFullScreenContent(adError);
                RewardedAdHolder rewardedAdHolder = (RewardedAdHolder)target;
                rewardedAdHolder.listener.onAdFailedToShow(adError.getCode(), adError.toString());
            }
        }
    }

    @Override
    public void onAdImpression() {
        final int kind = this.kind;
        final Object target = this.target;

        // Kinds 1 to 4 forward impressions; kind 0 and unlisted kinds get only the base call.
        switch (kind) {
            case 1: {
                super.onAdImpression();
                InterstitialLoadHolder interstitialLoadHolder = (InterstitialLoadHolder)target;
                interstitialLoadHolder.listener.onAdImpression();
                return;
            }
            case 2: {
                super.onAdImpression();
                InterstitialAdHolder holder = (InterstitialAdHolder)target;
                holder.listener.onAdImpression();
                return;
            }
            case 3: {
                super.onAdImpression();
                RewardedLoadHolder rewardedLoadHolder = (RewardedLoadHolder)target;
                rewardedLoadHolder.listener.onAdImpression();
                return;
            }
            case 4: {
                super.onAdImpression();
                RewardedAdHolder rewardedAdHolder = (RewardedAdHolder)target;
                rewardedAdHolder.listener.onAdImpression();
                return;
            }
            default: {
                super.onAdImpression();
            }
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        final int kind = this.kind;
        final Object target = this.target;

        switch (kind) {
            case 0: {
                // Kind 0 ignores the shown event entirely, without even the base call.
                break;
            }
            case 1: {
                super.onAdShowedFullScreenContent();
                InterstitialLoadHolder interstitialLoadHolder = (InterstitialLoadHolder)target;
                interstitialLoadHolder.listener.onAdOpened();
                return;
            }
            case 2: {
                super.onAdShowedFullScreenContent();
                InterstitialAdHolder holder = (InterstitialAdHolder)target;
                holder.listener.onAdOpened();
                return;
            }
            case 3: {
                super.onAdShowedFullScreenContent();
                RewardedLoadHolder rewardedLoadHolder = (RewardedLoadHolder)target;
                rewardedLoadHolder.listener.onAdOpened();
                return;
            }
            // As in the other handlers, any kind above 3 is treated as a rewarded ad holder.
            default: {
                super.onAdShowedFullScreenContent();
                RewardedAdHolder rewardedAdHolder = (RewardedAdHolder)target;
                rewardedAdHolder.listener.onAdOpened();
            }
        }
    }
}
