/*
 * Robolectric tests that drive the menu screen through its buttons, dialogs and start-up checks,
 * then assert on the intents it starts, the toasts it shows, the preferences it stores and whether
 * it finishes. Each test opens the menu with start(), which first marks the splash's "version"
 * preference as "online" unless told not to. It then builds and resumes the activity, drains the
 * main looper, and drops the intent recorded by the permission request. Preferences written before
 * start() are what the menu reads on create, so tests store them first. After goOffline(), every
 * later click in that test takes the no-internet branch.
 */
package com.elrizo.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.handlers.DeveloperInfoDialog;
import app.model.Song;
import com.elrizo.arabic.utils.SongPrefs;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Application context through which the tests read and write preferences and reach system
     * services, shared by every helper below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The "settings" file holds the values that steer the update dialog, the developer button and
     * the banner; tests commit to it before start() so the menu sees them on create.
     */
    private SharedPreferences settings() {
        return app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** Opens the menu as the splash leaves it: "version" is "online" unless the test says not. */
    private <T extends menuActivity> T start(Class<T> type, boolean online) {
        // The splash's file is named after the package plus "PF"; leaving "version" unset makes
        // the menu show the version dialog instead, as
        // versionDialogShowsUntilTheSplashWentOnlineAndItsButtonsAct checks.
        if (online) {
            app.getSharedPreferences(app.getPackageName() + "PF", 0).edit().putString("version", "online").commit();
        }
        // setup() takes the activity through create, start, resume and visible, so the start-up
        // dialogs, the permission request and ad loading all begin here.
        T menu = Robolectric.buildActivity(type).setup().get();
        // Runs whatever the menu posted during setup, so dialogs and banners are in place before a
        // test asserts on them.
        ShadowLooper.idleMainLooper();
        shadowOf(menu).clearNextStartedActivities(); // the permission request on start
        return menu;
    }

    private menuActivity start() {
        return start(menuActivity.class, true);
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as a DISCONNECTED Wi-Fi connection; the menu's connectivity
        // checks then fail for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the started
     * activities in order and return null once none remain, which is how tests prove a click
     * started nothing.
     */
    private static Intent next(menuActivity menu) {
        return shadowOf(menu).getNextStartedActivity();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void startMusicPlayerSavesTheSongsAndOpensThePlayer() {
        menuActivity menu = start();
        menu.findViewById(R.id.btnPlayAll).performClick();
        String json = PreferenceManager.getDefaultSharedPreferences(app).getString("AllSongs", null);
        // The click stores every song as a JSON array under "AllSongs" in the default preferences,
        // and the test expects 75 entries.
        assertEquals(75, JsonParser.parseString(json).getAsJsonArray().size());
        assertEquals(playerActivity.class.getName(), next(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void favouritesOpenTheFavouritesScreenOrThePlayerWhenThereAreNone() {
        menuActivity menu = start();
        menu.findViewById(R.id.btnFavorites).performClick();
        // Advances the looper by 10 ms so that work the click posted with a short delay has run
        // before the asserts.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(R.string.no_favorites_yet), toast());
        assertEquals(playerActivity.class.getName(), next(menu).getComponent().getClassName());
        assertFalse(menu.isFinishing());

        // Saving one favourite changes the outcome of the same button: FavoriteActivity opens and
        // the menu finishes, where before it stayed open.
        SongPrefs.saveFavorites(app, new ArrayList<>(Arrays.asList(new Song(R.raw.track_3, "song3", "3"))));
        menu.findViewById(R.id.btnFavorites).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(FavoriteActivity.class.getName(), next(menu).getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void moreAppsOpensTheUrlOrSaysWhyNot() {
        menuActivity menu = start();
        View moreApps = menu.findViewById(R.id.btnMoreApps);
        moreApps.performClick();
        assertEquals(app.getString(R.string.more_apps_url), next(menu).getDataString());

        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which the menu reports with the no-browser toast.
        shadowOf(menu.getApplication()).checkActivities(true);
        moreApps.performClick();
        assertEquals(app.getString(R.string.error_no_browser), toast());

        goOffline();
        moreApps.performClick();
        assertEquals(app.getString(R.string.no_internet), toast());
        assertNull(next(menu));
    }

    /** The menu as it would run with a blank more_apps_url resource. */
    public static class BlankUrlMenu extends menuActivity {
        /**
         * Left false while start() builds the menu so setup reads the real resources; the test
         * sets it only afterwards.
         */
        boolean blank;

        @Override
        public Resources getResources() {
            Resources res = super.getResources();
            if (!blank) {
                return res;
            }
            return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                @Override
                public String getString(int id) {
                    // Only more_apps_url is swapped, for a single space, which the menu treats as
                    // an invalid URL; all other strings resolve as usual.
                    return id == R.string.more_apps_url ? " " : super.getString(id);
                }
            };
        }
    }

    @Test
    public void moreAppsWithABlankUrlShowsTheToast() {
        BlankUrlMenu menu = start(BlankUrlMenu.class, true);
        menu.blank = true;
        menu.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(app.getString(R.string.error_invalid_url), toast());
        assertNull(next(menu));
    }

    @Test
    public void shareAppAlternatesBetweenTheShareSheetAndTheReferralLink() {
        menuActivity menu = start();
        View share = menu.findViewById(R.id.btnShareApp);
        share.performClick();
        Intent sheet = next(menu);
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        // The first click opens a chooser wrapping a send intent whose text ends with the store
        // details link for this package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        share.performClick();
        // The second click alternates to the referral link, made by filling the referto format
        // with the package name.
        assertEquals(String.format(app.getString(R.string.referto), app.getPackageName()), next(menu).getDataString());

        goOffline();
        share.performClick();
        assertEquals(app.getString(R.string.no_internet), toast());
        assertNull(next(menu));
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndCloses() {
        menuActivity menu = start();
        menu.findViewById(R.id.btn_info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.web_view);
        // The dialog's WebView loads the privacy policy bundled in the app's assets rather than a
        // remote page.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.img_yato).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsTheExitDialogWhoseRowsShareRateAndExit() {
        menuActivity menu = start();
        // Both halves of the key are sent because the framework acts on back only when a tracked
        // down is followed by an up.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.app_exit_dialog_txt_head), ((TextView) dialog.findViewById(R.id.txtHeading)).getText().toString());

        // lyt_tryanywhere opens the share chooser, lyt_exitapp opens the store page and leaves the
        // menu running, and only lyt_Rate closes the dialog and finishes the menu.
        dialog.findViewById(R.id.lyt_tryanywhere).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(menu).getAction());
        dialog.findViewById(R.id.lyt_exitapp).performClick();
        assertEquals(String.format(app.getString(R.string.app_store_url), app.getPackageName()), next(menu).getDataString());
        assertFalse(menu.isFinishing());
        dialog.findViewById(R.id.lyt_Rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
    }

    /**
     * showCancel 0 shows the close button and hides "later"; 1 does the reverse. The dialog
     * appears only when version is above the app's own R.string.version.
     */
    private void storeUpdate(int version, int showCancel) {
        settings().edit().putInt("new_version_update", version).putInt("show_update_cancel", showCancel)
                .putString("update_url", "https://example.org/new").putString("update_text", "Version 2 is out")
                .putString("update_button_text", "Get it").putString("close_button_text", "Quit")
                .putString("later_button_text", "Not now").commit();
    }

    @Test
    public void updateDialogShowsTheStoredTextsAndItsButtonsAct() {
        // One above the app's version, so if R.string.version were 5 the stored 6 counts as newer
        // and the dialog shows; the equal value in the next test does not.
        storeUpdate(Integer.parseInt(app.getString(R.string.version)) + 1, 0);
        menuActivity menu = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        FrameLayout body = dialog.findViewById(R.id.dialog_content_container);
        // The stored update text is placed as the first child of the dialog's content container.
        assertEquals("Version 2 is out", ((TextView) body.getChildAt(0)).getText().toString());
        assertEquals("Get it", ((TextView) dialog.findViewById(R.id.txt_update)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_later).getVisibility());
        // With no "later" option, closing the dialog also finishes the menu.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());

        storeUpdate(Integer.parseInt(app.getString(R.string.version)) + 1, 1);
        menu = start();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());
        dialog.findViewById(R.id.btn_later).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        // Starts again on the same stored values, showCancel 1, since nothing cleared them; the
        // update button then opens update_url and finishes the menu.
        menu = start();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_update).performClick();
        assertEquals("https://example.org/new", next(menu).getDataString());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void updateDialogStaysHiddenWhenTheStoredVersionIsNotNewer() {
        storeUpdate(Integer.parseInt(app.getString(R.string.version)), 0);
        start();
        // Null because no alert dialog was shown at all in this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionDialogShowsUntilTheSplashWentOnlineAndItsButtonsAct() {
        settings().edit().putString("update_url", "https://example.org/new").commit();
        // With "version" left unset the version dialog shows: JUKBOK opens update_url and
        // finishes, while lyt_Results_main finishes without starting anything.
        menuActivity menu = start(menuActivity.class, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.JUKBOK).performClick();
        assertEquals("https://example.org/new", next(menu).getDataString());
        assertTrue(menu.isFinishing());

        menu = start(menuActivity.class, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.lyt_Results_main).performClick();
        assertNull(next(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void choosingTheOtherLanguageStoresItAndRestartsTheMenuInIt() {
        menuActivity menu = start();
        menu.findViewById(R.id.ic_back_btn).performClick();
        // Item 0 of the language picker is Arabic; picking it stores "ar" under "language" in
        // AppPreferences and restarts the menu.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("ar", app.getSharedPreferences("AppPreferences", 0).getString("language", null));
        assertTrue(menu.isFinishing());
        Intent restart = next(menu);
        assertEquals(menuActivity.class.getName(), restart.getComponent().getClassName());
        // Builds a fresh menu from the restart intent to show that the stored language is applied
        // on create: its locale is "ar" and the play-all button shows the Arabic label.
        menuActivity again = Robolectric.buildActivity(menuActivity.class, restart).setup().get();
        assertEquals("ar", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("كل الأغاني", ((TextView) again.findViewById(R.id.btnPlayAll)).getText().toString());
    }

    @Test
    public void choosingTheCurrentLanguageOnlyShowsTheToast() {
        menuActivity menu = start();
        menu.findViewById(R.id.ic_back_btn).performClick();
        // Item 1 is the language already in use, so only the "already set" toast appears, with no
        // restart and no finish.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(app.getString(R.string.language_already_set_en), toast());
        assertFalse(menu.isFinishing());
        assertNull(next(menu));
    }

    @Test
    public void developerButtonShowsTheDialogWithTheFlaggedLinks() {
        assertEquals(View.GONE, start().findViewById(R.id.btnLucky).getVisibility());

        settings().edit().putInt("showActionButtonDeveloper", 1).putInt("show_whatsapp", 1).putInt("show_instagram", 0)
                .putString("whatsapp_number", "+201000").putString("facebook_page_id", "elrizo")
                .putString("telegram_username", "elrizo_tg").putString("emailDeveloper", "dev@example.org").commit();
        menuActivity menu = start();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnLucky).getVisibility());
        menu.findViewById(R.id.btnLink).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeveloperInfoDialog && dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.instagramButton).getVisibility());
        int[] buttons = {R.id.whatsappButton, R.id.facebookButton, R.id.telegramButton, R.id.emailButton};
        String[] links = {"https://wa.me/+201000", "https://www.facebook.com/elrizo", "https://t.me/elrizo_tg", "mailto:dev@example.org"};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(links[i], next(menu).getDataString());
        }
        dialog.findViewById(R.id.closeButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionsAreAskedOnStartAndTheAnswersLogged() {
        menuActivity menu = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        assertEquals(4, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_MEDIA_AUDIO),
                Arrays.asList(asked.requestedPermissions));
        // Robolectric only records permission requests, so the answers are fed back by calling
        // onRequestPermissionsResult directly, here denying the first and granting the second.
        menu.onRequestPermissionsResult(4, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(logged("Permissions", Manifest.permission.READ_MEDIA_AUDIO + " granted"));

        // Then the notification permission, through the launcher registered in the constructor.
        ShadowActivity.PermissionsRequest notifications = shadowOf(menu).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(notifications.requestedPermissions));
        // The request code is taken from the recorded request because the result launcher, not the
        // menu, assigns it.
        menu.onRequestPermissionsResult(notifications.requestCode, notifications.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(logged("Notification", app.getString(R.string.notifications_are_allowed)));
    }

    private static boolean logged(String tag, String message) {
        // True when any entry logged under the tag has exactly this message; ShadowLog keeps
        // entries per tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void consentStartsTheAdsOnceAndTheBannerLoadsIntoItsContainer() {
        // show_hide_banner 1 enables the banner; with consent granted, ads initialise once, an
        // AdView fills the container and no load failure is counted.
        settings().edit().putInt("show_hide_banner", 1).commit();
        menuActivity menu = start();
        assertTrue(menu.adsInitialized.get());
        FrameLayout container = menu.findViewById(R.id.adsContainer);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(0, menu.adManager.failCount);

        // Without consent nothing starts and no banner loads.
        UserMessagingPlatform.setConsentFailsForTest(true);
        try {
            menuActivity refused = start();
            assertFalse(refused.adsInitialized.get());
            assertEquals(0, ((FrameLayout) refused.findViewById(R.id.adsContainer)).getChildCount());
        } finally {
            // The consent switch is static and would outlive this test, so it is restored even
            // when an assert fails.
            UserMessagingPlatform.setConsentFailsForTest(false);
        }
    }
}
