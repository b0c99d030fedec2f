package tracking;

import android.app.Activity;

/**
 * Remembers the player screen most recently created.
 */
public final class ActivityTracker {
    public static Activity current;

    public static void register(Activity activity) {
        current = activity;
    }
}
