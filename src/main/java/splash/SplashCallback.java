/*
 * Request listener bound to the splash activity. Failures go to the log under the DataFromJson tag
 * and change nothing else.
 */
package splash;

import android.app.Activity;
import android.util.Log;

import requests.RequestListener;

/**
 * The splash screen's callback for its settings request. TaskRunnable kind 22 applies the answer
 * to the stored settings using this activity; a failure is only logged.
 */
public class SplashCallback implements RequestListener {
    public final Activity activity;

    public SplashCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
        Log.e("DataFromJson", "onError: " + error);
    }
}
