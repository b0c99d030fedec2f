/*
 * Holds a listener for activities; the nested interface is the single callback type it keeps.
 */
package lifecycle;

import android.app.Activity;

/**
 * Tells its listener about each activity it is given.
 */
public final class ActivityTracker {
    /**
     * One method only, so a lambda can serve as the listener.
     */
    public interface Listener {
        void onActivity(Activity activity);
    }

    public final Listener listener;

    public ActivityTracker(Listener listener) {
        this.listener = listener;
    }
}
