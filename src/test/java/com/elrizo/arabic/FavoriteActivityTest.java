/*
 * Each test calls open. It stores three favourites through SongPrefs, opens the screen with the
 * intent the menu started, lets the first song begin and creates the playback service the screen
 * asked for. The test then drives views, listeners and callbacks, checking the player, the
 * adapter, stored favourites, toasts and dialogs. setUp resets statics the app keeps between tests
 * and pauses the choreographer so frames follow the looper clock. Timed behaviour such as the
 * once-a-second check, the sleep timer and song completion is reached by idling the main looper by
 * fixed amounts.
 */
package com.elrizo.arabic;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elrizo.arabic.utils.SongPrefs;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.handlers.DeveloperInfoDialog;
import app.handlers.MusicManager;
import app.model.Song;
import app.songs.SongViewHolder;
import app.view.PlayerControlsBinding;

/**
 * The favourites screen as the app opens it: favourites stored from the player, then the menu's
 * favourites button, then FavoriteActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FavoriteActivityTest {

    /**
     * The search tests rely on shared words: the query "قلبي حبيبي" matches two words of the third
     * title and one of the first, and none of the second.
     */
    private static final String[] TITLES = {"يا قلبي", "سلام عليك", "قلبي يا حبيبي"};

    /**
     * Set in setUp from RuntimeEnvironment, so it is the application of the current test.
     */
    private Application app;

    @Before
    public void setUp() {
        TestHost.setUpPlayback();
        // Frames come with the clock, so a screen whose texts change every few ms can still idle.
        ShadowChoreographer.setPaused(true);
        // The app keeps these in statics, which outlive a test in the same sandbox.
        MusicManager.instance = null;
        MusicManager.notificationTitle = null;
        // Every test starts from the same counter; the interstitial test counts from 2.
        FavoriteActivity.adClickCount = 2;
        FavoriteActivity.isPaused = false;
        app = RuntimeEnvironment.getApplication();
    }

    private FavoriteActivity open() {
        ArrayList<Song> favourites = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // Looks up raw resources track_0 to track_2 by name; getIdentifier returns 0 for a
            // name it cannot find.
            int track = app.getResources().getIdentifier("track_" + i, "raw", app.getPackageName());
            favourites.add(new Song(track, "song" + i, TITLES[i]));
        }
        // Stored before the menu is built, so the favourites screen reads them when it starts.
        SongPrefs.saveFavorites(app, favourites);
        menuActivity menu = Robolectric.buildActivity(menuActivity.class).setup().get();
        // The 20 ms idle lets a start the menu posts be recorded before the started intent is
        // read.
        menu.StartFavoritePlayer(null);
        ShadowLooper.idleMainLooper(20, MILLISECONDS);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), intent.getComponent().getClassName());
        // Built with the menu's intent so the screen receives whatever extras the menu put on it.
        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        // The first song starts 350 ms after onCreate.
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        // The system starts the playback service the screen asked for.
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric records a started service without running it. Building it from the recorded
        // intent and calling startCommand (flags 0, start id 1) brings it up as the system would.
        Robolectric.buildService(ExampleService.class, service).create().startCommand(0, 1);
        return fav;
    }

    private static PlayerControlsBinding controls(FavoriteActivity fav) {
        return fav.viewBinding.controls;
    }

    /** Lets the next frame come, which also lets through what waits behind a pending layout. */
    private static void frame() {
        // 20 ms is longer than one 60 fps frame interval (about 16.7 ms), so the paused
        // choreographer delivers at least one frame.
        ShadowLooper.idleMainLooper(20, MILLISECONDS);
    }

    private static SongViewHolder row(FavoriteActivity fav, int position) {
        // A frame first, so layout has produced holders; the lookup returns null for a position
        // that is not laid out.
        frame();
        return (SongViewHolder) fav.viewBinding.songRecycler.findViewHolderForAdapterPosition(position);
    }

    private static List<String> titles(FavoriteActivity fav) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's own list, which holds the filtered songs during a search, so this
        // reflects what is shown.
        for (Object song : fav.songAdapter.songs) {
            titles.add(((Song) song).title);
        }
        return titles;
    }

    private static List<String> storedFavourites(FavoriteActivity fav) {
        List<String> ids = new ArrayList<>();
        // Reads back from storage, so callers check what was saved rather than the in-memory list.
        for (Song song : SongPrefs.loadFavorites(fav)) {
            ids.add(song.fileName);
        }
        return ids;
    }

    @Test
    public void opensWithTheStoredFavouritesAndPlaysTheFirst() {
        FavoriteActivity fav = open();

        assertEquals(Arrays.asList(TITLES), titles(fav));
        assertEquals(TITLES[1], row(fav, 1).binding.titleView.getText().toString());
        // Right after open, the first song plays, row 0 is marked as playing, and the pause button
        // shows in place of play.
        assertTrue(fav.mediaPlayer.isPlaying());
        assertEquals(0, fav.songAdapter.playingPosition);
        assertEquals(View.GONE, controls(fav).playButton.getVisibility());
        assertEquals(View.VISIBLE, controls(fav).pauseButton.getVisibility());

        // Paused from elsewhere (the notification): the once-a-second check puts the controls in step.
        fav.mediaPlayer.pause();
        // One second of looper time lets the periodic check run once and swap the buttons.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(View.VISIBLE, controls(fav).playButton.getVisibility());
        assertEquals(View.GONE, controls(fav).pauseButton.getVisibility());
    }

    @Test
    public void tappingASongPlaysItAndTheControlsDriveIt() {
        FavoriteActivity fav = open();
        PlayerControlsBinding c = controls(fav);

        // Clicking row 2 moves the manager's index and the adapter's marked row together.
        row(fav, 2).itemView.performClick();
        assertEquals(2, MusicManager.getInstance().index);
        assertEquals(2, fav.songAdapter.playingPosition);
        assertTrue(fav.mediaPlayer.isPlaying());

        // The pause button toggles: a second click resumes. After stop, the play button shows
        // again and starts playback.
        c.pauseButton.performClick();
        assertFalse(fav.mediaPlayer.isPlaying());
        c.pauseButton.performClick();
        assertTrue(fav.mediaPlayer.isPlaying());
        fav.findViewById(R.id.favStopButton).performClick();
        assertFalse(fav.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, c.playButton.getVisibility());
        c.playButton.performClick();
        assertTrue(fav.mediaPlayer.isPlaying());

        // The random button cycles through three states: repeat (initialized, with the repeat
        // toast), then shuffle, then neither.
        c.randomButton.performClick();
        assertTrue(MusicManager.getInstance().initialized);
        assertEquals(fav.getString(R.string.repeat), ShadowToast.getTextOfLatestToast());
        c.randomButton.performClick();
        assertTrue(MusicManager.getInstance().shuffle);
        c.randomButton.performClick();
        assertFalse(MusicManager.getInstance().initialized || MusicManager.getInstance().shuffle);

        // Mute sets the player's volume to 0, and a second click restores 1.
        c.muteButton.performClick();
        ShadowMediaPlayer player = shadowOf(fav.mediaPlayer);
        assertEquals(0f, player.getLeftVolume(), 0f);
        c.muteButton.performClick();
        assertEquals(1f, player.getLeftVolume(), 0f);

        SeekBar seekBar = c.seekBar;
        // The listener is called directly with fromUser true, as a drag would. 61,000 ms is 61 s,
        // which shows as 01:01 after the 50 ms idle.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 61_000, true);
        ShadowLooper.idleMainLooper(50, MILLISECONDS);
        assertEquals("01:01", c.currentTimeText.getText().toString());
        assertEquals("03:00", c.totalTimeText.getText().toString());

        // Next wraps from the last song to the first; previous goes back to the one played before.
        fav.findViewById(R.id.favNextButton).performClick();
        // From index 2 of three songs, next wraps to 0. Previous then returns to 2, the song
        // played before, rather than to index − 1.
        assertEquals(0, MusicManager.getInstance().index);
        assertEquals(0, fav.songAdapter.playingPosition);
        fav.findViewById(R.id.favPreviousButton).performClick();
        assertEquals(2, fav.songAdapter.playingPosition);
    }

    @Test
    public void aSongThatEndsGivesWayToTheNextAndPreviousComesBack() {
        // The player screen's history holds indices into its own 75 songs.
        Robolectric.buildActivity(playerActivity.class).setup();
        // Idling lets the player screen finish its start before the favourites screen opens in the
        // same process.
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        FavoriteActivity fav = open();

        // Seeking 200 ms before the end and running 20 frames (about 400 ms) lets the first song
        // complete. Completion must move the marked row to 1 and keep playing.
        fav.mediaPlayer.seekTo(TestHost.TRACK_MILLIS - 200);
        for (int i = 0; i < 20; i++) {
            frame();
        }
        assertEquals(1, fav.songAdapter.playingPosition);
        assertTrue(fav.mediaPlayer.isPlaying());

        // Previous from position 1 must return to 0, the favourite played before, not to an index
        // from the player screen's history.
        fav.findViewById(R.id.favPreviousButton).performClick();
        assertEquals(0, MusicManager.getInstance().index);
        assertEquals(0, fav.songAdapter.playingPosition);
        assertTrue(fav.mediaPlayer.isPlaying());
    }

    /** Each control the screen binds lies whole within a 360dp-wide screen, as shown and in search mode. */
    @Test
    public void everyControlFitsA360dpScreenAlsoInSearchMode() {
        FavoriteActivity fav = open();
        // Covers the top bar, the list and every control of the player bar as they show when
        // playback is running.
        int[] shown = {R.id.search_icon, R.id.title, R.id.timer_button, R.id.buttonMessages, R.id.playSongButton,
                R.id.addSong23Button, R.id.deleteSongButton, R.id.favShareButton, R.id.favMoreAppsButton,
                R.id.favMinimizeButton, R.id.songRecycler, R.id.playingAnimation, R.id.titleText, R.id.minimizeFrame,
                R.id.currentTimeText, R.id.seekBar, R.id.totalTimeText, R.id.randomButton, R.id.favPreviousButton,
                R.id.pauseButton, R.id.favStopButton, R.id.favNextButton, R.id.muteButton};
        assertFitsTheScreen(fav, shown);
        // The search icon switches the top bar to search mode, whose own set of views is then
        // checked the same way.
        fav.searchIcon.performClick();
        assertFitsTheScreen(fav, new int[] {R.id.searchInput, R.id.title, R.id.titleTextView, R.id.voice_icon, R.id.clear_icon});
    }

    private static void assertFitsTheScreen(FavoriteActivity fav, int[] ids) {
        // A frame first so the layout caused by a preceding click is done. Each view must be shown
        // with non-zero size, and its rectangle in the window must lie within 0..width and
        // 0..height. For example, on this 720 px wide screen, a view at x 700 that is 40 px wide
        // fails.
        frame();
        int width = fav.getResources().getDisplayMetrics().widthPixels;
        int height = fav.getResources().getDisplayMetrics().heightPixels;
        for (int id : ids) {
            View view = fav.findViewById(id);
            String name = fav.getResources().getResourceEntryName(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name + " is shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " at " + at[0] + "," + at[1], at[0] >= 0 && at[0] + view.getWidth() <= width
                    && at[1] >= 0 && at[1] + view.getHeight() <= height);
        }
    }

    @Test
    public void removingAFavouriteFromItsRow() {
        FavoriteActivity fav = open();
        // Keeps the object itself, since the removal is then checked by identity.
        Song first = fav.songList.get(0);

        // Toggling row 0 removes the first song from both the list and storage, leaving song1 and
        // song2 stored.
        row(fav, 0).binding.toggleButton.performClick();
        assertFalse(fav.songList.contains(first));
        assertEquals(Arrays.asList("song1", "song2"), storedFavourites(fav));
        assertEquals(fav.getString(R.string.added_favourites3), ShadowToast.getTextOfLatestToast());

        // A song is found by identity: an equal-looking copy is not in the list.
        Song kept = fav.songList.get(0);
        fav.onSongEditRequested(new Song(kept.resourceId, kept.fileName, kept.title));
        assertEquals(2, fav.songList.size());
        assertEquals(fav.getString(R.string.is_already_deleted), ShadowToast.getTextOfLatestToast());

        // While a search shows one of them, its row is the one that goes, from both lists.
        fav.searchIcon.performClick();
        // Only the third title matches, so it becomes row 0 of the filtered list. Removing that
        // row must delete song2, not the first song of the full list, and empty the adapter.
        fav.searchInput.setText("حبيبي");
        assertEquals(Arrays.asList(TITLES[2]), titles(fav));
        row(fav, 0).binding.toggleButton.performClick();
        assertEquals(Arrays.asList("song1"), storedFavourites(fav));
        assertEquals(0, fav.songAdapter.getItemCount());
    }

    @Test
    public void swipingDeletesAndUndoPutsTheSongBackAtItsPlace() {
        FavoriteActivity fav = open();
        RecyclerView list = fav.viewBinding.songRecycler;
        // The swipe helper is the list's first item decoration. Its callback is read from the
        // private mCallback field because ItemTouchHelper does not expose it.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        SongViewHolder row = row(fav, 1);
        Song swiped = fav.songList.get(1);

        List<String> drawn = new ArrayList<>();
        // Records draw calls instead of drawing, so the order and kind of each call can be
        // compared. Both drawBitmap overloads record "icon", so either way the icon is drawn
        // counts.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.add("rect " + Integer.toHexString(paint.getColor()));
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add("icon");
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add("icon");
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        // A −150 px move while swiping left and active must draw the background, icon and label,
        // and move the row by the same amount.
        callback.onChildDraw(canvas, list, row, -150f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(Arrays.asList("rect ffbb86fc", "icon", "اسحب للحذف"), drawn);
        assertEquals(-150f, row.itemView.getTranslationX(), 0f);

        // onSwiped is called directly; the 300 ms idle lets the removal, the save and the snackbar
        // go through.
        callback.onSwiped(row, ItemTouchHelper.LEFT);
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        assertEquals(Arrays.asList(TITLES[0], TITLES[2]), titles(fav));
        assertEquals(Arrays.asList("song0", "song2"), storedFavourites(fav));
        TextView message = fav.findViewById(com.google.android.material.R.id.snackbar_text);
        // The snackbar text is compared character for character, trailing space included.
        assertEquals("\u062a\u0645 \u062d\u0630\u0641 \u0627\u0644\u0627\u063a\u0646\u064a\u0629 ", message.getText().toString());

        // Undo must put the very same object back at index 1 and store the three favourites in
        // their original order.
        fav.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertSame(swiped, fav.songList.get(1));
        assertEquals(Arrays.asList("song0", "song1", "song2"), storedFavourites(fav));
    }

    @Test
    public void searchRanksMatchesShowsTheEmptyTextClearsAndTakesVoice() {
        FavoriteActivity fav = open();
        TextView noResults = fav.findViewById(R.id.no_results_text_view);

        fav.searchIcon.performClick();
        assertEquals(View.VISIBLE, fav.searchInput.getVisibility());
        fav.searchInput.setText("قلبي حبيبي");
        // Two words matched rank above one; no match is left out.
        assertEquals(Arrays.asList(TITLES[2], TITLES[0]), titles(fav));
        // With no match, the adapter is empty and the no-results text becomes visible.
        fav.searchInput.setText("zzz");
        assertEquals(0, fav.songAdapter.getItemCount());
        assertEquals(View.VISIBLE, noResults.getVisibility());

        // The clear icon leaves search mode and hides the input field.
        fav.clearIcon.performClick();
        assertEquals(View.GONE, fav.searchInput.getVisibility());
        // An empty query matches every song once, so all come back (in no set order).
        assertEquals(new HashSet<>(Arrays.asList(TITLES)), new HashSet<>(titles(fav)));
        assertEquals(View.GONE, noResults.getVisibility());

        // Registering a service with RecognitionService's interface gives the package manager a
        // recognizer to resolve, so the voice icon can start recognition for a result.
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addServiceIfNotPresent(recognizer);
        packages.addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        fav.voiceIcon.performClick();
        Intent voice = shadowOf(fav).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("سلام")));
        // Delivers the result as the recognizer would; the first result becomes the query and
        // filters the list to the second title.
        shadowOf(fav).receiveResult(voice, Activity.RESULT_OK, result);
        assertEquals("سلام", fav.searchInput.getText().toString());
        assertEquals(Arrays.asList(TITLES[1]), titles(fav));
    }

    @Test
    public void sleepTimerShowsTheTimeLeftOnTheTitleButton() {
        FavoriteActivity fav = open();
        MaterialButton titleButton = fav.viewBinding.actionButton;

        titleButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.minutePicker)).setValue(1);
        dialog.findViewById(R.id.set_timer_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("0h 1m", ((MaterialButton) fav.findViewById(R.id.timer_button)).getText().toString());

        // After one frame the title button counts down from 00:00:59. Once 61 seconds pass the
        // timer has run out, playback has stopped and the title text is back.
        frame();
        assertEquals("00:00:59", titleButton.getText().toString());
        ShadowLooper.idleMainLooper(61, SECONDS);
        assertFalse(fav.mediaPlayer.isPlaying());
        assertEquals(fav.getString(R.string.title), titleButton.getText().toString());
    }

    @Test
    public void buttonsAndPublicMethods() {
        FavoriteActivity fav = open();
        float size = fav.defaultTextSize;

        // playSongButton raises the text size by 1, and addSong23Button lowers it back by the same
        // amount.
        fav.findViewById(R.id.playSongButton).performClick();
        assertEquals(size + 1, fav.defaultTextSize, 0.001f);
        fav.findViewById(R.id.addSong23Button).performClick();
        assertEquals(size, fav.defaultTextSize, 0.001f);

        fav.findViewById(R.id.deleteSongButton).performClick();
        assertEquals("https://www.facebook.com/sampleprofile", shadowOf(fav).getNextStartedActivity().getDataString());

        // Made visible first, so that the click hiding it can be seen.
        fav.shareIcon.setVisibility(View.VISIBLE);
        fav.shareIcon.performClick();
        assertEquals(View.GONE, fav.shareIcon.getVisibility());

        // The minimize frame toggles between the overlay and the song list.
        controls(fav).minimizeFrame.performClick();
        assertEquals(View.VISIBLE, fav.viewBinding.overlayFrame.getVisibility());
        assertEquals(View.GONE, fav.viewBinding.songRecycler.getVisibility());
        controls(fav).minimizeFrame.performClick();
        assertEquals(View.VISIBLE, fav.viewBinding.songRecycler.getVisibility());

        // Share goes through a chooser whose wrapped intent carries the app name as subject and a
        // store link ending in this package name.
        fav.findViewById(R.id.favShareButton).performClick();
        Intent chooser = shadowOf(fav).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(fav.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + fav.getPackageName()));
        fav.findViewById(R.id.favMoreAppsButton).performClick();
        assertEquals(fav.getString(R.string.more_apps2), shadowOf(fav).getNextStartedActivity().getDataString());
        fav.findViewById(R.id.favMinimizeButton).performClick();
        assertTrue(shadowOf(fav).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void backOpensTheExitMenu() {
        FavoriteActivity fav = open();

        // Back opens the exit dialog with its developer row hidden. performClick still works on a
        // GONE view, so that row can be clicked and must replace the dialog with
        // DeveloperInfoDialog.
        fav.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.developer_layout).getVisibility());
        assertEquals(fav.getString(R.string.notification_stop),
                ((TextView) dialog.findViewById(R.id.stop_music_text_view)).getText().toString());
        dialog.findViewById(R.id.more_apps_layout).performClick();
        assertTrue(shadowOf(fav).getNextStartedActivity().getDataString().endsWith(fav.getPackageName()));

        dialog.findViewById(R.id.developer_layout).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DeveloperInfoDialog);

        // Each later back press opens a new dialog, which is read as the latest one.
        fav.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.stop_music_layout).performClick();
        assertTrue(shadowOf(fav).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        fav.onBackPressed();
        // The settings row returns to the menu, stops playback and finishes this screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.settings_layout).performClick();
        assertEquals(menuActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
        assertFalse(fav.mediaPlayer.isPlaying());
        assertTrue(fav.isFinishing());
    }

    @Test
    public void songUpdatesAudioFocusAndTheInterstitialCounter() {
        // Written before open, so the screen already has interstitials switched on when it starts.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("showHideInterstitial", 1).commit();
        FavoriteActivity fav = open();

        // The notification's next button moves the manager, then tells the screen.
        MusicManager.getInstance().index = 2;
        // setPackage limits delivery to this app's receivers. The screen must then mark the
        // manager's index 2.
        fav.sendBroadcast(new Intent("UPDATE_UI_SONG").setPackage(fav.getPackageName()));
        frame();
        assertEquals(2, fav.songAdapter.playingPosition);

        AudioManager audio = (AudioManager) fav.getSystemService(Context.AUDIO_SERVICE);
        // The listener comes from the last focus request the screen made, and each change is sent
        // to it directly. Transient loss pauses, gain resumes at volume 1, ducking drops the
        // volume to 0.2, and permanent loss pauses.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(fav.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(fav.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, shadowOf(fav.mediaPlayer).getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(fav.mediaPlayer).getLeftVolume(), 0f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(fav.mediaPlayer.isPlaying());

        // The counter starts at 2 and the default threshold is 5: the third skip shows the ad.
        fav.findViewById(R.id.favNextButton).performClick();
        fav.findViewById(R.id.favNextButton).performClick();
        assertEquals(4, FavoriteActivity.adClickCount);
        fav.findViewById(R.id.favNextButton).performClick();
        assertEquals(0, FavoriteActivity.adClickCount);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
