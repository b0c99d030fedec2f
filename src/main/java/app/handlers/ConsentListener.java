/*
 * Reacts to the outcome of a consent information update and of a notification permission request
 * for the menu screen. A successful update asks the consent library to load its form and show it
 * when one is required, and hands the dismissal to a ConsentFormListener. A failed update is only
 * logged with its error code and message, and the permission result is only logged.
 */
package app.handlers;

import android.content.Context;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.elrizo.arabic.R;
import com.elrizo.arabic.menuActivity;

public final class ConsentListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, ActivityResultCallback {
    public final menuActivity activity;

    public ConsentListener(menuActivity menuactivity) {
        this.activity = menuactivity;
    }

    // result of the notification permission request
    @Override
    public final void onActivityResult(Object obj) {
        // The permission launcher delivers a Boolean, which is true when the permission was
        // granted.
        Boolean bool = (Boolean) obj;
        Context context = this.activity;
        context.getClass();
        if (bool.booleanValue()) {
            Log.d("Notification", context.getString(R.string.notifications_are_allowed));
        } else {
            Log.d("Notification", context.getString(R.string.notifications_are_denied));
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        menuActivity menuactivity = this.activity;
        menuactivity.getClass();
        Log.w("MyActivity", formError.getErrorCode() + ": " + formError.getMessage());
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        menuActivity menuactivity = this.activity;
        menuactivity.getClass();
        // The library decides whether a form is needed, and the listener runs once the form is
        // dismissed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(menuactivity, new ConsentFormListener(menuactivity));
    }
}
