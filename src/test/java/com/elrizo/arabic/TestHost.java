package com.elrizo.arabic;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host setup shared by the tests and the start: Robolectric's MediaPlayer plays only data sources
 * it is told of, so every source (the bundled raw tracks) is given a playable track; and frames run
 * on the looper's clock, so a playing screen's 10 ms progress ticks can be stepped through.
 */
public final class TestHost {
    public static final int TRACK_MILLIS = 180_000;

    private TestHost() {
    }

    public static void setUpPlayback() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        ShadowChoreographer.setPaused(true);
    }
}
