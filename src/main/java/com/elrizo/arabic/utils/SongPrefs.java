/*
 * Persists song lists as JSON strings in the app's default shared preferences through Gson.
 * Favorites are stored under FavSongs and the full list under AllSongs, and each save replaces the
 * whole stored value. createAllSongs builds the fixed catalogue of 75 songs from raw audio and
 * string resources. loadFavorites reads the favorites back and never returns null. Every member is
 * static, so callers use the class without creating instances, and the static songCache list
 * starts out empty when the class is initialized.
 */
package com.elrizo.arabic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.elrizo.arabic.R;

import app.model.Song;

import app.host.ActivityHost;

import java.io.File;
import java.util.ArrayList;

/**
 * Manages song-related data in SharedPreferences, including:
 * - Master song list (AllSongs)
 * - Favorites list (FavSongs)
 */
public abstract class SongPrefs {

    /**
     * Process-wide list shared by every caller; it is public and mutable, so any code can add to
     * it or replace it, and it is non-null once the class has been initialized.
     */
    public static ArrayList<Song> songCache;

    static {
        File downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        String appDownloadPath = downloadDir.getAbsolutePath();

        // The static block runs once, the first time the class is used, so songCache already holds
        // an empty, non-null list before any static method here runs.
        songCache = new ArrayList<>();
    }

    /**
     * Returns the favorites list stored in SharedPreferences,
     * or an empty list if nothing is stored.
     */
    public static ArrayList<Song> loadFavorites(final ActivityHost context) {
        // 1) Load favorites from SharedPreferences
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A new Gson instance is built on each call; no parser state carries over from one load to
        // the next.
        Gson gson = new Gson();
        // getString returns null while FavSongs has never been saved, for example on a fresh
        // install, and that null is handled after parsing.
        String json = sharedPref.getString("FavSongs", null);
        // The token subclass keeps the generic element type Song at runtime; with a raw ArrayList
        // class instead, Gson would fill the list with generic map objects rather than Song
        // instances.
        java.lang.reflect.Type type = new SongListTypeToken().getType();

        // Gson returns null for a null input string, and also for the stored text null, which is
        // what saveFavorites writes when given a null list.
        ArrayList<Song> favoriteSongs = gson.fromJson(json, type);
        // Both null cases end up here, so callers always get a list they can iterate over or add
        // to without a null check.
        if (favoriteSongs == null) {
            favoriteSongs = new ArrayList<>();
        }

        // The list is built fresh on every call, so changing it alters nothing in storage until it
        // is passed to saveFavorites.
        return favoriteSongs;
    }

