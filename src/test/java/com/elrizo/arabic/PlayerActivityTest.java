/*
 * Drives the player screen under Robolectric. Each test builds playerActivity through open(),
 * clicks its views, and checks the shared MediaPlayer, the adapter, started services, toasts and
 * dialogs. Some state is static and outlives any one activity: the MusicManager singleton, the
 * player, the pause flag, the ad click counter, the service's notification fields and the song
 * cache. All of it is cleared before every test so one test cannot leak into the next. pass()
 * advances the paused main looper in 50 ms steps so repeating callbacks fire as they would on a
 * device. lastTitleToldToService() drains the started-service queue to find the latest song title
 * sent.
 */
package com.elrizo.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.mywork.LrcView;
import com.elrizo.arabic.utils.SongPrefs;
import com.google.android.material.button.MaterialButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.handlers.MusicManager;
import app.model.Song;
import app.view.PlayerControlsBinding;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Built fresh by open(); tests that never call open(), such as normalizeArabic, leave it null.
     */
    private playerActivity activity;
    /**
     * The bottom control bar, taken from the activity's view binding, so button clicks and icon
     * checks go through it.
     */
    private PlayerControlsBinding controls;

    @Before
    public void resetProcessState() {
        // Runs before the static fields below are reset and before any test builds the activity.
        TestHost.setUpPlayback();
        // Frames run on the looper's clock rather than pushing it on, so the player's 10 ms ticks
        // can be stepped through.
        ShadowChoreographer.setPaused(true);
        // Each of these fields is static, so without resetting them a song list, player, pause
        // flag or click count from an earlier test in the same process would carry into this one.
        MusicManager.instance = null;
        MusicManager.notificationTitle = null;
        playerActivity.mediaPlayer = null;
        playerActivity.isPaused = false;
        playerActivity.adClickCount = 0;
        ExampleService.notificationBuilder = null;
        ExampleService.notificationManager = null;
        // Starts every test with no cached favourites; favouriteControlAddsAndRemovesByFileName
        // adds one song here before calling open().
        SongPrefs.songCache = new ArrayList<>();
    }

    private void open() {
        // setup() runs create, start, post-create, resume and visible, so the layout exists and
        // the playback started in those callbacks is already under way.
        activity = Robolectric.buildActivity(playerActivity.class).setup().get();
        controls = activity.binding.controls;
        // 1.5 s lets the first song start and the one-second position check run at least once,
        // which is why the current time reads 00:01 in the first test.
        pass(1500);
    }

    /** Lets the given time pass in small steps, so repeating ticks run as they would. */
    private static void pass(long millis) {
        // Time passes in whole 50 ms steps, so a length that is not a multiple of 50 is rounded
        // up: 120 runs t = 0, 50, 100 and passes 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static int image(ImageView view) {
        // The resource id the current drawable was inflated from, so icon checks compare against
        // R.drawable ids rather than drawable objects.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private View row(int position) {
        // Null when the row at that position is not laid out, which is why tests scroll and let
        // time pass before reaching a row further down.
        RecyclerView.ViewHolder holder = activity.binding.songRecycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String lastTitleToldToService() {
        String title = null;
        Intent intent;
        // Drains the whole queue and keeps the title of the last intent that carries one. A later
        // call therefore only sees services started after this call, and intents without songTitle
        // are skipped.
        while ((intent = shadowOf(activity).getNextStartedService()) != null) {
            if (intent.hasExtra("songTitle")) {
                title = intent.getStringExtra("songTitle");
            }
        }
        return title;
    }

    @Test
    public void opensWithShuffledSongsAndPlaysTheFirst() {
        open();
        // 75 is also the number of positions compared against SongPrefs.createAllSongs below.
        assertEquals(75, activity.songAdapter.getItemCount());
        ArrayList<Song> bundled = SongPrefs.createAllSongs(activity);
        boolean sameOrder = true;
        for (int i = 0; i < 75; i++) {
            sameOrder &= bundled.get(i).fileName.equals(activity.songList.get(i).fileName);
        }
        // Fails only if the shuffle left every one of the 75 positions where the bundled list has
        // it.
        assertFalse(sameOrder);

        Song first = activity.songList.get(0);
        assertTrue(playerActivity.mediaPlayer.isPlaying());
        // The title the activity last passed to a started service must be the first song's.
        assertEquals(first.title, lastTitleToldToService());
        assertEquals(first.title, ((TextView) row(0).findViewById(R.id.titleView)).getText().toString());
        assertEquals(R.drawable.item_song_playing, shadowOf(row(0).getBackground()).getCreatedFromResId());
        // The total reads the track length, and the seek bar's maximum is that same length in
        // milliseconds.
        assertEquals("03:00", controls.totalTimeText.getText().toString());
        assertEquals("00:01", controls.currentTimeText.getText().toString());
        assertEquals(TestHost.TRACK_MILLIS, controls.seekBar.getMax());

        // The one-second check follows the player, also when it is paused from elsewhere.
        assertEquals(R.drawable.pause, image(controls.playButton));
        assertTrue(activity.binding.animation.isAnimating());
        // The player is paused directly, not through the button, so only the activity's periodic
        // check can update the icon and the animation; one second gives it time to run.
        playerActivity.mediaPlayer.pause();
        pass(1000);
        assertEquals(R.drawable.play, image(controls.playButton));
        assertEquals(View.VISIBLE, controls.playButton.getVisibility());
        assertFalse(activity.binding.animation.isAnimating());
    }

    @Test
    public void tappingASongPlaysHighlightsAndScrollsToIt() {
        open();
        RecyclerView list = activity.binding.songRecycler;
        // Row 40 is not laid out until the list scrolls there and time passes for the layout.
        list.scrollToPosition(40);
        pass(200);
        Song song = activity.songList.get(40);
        // Discards titles sent so far, so the assertion after the tap sees only the title the tap
        // sends.
        lastTitleToldToService();

        row(40).performClick();
        pass(1000);

        assertEquals(song, MusicManager.getInstance().getCurrentSong());
        assertTrue(playerActivity.mediaPlayer.isPlaying());
        assertEquals(song.title, lastTitleToldToService());
        View tapped = row(40);
        assertEquals(R.drawable.item_song_playing, shadowOf(tapped.getBackground()).getCreatedFromResId());
        // The tapped row's centre must lie within one row height of the list's vertical middle,
        // meaning the list scrolled to centre it.
        int centre = (tapped.getTop() + tapped.getBottom()) / 2;
        assertTrue(Math.abs(centre - list.getHeight() / 2) <= tapped.getHeight());
    }

    @Test
    public void pausePlayAndStop() {
        open();
        // The first started service is the one the activity launched for the first song. Running
        // its onStartCommand fills ExampleService's static notification fields checked below.
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(ExampleService.class, started).create().startCommand(0, 1);

        controls.playButton.performClick();
        assertFalse(playerActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, image(controls.playButton));
        assertFalse(activity.binding.animation.isAnimating());
        assertNotNull(shadowOf(ExampleService.notificationManager).getNotification(1));
        // The second action of notification 1 is the play/pause toggle, and its title follows the
        // player state after each click.
        assertEquals(activity.getString(R.string.play_player),
                shadowOf(ExampleService.notificationManager).getNotification(1).actions[1].title.toString());

        controls.playButton.performClick();
        assertTrue(playerActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, image(controls.playButton));
        assertEquals(activity.getString(R.string.pause_player),
                shadowOf(ExampleService.notificationManager).getNotification(1).actions[1].title.toString());

        pass(2000);
        // Stop differs from pause: the position goes back to 0, the stop button replaces play, and
        // the service is stopped.
        activity.findViewById(R.id.stopAndCloseButton).performClick();
        pass(100);
        assertFalse(playerActivity.mediaPlayer.isPlaying());
        assertEquals(0, playerActivity.mediaPlayer.getCurrentPosition());
        assertEquals(View.VISIBLE, controls.stopButton.getVisibility());
        assertEquals(View.GONE, controls.playButton.getVisibility());
        assertEquals(ExampleService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // A further second shows the periodic check does not bring the play button back once
        // playback is stopped.
        pass(1000);
        assertEquals(View.GONE, controls.playButton.getVisibility());

        // After a stop, the stop button is what starts playback again and swaps the buttons back.
        controls.stopButton.performClick();
        pass(500);
        assertTrue(playerActivity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, controls.playButton.getVisibility());
        assertEquals(View.GONE, controls.stopButton.getVisibility());
    }

    @Test
    public void aSongThatCannotStartLeavesPlayShown() {
        open();
        // Stopping first makes the next stopButton tap open the song again rather than resume a
        // prepared player.
        activity.findViewById(R.id.stopAndCloseButton).performClick();
        pass(100);
        // Neither the song's id nor its file name (no raw resource of that name: id 0) opens:
        // nothing plays and the screen stays.
        Song song = activity.songList.get(MusicManager.getInstance().index);
        // Both data sources the activity could try are made to throw: the raw resource by the
        // song's id, and id 0.
        for (int id : new int[] {song.resourceId, 0}) {
            ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://"
                    + activity.getPackageName() + "/" + id), new IOException("unreadable"));
        }
        controls.stopButton.performClick();
        // A failed open leaves the shared mediaPlayer null and the play icon shown, rather than a
        // half-prepared player.
        assertNull(playerActivity.mediaPlayer);
        assertEquals(R.drawable.play, image(controls.playButton));
    }

    @Test
    public void nextAndPreviousInTheOrderModeThatRandomPlayCycles() {
        open();
        ImageView random = controls.randomButton;
        MusicManager manager = MusicManager.getInstance();
        // randomButton cycles three modes, each with its own icon and toast. Descending sets
        // initialized, shuffle sets shuffle, and ascending clears both.
        random.performClick();
        assertEquals(R.drawable.arrow_down, image(random));
        assertEquals(activity.getString(R.string.descending), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.initialized);
        random.performClick();
        assertEquals(R.drawable.shuffle, image(random));
        assertEquals(activity.getString(R.string.shuffle), ShadowToast.getTextOfLatestToast());
        assertTrue(manager.shuffle);
        random.performClick();
        assertEquals(R.drawable.arrow_forward, image(random));
        assertEquals(activity.getString(R.string.Ascending), ShadowToast.getTextOfLatestToast());
        assertFalse(manager.initialized || manager.shuffle);

        // In ascending mode, next moves from position 0 to 1 and previous returns to 0. Both times
        // the adapter highlight follows and the song plays.
        activity.findViewById(R.id.nextButton).performClick();
        pass(500);
        assertEquals(activity.songList.get(1), manager.getCurrentSong());
        assertEquals(1, activity.songAdapter.playingPosition);
        assertTrue(playerActivity.mediaPlayer.isPlaying());

        activity.findViewById(R.id.previousButton).performClick();
        pass(500);
        assertEquals(activity.songList.get(0), manager.getCurrentSong());
        assertEquals(0, activity.songAdapter.playingPosition);
        assertTrue(playerActivity.mediaPlayer.isPlaying());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePlayingAnimationMovesWhilePlayingAndStaysShownWhenPaused() {
        open();
        LottieAnimationView animation = activity.binding.animation;
        assertTrue(animation.isAnimating());
        controls.playButton.performClick();
        assertFalse(animation.isAnimating());
        // Native graphics make the Lottie frame actually render. A non-zero centre pixel shows the
        // paused animation still draws a frame rather than going blank.
        Bitmap shot = Bitmap.createBitmap(animation.getWidth(), animation.getHeight(), Bitmap.Config.ARGB_8888);
        animation.draw(new Canvas(shot));
        assertNotEquals(0, shot.getPixel(animation.getWidth() / 2, animation.getHeight() / 2));
    }

    @Test
    public void aSongThatEndsGivesWayToTheNext() {
        open();
        // Seeking 200 ms before the end and passing 500 ms lets the track complete. Completion
        // must then advance to list position 1 and start it.
        playerActivity.mediaPlayer.seekTo(TestHost.TRACK_MILLIS - 200);
        pass(500);
        assertEquals(activity.songList.get(1), MusicManager.getInstance().getCurrentSong());
        assertEquals(1, activity.songAdapter.playingPosition);
        assertTrue(playerActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void previousGoesBackToTheSongPlayedBeforeOnce() {
        open();
        // The sequence is next, then stop and restart, then previous. Previous must still return
        // to position 0 even with the stop and restart in between.
        activity.findViewById(R.id.nextButton).performClick();
        pass(500);
        activity.findViewById(R.id.stopAndCloseButton).performClick();
        controls.stopButton.performClick();
        pass(500);
        activity.findViewById(R.id.previousButton).performClick();
        pass(500);
        assertEquals(activity.songList.get(0), MusicManager.getInstance().getCurrentSong());
        assertTrue(playerActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void draggingTheSeekBarMovesPlaybackAndTheLyricsShowTheirLabel() {
        open();
        LrcView lyrics = activity.binding.lyricsLayout.lrcView;
        // A 200 x 100 bitmap canvas is enough to draw into. The first text LrcView draws on it
        // must be the lrc_label string.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        lyrics.draw(canvas);
        assertEquals(activity.getString(R.string.lrc_label), shadowOf(canvas).getDrawnTextEvent(0).text);

        android.widget.SeekBar bar = controls.seekBar;
        // A tap at the bar's horizontal middle: down, then up 10 ms later at the same point, 5 px
        // from the top.
        float middle = bar.getWidth() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, middle, 5, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, middle, 5, 0));
        pass(100);
        int position = playerActivity.mediaPlayer.getCurrentPosition();
        // Allows 5 s either way around half the track length, and the shown current time must
        // match the position the player reports.
        assertTrue("at " + position, Math.abs(position - TestHost.TRACK_MILLIS / 2) < 5_000);
        assertEquals(activity.formatTime(position), controls.currentTimeText.getText().toString());
        // formatTime shows only minutes and seconds. 3,725,000 ms is 1 h 2 min 5 s, and the hour
        // drops out, giving 02:05.
        assertEquals("02:05", activity.formatTime(3_725_000));
    }

    @Test
    public void muteAndUnmute() {
        open();
        ShadowMediaPlayer player = shadowOf(playerActivity.mediaPlayer);
        controls.muteButton.performClick();
        // Mute sets the left volume to 0 and unmute restores 1; only the left channel is read.
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(R.drawable.mute, image(controls.muteButton));
        controls.muteButton.performClick();
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertEquals(R.drawable.volume, image(controls.muteButton));
    }

    private java.util.List<String> shownTitles() {
        java.util.List<String> titles = new ArrayList<>();
        // The adapter's songs are iterated as Object and cast, so this works whatever element type
        // the list declares.
        for (Object song : activity.songAdapter.songs) {
            titles.add(((Song) song).title);
        }
        return titles;
    }

    @Test
    public void searchNarrowsTheShippedTitlesShowsEmptyTextClosesAndTakesVoice() {
        open();
        // Opening search swaps the search button for the input field.
        activity.searchButton.performClick();
        EditText field = activity.searchInput;
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(View.GONE, activity.searchButton.getVisibility());

        // Two words matched rank above one; hamza and diacritics fold away.
        field.setText("نداء قلب");
        // The clear button appears as soon as the field holds text.
        assertEquals(View.VISIBLE, activity.clearSearchButton.getVisibility());
        // song42 matches both words and ranks first; song1 matches one word and follows.
        assertEquals(java.util.Arrays.asList(activity.getString(R.string.song42), activity.getString(R.string.song1)), shownTitles());
        field.setText("احبك");
        assertEquals(java.util.Arrays.asList(activity.getString(R.string.song2)), shownTitles());
        field.setText("موطني");
        assertEquals(java.util.Arrays.asList(activity.getString(R.string.song41)), shownTitles());
        // A query with no match empties the adapter and shows the empty text.
        field.setText("نجوم");
        assertEquals(0, activity.songAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyText).getVisibility());

        // While the field is open, voiceSearchButton closes the search. The field is hidden and
        // cleared, and the full list of 75 comes back.
        activity.voiceSearchButton.performClick();
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(View.VISIBLE, activity.searchButton.getVisibility());
        assertEquals("", field.getText().toString());
        assertEquals(75, activity.songAdapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyText).getVisibility());

        // A registered recognition service gives the speech intent something to resolve to, so the
        // activity goes on to start it.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "speech";
        recognizer.serviceInfo.name = "speech.Recognizer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        activity.searchButton.performClick();
        // With search reopened, backButton is the control that starts speech recognition for a
        // result.
        activity.backButton.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("قلب");
        // Returning one heard phrase puts it into the field, and the field's filter narrows the
        // list to 2 songs.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("قلب", field.getText().toString());
        assertEquals(2, activity.songAdapter.getItemCount());
    }

    @Test
    public void normalizeArabic() {
        // null gives the empty string. Each other case pins one folding rule: diacritics and hamza
        // forms, letter swaps at word end, repeated letters, digits, punctuation, outer spaces,
        // and lam-alef split by a space.
        assertEquals("", playerActivity.normalizeArabic(null));
        assertEquals("احمد", playerActivity.normalizeArabic("أَحْمَد"));
        assertEquals("مدرسه", playerActivity.normalizeArabic("مدرسة"));
        assertEquals("بنة", playerActivity.normalizeArabic("بنت"));
        assertEquals("مساء", playerActivity.normalizeArabic("  مسااااء 12 !"));
        assertEquals("ل ا", playerActivity.normalizeArabic("لا"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void favouriteControlAddsAndRemovesByFileName() {
        // Seeds the cache with song5 under a different title before the activity opens. The count
        // of 2 below shows that entry is kept alongside the new one.
        Song stored = new Song(0, "song5", "an older title");
        SongPrefs.songCache.add(stored);
        open();
        int row = 0;
        Song first = activity.songList.get(0);
        // If the shuffle put song5 first, the second row is used instead, so the tapped song is
        // not already a favourite.
        if (first.fileName.equals("song5")) {
            row = 1;
            first = activity.songList.get(1);
        }
        row(row).findViewById(R.id.favoriteButton).performClick();
        assertEquals(activity.getString(R.string.admit_favorite), ShadowToast.getTextOfLatestToast());
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("FavSongs", "");
        // Favourites are saved under FavSongs as text that contains each file name in double
        // quotes.
        assertTrue(saved, saved.contains("\"" + first.fileName + "\""));
        assertEquals(2, SongPrefs.loadFavorites(activity).size());

        int other = activity.songList.indexOf(findByFile("song5"));
        activity.binding.songRecycler.scrollToPosition(other);
        pass(200);
        // Tapping song5's heart removes it by file name even though its stored title differs,
        // leaving only the first song.
        row(other).findViewById(R.id.favoriteButton).performClick();
        ArrayList<Song> left = SongPrefs.loadFavorites(activity);
        assertEquals(1, left.size());
        assertEquals(first.fileName, left.get(0).fileName);

        // Another row's heart leaves the playing song's highlight; a tap while the list is being
        // updated finds no row and changes nothing.
        activity.binding.songRecycler.scrollToPosition(0);
        pass(200);
        row(1).findViewById(R.id.favoriteButton).performClick();
        pass(100);
        assertEquals(R.drawable.item_song_playing, shadowOf(row(0).getBackground()).getCreatedFromResId());
        String before = PreferenceManager.getDefaultSharedPreferences(activity).getString("FavSongs", "");
        View heart = row(1).findViewById(R.id.favoriteButton);
        // After notifyDataSetChanged, a held view has no adapter position until the next layout,
        // so the click that follows finds no row.
        activity.songAdapter.notifyDataSetChanged();
        heart.performClick();
        assertEquals(before, PreferenceManager.getDefaultSharedPreferences(activity).getString("FavSongs", ""));
    }

    private Song findByFile(String fileName) {
        // Returns null when no song has that name, and indexOf(null) then gives -1.
        for (Song song : activity.songList) {
            if (song.fileName.equals(fileName)) {
                return song;
            }
        }
        return null;
    }

    @Test
    public void sleepTimerRefusesZeroThenShowsTimeLeftAndStops() {
        open();
        MaterialButton title = activity.binding.titleButton;
        // The title button opens the sleep timer dialog.
        title.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the minutes picker left at zero, setting the timer is refused with a toast and the
        // dialog stays open.
        dialog.findViewById(R.id.btn_set_timer).performClick();
        assertEquals(activity.getString(R.string.message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((NumberPicker) dialog.findViewById(R.id.np_minutes)).setValue(1);
        dialog.findViewById(R.id.btn_set_timer).performClick();
        assertFalse(dialog.isShowing());
        // The bottom title first shows the chosen length in hours and minutes. After one second
        // the title button counts down in hh:mm:ss.
        assertEquals("0h 1m", controls.titleText.getText().toString());
        pass(1000);
        assertEquals("00:00:59", title.getText().toString());
        assertTrue(playerActivity.mediaPlayer.isPlaying());
        // A further 60 s runs out the one-minute timer. Playback stops and the title button shows
        // its normal title again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(playerActivity.mediaPlayer.isPlaying());
        assertEquals(activity.getString(R.string.title), title.getText().toString());
    }

    @Test
    public void textSizeButtonsFacebookMoreAppsAndShare() {
        open();
        // scaledDensity is pixels per sp, so each share tap grows the title by 1 sp and each
        // shareTwo tap shrinks it by 1 sp. One up and two down ends 1 sp below the start.
        float size = activity.titleText.getTextSize();
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        activity.findViewById(R.id.share).performClick();
        assertEquals(size + sp, activity.titleText.getTextSize(), 0.01f);
        activity.findViewById(R.id.shareTwo).performClick();
        activity.findViewById(R.id.shareTwo).performClick();
        assertEquals(size - sp, activity.titleText.getTextSize(), 0.01f);

        // The lyrics and the list take turns; the header says which, the bottom title stays.
        CharSequence bottomTitle = controls.titleText.getText();
        // minimizeFrame toggles between the song list and the search and lyrics container, and the
        // header text follows.
        controls.minimizeFrame.performClick();
        assertEquals(View.GONE, activity.binding.songRecycler.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.searchContainer.getVisibility());
        assertEquals(activity.getString(R.string.search_hint), activity.binding.headerBinding.statusText.getText().toString());
        controls.minimizeFrame.performClick();
        assertEquals(View.VISIBLE, activity.binding.songRecycler.getVisibility());
        assertEquals(activity.getString(R.string.no_song_selected), activity.binding.headerBinding.statusText.getText().toString());
        assertEquals(bottomTitle, controls.titleText.getText());

        // shareThree and moreAppsButton each start a view intent. The first points to a fixed
        // page, the second to the app_developer string.
        activity.findViewById(R.id.shareThree).performClick();
        assertEquals("https://www.facebook.com/ExampleDev", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.moreAppsButton).performClick();
        assertEquals(activity.getString(R.string.app_developer), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.shareIcon).performClick();
        // Share wraps a send intent in a chooser, and its text carries a store link to this
        // package.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + activity.getPackageName()));
    }

    @Test
    public void backOpensTheExitDialogAndItsRowsAct() {
        open();
        // Back opens the exit dialog instead of leaving. buttonDeveloperApp stays hidden while the
        // settings flag is unset.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.exitDescription), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonDeveloperApp).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonNo).getVisibility());
        // Yes opens this package's store page, and the same dialog is used for the next click.
        dialog.findViewById(R.id.buttonYes).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // buttonStop dismisses the dialog and starts the home screen.
        dialog.findViewById(R.id.buttonStop).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Setting showActionButtonDeveloper to 1 before the next Back lets buttonDeveloperApp act.
        // Tapping it closes this dialog, and a different dialog becomes the latest.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("showActionButtonDeveloper", 1).commit();
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonDeveloperApp).performClick();
        assertFalse(dialog.isShowing());
        assertNotEquals(dialog, ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        // buttonShareApp stops playback, starts menuActivity and finishes the player.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonShareApp).performClick();
        assertFalse(playerActivity.mediaPlayer.isPlaying());
        assertEquals(menuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void audioFocusLossPausesDuckingLowersAndRegainResumes() {
        open();
        // The listener is taken from the last focus request the activity made and is then called
        // directly with each focus change.
        ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        // Ducking lowers the volume to 0.2, and a transient loss pauses and shows ic_play.
        // Regaining focus resumes at full volume with the animation running.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, shadowOf(playerActivity.mediaPlayer).getLeftVolume(), 0.001f);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(playerActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, image(controls.playButton));
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        pass(200);
        assertTrue(playerActivity.mediaPlayer.isPlaying());
        assertTrue(activity.binding.animation.isAnimating());
        assertEquals(1f, shadowOf(playerActivity.mediaPlayer).getLeftVolume(), 0f);
    }

    @Test
    public void broadcastsRefreshTheHighlightOrStop() {
        open();
        // Setting the manager's index directly and then broadcasting UPDATE_UI_SONG moves the
        // highlight to that position. STOP_PLAYBACK then stops and shows the stop button.
        MusicManager.getInstance().index = 2;
        activity.sendBroadcast(new Intent("UPDATE_UI_SONG"));
        pass(100);
        assertEquals(2, activity.songAdapter.playingPosition);
        activity.sendBroadcast(new Intent("STOP_PLAYBACK"));
        pass(100);
        assertFalse(playerActivity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, controls.stopButton.getVisibility());
    }

    @Test
    public void interstitialShowsWhenTheClickCountReachesTheSetting() {
        android.content.SharedPreferences settings = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The interstitial is enabled with a threshold of 2 clicks. The first next tap counts 1.
        // The second reaches 2, resets the counter to 0 and shows a waiting dialog that is gone
        // after 1.2 s.
        settings.edit().putInt("showHideInterstitial", 1).putInt("clicks", 2).commit();
        open();
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(1, playerActivity.adClickCount);
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(0, playerActivity.adClickCount);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        pass(1200);
        assertFalse(waiting.isShowing());
    }

    @Test
    public void musicManagerWrapsAroundAndStepsBackThroughHistory() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(new Song(R.raw.track_0, "song0", "a"));
        songs.add(new Song(R.raw.track_1, "song1", "b"));
        songs.add(new Song(R.raw.track_2, "song2", "c"));
        MusicManager manager = MusicManager.getInstance();
        // A start index of 7, past the end of three songs, ends at index 2, the last one.
        manager.setSongList(songs, 7);
        assertEquals(2, manager.index);
        manager.playCurrentSong(context);
        // Next from the last index wraps around to 0.
        manager.playNextSong(context);
        assertEquals(0, manager.index);
        // Previous goes back through history to index 2 and plays it. That empties the history, so
        // the second previous leaves the index at 2.
        manager.playPreviousSong(context);
        assertEquals(2, manager.index);
        assertTrue(manager.player.isPlaying());
        manager.playPreviousSong(context);
        assertEquals(2, manager.index);
        assertTrue(manager.history.isEmpty());
    }
}
