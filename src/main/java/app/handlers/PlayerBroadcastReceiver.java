/*
 * Forwards broadcasts to the player activity, and the mode set at construction decides which
 * single action string it answers. Mode 0 handles STOP_PLAYBACK by calling StopAndClose, and any
 * other mode handles UPDATE_UI_SONG by refreshing the song UI. Intents with any other action are
 * ignored.
 */
package app.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrizo.arabic.playerActivity;

public final class PlayerBroadcastReceiver extends BroadcastReceiver {
    public final int mode;
    public final playerActivity activity;

    public PlayerBroadcastReceiver(playerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                if ("STOP_PLAYBACK".equals(intent.getAction())) {
                    activity.StopAndClose(null);
                }
                return;
            default:
                if ("UPDATE_UI_SONG".equals(intent.getAction())) {
                    playerActivity current = playerActivity.current;
                    activity.refreshSongUi();
                }
        }
    }

}
