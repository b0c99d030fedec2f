/*
 * Completion listener that, when a song finishes, moves MusicManager's index and starts the song
 * it then points to.
 */
package app.handlers;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Moves MusicManager on when a song ends: back one song in descending order (initialized),
 * otherwise to the next one (shuffle or ascending).
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MusicManager manager;
    public final Context context;

    public PlaybackCompletionListener(MusicManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A missing or empty list returns early, which also keeps the modulo below from dividing
        // by zero.
        if (manager.songs == null || manager.songs.isEmpty()) return;
        if (manager.initialized && !manager.shuffle) {
            // Adding size before the modulo keeps the index non-negative. With 5 songs and index
            // 0, (0 - 1 + 5) % 5 = 4, the last song.
            manager.index = (manager.index - 1 + manager.songs.size()) % manager.songs.size();
            manager.playCurrentSong(context);
        } else {
            manager.playNextSong(context);
        }
    }
}
