/*
 * Undo for a swipe delete. It reinserts the activity's selectedSong at the saved position in
 * songList, and also in the adapter's list when that is a separate object. It then saves favorites
 * and notifies the adapter of one inserted row. The identity check keeps the song from being added
 * twice when both lists are the same object.
 */
package app.handlers;

import android.view.View;

import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.utils.SongPrefs;

public final class UndoDeleteClickListener implements View.OnClickListener {

    private final SwipeDeleteCallback owner;
    private final int position;


    public UndoDeleteClickListener(SwipeDeleteCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FavoriteActivity activity = owner.activity;
        activity.songList.add(position, activity.selectedSong);
        if (activity.songAdapter.songs != activity.songList) activity.songAdapter.songs.add(position, activity.selectedSong);
        SongPrefs.saveFavorites(activity, activity.songList);

        activity.songAdapter.notifyItemInserted(position);
    }
}
