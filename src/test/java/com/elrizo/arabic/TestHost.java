/*
 * Prepares the Robolectric host: createManifestProviders builds and creates every provider the
 * manifest declares, and setUpPlayback installs two process-wide hooks that players and animations
 * made afterwards pick up.
 */
package com.elrizo.arabic;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.airbnb.lottie.LottieTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host setup shared by the tests and the start. A device creates the manifest's content providers
 * before the app runs and Robolectric does not, so createManifestProviders does. Robolectric's
 * MediaPlayer plays only data sources it is told of, so every source (the bundled raw tracks) is
 * given a playable track; and Lottie loads a screen's playing animation on the caller's thread
 * rather than its own pool, so the animation is there, at a set point, once the screen is.
 */
public final class TestHost {
    /**
     * Duration in milliseconds that every data source reports, so each track is three minutes
     * long.
     */
    public static final int TRACK_MILLIS = 180_000;

    private TestHost() {
    }

    public static void createManifestProviders(Context context) throws Exception {
        // The package info carries the providers array only when GET_PROVIDERS is asked for.
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // asSubclass throws ClassCastException for a listed class that is not a
            // ContentProvider, and passing the manifest's ProviderInfo to create gives the
            // provider its authority.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    public static void setUpPlayback() {
        // The second MediaInfo argument is the preparation delay, so 0 means preparing takes no
        // simulated time.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        // A static field, so it stays set for every later Lottie task in this process.
        LottieTask.EXECUTOR = Runnable::run;
    }
}
