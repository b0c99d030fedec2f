package com.elrizo.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.elrizo.arabic.Ads.AppController;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.PicassoProvider;
import com.unity3d.scar.adapter.common.ScarAdLoader;
import com.unity3d.scar.adapter.common.a_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import ads.AdMetadata;
import ads.AppOpenAdManager;
import ads.BannerAdsManager;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final List<String> REDIRECTS = Arrays.asList("https://example.com/one", "https://example.com/two", "https://example.com/three");

    private final AppController app = (AppController) RuntimeEnvironment.getApplication();
    private BannerAdsManager banner;
    private ActivityController<SplashScreen> foreground;

    /** Leaves no rotation timer, failing loads or process in the foreground to the next test. */
    @After
    public void backToTheDefaults() {
        MobileAds.setLoadsFailForTest(false);
        if (banner != null && banner.rotationTimer != null) {
            banner.rotationTimer.cancel();
        }
        if (foreground != null) {
            foreground.pause().stop();
            idleFor(1000);
        }
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric creates no content provider of the manifest by itself: the host creates the one a test needs. */
    private static void startProvider(Class<? extends ContentProvider> provider) {
        Robolectric.setupContentProvider(provider);
    }

    /** Backup ads as the splash stores them: "imageUrl|redirectUrl", images from the app's assets. */
    private void storeBackupAds(int showBanner) {
        HashSet<String> ads = new HashSet<>();
        for (int i = 0; i < REDIRECTS.size(); i++) {
            ads.add("file:///android_asset/backup" + i + ".png|" + REDIRECTS.get(i));
        }
        settings().edit().putInt("show_hide_banner", showBanner).putInt("show_hide_banner_loadBackupAd", 1).putStringSet("ads", ads).commit();
    }

    /** Clicks the backup image in the container and returns the redirect it opened. */
    private static String clickBackupImage(menuActivity menu) {
        FrameLayout backup = (FrameLayout) menu.adContainer.getChildAt(0);
        assertEquals("ADS", ((TextView) backup.getChildAt(1)).getText().toString());
        shadowOf(menu).clearNextStartedActivities();
        backup.getChildAt(0).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void applicationStartsAdsAndTracksTheStartedActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("AppController").stream()
                .anyMatch(log -> log.msg.equals("My AdMob Identifier: " + app.getString(R.string.app_id_googleplaystore))));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertSame(splash, app.currentActivity);
    }

    /** The process lifecycle outlives each test's application: only this test's one observes it. */
    private void startProcessLifecycle() throws Exception {
        Field registry = ProcessLifecycleOwner.class.getDeclaredField("mRegistry");
        registry.setAccessible(true);
        registry.set(ProcessLifecycleOwner.get(), new LifecycleRegistry(ProcessLifecycleOwner.get()));
        ProcessLifecycleOwner.get().getLifecycle().addObserver(app);
        startProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @Test
    public void appOpenAdShowsOnForegroundOnlyWhenTheSettingAllowsIt() throws Exception {
        startProcessLifecycle();
        AppOpenAdManager manager = app.appOpenAdManager;
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd loadedAtStart = manager.appOpenAd;
        assertNotNull(loadedAtStart);

        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        foreground = splash;
        assertSame(loadedAtStart, manager.appOpenAd);

        // Back to the background, then to the foreground again with the ad allowed: it is shown,
        // dismissed, and a fresh one is loaded.
        splash.pause().stop();
        idleFor(1000);
        settings().edit().putInt("adDisplayConditionOpenApp", 1).commit();
        splash.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isShowing);
        assertNotNull(manager.appOpenAd);
        assertNotSame(loadedAtStart, manager.appOpenAd);
    }

    @Test
    public void appOpenAdIsReloadedOnlyWhenOlderThanFourHours() {
        AppOpenAdManager manager = app.appOpenAdManager;
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd held = manager.appOpenAd;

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
    public void bannerLoadsIntoTheMenuContainer() {
        settings().edit().putInt("show_hide_banner", 1).commit();
        menuActivity menu = Robolectric.buildActivity(menuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, menu.adContainer.getChildCount());
        assertTrue(menu.adContainer.getChildAt(0) instanceof AdView);
        assertSame(menu.adManager.adView, menu.adContainer.getChildAt(0));
        assertEquals(0, menu.adManager.failCount);
    }

    @Test
    public void backupAdReplacesTheBannerAfterTheSecondFailure() {
        startProvider(PicassoProvider.class);
        storeBackupAds(1);
        MobileAds.setLoadsFailForTest(true);
        menuActivity menu = Robolectric.buildActivity(menuActivity.class).setup().get();
        banner = menu.adManager;
        shadowOf(Looper.getMainLooper()).idle();
        // The first failure only retries, two seconds later.
        assertTrue(menu.adContainer.getChildAt(0) instanceof AdView);

        idleFor(2000);
        assertTrue(menu.adContainer.getChildAt(0) instanceof FrameLayout);
        assertFalse(menu.adContainer.getChildAt(0) instanceof AdView);
        assertNotNull(banner.rotationTimer);
        assertTrue(REDIRECTS.contains(clickBackupImage(menu)));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(menu).clearNextStartedActivities();
        ((FrameLayout) menu.adContainer.getChildAt(0)).getChildAt(0).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupAdsRotateInOneOrderAndStartOver() {
        startProvider(PicassoProvider.class);
        storeBackupAds(0);
        menuActivity menu = Robolectric.buildActivity(menuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            menu.adManager.showBackupAd(menu.adContainer);
            opened.add(clickBackupImage(menu));
        }
        assertEquals(new HashSet<>(REDIRECTS), new HashSet<>(opened.subList(0, 3)));
        assertEquals(opened.get(0), opened.get(3));
    }

    @Test
    public void interstitialShowsAtTheClickThresholdAfterTheWaitingDialog() {
        TestHost.setUpPlayback();
        settings().edit().putInt("showHideInterstitial", 1).putInt("clicks", 2).commit();
        playerActivity.adClickCount = 0;
        playerActivity player = Robolectric.buildActivity(playerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd loaded = player.interstitialAds.interstitialAd;
        assertNotNull(loaded);

        View next = player.findViewById(R.id.nextButton);
        next.performClick();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        next.performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertTrue(showsText(waiting.getWindow().getDecorView(), app.getString(R.string.loading_ad)));
        assertEquals(0, playerActivity.adClickCount);

        // A second later the dialog goes and the ad shows; once it is closed a new one is loaded.
        idleFor(1000);
        assertFalse(waiting.isShowing());
        assertNotNull(player.interstitialAds.interstitialAd);
        assertNotSame(loaded, player.interstitialAds.interstitialAd);
    }

    static final class Events extends ScarRewardedAdHandler {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            seen.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String error) {
            seen.add("failed " + code);
        }
    }

    @Test
    public void unityAdapterLoadsThroughTheHoldersAndNamesThePlacementInErrors() {
        AdMetadata metadata = new AdMetadata("placement-7", "query-3");
        a_2 notLoaded = a_2.a(metadata);
        assertEquals("Cannot show ad that is not loaded for placement placement-7", notLoaded.description);
        assertEquals(Arrays.asList("placement-7", "query-3", notLoaded.description), Arrays.asList(notLoaded.params));
        assertEquals("Missing queryInfoMetadata for ad placement-7", a_2.b(metadata).description);

        ScarAdLoader loader = new ScarAdLoader();
        Events interstitial = new Events();
        Events rewarded = new Events();
        final List<String> bannerEvents = new ArrayList<>();
        BannerView bannerView = new BannerView(app);
        loader.a(app, metadata, interstitial);
        loader.c(app, metadata, rewarded);
        loader.b(app, bannerView, metadata, 320, 50, new ScarBannerAdHandler() {
            @Override
            public void onAdLoaded() {
                bannerEvents.add("loaded");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), interstitial.seen);
        assertEquals(Arrays.asList("loaded"), rewarded.seen);
        assertEquals(Arrays.asList("loaded"), bannerEvents);
        assertTrue(bannerView.getChildAt(0) instanceof AdView);

        MobileAds.setLoadsFailForTest(true);
        loader.a(app, metadata, interstitial);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "failed 3"), interstitial.seen);
    }

    @Test
    public void notificationChannelAndFavouritesReceiverAreRegistered() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notifications.getNotificationChannel("exampleServiceChannel");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertFalse(channel.shouldVibrate());

        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver == favourites.uiUpdateReceiver && wrapper.intentFilter.hasAction("UPDATE_UI_SONG")) {
                registered = (wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0;
            }
        }
        assertTrue(registered);
    }
}
