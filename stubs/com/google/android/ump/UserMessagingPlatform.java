// Plain stand-in for the Google User Messaging Platform SDK (com.google.android.ump), not the real SDK.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the stand-in: consent needs no form and ads may be requested, unless a test has
 * made consent fail. Answers come on the main thread, later than the call, as with the real SDK.
 */
public class UserMessagingPlatform {
    private static volatile boolean consentFailsForTest;

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, final OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Always succeeds, even while consent fails for tests, whereas the real SDK
                    // asks its server and may call the failure listener.
                    successListener.onConsentInfoUpdateSuccess();
                }
            });
        }

        @Override
        public boolean canRequestAds() {
            // Only the test flag decides this, not the user's stored consent as in the real SDK.
            return !consentFailsForTest;
        }
    };

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /**
     * No form is required, so the listener is told at once that there was nothing to dismiss (no
     * error); while consent fails, that the form could not be shown.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(consentFailsForTest ? new FormError(1, "Consent form could not be loaded.") : null);
            }
        });
    }

    /** For tests only: from this call on, consent can't be gathered (true) and ads may not be requested, or all is as usual (false). */
    public static void setConsentFailsForTest(boolean fail) {
        consentFailsForTest = fail;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
