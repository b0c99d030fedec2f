/*
 * Filters the adapter's songs by title. performFiltering builds a new list from allSongs. For a
 * null or empty query it keeps all songs; otherwise it keeps the songs whose lowercased title
 * contains the lowercased, trimmed query. publishResults then replaces the adapter's shown list in
 * place and rebinds every row.
 */
package app.songs;

import android.widget.Filter;

import app.model.Song;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SongFilter extends Filter {
    public final SongAdapter adapter;

    public SongFilter(SongAdapter songAdapter) {
        this.adapter = songAdapter;
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        ArrayList arrayList = new ArrayList();
        SongAdapter songAdapter = this.adapter;
        // Only null or zero length counts as empty here. A query of spaces trims to "", which
        // every title contains, so all songs match as well.
        if (charSequence == null || charSequence.length() == 0) {
            arrayList.addAll(songAdapter.allSongs);
        } else {
            String lowerCase = charSequence.toString().toLowerCase().trim();
            Iterator<Song> it = songAdapter.allSongs.iterator();
            while (it.hasNext()) {
                Song next = it.next();
                // Example: the query " Love " becomes "love" and matches the title "Lovely Day".
                if (next.title.toLowerCase().contains(lowerCase)) arrayList.add(next);
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        filterResults.values = arrayList;
        filterResults.count = arrayList.size();
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        SongAdapter songAdapter = this.adapter;
        // The shown list is refilled in place, so songs and the adapter keep the same list object.
        songAdapter.songs.clear();
        songAdapter.songs.addAll((List) filterResults.values);
        songAdapter.notifyDataSetChanged();
    }
}
