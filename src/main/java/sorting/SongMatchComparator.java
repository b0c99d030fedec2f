/*
 * Descending comparator over entries that map a song to its match count.
 */
package sorting;

import java.util.Comparator;
import java.util.Map;

import app.model.Song;

/**
 * Orders search matches by how many query words each song matched, most first. The mode number
 * names the screen that sorts (1 favourites, 2 player); both sort the same way.
 */
public final class SongMatchComparator implements Comparator<Map.Entry<Song, Integer>> {
    public final int mode;

    public SongMatchComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Map.Entry<Song, Integer> first, Map.Entry<Song, Integer> second) {
        // The arguments are swapped for descending order. Counts 3 and 1 give 1.compareTo(3) = -1,
        // so the song with 3 matches comes first. Equal counts give 0, and a null count throws.
        return second.getValue().compareTo(first.getValue());
    }
}
