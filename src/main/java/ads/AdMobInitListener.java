/*
 * Logs the AdMob identifier given at construction once ads initialization completes, without
 * reading the returned status.
 */
package ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    /**
     * Set once in the constructor and used only in the completion log message.
     */
    public final String adMobId;

    public AdMobInitListener(String str) {
        this.adMobId = str;
    }

    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.d("AppController", "My AdMob Identifier: " + this.adMobId);
    }
}
