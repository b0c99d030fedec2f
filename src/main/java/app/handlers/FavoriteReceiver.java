/*
 * Broadcast receiver bound to one FavoriteActivity. It calls the activity's syncHighlight only for
 * an exact action match and ignores every other action.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrizo.arabic.FavoriteActivity;

/**
 * FavoriteActivity's receiver: on UPDATE_UI_SONG (sent by the notification's previous/next
 * buttons) it highlights the song MusicManager now plays. Mode 0 is the only mode used.
 */
public final class FavoriteReceiver extends BroadcastReceiver {
    public final int mode;
    public final FavoriteActivity activity;

    public FavoriteReceiver(FavoriteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling equals on the literal copes with an intent whose action is null, which then does
        // nothing.
        if ("UPDATE_UI_SONG".equals(intent.getAction())) {
            activity.syncHighlight();
        }
    }
}
