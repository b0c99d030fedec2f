/*
 * Receives song changes from the shared music manager and updates the screen that created the
 * listener. A player screen listener highlights the new song in the adapter, scrolls to it, copies
 * the manager's player into the player screen's static field and syncs the playback service. The
 * favourites listener copies the player into that screen and resyncs its highlight. Only the
 * constructor that takes the favourites screen sets favoriteActivity, so action 6 works only with
 * that constructor.
 */
package app.handlers;

import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.playerActivity;

import app.model.Song;
import app.songs.SongAdapter;

/**
 * Actions 0 and 1 (player screen) run identical steps: highlight and scroll to the new song, then republish the
 * shared player and sync the service.
 */
public final class SongChangeListener implements SongChangeCallback {
    public final int action;
    public final playerActivity activity;
    /**
     * Exactly one of activity and favoriteActivity is non-null, depending on which constructor was
     * used.
     */
    public final FavoriteActivity favoriteActivity;

    public SongChangeListener(playerActivity playeractivity, int i) {
        this.action = i;
        this.activity = playeractivity;
        this.favoriteActivity = null;
    }

    /** The favourites screen's listener (action 6): republishes the player and resyncs its highlight. */
    public SongChangeListener(FavoriteActivity favoriteActivity, int i) {
        this.action = i;
        this.activity = null;
        this.favoriteActivity = favoriteActivity;
    }

    @Override
    public final void onSongChanged(Song song, int i) {
        playerActivity playeractivity = this.activity;
        switch (this.action) {
            case 0:
                SongAdapter songAdapter = playeractivity.songAdapter;
                // Without an adapter, the highlight and scroll are skipped, but the player
                // reference and the service are still updated.
                if (songAdapter != null) {
                    songAdapter.setPlayingSong(song, i);
                    playeractivity.scrollToPosition(i);
                }
                try {
                    // Copying the player again on each change keeps the static reference pointing
                    // at the manager's current player.
                    playerActivity.mediaPlayer = MusicManager.getInstance().player;
                } catch (Exception e2) {
                }
                playerActivity.syncPlaybackService();
                return;
            case 6:
                favoriteActivity.mediaPlayer = MusicManager.getInstance().player;
                favoriteActivity.syncHighlight();
                return;
            default:
                SongAdapter songAdapter2 = playeractivity.songAdapter;
                if (songAdapter2 != null) {
                    songAdapter2.setPlayingSong(song, i);
                    playeractivity.scrollToPosition(i);
                }
                try {
                    playerActivity.mediaPlayer = MusicManager.getInstance().player;
                } catch (Exception e3) {
                }
                playerActivity.syncPlaybackService();
                return;
        }
    }
}
