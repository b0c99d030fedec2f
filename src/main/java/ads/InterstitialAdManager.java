/*
 * Holds at most one loaded interstitial ad. load requests an ad with a unit id picked from
 * settings, and the mode-0 InterstitialLoadCallback stores the result in interstitialAd or clears
 * it on failure. show uses that field as its ready test: it either shows a loading dialog and then
 * hands off to DismissRunnable, or starts a load.
 */
package ads;

import handlers.SleepCountDown;
import tasks.DismissRunnable;
import app.host.ActivityHost;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elrizo.arabic.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialAdManager {

    /**
     * Null until a load succeeds; the load callback sets it back to null when a load fails.
     */
    public InterstitialAd interstitialAd;

    public boolean timerActive;

    public SleepCountDown countDownTimer;

    public final ActivityHost activity;

    public InterstitialAdManager(ActivityHost activity) {
        this.activity = activity;
    }

    // With an ad ready, shows a non-cancelable dialog and hands off to a delayed task; otherwise loads an ad.
    public final void show(ActivityHost activity) {
        if (interstitialAd != null) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_loading_ad);
            dialog.setCancelable(false);
            dialog.show();
            new Handler(Looper.getMainLooper()).postDelayed(new DismissRunnable(this, dialog, activity, 3), 1000);
        } else {
            load();

        }
    }

    public final void load() {
        AdRequest adRequest;
        int integer;
        final int integer2;
        final ActivityHost context = this.activity;
        SharedPreferences sharedPreferences = context.getSharedPreferences("settings", 0);
        // Zero, which is also the default when the key is unset, disables loading; any other value
        // allows it.
        integer2 = sharedPreferences.getInt("showHideInterstitial", 0);
        String adUnitId = context.getString(R.string.interstitial_ad_unit_id);


        integer = sharedPreferences.getInt("AdsSystem", 0);
        // Only a positive AdsSystem value swaps in the stored "interstitial" id, which itself
        // falls back to the resource id when unset.
        if (integer != 0) {
            if (integer > 0) {
                adUnitId = sharedPreferences.getString("interstitial", adUnitId);
            }
        }
        if (integer2 != 0) {
            adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context, adUnitId, adRequest, new InterstitialLoadCallback(this, 0));

        } else {
            Log.d("AdLoadingInfo", "Interstitial ads are disabled.");
        }
    }

    public final void startTimer(long timeInMillis) {
        timerActive = true;


        // Cancelling the old countdown first keeps repeated calls from leaving two of them
        // running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }


        countDownTimer = new SleepCountDown(this, timeInMillis);


        countDownTimer.start();
    }


}
