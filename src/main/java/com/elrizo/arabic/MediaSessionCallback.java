/*
 * Turns media-session transport commands into app broadcasts or direct player calls. Play and
 * pause both send a broadcast to the service's switch listener, and skip next or previous send one
 * to their own listeners. Seek acts on the player held by MusicManager, then publishes the
 * requested position and the playing flag through ExampleService. The service is kept only to
 * build intents and send broadcasts.
 */
package com.elrizo.arabic;

import app.handlers.MusicManager;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.media.session.MediaSessionCompat;

/*
 * Class of Callback for mMediaSession processing
 */
public final class MediaSessionCallback extends MediaSessionCompat.Callback {

    public final ExampleService service;

    public MediaSessionCallback(ExampleService service) {
        this.service = service;
    }

    /**
     * Sends the same broadcast as onPlay(), so both go through one handler.
     */
    @Override
    public final void onPause() {
        service.sendBroadcast(new Intent(service, ExampleService.switchButtonListener.class));
    }

    @Override
    public final void onPlay() {
        service.sendBroadcast(new Intent(service, ExampleService.switchButtonListener.class));

    }

    @Override
    public final void onSeekTo(long pos) {
        // Any exception from the player or the state update is swallowed, so a failed seek leaves
        // the session unchanged and does not reach the caller.
        try {
            MediaPlayer player = MusicManager.getInstance().player;
            // With no player yet, the seek is dropped and no playback state is published.
            if (player != null) {
                player.seekTo((int) pos);
                // Publishes the requested position rather than reading it back from the player.
                ExampleService.updatePlaybackState(pos, player.isPlaying());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onSkipToNext() {
        service.sendBroadcast(new Intent(service, ExampleService.NextButtonListener.class));
    }

    @Override
    public final void onSkipToPrevious() {
        service.sendBroadcast(new Intent(service, ExampleService.PrevButtonListener.class));
    }

    /* end of MediaSessionCallback  class */
}
