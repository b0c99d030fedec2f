/*
 * Saves an edited song title when a row's save button is tapped. An empty field only shows a
 * toast. Otherwise the keyboard may be hidden and the row returns to display mode. The new title
 * goes into the adapter's list, into the bound song, and into each song with the same id in
 * SongPrefs' full list and favorites list. Both lists are saved, and then the row is rebound.
 */
package app.songs;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.R;

import app.binding.FavoriteHolder;
import app.host.ActivityHost;
import app.model.Song;

import com.elrizo.arabic.utils.SongPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public final class SongEditSaveListener implements View.OnClickListener {
    public final SongAdapter adapter;
    public final SongViewHolder holder;
    public final Song song;
    /**
     * Position at bind time. It is used both to index songs and to rebind the row.
     */
    public final int position;

    public SongEditSaveListener(SongAdapter songAdapter, SongViewHolder songViewHolder, Song song, int position) {
        adapter = songAdapter;
        holder = songViewHolder;
        this.song = song;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SongViewHolder songViewHolder = holder;
        SongAdapter songAdapter = adapter;
        // Only an exactly empty string is refused. Text made only of spaces is saved as the title.
        if (!((EditText) songViewHolder.binding.editText).getText().toString().equals("")) {
            Rect rect = new Rect();
            View parentView = songAdapter.parentLayout;
            parentView.getWindowVisibleDisplayFrame(rect);
            // Example: a root height of 2000 and a visible bottom of 1400 leave 600 pixels hidden,
            // which is above 300, so the keyboard is hidden.
            int height = parentView.getRootView().getHeight();
            ActivityHost context = songAdapter.context;
            // Hide the keyboard when it takes more than 15% of the root view's height
            if (height - rect.bottom > height * 0.15d) ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            FavoriteHolder favoriteHolder =  songViewHolder.binding;
            String obj = ((EditText) favoriteHolder.editText).getText().toString();
            Song song = this.song;
            ((LottieAnimationView) favoriteHolder.editButton).setVisibility(8);
            ((EditText) favoriteHolder.editText).setVisibility(8);
            ((TextView) favoriteHolder.titleView).setVisibility(0);
            int pos = position;
            ((Song) songAdapter.songs.get(pos)).title = obj;
            song.title = obj;
            // Stored songs are matched by id rather than by object, so each stored entry with this
            // id is renamed.
            ArrayList allSongs = SongPrefs.createAllSongs(context);
            ArrayList<Song> favArrayList = SongPrefs.loadFavorites(context);
            Iterator it = allSongs.iterator();
            while (it.hasNext()) {
                Song song2 = (Song) it.next();
                if (song2.id.equals(song.id)) song2.title = obj;
            }
            Iterator<Song> it2 = favArrayList.iterator();
            while (it2.hasNext()) {
                Song next2 = it2.next();
                if (next2.id.equals(song.id)) next2.title = obj;
            }
            // Both stored lists are written before the row is rebound with the new title.
            SongPrefs.saveFavorites(context, favArrayList);
            SongPrefs.saveAllSongs(context, allSongs);
            songAdapter.notifyItemChanged(pos);
        } else Toast.makeText(adapter.context, adapter.context.getString(R.string.title_empty), Toast.LENGTH_SHORT).show();
    }
}
