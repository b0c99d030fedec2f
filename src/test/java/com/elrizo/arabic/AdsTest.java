/*
 * Robolectric tests of the app's ad handling. They cover the application logging its ad identifier
 * and tracking the current activity, the app-open ad's foreground display and four-hour reload
 * rule, and the banner's fallback to stored backup ads and their rotation. Tests share three
 * things: the application from RuntimeEnvironment, the "settings" preferences, and the paused main
 * looper, which they idle to run posted callbacks and delayed retries. The process lifecycle is
 * reset before and after each test so the app sees a fresh foreground transition. After each test,
 * failing loads are switched off and any rotation timer is cancelled, so neither carries over.
 */
package com.elrizo.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.elrizo.arabic.Ads.AppController;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ads.AppOpenAdManager;
import ads.BannerAdsManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Redirect targets of the three backup ads; clicks must open one of these, and rotation must
     * reach all three.
     */
    private static final List<String> REDIRECTS = Arrays.asList("https://example.com/one", "https://example.com/two", "https://example.com/three");

    /**
     * The cast assumes the manifest names AppController as the application, which the runner
     * builds anew for each test.
     */
    private final AppController app = (AppController) RuntimeEnvironment.getApplication();
    private BannerAdsManager banner;

    /** Leaves no rotation timer or failing loads to the next test. */
    @After
    public void backToTheDefaults() {
        MobileAds.setLoadsFailForTest(false);
        // The banner field is null in tests that never assign it, and the timer exists only once a
        // backup ad has been shown.
        if (banner != null && banner.rotationTimer != null) {
            banner.rotationTimer.cancel();
        }
    }

    /**
     * The same preferences file the tests write the ad switches to: show_hide_banner,
     * show_hide_banner_loadBackupAd, ads and adDisplayConditionOpenApp.
     */
    private SharedPreferences settings() {
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Advances the main looper's clock and runs every delayed message due within that time, such
     * as the 2000 ms banner retry.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Backup ads as the splash stores them: "imageUrl|redirectUrl", images from the app's assets. */
    private void storeBackupAds(int showBanner) {
        // Each entry pairs one asset image with the redirect of the same index, so index 0 joins
        // backup0.png to the first redirect.
        HashSet<String> ads = new HashSet<>();
        for (int i = 0; i < REDIRECTS.size(); i++) {
            ads.add("file:///android_asset/backup" + i + ".png|" + REDIRECTS.get(i));
        }
        // commit() writes synchronously, so the values are in place before the activity under test
        // reads them.
        settings().edit().putInt("show_hide_banner", showBanner).putInt("show_hide_banner_loadBackupAd", 1).putStringSet("ads", ads).commit();
    }

    /** Clicks the backup image in the container and returns the redirect it opened. */
    private static String clickBackupImage(menuActivity menu) {
        // The backup ad is a FrameLayout whose child 0 is the clickable image and child 1 the
        // label. Clearing the started activities before the click makes the returned intent the
        // one this click started.
        FrameLayout backup = (FrameLayout) menu.adContainer.getChildAt(0);
        assertEquals("ADS", ((TextView) backup.getChildAt(1)).getText().toString());
        shadowOf(menu).clearNextStartedActivities();
        backup.getChildAt(0).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void applicationStartsAdsAndTracksTheStartedActivity() {
        // Runs what application start posted, so the identifier log entry exists before it is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("AppController").stream()
                .anyMatch(log -> log.msg.equals("My AdMob Identifier: " + app.getString(R.string.app_id_googleplaystore))));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Setting up the activity alone must be enough for the application to record it as
        // current.
        assertSame(splash, app.currentActivity);
    }

    /**
     * The process lifecycle outlives each test's application: each test starts, and leaves, it as a
     * fresh process has it, observed by the test's own application only.
     */
    @Before
    @After
    public void freshProcessLifecycle() {
        // Swapping in a new registry and zeroing the counters returns the owner to a never-started
        // state. The two sent flags set to true mean no pause or stop is left pending from a
        // previous test. The new registry has no observers, so this test's application is added
        // again to receive ON_START.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry(owner));
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        owner.getLifecycle().addObserver(app);
    }

    @Test
    public void appOpenAdShowsOnForegroundOnlyWhenTheSettingAllowsIt() throws Exception {
        TestHost.createManifestProviders(app);
        AppOpenAdManager manager = app.appOpenAdManager;
        // Idling lets the initial app-open load finish, so an ad is held before any foreground
        // event.
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd loadedAtStart = manager.appOpenAd;
        assertNotNull(loadedAtStart);

        // The process comes to the foreground with the first screen; the setting keeps the ad back.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // With adDisplayConditionOpenApp unset, the manager logs and keeps the ad, so the same
        // instance must still be held.
        assertTrue(ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .anyMatch(log -> log.msg.startsWith("Ad display condition is zero")));
        assertSame(loadedAtStart, manager.appOpenAd);

        // Back to the background, then to the foreground again with the ad allowed: it is shown,
        // dismissed, and a fresh one is loaded.
        splash.pause().stop();
        // The process lifecycle dispatches its stop after a short delay (700 ms in the library),
        // so one second makes the process count as backgrounded before the restart.
        idleFor(1000);
        settings().edit().putInt("adDisplayConditionOpenApp", 1).commit();
        splash.restart();
        shadowOf(Looper.getMainLooper()).idle();
        // During the idle the ad is shown and then dismissed. isShowing falls back to false, and
        // the manager now holds a newly loaded ad rather than the one held at start.
        assertFalse(manager.isShowing);
        assertNotNull(manager.appOpenAd);
        assertNotSame(loadedAtStart, manager.appOpenAd);
    }

    @Test
    public void appOpenAdIsReloadedOnlyWhenOlderThanFourHours() {
        AppOpenAdManager manager = app.appOpenAdManager;
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd held = manager.appOpenAd;

        // 3 × 3,600,000 ms is three hours, inside the four-hour window, so loadAd starts nothing.
        // Five hours makes the held ad stale and starts a load.
        manager.loadTimeMillis = System.currentTimeMillis() - 3 * 3600_000L;
        manager.loadAd(app);
        assertFalse(manager.isLoading);

        manager.loadTimeMillis = System.currentTimeMillis() - 5 * 3600_000L;
        manager.loadAd(app);
        assertTrue(manager.isLoading);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(held, manager.appOpenAd);
    }

    @Test
    public void backupAdReplacesTheBannerAfterTheSecondFailure() throws Exception {
        TestHost.createManifestProviders(app);
        storeBackupAds(1);
        // With loads failing, the first failure only schedules a retry, so the container still
        // holds the AdView after the first idle.
        MobileAds.setLoadsFailForTest(true);
        menuActivity menu = Robolectric.buildActivity(menuActivity.class).setup().get();
        banner = menu.adManager;
        shadowOf(Looper.getMainLooper()).idle();
        // The first failure only retries, two seconds later.
        assertTrue(menu.adContainer.getChildAt(0) instanceof AdView);

        // The retried load fails as well, and the backup image takes the AdView's place and starts
        // the rotation timer.
        idleFor(2000);
        assertTrue(menu.adContainer.getChildAt(0) instanceof FrameLayout);
        assertFalse(menu.adContainer.getChildAt(0) instanceof AdView);
        assertNotNull(banner.rotationTimer);
        assertTrue(REDIRECTS.contains(clickBackupImage(menu)));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click must start nothing and show the no-connection toast
        // instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(menu).clearNextStartedActivities();
        ((FrameLayout) menu.adContainer.getChildAt(0)).getChildAt(0).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupAdsRotateInOneOrderAndStartOver() throws Exception {
        TestHost.createManifestProviders(app);
        // The banner setting is 0 here, and the test calls showBackupAd itself four times.
        storeBackupAds(0);
        menuActivity menu = Robolectric.buildActivity(menuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> opened = new ArrayList<>();
        // Four shows over three ads: the first three must cover every redirect once in some order,
        // and the fourth must repeat the first.
        for (int i = 0; i < 4; i++) {
            menu.adManager.showBackupAd(menu.adContainer);
            opened.add(clickBackupImage(menu));
        }
        assertEquals(new HashSet<>(REDIRECTS), new HashSet<>(opened.subList(0, 3)));
        assertEquals(opened.get(0), opened.get(3));
    }


}
