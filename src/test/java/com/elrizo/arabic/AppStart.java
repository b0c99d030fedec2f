/*
 * Walks the app's screens in the order they start themselves. It starts a settings server when the
 * port is free, prepares providers and playback, then loops: each screen gets enough main-looper
 * time to settle, is dumped by show, and the next activity is built from the intent the current
 * one started. The loop ends at the menu or when nothing was started, and the finally block stops
 * only a server this test started. show renders the decor view at display size into a PNG, and
 * printTexts walks the view tree for visible text.
 */
package com.elrizo.arabic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;

import queue.RequestQueue;
import settings.SettingsServer;

/**
 * The start: runs the app in Robolectric from its launcher, SplashScreen, with the settings
 * stand-in serving stubs/settings/settings.json, after creating the manifest's content providers as
 * a device does. It lets the splash timer pass and follows the
 * activity it starts (the menu; other screens are started by the user). For each screen it prints
 * the visible texts and writes a PNG of its window under target/screens/. It checks nothing.
 *
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Stays null when the port is taken; then the server already listening answers, and
        // nothing is stopped at the end.
        SettingsServer server = null;
        try {
            server = new SettingsServer(Paths.get("stubs/settings/settings.json"), SettingsServer.DEFAULT_PORT);
        } catch (BindException e) {
            System.out.println("Port " + SettingsServer.DEFAULT_PORT + " is taken: the settings server already there answers");
        }
        try {
            TestHost.createManifestProviders(RuntimeEnvironment.getApplication());
            TestHost.setUpPlayback();
            Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
            int shown = 0;
            while (screen != null) {
                if (screen instanceof SplashScreen) {
                    // The settings request is answered on the main thread; the splash animates till the timer.
                    long end = System.currentTimeMillis() + 10_000;
                    // Each 10 ms sleep gives the request time to progress off the looper, and
                    // idling then runs whatever it posted. The ten-second cap keeps an unanswered
                    // request from hanging the run.
                    while (!RequestQueue.getInstance().currentRequests.isEmpty() && System.currentTimeMillis() < end) {
                        Thread.sleep(10);
                        shadowOf(Looper.getMainLooper()).idle();
                    }
                    // Six seconds of looper time lets the splash timer fire; other screens get one
                    // second to settle.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
                } else {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                }
                show(screen, ++shown);
                // The menu is the last screen followed, so the loop stops before looking for an
                // intent it started.
                if (screen instanceof menuActivity) {
                    break;
                }
                // Half a second more lets a start that the screen posted after its own work be
                // recorded.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Intent next = shadowOf(screen).getNextStartedActivity();
                // The class comes from the started intent's component, and the intent itself is
                // passed so its extras reach the new activity; no intent ends the loop.
                screen = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Sizes come from the configured qualifiers: w360dp-h640dp at xhdpi (density 2) gives 720 ×
     * 1280 px. EXACTLY specs force the decor view to that size before layout and draw, since the
     * window is never attached to a real display.
     */
    private static void show(Activity screen, int number) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name);
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are prefixed with the visit number so they sort in the order screens were shown;
        // mkdirs creates target/screens when it is absent.
        File file = new File("target/screens/" + number + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + file);
    }

    private static void printTexts(View view) {
        // A hidden view returns before recursing, so its whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and line breaks become spaces so each text prints as one
            // output line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
