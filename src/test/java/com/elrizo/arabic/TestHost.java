package com.elrizo.arabic;

import com.airbnb.lottie.LottieTask;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host setup shared by the tests and the start. Robolectric's MediaPlayer plays only data sources
 * it is told of, so every source (the bundled raw tracks) is given a playable track; and Lottie
 * loads a screen's playing animation on the caller's thread rather than its own pool, so the
 * animation is there, at a set point, once the screen is.
 */
public final class TestHost {
    public static final int TRACK_MILLIS = 180_000;

    private TestHost() {
    }

    public static void setUpPlayback() {
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        LottieTask.EXECUTOR = Runnable::run;
    }
}
