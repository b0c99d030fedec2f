/*
 * Keeps at most one preloaded app open ad and shows it on request. AppOpenLoadCallback fills
 * appOpenAd and loadTimeMillis. AppOpenContentCallback clears them after the ad closes or fails
 * and starts the next load. The isLoading and isShowing flags stop overlapping loads and
 * overlapping shows. Ad unit ids and the display switch are read from the "settings" preferences
 * on each call.
 */
package ads;

import android.app.Activity;

import callbacks.AdShowCallback;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elrizo.arabic.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads and shows the app open ad. A loaded ad is used for up to four hours.
 */
public final class AppOpenAdManager {
    public AppOpenAd appOpenAd = null;
    public boolean isLoading = false;
    public boolean isShowing = false;
    public long loadTimeMillis = 0;

    public final void loadAd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("settings", 0);
        int i = sharedPreferences.getInt("AdsSystem", 0);
        String string = context.getString(R.string.app_open_ad_unit_id);
        // A positive AdsSystem value replaces the resource ad unit id with the stored one, falling
        // back to the resource id when that key is absent.
        if (i != 0 && i > 0) {
            string = sharedPreferences.getString("OpenApplAdUnitId", string);
        }
        // 14400000 ms is 4 hours (14400000 / 3600000); a load is skipped while one is running or
        // while the held ad is younger than that.
        if (this.isLoading || (this.appOpenAd != null && new Date().getTime() - this.loadTimeMillis < 14400000L)) {
            return;
        }
        this.isLoading = true;
        AdRequest build = new AdRequest.Builder().build();
        AppOpenAd.load(context, string, build, new AppOpenLoadCallback(this));
    }

    public final void showAdIfAvailable(Activity activity, AdShowCallback adShowCallback) {
        int i = activity.getSharedPreferences("settings", 0).getInt("adDisplayConditionOpenApp", 0);
        if (i <= 0) {
            Log.d("AppOpenAdManager", "Ad display condition is zero or negative. Skipping ad display.");
            adShowCallback.onShowComplete();
        }
        else {
            // On this path the callback passed to this call is not invoked.
            if (this.isShowing) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }
            
            // A missing or expired ad completes the callback at once so the caller is not held up,
            // then starts a fresh load for a later call.
            if (this.appOpenAd == null || new Date().getTime() - this.loadTimeMillis >= 14400000L) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                adShowCallback.onShowComplete();
                loadAd(activity);
                return;
            }
            
            Log.d("AppOpenAdManager", "Will show ad.");
            // The content callback is attached before show, so a dismissal or a failure resets the
            // manager and notifies this caller.
            this.appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback(this, adShowCallback, activity));
            this.isShowing = true;
            this.appOpenAd.show(activity);
        }
    }
}
