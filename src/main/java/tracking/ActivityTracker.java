/*
 * Keeps the most recently registered activity in a static field and switches favourites mode off,
 * undoing ActivityInitializer.init.
 */
package tracking;

import android.app.Activity;

import app.handlers.MusicManager;

/**
 * Remembers the player screen most recently created; opening it ends favourites mode.
 */
public final class ActivityTracker {
    public static Activity current;

    public static void register(Activity activity) {
        current = activity;
        MusicManager.getInstance().favoriteMode = false;
    }
}
