/*
 * Plain data record for a bundled song. The constructor sets id from fileName and copies the title
 * into dummy_song_title, leaving custom_song_title null until it is set.
 */
package app.model;

/**
 * One bundled song: its raw resource, the key it is stored and matched by, and its shown title.
 * Stored as JSON (Gson) under the AllSongs and FavSongs preferences.
 */
public class Song {
    public String id;
    public String fileName;
    public String title;
    public int resourceId;
    public String dummy_song_title;
    public String custom_song_title;

    public Song(int resourceId, String fileName, String title) {
        this.resourceId = resourceId;
        this.fileName = fileName;
        this.id = fileName;
        this.title = title;
        this.dummy_song_title = title;
    }

    /**
     * Setting the custom title leaves title and dummy_song_title unchanged.
     */
    public void setCustom_song_title(String custom_song_title) {
        this.custom_song_title = custom_song_title;
    }
}
