/*
 * Callbacks a host implements to learn of song taps and edit requests.
 */
package app.songs;

import app.model.Song;

public interface SongClickListener {
    void onSongClicked(Song song);
    void onSongEditRequested(Song song);
}
