/*
 * Same shape as the interstitial load holder but with a rewarded holder and listener. The two
 * callbacks are built once per load, so each event reaches the same objects.
 */
package rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;

import ads.ForwardingFullScreenCallback;
import ads.InterstitialLoadCallback;
import listeners.AdLoadListener;

/**
 * One rewarded load: its load callback stores the ad in adHolder and attaches fullScreenCallback,
 * both reporting to listener; loadListener, when set, is told once the ad is stored.
 */
public final class RewardedLoadHolder {
    public final RewardedAdHolder adHolder;
    public final RewardedAdListener listener;
    public final InterstitialLoadCallback loadCallback;
    public final FullScreenContentCallback fullScreenCallback;
    public AdLoadListener loadListener;

    public RewardedLoadHolder(RewardedAdHolder adHolder, RewardedAdListener listener) {
        this.adHolder = adHolder;
        this.listener = listener;
        // Fields are set before this is handed out. Kinds 2 and 3 here differ from the 1 and 1
        // that InterstitialLoadHolder passes to the same callback classes.
        this.loadCallback = new InterstitialLoadCallback(this, 2);
        this.fullScreenCallback = new ForwardingFullScreenCallback(this, 3);
    }
}
