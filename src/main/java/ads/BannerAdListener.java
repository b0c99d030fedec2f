/*
 * Handles AdMob banner load results for BannerAdsManager. The first failure schedules one retry
 * after two seconds. A later failure falls back to the manager's backup image ads when both backup
 * switches are on, and a successful load resets the failure count. failCount lives on the manager,
 * so every listener of that manager shares it.
 */
package ads;

import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.Timer;

import retry.BannerRetryRunnable;

public final class BannerAdListener extends AdListener {
    public final BannerAdsManager manager;
    public final AdRequest request;
    public final FrameLayout container;
    /**
     * The show_hide_banner_loadBackupAd preference as read when loadBanner ran; zero blocks the
     * backup fallback.
     */
    public final int backupEnabled;

    public BannerAdListener(BannerAdsManager bannerAdsManager, AdRequest adRequest, FrameLayout frameLayout, int i) {
        this.manager = bannerAdsManager;
        this.request = adRequest;
        this.container = frameLayout;
        this.backupEnabled = i;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("BannerAds", "Ad failed to load: " + loadAdError.getMessage());
        BannerAdsManager bannerAdsManager = this.manager;
        int i = bannerAdsManager.failCount;
        FrameLayout frameLayout = this.container;
        int i2 = this.backupEnabled;
        // failCount 0 means no retry has happened yet, so it becomes 1 and the request is retried;
        // with failCount 1, the next failure reaches the fallback path.
        if (i < 1) {
            bannerAdsManager.failCount = i + 1;
            // The no-argument Handler binds to the calling thread's Looper, so the retry is posted
            // to the thread that delivered this callback.
            new Handler().postDelayed(new BannerRetryRunnable(this, this.request, frameLayout, i2), 2000L);
            return;
        }
        if (i2 == 0) {
            Log.d("BannerAds", "Backup ad not enabled.");
            return;
        }
        bannerAdsManager.bannerContainer = frameLayout;
        // Both switches must be on: the preference read when the request was made, checked above,
        // and the flag the manager read in its constructor.
        if (bannerAdsManager.backupEnabled) {
            ArrayList backupAds = bannerAdsManager.backupAds;
            if (backupAds != null && !backupAds.isEmpty()) {
                bannerAdsManager.showBackupAd(frameLayout);
            } else {
                Log.e("BannerAds", "No ads available or ad display is turned off");
            }
            // Cancelling any earlier timer keeps a single rotation running; the new one fires at
            // once and then every 30000 ms (30 s), each tick running RotatingAdTask.
            Timer timer2 = bannerAdsManager.rotationTimer;
            if (timer2 != null) {
                timer2.cancel();
            }
            Timer timer3 = new Timer();
            bannerAdsManager.rotationTimer = timer3;
            timer3.scheduleAtFixedRate(new RotatingAdTask(bannerAdsManager), 0L, 30000L);
            return;
        }
        Log.d("BannerAds", "Ad display is turned off");
    }

    @Override
    public final void onAdLoaded() {
        // Resetting here lets the next failure earn a retry again.
        this.manager.failCount = 0;
    }
}
