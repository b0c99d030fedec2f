/*
 * Ties one interstitial load together: the holder the ad lands in, the listener, and two callbacks
 * built once per load. Every event of that load reaches the same objects.
 */
package interstitial;

import com.google.android.gms.ads.FullScreenContentCallback;

import ads.ForwardingFullScreenCallback;
import ads.InterstitialLoadCallback;
import listeners.AdLoadListener;

/**
 * One interstitial load: its load callback stores the ad in adHolder and attaches fullScreenCallback,
 * both reporting to listener; loadListener, when set, is told once the ad is stored.
 */
public final class InterstitialLoadHolder {
    public final InterstitialAdHolder adHolder;
    public final InterstitialAdListener listener;
    public final InterstitialLoadCallback loadCallback;
    public final FullScreenContentCallback fullScreenCallback;
    /**
     * Not final: it is set after construction and may stay null, in which case nobody is told of
     * the stored ad.
     */
    public AdLoadListener loadListener;

    public InterstitialLoadHolder(InterstitialAdHolder adHolder, InterstitialAdListener listener) {
        this.adHolder = adHolder;
        this.listener = listener;
        // adHolder and listener are assigned first, so they are already set when this is handed to
        // both callbacks with kind 1.
        this.loadCallback = new InterstitialLoadCallback(this, 1);
        this.fullScreenCallback = new ForwardingFullScreenCallback(this, 1);
    }
}
