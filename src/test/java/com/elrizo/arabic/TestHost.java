package com.elrizo.arabic;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host setup shared by the tests and the start: Robolectric's MediaPlayer plays only data sources
 * it is told of, so every source (the bundled raw tracks) is given a short playable track.
 */
public final class TestHost {
    public static final int TRACK_MILLIS = 180_000;

    private TestHost() {
    }

    public static void tellMediaPlayerOfTracks() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
    }
}
