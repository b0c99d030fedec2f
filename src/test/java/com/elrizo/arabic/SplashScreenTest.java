/*
 * Runs SplashScreen under Robolectric against a local SettingsServer serving a JSON file, then
 * checks what the splash writes to shared preferences and that it opens menuActivity once its
 * timer has passed. Each test starts the server through serve(), and stopServer shuts it down
 * afterwards. awaitRequest() polls RequestQueue until no pending request belongs to the given
 * splash, idling the main looper between polls so the answer is handled there. launchToMenu() then
 * lets 6.5 s of looper time pass and expects the menu start and the splash finishing.
 */
package com.elrizo.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import queue.RequestQueue;
import settings.SettingsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * Set by serve(). A test that never serves leaves it null, which stopServer checks.
     */
    private SettingsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launchesCountSessionsAndOpenTheMenu() throws Exception {
        serve(Paths.get("stubs/settings/settings.json"));
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        // AllSongs is seeded before the first launch, which removes it. A value written afterwards
        // survives the second launch.
        defaults.edit().putStringSet("AllSongs", Collections.singleton("old")).commit();

        launchToMenu();
        assertFalse(defaults.contains("AllSongs"));
        defaults.edit().putStringSet("AllSongs", Collections.singleton("new")).commit();
        launchToMenu();

        assertTrue(defaults.contains("AllSongs"));
        assertEquals(3, app.getSharedPreferences(app.getPackageName() + "PFR", 0).getInt("session", 0));
        assertEquals("online", app.getSharedPreferences(app.getPackageName() + "PF", 0).getString("version", null));

        // Left with Back before its time, the splash opens no menu.
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        awaitRequest(left.get());
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void storesTheSettingsTheServerAnswers() throws Exception {
        serve(Paths.get("stubs/settings/settings.json"));
        awaitRequest(Robolectric.buildActivity(SplashScreen.class).setup().get());

        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("settings", 0);
        // Each value read back comes from the served file. The ads set holds one entry joining an
        // image address and a store link with a pipe.
        assertEquals(4, settings.getInt("clicks", 0));
        assertEquals("ca-app-pub-3940256099942544/6300978111", settings.getString("banner", null));
        assertEquals("\u062a\u062d\u062f\u064a\u062b", settings.getString("update_button_text", null));
        assertEquals("elrizo_apps", settings.getString("telegram_username", null));
        assertEquals(Collections.singleton("http://127.0.0.1:8765/backup_banner.png"
                + "|https://play.google.com/store/apps/details?id=com.elrizo.arabic"), settings.getStringSet("ads", null));
        assertEquals("ca-app-pub-3940256099942544~3347511713",
                PreferenceManager.getDefaultSharedPreferences(app).getString("pref_APPLICATION_ID_Admob", null));
    }

    @Test
    public void aMalformedAnswerLeavesSettingsAloneAndTheMenuStillOpens() throws Exception {
        Path file = Files.createTempFile("settings", ".json");
        // A truncated JSON body that cannot be parsed. The clicks value seeded below must stay the
        // only key, and the menu must still open.
        Files.write(file, "{\"general\": {\"clicks\": 4".getBytes("UTF-8"));
        file.toFile().deleteOnExit();
        serve(file);
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        settings.edit().putInt("clicks", 7).commit();

        launchToMenu();

        // Comparing the whole map with a single entry proves nothing else was written to settings.
        assertEquals(Collections.singletonMap("clicks", 7), settings.getAll());
    }

    private void serve(Path file) throws Exception {
        server = new SettingsServer(file, SettingsServer.DEFAULT_PORT);
    }

    /** Launches the splash, lets its settings request finish and its timer pass; checks the menu opens. */
    private static void launchToMenu() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        awaitRequest(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(menuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Runs the main looper until the splash's request has been answered on it (10 s at most). */
    private static void awaitRequest(Activity splash) throws InterruptedException {
        // Real time, not looper time, bounds the wait, since the answer arrives from outside the
        // main looper.
        long end = System.currentTimeMillis() + 10_000;
        while (RequestQueue.getInstance().currentRequests.stream()
                .anyMatch(request -> request.splashCallback.activity == splash)) {
            assertTrue("settings request unanswered", System.currentTimeMillis() < end);
            // The sleep gives the request time to finish. idle() then runs whatever it posted to
            // the main looper, which clears it from currentRequests.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
