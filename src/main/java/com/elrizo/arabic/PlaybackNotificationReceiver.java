/*
 * Rebuilds the playback notification's three buttons from the broadcast's "isPlaying" extra and
 * posts it again. It works entirely on static state in ExampleService: it reads the shared
 * builder, the notification manager and the media session, and stores the new play/pause
 * PendingIntent back into ExampleService.playPauseIntent. Until both the builder and the manager
 * exist, a broadcast does nothing. Buttons are cleared and re-added on each call, so their order
 * and icons always match the latest state received.
 */
package com.elrizo.arabic;

import androidx.core.app.NotificationCompat;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.media.app.NotificationCompat.MediaStyle;

/*
 * For separated notification design sync
 */
public final class PlaybackNotificationReceiver extends BroadcastReceiver {

    public final ExampleService service;

    public PlaybackNotificationReceiver(ExampleService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as not playing, so the play icon and label are
        // shown.
        boolean isPlaying = intent.getBooleanExtra("isPlaying", false);

        // Update the notification actions to reflect the new state
        if (ExampleService.notificationBuilder != null && ExampleService.notificationManager != null) {
            // While playing, the button offers pause; otherwise it offers play.
            int playPauseIconId = isPlaying ? R.drawable.ic_pause : R.drawable.ic_play;

            String playPauseLabel = isPlaying ? service.getString(R.string.pause)
                    : service.getString(R.string.play);

            try {
                // Clearing first keeps repeated broadcasts from piling up extra buttons on the
                // shared builder; if clearing throws, the new buttons are added after whatever is
                // already there.
                ExampleService.notificationBuilder.mActions.clear();
            } catch (Exception e) {
                // Do nothing if the builder is in an invalid state
            }

            // Request codes 21, 22 and 23 keep the three PendingIntents distinct;
            // FLAG_UPDATE_CURRENT reuses an existing one with the same code and target instead of
            // creating another.
            PendingIntent rew = PendingIntent.getBroadcast(context, 21,
                    new Intent(context, ExampleService.PrevButtonListener.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            ExampleService.playPauseIntent = PendingIntent.getBroadcast(context, 22,
                    new Intent(context, ExampleService.switchButtonListener.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            PendingIntent ffwd = PendingIntent.getBroadcast(context, 23,
                    new Intent(context, ExampleService.NextButtonListener.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = ExampleService.notificationBuilder;
            notificationBuilder.addAction(R.drawable.ic_skip_previous, service.getString(R.string.previous), rew);
            notificationBuilder.addAction(playPauseIconId, playPauseLabel, ExampleService.playPauseIntent);
            notificationBuilder.addAction(R.drawable.ic_skip_next, service.getString(R.string.next), ffwd);

            MediaStyle style = new MediaStyle();
            // Indexes follow the order of addAction above: 0 is previous, 1 is play/pause, 2 is
            // next.
            style.setShowActionsInCompactView(0, 1, 2);
            // Links the notification to the session so the system media controls use it.
            style.setMediaSession(ExampleService.mediaSession.getSessionToken());

            notificationBuilder.setStyle(style);

            // Posting under id 1 replaces any notification already shown under that id rather than
            // adding a new one.
            ExampleService.notificationManager.notify(1, ExampleService.notificationBuilder.build());
        }
    }
}