    /**
     * Create all the single songs for the app
     */
    public static ArrayList<Song> createAllSongs(final ActivityHost context) {
        // Initialize the full list locally
        ArrayList<Song> allSongs = new ArrayList<>();
        // Each Song is built from a raw audio resource, a fixed key songN and a title resolved
        // through getString in the current locale; position i in the list holds track_i, so index
        // 0 is track_0 and index 74 is track_74.
        allSongs.add(new Song(R.raw.track_0, "song0", context.getString(R.string.song0)));
        allSongs.add(new Song(R.raw.track_1, "song1", context.getString(R.string.song1)));
        allSongs.add(new Song(R.raw.track_2, "song2", context.getString(R.string.song2)));
        allSongs.add(new Song(R.raw.track_3, "song3", context.getString(R.string.song3)));
        allSongs.add(new Song(R.raw.track_4, "song4", context.getString(R.string.song4)));
        allSongs.add(new Song(R.raw.track_5, "song5", context.getString(R.string.song5)));
        allSongs.add(new Song(R.raw.track_6, "song6", context.getString(R.string.song6)));
        allSongs.add(new Song(R.raw.track_7, "song7", context.getString(R.string.song7)));
        allSongs.add(new Song(R.raw.track_8, "song8", context.getString(R.string.song8)));
        allSongs.add(new Song(R.raw.track_9, "song9", context.getString(R.string.song9)));
        allSongs.add(new Song(R.raw.track_10, "song10", context.getString(R.string.song10)));
        allSongs.add(new Song(R.raw.track_11, "song11", context.getString(R.string.song11)));
        allSongs.add(new Song(R.raw.track_12, "song12", context.getString(R.string.song12)));
        allSongs.add(new Song(R.raw.track_13, "song13", context.getString(R.string.song13)));
        allSongs.add(new Song(R.raw.track_14, "song14", context.getString(R.string.song14)));
        allSongs.add(new Song(R.raw.track_15, "song15", context.getString(R.string.song15)));
        allSongs.add(new Song(R.raw.track_16, "song16", context.getString(R.string.song16)));
        allSongs.add(new Song(R.raw.track_17, "song17", context.getString(R.string.song17)));
        allSongs.add(new Song(R.raw.track_18, "song18", context.getString(R.string.song18)));
        allSongs.add(new Song(R.raw.track_19, "song19", context.getString(R.string.song19)));
        allSongs.add(new Song(R.raw.track_20, "song20", context.getString(R.string.song20)));
        allSongs.add(new Song(R.raw.track_21, "song21", context.getString(R.string.song21)));
        allSongs.add(new Song(R.raw.track_22, "song22", context.getString(R.string.song22)));
        allSongs.add(new Song(R.raw.track_23, "song23", context.getString(R.string.song23)));
        allSongs.add(new Song(R.raw.track_24, "song24", context.getString(R.string.song24)));
        allSongs.add(new Song(R.raw.track_25, "song25", context.getString(R.string.song25)));
        allSongs.add(new Song(R.raw.track_26, "song26", context.getString(R.string.song26)));
        allSongs.add(new Song(R.raw.track_27, "song27", context.getString(R.string.song27)));
        allSongs.add(new Song(R.raw.track_28, "song28", context.getString(R.string.song28)));
        allSongs.add(new Song(R.raw.track_29, "song29", context.getString(R.string.song29)));
        allSongs.add(new Song(R.raw.track_30, "song30", context.getString(R.string.song30)));
        allSongs.add(new Song(R.raw.track_31, "song31", context.getString(R.string.song31)));
        allSongs.add(new Song(R.raw.track_32, "song32", context.getString(R.string.song32)));
        allSongs.add(new Song(R.raw.track_33, "song33", context.getString(R.string.song33)));
        allSongs.add(new Song(R.raw.track_34, "song34", context.getString(R.string.song34)));
        allSongs.add(new Song(R.raw.track_35, "song35", context.getString(R.string.song35)));
        allSongs.add(new Song(R.raw.track_36, "song36", context.getString(R.string.song36)));
        allSongs.add(new Song(R.raw.track_37, "song37", context.getString(R.string.song37)));
        allSongs.add(new Song(R.raw.track_38, "song38", context.getString(R.string.song38)));
        allSongs.add(new Song(R.raw.track_39, "song39", context.getString(R.string.song39)));
        allSongs.add(new Song(R.raw.track_40, "song40", context.getString(R.string.song40)));
        allSongs.add(new Song(R.raw.track_41, "song41", context.getString(R.string.song41)));
        allSongs.add(new Song(R.raw.track_42, "song42", context.getString(R.string.song42)));
        allSongs.add(new Song(R.raw.track_43, "song43", context.getString(R.string.song43)));
        allSongs.add(new Song(R.raw.track_44, "song44", context.getString(R.string.song44)));
        allSongs.add(new Song(R.raw.track_45, "song45", context.getString(R.string.song45)));
        allSongs.add(new Song(R.raw.track_46, "song46", context.getString(R.string.song46)));
        allSongs.add(new Song(R.raw.track_47, "song47", context.getString(R.string.song47)));
        allSongs.add(new Song(R.raw.track_48, "song48", context.getString(R.string.song48)));
        allSongs.add(new Song(R.raw.track_49, "song49", context.getString(R.string.song49)));
        allSongs.add(new Song(R.raw.track_50, "song50", context.getString(R.string.song50)));
        allSongs.add(new Song(R.raw.track_51, "song51", context.getString(R.string.song51)));
        allSongs.add(new Song(R.raw.track_52, "song52", context.getString(R.string.song52)));
        allSongs.add(new Song(R.raw.track_53, "song53", context.getString(R.string.song53)));
        allSongs.add(new Song(R.raw.track_54, "song54", context.getString(R.string.song54)));
        allSongs.add(new Song(R.raw.track_55, "song55", context.getString(R.string.song55)));
        allSongs.add(new Song(R.raw.track_56, "song56", context.getString(R.string.song56)));
        allSongs.add(new Song(R.raw.track_57, "song57", context.getString(R.string.song57)));
        allSongs.add(new Song(R.raw.track_58, "song58", context.getString(R.string.song58)));
        allSongs.add(new Song(R.raw.track_59, "song59", context.getString(R.string.song59)));
        allSongs.add(new Song(R.raw.track_60, "song60", context.getString(R.string.song60)));
        allSongs.add(new Song(R.raw.track_61, "song61", context.getString(R.string.song61)));
        allSongs.add(new Song(R.raw.track_62, "song62", context.getString(R.string.song62)));
        allSongs.add(new Song(R.raw.track_63, "song63", context.getString(R.string.song63)));
        allSongs.add(new Song(R.raw.track_64, "song64", context.getString(R.string.song64)));
        allSongs.add(new Song(R.raw.track_65, "song65", context.getString(R.string.song65)));
        allSongs.add(new Song(R.raw.track_66, "song66", context.getString(R.string.song66)));
        allSongs.add(new Song(R.raw.track_67, "song67", context.getString(R.string.song67)));
        allSongs.add(new Song(R.raw.track_68, "song68", context.getString(R.string.song68)));
        allSongs.add(new Song(R.raw.track_69, "song69", context.getString(R.string.song69)));
        allSongs.add(new Song(R.raw.track_70, "song70", context.getString(R.string.song70)));
        allSongs.add(new Song(R.raw.track_71, "song71", context.getString(R.string.song71)));
        allSongs.add(new Song(R.raw.track_72, "song72", context.getString(R.string.song72)));
        allSongs.add(new Song(R.raw.track_73, "song73", context.getString(R.string.song73)));
        // Last of 75 entries, numbered 0 to 74; adding a track takes a raw file, a string resource
        // and a line here, and keeping the numbering contiguous keeps each list position equal to
        // its track number.
        allSongs.add(new Song(R.raw.track_74, "song74", context.getString(R.string.song74)));

        // A new list is returned on every call, so titles follow the locale in effect at call time
        // and callers may change it freely without affecting later calls.
        return allSongs;

    }


