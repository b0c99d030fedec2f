/*
 * Receives the callback for Google Mobile Ads SDK initialization. The action code picks a branch,
 * but cases 0, 1 and the default each return without reading the initialization status.
 */
package app.handlers;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {

    private final int action;

    public AdInitListener(int action) {
        this.action = action;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

        switch (action) {

            case 0:
                break;

            case 1:

                break;


            default:

                break;
        }
    }
}
