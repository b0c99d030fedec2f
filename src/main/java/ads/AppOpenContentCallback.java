/*
 * Reacts to the app open ad's full-screen events on behalf of AppOpenAdManager. Dismissal and show
 * failure both release the ad, clear isShowing, tell the waiting caller the show is over and
 * request the next ad, while a successful show is only logged. The activity given at construction
 * is the context for that reload.
 */
package ads;

import android.app.Activity;

import callbacks.AdShowCallback;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AppOpenContentCallback extends FullScreenContentCallback {
    public final Activity activity;
    public final AdShowCallback callback;
    public final AppOpenAdManager manager;

    public AppOpenContentCallback(AppOpenAdManager appOpenAdManager, AdShowCallback adShowCallback, Activity activity) {
        this.manager = appOpenAdManager;
        this.callback = adShowCallback;
        this.activity = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        AppOpenAdManager appOpenAdManager = this.manager;
        // The ad must be cleared before loadAd, because loadAd returns early while a fresh ad is
        // still held.
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.isShowing = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        this.callback.onShowComplete();
        appOpenAdManager.loadAd(this.activity);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        AppOpenAdManager appOpenAdManager = this.manager;
        // Same reset as on dismissal, so the failed ad is not offered again and the reload below
        // is not skipped.
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.isShowing = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        this.callback.onShowComplete();
        appOpenAdManager.loadAd(this.activity);
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
