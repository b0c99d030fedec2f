/*
 * Shows an adaptive AdMob banner in a container and, when AdMob keeps failing, rotates through
 * backup image ads read from the "settings" preferences. loadBanner builds the AdView and attaches
 * a BannerAdListener. After repeated failure, that listener calls showBackupAd and starts a Timer
 * whose RotatingAdTask posts back to mainHandler. showBackupAd draws the next entry from backupAds
 * in round-robin order through the shared adIndex. The manager holds the AdView, the rotation
 * timer and the container last used for backups.
 */
package ads;

import callbacks.DispatchCallback;

import app.handlers.BannerClickListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.elrizo.arabic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class BannerAdsManager {
    /**
     * Replaced by each loadBanner call that shows a banner, and the previous view is removed from
     * the container.
     */
    public AdView adView;
    public final AppCompatActivity activity;
    /**
     * Set by BannerAdListener when it falls back, so later rotation ticks know which container to
     * refill.
     */
    public FrameLayout bannerContainer;
    /**
     * Index of the next backup entry; the modulo in showBackupAd keeps it within the list.
     */
    public int adIndex = 0;
    /**
     * Null unless the backup preference was positive and the "ads" set existed.
     */
    public ArrayList backupAds;
    public boolean backupEnabled = false;
    public int failCount = 0;
    /**
     * Bound to the Looper of the thread that built the manager; rotation ticks from the Timer
     * thread are posted here.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Replaced on each fallback, after the old timer is cancelled.
     */
    public Timer rotationTimer;

    public BannerAdsManager(AppCompatActivity activityHost) {
        this.activity = activityHost;
        SharedPreferences sharedPreferences = activityHost.getSharedPreferences("settings", 0);
        Set<String> stringSet = sharedPreferences.getStringSet("ads", null);
        int i = sharedPreferences.getInt("show_hide_banner_loadBackupAd", 0);
        this.backupEnabled = i > 0;

        if (i > 0 && stringSet != null) {
            this.backupAds = new ArrayList();
            for (String str : stringSet) {
                // Each entry has the form "image|click"; split takes a regex, so the pipe is
                // escaped. Trailing empty parts are dropped, so "img|click" gives 2 parts and is
                // kept, while "img|" gives 1 part and "a|b|c" gives 3; both of those are logged
                // and skipped.
                String[] split = str.split("\\|");

                if (split.length == 2) {
                    AdEntry adEntry = new AdEntry();
                    adEntry.imageUrl = split[0];
                    adEntry.clickUrl = split[1];
                    this.backupAds.add(adEntry);
                } else {
                    Log.e("BannerAds", "Invalid ad data: ".concat(str));
                }
            }

            // Shuffling changes the round-robin order each time a manager is built.
            Collections.shuffle(this.backupAds);
            Log.d("BannerAds", "Ads loaded from SharedPreferences: " + this.backupAds.size());
        }
        else if (i <= 0) {
            Log.d("BannerAds", "Ads are disabled");
        }
        else {
            Log.e("BannerAds", "No ads found in SharedPreferences");
        }
    }

    public static int dpToPx(AppCompatActivity activityHost, int i) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast truncates: at density
        // 2.75, 4 dp is 11.0 + 0.5 = 11.5, giving 11, and 2 dp is 5.5 + 0.5 = 6.0, giving 6.
        return (int) ((i * activityHost.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public final void loadBanner(FrameLayout frameLayout) {
        AppCompatActivity activityHost = this.activity;
        SharedPreferences sharedPreferences = activityHost.getSharedPreferences("settings", 0);
        int i = sharedPreferences.getInt("show_hide_banner", 0);
        int i2 = sharedPreferences.getInt("show_hide_banner_loadBackupAd", 0);
        int i3 = sharedPreferences.getInt("AdsSystem", 0);
        String string = activityHost.getString(R.string.banner_ad_unit_id);

        // Same rule as for the app open ad: a positive AdsSystem uses the stored "banner" id, with
        // the resource id as fallback.
        if (i3 != 0 && i3 > 0) {
            string = sharedPreferences.getString("banner", string);
        }

        // A zero show_hide_banner clears the container and shows nothing, with no backup either.
        if (i != 0) {
            AdView adView = new AdView(activityHost);

            this.adView = adView;
            adView.setAdUnitId(string);
            frameLayout.removeAllViews();
            frameLayout.addView(this.adView);

            Display defaultDisplay = activityHost.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);

            float f = displayMetrics.density;
            // An unmeasured container reports width 0, so the screen width stands in. The adaptive
            // size takes dp: 1080 px at density 2.625 gives 411 after truncation.
            float width = frameLayout.getWidth();
            if (width == 0.0f) {
                width = displayMetrics.widthPixels;
            }

            AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activityHost, (int) (width / f));
            this.adView.setAdSize(currentOrientationAnchoredAdaptiveBannerAdSize);

            AdRequest build = new AdRequest.Builder().build();
            this.adView.loadAd(build);
            // The listener carries the request and the backup preference, so it can retry the same
            // request or decide on the fallback.
            this.adView.setAdListener(new BannerAdListener(this, build, frameLayout, i2));
        } else {
            frameLayout.removeAllViews();
        }
    }

    public final void showBackupAd(FrameLayout frameLayout) {
        // Does nothing when backups are off or the list is null or empty.
        if (this.backupEnabled && this.backupAds != null && !this.backupAds.isEmpty()) {
            AdEntry adEntry = (AdEntry) this.backupAds.get(this.adIndex);
            // Advances round-robin: with 3 entries, the shown indices go 0, 1, 2, 0.
            this.adIndex = (this.adIndex + 1) % this.backupAds.size();

            FrameLayout frameLayout2 = new FrameLayout(this.activity);
            TextView textView = new TextView(this.activity);

            textView.setText("ADS");
            textView.setTextColor(Color.parseColor("#FFD700"));

            textView.setBackgroundColor(Color.BLACK);
            int dpToPx = dpToPx(this.activity, 4);
            int dpToPx2 = dpToPx(this.activity, 2);

            textView.setPadding(dpToPx, dpToPx2, dpToPx(this.activity, 4), dpToPx2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);

            layoutParams.gravity = 8388659;
            textView.setLayoutParams(layoutParams);

            ImageView imageView = new ImageView(this.activity);

            // Load the ad image into the view
            // A blank path throws IllegalArgumentException, and nothing here catches it. For
            // example, the entry "|click" splits into "" and "click" and ends here.
            // Must run on the main thread, or IllegalStateException is thrown before any view is
            // touched.
            // A memory-cache hit draws at once. A miss clears the view and queues an async
            // load under the same key.
            Picasso.get().load(adEntry.imageUrl).into(imageView, new DispatchCallback(24));

            // Full width and 55 dp tall; added first, so the label and icon added after it are
            // drawn on top of it.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, dpToPx(this.activity, 55)));
            frameLayout2.addView(imageView);
            frameLayout2.addView(textView);

            ImageView imageView2 = new ImageView(this.activity);
            imageView2.setImageResource(R.drawable.backup_ad_placeholder);

            // A 50 dp square icon with small margins, pulsing through the loaded animation.
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(dpToPx(this.activity, 50), dpToPx(this.activity, 50));

            layoutParams2.gravity = 8388693;
            layoutParams2.topMargin = dpToPx(this.activity, 2);
            layoutParams2.rightMargin = dpToPx(this.activity, 20);
            layoutParams2.bottomMargin = dpToPx(this.activity, 3);
            imageView2.setLayoutParams(layoutParams2);
            frameLayout2.addView(imageView2);
            imageView2.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.backup_ad_icon_pulse));
            // Replaces whatever the container held, such as the failed AdView or the previous
            // backup.
            frameLayout.removeAllViews();
            frameLayout.addView(frameLayout2);
            // Clicks on the image go to BannerClickListener along with this manager and the entry
            // shown.
            imageView.setOnClickListener(new BannerClickListener(1, this, adEntry));
        }
    }
}
