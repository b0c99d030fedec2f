/*
 * Single-method listener given each started song together with its list index.
 */
package app.handlers;

import app.model.Song;

/**
 * Told by MusicManager each time it starts a song, with the song and its index in the list.
 */
public interface SongChangeCallback {
    void onSongChanged(Song song, int index);
}
