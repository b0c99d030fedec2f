/*
 * Handles a tap on a song row. It marks the bind-time position as playing, hands the song at that
 * position in the adapter's list to the host as a SongClickListener, and rebinds every row.
 */
package app.songs;

import android.util.Log;
import android.view.View;

import app.host.ActivityHost;
import app.model.Song;

public final class SongRowClickListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final int position;
    public final Song song;

    public SongRowClickListener(SongAdapter songAdapter, int position, Song song) {
        adapter = songAdapter;
        this.position = position;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        SongAdapter songAdapter = adapter;
        ActivityHost activityHost = songAdapter.listener;
        // With no host set, the tap is ignored and playingPosition stays unchanged.
        if (activityHost == null) return;
        int pos = position;
        if (pos != -1) {
            songAdapter.playingPosition = pos;
            Log.d("SongAdapter", "\ud83d\udc49 User clicked. pos=" + pos + " song=" + song.id);
            SongClickListener songClickListener = (SongClickListener) activityHost;
            // The song is read again from the adapter's list at pos instead of using the captured
            // one, which is only logged.
            songClickListener.onSongClicked((Song) songAdapter.songs.get(pos));
            songAdapter.notifyDataSetChanged();
        }
    }
}
