/*
 * Handles taps for two kinds of callers, chosen by the action code given at construction. Action 0
 * closes a dialog and then finishes the menu screen. Any other action treats the target as a
 * banner ad manager and the payload as an ad entry, and opens the entry's click URL with a VIEW
 * intent, but only while a network is connected. Failures to open the link are caught and shown as
 * short toasts, so the link branch does not throw out of onClick.
 */
package app.handlers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;

import ads.AdEntry;
import ads.BannerAdsManager;

public final class BannerClickListener implements View.OnClickListener {
    public final int action;
    /**
     * What target and payload hold depends on action: a menu screen and an AlertDialog for 0, and
     * a BannerAdsManager and an AdEntry otherwise. A mismatched pair fails with
     * ClassCastException.
     */
    public final Object target;
    public final Object payload;

    public BannerClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.target;
        Object obj2 = this.payload;
        switch (this.action) {
            case 0:
                ((AlertDialog) obj2).dismiss();
                ((menuActivity) obj).finish();
                return;
            default:
                BannerAdsManager bannerAdsManager = (BannerAdsManager) obj;
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) bannerAdsManager.activity.getSystemService("connectivity")).getActiveNetworkInfo();
                Context context = bannerAdsManager.activity;
                // A null network info means there is no active network, so the code falls through
                // to the no-connection toast below.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    try {
                        String str = ((AdEntry) obj2).clickUrl;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                        // Store detail links are bound to the store app's package so they open
                        // there and not in a browser. Every other URL goes to whatever app handles
                        // VIEW.
                        if (str.startsWith("https://play.google.com/store/apps/details?id=")) {
                            intent.addFlags(268435456);
                            intent.setPackage("com.android.vending");
                        } else {
                            intent.addFlags(268435456);
                        }
                        context.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e2) {
                        Log.e("BannerAds", "Error opening URL", e2);
                        Toast.makeText(context, R.string.error_opening_link, Toast.LENGTH_SHORT).show();
                        return;
                    } catch (Exception e3) {
                        Log.e("BannerAds", "Unexpected error", e3);
                        Toast.makeText(context, R.string.banner_click_open_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
