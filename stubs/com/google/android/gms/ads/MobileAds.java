// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Entry point of the stand-in SDK: initialization answers at once and every ad load succeeds unless a test says otherwise. */
public class MobileAds {
    private static volatile boolean failLoadsForTest;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // The context is ignored and nothing starts; a listener only gets an empty status on the
        // main looper, where the real SDK first initializes its adapters.
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationComplete(new InitializationStatus() {
                    });
                }
            });
        }
    }

    /** For tests only: from this call on, every ad load answers with a no-fill error (true) or with an ad (false). */
    public static void setLoadsFailForTest(boolean fail) {
        failLoadsForTest = fail;
    }

    static boolean loadsFail() {
        return failLoadsForTest;
    }

    /** The error every load gets while a test has made loads fail: code 3 is the SDK's "no fill". */
    static LoadAdError noFillError() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }

    /** The real SDK answers on the main thread, later than the call that asked. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