    /**
     * Overwrites the favorites list in SharedPreferences.
     */
    public static void saveFavorites(Context context, ArrayList<Song> favorites) {
        // Uses the same default preferences file as loadFavorites, so both methods read and write
        // the one FavSongs entry.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Edits are staged on the editor and take effect only when apply runs at the end.
        SharedPreferences.Editor editor = sharedPref.edit();
        // Gson serializes the list through its runtime class, so no type token is needed on the
        // writing side.
        Gson gson = new Gson();

        // Serialize the updated list back to prefs
        String json = gson.toJson(favorites);
        // putString replaces the previous JSON entirely; an empty list is stored as [] and read
        // back by loadFavorites as an empty list.
        editor.putString("FavSongs", json);

        // Commit changes
        editor.apply();
    }


    /**
     * Overwrites the master song list in SharedPreferences.
     */
    public static void saveAllSongs(final ActivityHost context, ArrayList<Song> allSongs) {
        // Same preferences file as the favorites, but under the separate AllSongs key, so saving
        // one list never overwrites the other.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // As in saveFavorites, nothing is written until apply is called on this editor.
        SharedPreferences.Editor editor = sharedPref.edit();
        // A separate Gson instance is created here as well; these methods share no serializer.
        Gson gson = new Gson();

        // Serialize the entire list
        String json = gson.toJson(allSongs);
        // The whole list is serialized and written even when only one song changed, so the stored
        // value always holds the complete list passed in.
        editor.putString("AllSongs", json);

        // Commit changes (asynchronously)
        editor.apply();
    }

}
