/*
 * Handles the notification's delete intent: it resets MusicManager's sleep timer, then asks
 * whichever screen matches favoriteMode to pause playback and stop the service on its UI thread.
 * If that screen has no live instance nothing further happens, and any exception is only logged.
 */
package com.elrizo.arabic;

import app.handlers.MusicManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationDismissedReceiver extends BroadcastReceiver {

    /**
     * ExampleService passes this value as the request code of its delete PendingIntent.
     */
    public static final int requestCode = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {

        Log.d("NotificationDismissed", "User dismissed notification → stop playback + cancel timer");

        try {

            // stop playback of current activity
            MusicManager manager = MusicManager.getInstance();
            if (manager != null) {

                manager.resetSleepTimer();

                // Detect which activity is open
                boolean isFavActivity = manager.favoriteMode;

                // In favorite mode with no live FavoriteActivity this branch falls through, and
                // the !isFavActivity check below skips the player path too, leaving only the timer
                // reset.
                if (isFavActivity) {

                    FavoriteActivity favorite = FavoriteActivity.currentInstance;
                    if (favorite != null) {

                        // runOnUiThread runs the activity calls on that activity's UI thread.
                        favorite.runOnUiThread(() -> {

                            favorite.pausePlayback();
                            favorite.stopService();

                        });

                        Log.d("NotificationDismissed", "Stopped playback via FavoriteActivity");
                        return;
                    }
                }

                if (!isFavActivity) {

                    playerActivity player = playerActivity.current;
                    if (player != null) {

                        player.runOnUiThread(() -> {

                            player.pausePlayback();
                            player.stopService();

                        });

                        Log.d("NotificationDismissed", "Stopped playback via playerActivity");
                    }
                }
            }

        } catch (Exception e) {
            Log.e("NotificationDismissed", "Error stopping playback", e);
        }
    }
}
