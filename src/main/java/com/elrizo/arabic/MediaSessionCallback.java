package com.elrizo.arabic;

import app.handlers.MusicManager;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.media.session.j_2;

/*
 * Class of Callback for mMediaSession processing
 */
public final class MediaSessionCallback extends j_2 {

    /**
     * All callbacks broadcast through this service or act on the shared player.
     */
    public final ExampleService service;

    public MediaSessionCallback(ExampleService service) {
        this.service = service;
    }

    /**
     * Sends the same broadcast as c(), so both go through one handler.
     */
    @Override
    public final void b() {
        service.sendBroadcast(new Intent(service, ExampleService.switchButtonListener.class));
    }

    @Override
    public final void c() {
        service.sendBroadcast(new Intent(service, ExampleService.switchButtonListener.class));

    }

    @Override
    public final void d(long pos) {
        // The position is narrowed to int, so values above Integer.MAX_VALUE wrap. With no player
        // nothing happens, and errors are ignored.
        try {
            MediaPlayer player = MusicManager.getInstance().player;
            if (player != null) {
                player.seekTo((int) pos);
                ExampleService.updatePlaybackState(pos, player.isPlaying());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void e() {
        service.sendBroadcast(new Intent(service, ExampleService.NextButtonListener.class));
    }

    @Override
    public final void f() {
        service.sendBroadcast(new Intent(service, ExampleService.PrevButtonListener.class));
    }

    /* end of MediaSessionCallback  class */
}
