package com.elrizo.arabic.utils;

import com.google.gson.reflect.TypeToken;

import app.model.Song;

import java.util.ArrayList;

/**
 * Type token for deserializing a list of songs.
 */
class SongListTypeToken extends TypeToken<ArrayList<Song>> {
    /**
     * Instantiating this subclass lets getType() report the full ArrayList<Song> type despite
     * erasure.
     */
    public SongListTypeToken() {
        // No-op constructor.
    }
}
