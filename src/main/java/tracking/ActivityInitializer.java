/*
 * Turns favourites mode on in the shared MusicManager instance; ActivityTracker.register turns it
 * back off.
 */
package tracking;

import com.elrizo.arabic.FavoriteActivity;

import app.handlers.MusicManager;

/**
 * Records that the favourites screen is the open player, so the notification and its receivers
 * act on FavoriteActivity.
 */
public final class ActivityInitializer {

    public static void init(FavoriteActivity activity) {
        MusicManager.getInstance().favoriteMode = true;
    }
}
