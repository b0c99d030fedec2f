/*
 * Repeats a banner load on the manager's existing AdView, which it reaches through the old
 * listener's manager. A fresh listener carries the same request, container and backup flag.
 */
package retry;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import android.widget.FrameLayout;

import ads.BannerAdListener;
import ads.BannerAdsManager;

/** Loads the banner again with the same request, listening with the same container and backup flag. */
public final class BannerRetryRunnable implements Runnable {
    public final BannerAdListener listener;
    public final AdRequest request;
    public final FrameLayout container;
    public final int backupEnabled;

    public BannerRetryRunnable(BannerAdListener listener, AdRequest request, FrameLayout container, int backupEnabled) {
        this.listener = listener;
        this.request = request;
        this.container = container;
        this.backupEnabled = backupEnabled;
    }

    @Override
    public final void run() {
        BannerAdsManager manager = this.listener.manager;
        AdView adView = manager.adView;
        // The same AdRequest object is reused, so the retry asks for the ad exactly as the first
        // load did.
        adView.loadAd(this.request);
        // The new listener replaces the old one right after loadAd is called; manager.adView must
        // be non-null, or this throws.
        adView.setAdListener(new BannerAdListener(manager, this.request, this.container, this.backupEnabled));
    }
}
