package app.handlers;

import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.elrizo.arabic.menuActivity;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {
    public final menuActivity activity;

    public ConsentFormListener(menuActivity menuactivity) {
        this.activity = menuactivity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        menuActivity menuactivity = this.activity;
        if (formError != null) {
            menuactivity.getClass();
            Log.w("MyActivity", formError.getErrorCode() + ": " + formError.getMessage());
        }
        // getAndSet makes ads initialise, and the banner load, at most once, even if the form is
        // dismissed again. Nothing starts while ads can't be requested, and a dismiss error alone
        // does not block it.
        if (!menuactivity.consentInformation.canRequestAds() || menuactivity.adsInitialized.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(menuactivity);
        menuactivity.adContainer.post(new FavoritePlayerTask(menuactivity, menuActivity.DEFAULT_MODE));
    }
}
