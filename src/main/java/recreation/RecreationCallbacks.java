/*
 * Lifecycle callbacks that follow one activity instance by identity. Its start sets started, and
 * its destruction sets destroyed and drops the reference. Other activities and the remaining
 * lifecycle events are ignored. recreatingToken is only stored here; no callback reads or writes
 * it.
 */
package recreation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated: recreatingToken is the token of the activity that is
 * being replaced, and started/destroyed tell whether the system has already started it again or
 * destroyed it.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object recreatingToken;
    public Activity activity;
    public boolean started;
    public boolean destroyed;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Identity check, so a new instance of the same activity class does not count.
        if (this.activity == activity) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) {
            // Dropping the reference means this object no longer holds the destroyed activity, and
            // no later event can match, since comparing with null is always false.
            this.activity = null;
            destroyed = true;
        }
    }
}
