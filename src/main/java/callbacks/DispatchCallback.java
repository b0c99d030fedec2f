/*
 * Logs Picasso's outcome for one image load under the BannerAds tag. Success is logged at debug
 * level; failure is logged at error level with the exception's stack trace. kind is stored but
 * never consulted.
 */
package callbacks;

import android.util.Log;

import com.squareup.picasso.Callback;

/** Picasso callback for a backup banner image: it logs whether the image arrived. kind names the caller (24: the banner). */
public final class DispatchCallback implements Callback {
    public final int kind;

    public DispatchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess() {
        Log.d("BannerAds", "Image loaded successfully");
    }

    @Override
    public final void onError(Exception e) {
        Log.e("BannerAds", "Error loading image", e);
    }
}
