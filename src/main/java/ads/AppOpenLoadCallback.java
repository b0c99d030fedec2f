/*
 * Receives the result of an app open ad load started by AppOpenAdManager and records it there: a
 * loaded ad is stored with its load time, and either outcome clears isLoading so later loadAd
 * calls are not blocked.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager appOpenAdManager) {
        this.manager = appOpenAdManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.manager.isLoading = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
    }

    @Override // com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
    public final void onAdLoaded(AppOpenAd obj) {
        AppOpenAd appOpenAd = (AppOpenAd) obj;
        AppOpenAdManager appOpenAdManager = this.manager;
        appOpenAdManager.appOpenAd = appOpenAd;
        appOpenAdManager.isLoading = false;
        // This timestamp starts the four-hour freshness window checked in loadAd and
        // showAdIfAvailable.
        appOpenAdManager.loadTimeMillis = new Date().getTime();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
}
