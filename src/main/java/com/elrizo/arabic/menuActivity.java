/*
 * Main menu screen of a song app. On creation it applies the saved language, lays out the menu,
 * asks for permissions, may show an update dialog and a version dialog, requests ad consent and
 * may start the banner. Button handlers rebuild the song list through SongPrefs, save it, refresh
 * the static favorites cache and open the player or favorites screen. Permission requests run in a
 * chain: audio and settings go first as one batch, and the notification request follows their
 * answer, or runs at once when nothing was missing. The banner's AdView follows this activity's
 * pause, resume and destroy.
 */
package com.elrizo.arabic;

import compat.DelayedLauncher;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.handlers.BannerClickListener;
import app.handlers.ConsentListener;
import app.handlers.DismissDialogClickListener;
import app.handlers.FavoritePlayerTask;
import app.handlers.GenericClickListener;
import app.handlers.MenuClickListener;
import app.handlers.MenuDialogClickListener;
import app.handlers.AdInitListener;
import app.handlers.RateAppClickListener;

import ads.BannerAdsManager;

import app.model.Song;

import app.view.AppInitializer;

import share.ShareHelper;

import com.elrizo.arabic.utils.SongPrefs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.host.ActivityHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class menuActivity extends ActivityHost
{
    /**
     * Starts false. The first getAndSet(true) returns false and so claims the ad start; every
     * later call returns true. This keeps ad initialization to at most one run per instance,
     * whichever caller reaches it first.
     */
    public final AtomicBoolean adsInitialized = new AtomicBoolean(false);
    /**
     * Assigned early in onCreate. The lifecycle methods check it for null because an exception
     * earlier in onCreate's try block leaves it unset.
     */
    public BannerAdsManager adManager;
    /**
     * Looked up in onCreate. The banner load is posted onto this view so it runs after the view
     * has been laid out.
     */
    public FrameLayout adContainer;

    public ConsentInformation consentInformation;


    public FloatingActionButton fab;
    /**
     * Base value for the int mode codes handed to the handler classes, as DEFAULT_MODE + n. It is
     * also the default for integer preference reads, so a missing key reads as 0.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Built in initActivityState as the package name plus "PF". onCreate opens preferences under
     * this name, so initActivityState must run first, or the name is still null.
     */
    public String prefsName;
    /**
     * Set to this in initActivityState. updateDeveloperButton reads preferences through it, so it
     * is null until that method has run.
     */
    public menuActivity currentActivity;
    /**
     * storedVersion comes from the "version" key under prefsName, and showVersionDialog compares
     * it with onlineMarker. updateUrl comes from the "settings" preferences, falling back to the
     * update_url string resource.
     */
    public String storedVersion, updateUrl;
    /**
     * When storedVersion equals this value, showVersionDialog does not show its dialog.
     */
    public final String onlineMarker = "online";


    /**
     * Replaced on every privacy tap by the WebView of the newest policy dialog.
     */
    public WebView privacyWebView;

    /**
     * Toggles between 0 and 1, so ShareApp alternates between the share sheet and the store page.
     */
    public int shareClickCount = 0;

    /** Asks for the notification permission; ConsentListener gets the answer. */
    public final ActivityResultLauncher<String> notificationPermissionLauncher;

    /**
     * registerForActivityResult has to run before the activity reaches STARTED. Calling it in the
     * constructor meets that, so requestNotificationPermission can launch the request at any later
     * point.
     */
    public menuActivity() {
        // Register the activity result callback
        notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ConsentListener(this));
    }

    /**
     * Converts a fixed 18dp to pixels; the context is used only for the display density. Adding
     * 0.5 before the int cast rounds to the nearest pixel. At density 2.0 this gives 36.5, cast to
     * 36. At density 1.33 it gives 23.94 + 0.5 = 24.44, cast to 24.
     */
    public static int dpToPx(menuActivity context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (18 * scale + 0.5f); // 18dp in pixels
    }

    /**
     * Returns false when there is no active network. It checks only that the device reports a
     * connection, not that a server can be reached.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Rebuilds every song with its custom title set from dummy_song_title, saves the list, and
     * puts the favorites into SongPrefs.songCache. An empty cache opens the player with a toast
     * and leaves this screen open. Otherwise it opens FavoriteActivity and finishes the context,
     * so the context must be an Activity or the cast throws.
     */
    public final void openFavorites(Context context) {
        ArrayList<Song> songlist = SongPrefs.createAllSongs(this);
        // If no songs were found, try once more
        if (songlist.size() == 0) {
            // The retry calls createAllSongs a second time with the same arguments; only the log
            // line differs between the two attempts.
            Log.d("ReadJsonFromUrl", "saveData skipped \u2013 songs are loaded from strings.xml only.");
            songlist = SongPrefs.createAllSongs(this);
        }

        SongPrefs.loadFavorites(this);
        // The empty check further down reads this static cache, so this assignment must come
        // before that check.
        SongPrefs.songCache = SongPrefs.loadFavorites(this);

        ArrayList<Song> songs = new ArrayList<>();
        ArrayList<String> customSongTitlesList = new ArrayList<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isEnableSongRenaming = preferences.getBoolean("pref_enable_rename", false);

        for (int i = 0; i < songlist.size(); i++) {
            if (isEnableSongRenaming) {
                songlist.get(i).setCustom_song_title(songlist.get(i).dummy_song_title);
            } else {
                songlist.get(i).setCustom_song_title(songlist.get(i).dummy_song_title);
            }
            songs.add(songlist.get(i));
        }

        // Saves the retitled list before any screen opens, so the next screen reads the updated
        // titles.
        SongPrefs.saveAllSongs(this, songs);

        // Without favorites, fall back to the player
        if (SongPrefs.songCache.size() == 0) {
            Toast.makeText(context, getString(R.string.no_favorites_yet), Toast.LENGTH_SHORT).show();
            // The early return skips finish, so pressing back from the player comes back to this
            // menu.
            context.startActivity(new Intent(context, playerActivity.class));
            return;
        }
        context.startActivity(new Intent(context, FavoriteActivity.class));
        ((Activity) context).finish();
    }

    /**
     * Layout click handler. It opens the more_apps_url resource in an external app. Being offline
     * shows a toast, and so does a blank or whitespace-only URL. ActivityNotFoundException, when
     * no app handles ACTION_VIEW, gets its own message; any other exception is logged with its
     * stack trace.
     */
    public void MoreApps(View view) {
        try {
            if (isNetworkAvailable()) {
                String moreAppsUrl = getResources().getString(R.string.more_apps_url);
                if (moreAppsUrl != null && !moreAppsUrl.trim().isEmpty()) {
                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl));
                    startActivity(open);
                } else {
                    Toast.makeText(this, getString(R.string.error_invalid_url), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.error_no_browser), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("MoreApps", "Error in MoreApps: " + e.getMessage(), e);
            Toast.makeText(this, getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Alternates on each tap. With the count at 0 it shares through ShareHelper and sets the count
     * to 1. With the count at 1 it opens the store page and resets the count to 0. The count
     * changes even when offline, so taps 1, 2 and 3 give share, store, share regardless of the
     * network.
     */
    public void ShareApp(View view) {
        try {
            if (shareClickCount == 0) {
                if (isNetworkAvailable()) {
                    ShareHelper.share(this);
                } else {
                    Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
                shareClickCount++;
            } else {
                if (isNetworkAvailable()) {
                    // The referto resource holds a format placeholder that receives this app's
                    // package name.
                    String referTo = String.format(getString(R.string.referto), getPackageName());
                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(referTo));
                    startActivity(open);
                } else {
                    Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
                shareClickCount = 0;
            }
        } catch (Exception e) {
            Log.e("ShareApp", "Error in ShareApp: " + e.getMessage(), e);
            Toast.makeText(this, getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, here the main thread.
     * FavoritePlayerTask with mode 1 then runs about 10 ms later.
     */
    public void StartFavoritePlayer(View view) {
        new android.os.Handler().postDelayed(new FavoritePlayerTask(this, DEFAULT_MODE + 1), 10);
    }

    /**
     * Does the same song rebuild as openFavorites, but always opens the player. The outer catch
     * covers building and saving the list. The inner catch covers only starting the player and
     * shows a music-service error instead.
     */
    public void StartMusicPlayer(View view) {

        // Load all songs
        try {
            ArrayList<Song> songlist = SongPrefs.createAllSongs(this);
            // If no songs were found, try once more
            if (songlist.size() == 0) {
                Log.d("ReadJsonFromUrl", "saveData skipped \u2013 songs are loaded from strings.xml only.");
                songlist = SongPrefs.createAllSongs(this);
            }

            // songCache is filled here before the save and filled again just before the player
            // starts.
            SongPrefs.songCache = SongPrefs.loadFavorites(this);

            // Get user preferences for song naming
            ArrayList<Song> songs = new ArrayList<>();
            ArrayList<String> customSongTitlesList = new ArrayList<>();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String modePref = "pref_enable_rename";
            boolean isEnableSongRenaming = preferences.getBoolean(modePref, false);

            // Process all songs
            for (Song song : songlist) {
                if (isEnableSongRenaming) {
                    song.setCustom_song_title(song.dummy_song_title);
                } else {
                    song.setCustom_song_title(song.dummy_song_title);
                }
                songs.add(song);
            }

            // Save all songs
            songlist = songs;
            // The saved list holds the same Song objects, with their titles now set.
            SongPrefs.saveAllSongs(this, songlist);

            // Start the player activity
            try {
                // Load favorites
                SongPrefs.songCache = SongPrefs.loadFavorites(this);
                // finish after startActivity drops the menu from the back stack.
                Intent myIntent = new Intent(this, playerActivity.class);
                startActivity(myIntent);
                finish();
            } catch (Exception ex) {
                Log.e("StartMusicPlayer", "Error starting music player: " + ex.getMessage(), ex);
                Toast.makeText(this, getString(R.string.error_music_service), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e("StartMusicPlayer", "Unexpected error: " + e.getMessage(), e);
            Toast.makeText(this, getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onBackPressed() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.activity_exit);
        int statusBarColor = ContextCompat.getColor(this, R.color.bg_statusbar_theme_1);
        Window window = dialog.getWindow();
        // requireNonNull throws if the dialog has no window, before anything is shown.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(statusBarColor));
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout lyril_rdispalydtls = dialog.findViewById(R.id.lyril_rdispalyBar_main);
        LinearLayout lyt_orderacation = dialog.findViewById(R.id.lyt_orderacation);
        LinearLayout lyt_tryanywhere = dialog.findViewById(R.id.lyt_tryanywhere);
        LinearLayout lyt_Rate = dialog.findViewById(R.id.lyt_Rate);
        LinearLayout lyt_exitapp = dialog.findViewById(R.id.lyt_exitapp);

        ImageView imgRate = dialog.findViewById(R.id.img_rate);
        ImageView imgShare = dialog.findViewById(R.id.img_share);

        TextView txtSubHeading = dialog.findViewById(R.id.txtSubHeading);
        TextView txtHeading = dialog.findViewById(R.id.txtHeading);
        TextView txtLeftHeading = dialog.findViewById(R.id.txtLeftHeading);

        txtLeftHeading.setText(getString(R.string.app_exit_dialog_txt_lefthead));
        txtHeading.setText(getString(R.string.app_exit_dialog_txt_head));
        txtSubHeading.setText(getString(R.string.app_exit_dialog_txt_subhead));

        imgRate.setImageDrawable(getResources().getDrawable(R.drawable.svg_heart_fill_gold));
        imgShare.setImageDrawable(getResources().getDrawable(R.drawable.svg_exit_share));
        lyt_Rate.setBackground(getResources().getDrawable(R.drawable.popup_share_btn));
        lyt_exitapp.setBackground(getResources().getDrawable(R.drawable.popup_btn_exit));

        // Padding is given in raw pixels, so it looks smaller on denser screens.
        txtLeftHeading.setPadding(20, 8, 20, 8);
        txtHeading.setPadding(20, 8, 20, 8);
        txtSubHeading.setPadding(20, 8, 20, 8);

        // The shared exit layout holds two sections that this menu hides.
        lyt_orderacation.setVisibility(View.GONE);
        lyril_rdispalydtls.setVisibility(View.GONE);
        // The listeners are attached after show. This still comes before any tap can be handled,
        // because both run on the main thread within this call.
        dialog.show();

        lyt_tryanywhere.setOnClickListener(new MenuClickListener(this, DEFAULT_MODE + 1));
        lyt_exitapp.setOnClickListener(new MenuClickListener(this, DEFAULT_MODE + 2));
        lyt_Rate.setOnClickListener(new MenuDialogClickListener(this, dialog, DEFAULT_MODE));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            applyLanguage();
            setContentView(R.layout.activity_menu);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                WindowManager.LayoutParams attrs = window.getAttributes();
                // Clears the translucent-status flag that the window may have from its theme.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attrs);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window w = getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Lets the content lay out behind the status bar while insets stay stable.
                    w.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    );
                }
            }


            // Grab the banner container
            adContainer = findViewById(R.id.adsContainer);
            // The manager is created before consent is known; the banner itself is loaded only in
            // the posted task below.
            adManager   = new BannerAdsManager(this);

            // checkForUpdate reads the "settings" preferences directly, so it does not need state
            // from initActivityState.
            requestPermissions();
            checkForUpdate();
            AppInitializer.initialize(this);

            initActivityState();

            // Marks the consent request as not aimed at users under the age of consent.
            ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            // The same listener class receives both the success callback and the failure callback.
            consentInformation.requestConsentInfoUpdate(
                    this,
                    params,
                    new ConsentListener(this),
                    new ConsentListener(this)
            );
            // canRequestAds reflects consent already stored from a previous session, because the
            // update request above answers asynchronously. getAndSet makes this run at most once
            // per activity instance; without consent yet, ConsentFormListener starts the ads.
            if (consentInformation.canRequestAds() && !adsInitialized.getAndSet(true)) {
                // Initialize Mobile Ads
                MobileAds.initialize(this, new AdInitListener(DEFAULT_MODE+1));
                // Wait for the container's layout, then load the banner
                adContainer.post(new FavoritePlayerTask(this, DEFAULT_MODE));
            }

            // Reads the per-package preferences whose name initActivityState set up.
            Context context2 = getApplicationContext();
            SharedPreferences prefs = context2.getSharedPreferences(prefsName, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            storedVersion = prefs.getString("version", null);
            editor.apply();
            // Uses the stored update_url when present, otherwise the resource value.
            updateUrl = getSharedPreferences("settings", MODE_PRIVATE).getString("update_url", getString(R.string.update_url));

            editor.commit();
            // The version dialog is considered only while a network is available.
            if (isNetworkAvailable()) {
                showVersionDialog();
            }


            // The pulse animation starts only when the button is visible. A DelayedLauncher
            // holding the view and the value 6 is posted to run after 3400 ms.
            RelativeLayout relativeLayout = findViewById(R.id.btnLucky);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                relativeLayout.startAnimation(animation);
                new Handler().postDelayed(new DelayedLauncher(relativeLayout, 6), 3400);
            }

            updateDeveloperButton();

            setupButtons(); // Call AFTER setContentView()

        } catch (Exception e) {
            // Only the message is logged, not the stack trace, and the screen stays open even if
            // it was only partly set up.
            Log.e("MyActivity", "Error initializing activity: " + e.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        // Destroy the banner AdView
        if (adManager != null && adManager.adView != null) {
            // The AdView is destroyed before super.onDestroy, while the activity is still valid.
            adManager.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (adManager != null && adManager.adView != null) {
            // The ad is paused before super.onPause, and in onResume it is resumed after
            // super.onResume, so the ad is active only while the activity is.
            adManager.adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adManager != null && adManager.adView != null) {
            adManager.adView.resume();
        }
    }

    /**
     * The stored int showActionButtonDeveloper decides the button. A value of 1 shows it; a
     * missing key (0) or any other value hides it. It depends on currentActivity, which
     * initActivityState sets.
     */
    public final void updateDeveloperButton() {
        SharedPreferences prefs = currentActivity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        int isDeveloperEnabled = prefs.getInt("showActionButtonDeveloper", DEFAULT_MODE);

        RelativeLayout relativeLayout1 = findViewById(R.id.btnLucky);

        if (isDeveloperEnabled == DEFAULT_MODE + 1) {
            relativeLayout1.setVisibility(View.VISIBLE);
        } else {
            relativeLayout1.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the update dialog only when the stored new_version_update is greater than the integer
     * in the version resource. With version "12", a stored 13 shows it, while a stored 12 or a
     * missing key (0) does not. A version string that is not an integer throws
     * NumberFormatException, which onCreate's try catches.
     */
    public final void checkForUpdate() {
        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        int currentVersion = Integer.parseInt(getString(R.string.version));
        int newVersionNumber = prefs.getInt("new_version_update", DEFAULT_MODE);

        if (newVersionNumber > currentVersion) {
            String updateUrl = prefs.getString("update_url", getString(R.string.update_url));
            String updateText = prefs.getString("update_text", getString(R.string.update_text));
            int showCancel = prefs.getInt("show_update_cancel", 1); // default: later button shown

            // Configurable button texts
            String updateBtnText = prefs.getString("update_button_text", getString(R.string.update_button));
            String closeBtnText = prefs.getString("close_button_text", getString(R.string.close_button));
            String laterBtnText = prefs.getString("later_button_text", getString(R.string.later_button));

            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            View dialogLayout = inflater.inflate(R.layout.update_dialog_box, null);

            // The body text is built in code and placed into dialog_content_container, with 18dp
            // padding on every side from dpToPx.
            TextView tvBodyText = new TextView(this);
            tvBodyText.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvBodyText.setText(updateText);
            tvBodyText.setTextColor(Color.BLACK);
            tvBodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvBodyText.setGravity(Gravity.CENTER);
            tvBodyText.setPadding(dpToPx(this), dpToPx(this), dpToPx(this), dpToPx(this));
            tvBodyText.setTypeface(Typeface.DEFAULT_BOLD);

            FrameLayout container = dialogLayout.findViewById(R.id.dialog_content_container);
            container.addView(tvBodyText);


            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
            builder.setView(dialogLayout);
            // Back and outside taps cannot close this dialog; only its buttons' listeners can.
            builder.setCancelable(false);

            // Buttons
            LinearLayout btnUpdate = dialogLayout.findViewById(R.id.btn_update);
            LinearLayout btnClose = dialogLayout.findViewById(R.id.btn_close);
            LinearLayout btnLater = dialogLayout.findViewById(R.id.btn_later);

            TextView txtUpdate = dialogLayout.findViewById(R.id.txt_update);
            TextView txtClose = dialogLayout.findViewById(R.id.txt_close);
            TextView txtLater = dialogLayout.findViewById(R.id.txt_later);

            txtUpdate.setText(updateBtnText);
            txtClose.setText(closeBtnText);
            txtLater.setText(laterBtnText);

            // Created before the listeners are attached so each listener can be handed this
            // dialog. The update button gets the stored or default update URL.
            AlertDialog alertDialog = builder.create();

            // Update button click
            btnUpdate.setOnClickListener(new RateAppClickListener(this, updateUrl, alertDialog));

            // Cancel/Later logic
            if (showCancel == DEFAULT_MODE) {
                // Reached only when show_update_cancel is 0. The close button with mode 0 replaces
                // the later button, and any other stored value shows later with mode 1.
                btnClose.setVisibility(View.VISIBLE);
                btnLater.setVisibility(View.GONE);
                btnClose.setOnClickListener(new BannerClickListener(DEFAULT_MODE , this, alertDialog));
            } else {
                btnClose.setVisibility(View.GONE);
                btnLater.setVisibility(View.VISIBLE);
                btnLater.setOnClickListener(new GenericClickListener(alertDialog, DEFAULT_MODE + 1));
            }

            alertDialog.show();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled and shows it unless storedVersion equals "online".
     * A null storedVersion, meaning none was saved, also shows it. Calling equals on the constant
     * avoids a NullPointerException in that case. Its two views close it through
     * MenuDialogClickListener with modes 1 and 2.
     */
    public final void showVersionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.versionfind);
        Window window = dialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own drawing shows.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (!onlineMarker.equals(storedVersion)) {

            LinearLayout update = dialog.findViewById(R.id.lyt_Results_main);
            View btncancel = dialog.findViewById(R.id.JUKBOK);
            btncancel.setOnClickListener(new MenuDialogClickListener(this, dialog, DEFAULT_MODE + 1));
            update.setOnClickListener(new MenuDialogClickListener(this, dialog, DEFAULT_MODE + 2));
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Opens the bundled privacy page in a dialog sized from the display. A 1080 x 2400 px screen
     * gives a 972 px wide, 2400 px tall window. The attributes are read from the window and
     * written back before show. Outside taps are ignored; the close image dismisses the dialog
     * with mode 1.
     */
    public void onPrivacyTap(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.policy_home_audio);

        // Set the dialog's width to 90% of the device width and 100% of the height
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9); // 90% of the device width
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 1.0); // 100% of the device height
        dialog.getWindow().setAttributes(layoutParams);

        WebView webView = dialog.findViewById(R.id.web_view);
        privacyWebView = webView;
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        Window mWindow = dialog.getWindow();
        Objects.requireNonNull(mWindow).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        ImageView closeBtn = dialog.findViewById(R.id.img_yato);
        closeBtn.setOnClickListener(new DismissDialogClickListener(dialog, DEFAULT_MODE + 1));
        dialog.show();
    }

    /**
     * Reads "language" from AppPreferences and falls back to the system language when it is unset.
     * A stored "ar", for example, becomes Locale("ar"). The JVM default locale is changed and the
     * resources are updated with a fresh Configuration that carries only this locale. It must run
     * before setContentView to affect inflated text.
     */
    public final void applyLanguage() {
        SharedPreferences prefs = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        String lang = prefs.getString("language", null);

        if (lang == null) {
            lang = Locale.getDefault().getLanguage();
        }

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * Request code 4 ties this batch to onRequestPermissionsResult. If both permissions are
     * already granted, the list is empty and the notification request starts at once. If either is
     * missing, only the missing ones are requested and the notification request waits for the
     * callback.
     */
    public final void requestPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();

        // Notification permission is requested on API 33+ whenever this runs, without a granted
        // check, once the other two are answered. The other two are added only when not yet granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.WRITE_SETTINGS);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(Manifest.permission.READ_MEDIA_AUDIO);
        }

        if (!permissionsToRequest.isEmpty()) {
            String[] permissionsArray = permissionsToRequest.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, permissionsArray, 4);
        }
        if (permissionsToRequest.isEmpty()) {
            requestNotificationPermission();
        }
    }

    /** One permission request runs at a time, so this follows the answer to the others. */
    public final void requestNotificationPermission() {
        // Below API 33 notifications need no runtime permission, so nothing is launched.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permissions", permissions[i] + " granted");
                } else {
                    Log.d("Permissions", permissions[i] + " denied");
                }
            }
            requestNotificationPermission();
        }
    }

    public final void initActivityState() {
        new ArrayList<Song>().addAll(SongPrefs.loadFavorites(this));
        // Sets the transition animation used for this activity's entrance.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

        ImageView infoButton = findViewById(R.id.btn_info);
        currentActivity = this;

        // For the package com.elrizo.arabic this gives com.elrizo.arabicPF.
        prefsName = getApplicationContext().getPackageName() + "PF";
    }

    /**
     * Binds the menu buttons to MenuClickListener: the link text uses mode 0, the FAB mode 3 and
     * the back image mode 4. The back button is bound only on API 21 and above, and only if the
     * layout contains it.
     */
    public final void setupButtons() {
        fab = findViewById(R.id.adsFab);

        ((TextView) findViewById(R.id.btnLink)).setOnClickListener(new MenuClickListener(this, DEFAULT_MODE));

        //support setOnClickListener
        fab.setOnClickListener(new MenuClickListener(this, DEFAULT_MODE + 3));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImageButton backButton = findViewById(R.id.ic_back_btn);

            if (backButton != null) {
                backButton.setOnClickListener(new MenuClickListener(this, DEFAULT_MODE + 4));
            } else {
                Log.e("MyActivity", "ImageButton not found!");
            }
        }
    }
    }
