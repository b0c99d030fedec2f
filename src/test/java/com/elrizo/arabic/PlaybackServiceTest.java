/*
 * Robolectric tests for the playback service: its foreground media notification, its media
 * session, and the paths from notification buttons, session callbacks and media keys to the shared
 * player. Tests first build a screen, which sets the static player state and sends a start intent;
 * runStartedService then replays the last such intent into a real service lifecycle. Results are
 * read from the notification posted under id 1, the app's broadcasts, and the compat session's
 * private fields through reflection. The service, manager and screens share static fields, so
 * freshState resets them before and after every test.
 */
package com.elrizo.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import app.handlers.MusicManager;
import app.model.Song;

import com.elrizo.arabic.utils.SongPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    private Application app;

    /**
     * Runs both before and after each test so a test neither inherits nor leaves behind static
     * state; TestHost.setUpPlayback is called before anything else.
     */
    @Before
    @After
    public void freshState() {
        TestHost.setUpPlayback();
        app = RuntimeEnvironment.getApplication();
        // App statics outlive a test in Robolectric's sandbox: each test starts, and leaves, them
        // as a fresh process has them.
        SongPrefs.songCache = new ArrayList<>();
        MusicManager.instance = null;
        playerActivity.mediaPlayer = null;
        playerActivity.current = null;
        FavoriteActivity.currentInstance = null;
        ExampleService.instance = null;
        ExampleService.mediaSession = null;
        ExampleService.notificationBuilder = null;
        ExampleService.notificationManager = null;
    }

    /** Runs the service with the last start intent a screen sent, as the system would. */
    private ServiceController<ExampleService> runStartedService() {
        Intent start = null;
        // Drains every queued start intent and keeps the last; start stays null if no screen
        // started the service. startCommand then delivers it with start id 1.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) start = i;
        return Robolectric.buildService(ExampleService.class, start).create().startCommand(0, 1);
    }

    private Notification posted() {
        // The service posts under notification id 1; this returns null when nothing was posted,
        // which withoutTitleOrPlayer relies on.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    private static String target(PendingIntent pendingIntent) {
        // Reads the intent saved inside the PendingIntent to tell which component a button or tap
        // would reach.
        return shadowOf(pendingIntent).getSavedIntent().getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        // Lists every broadcast sent so far in the test, in order, so counts accumulate across
        // steps.
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Robolectric links no controller to the framework session, so the compat session's own fields are read. */
    private static <T> T session(String field) {
        return session(ExampleService.mediaSession, field);
    }

    private static <T> T session(MediaSessionCompat session, String field) {
        // mImpl is the compat session's implementation object; mMetadata, mCallback and mDestroyed
        // are read from it.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mImpl"), field);
    }

    @Test
    public void playerScreenStartsForegroundNotification() {
        playerActivity screen = Robolectric.buildActivity(playerActivity.class).create().get();
        // Captured before the service starts, so the notification text can be checked against the
        // song the screen was on.
        String title = screen.songList.get(screen.currentIndex).title;
        ExampleService service = runStartedService().get();

        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("exampleServiceChannel", n.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("exampleServiceChannel"));
        assertEquals(app.getString(R.string.notificationTitle), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(title, text(n));
        assertEquals(R.drawable.notification_icon, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());
        // Three actions, previous, play/pause and next, all shown in the compact view; the content
        // intent reopens the player screen.
        assertEquals(3, n.actions.length);
        assertEquals(ExampleService.PrevButtonListener.class.getName(), target(n.actions[0].actionIntent));
        assertEquals(ExampleService.switchButtonListener.class.getName(), target(n.actions[1].actionIntent));
        assertEquals(ExampleService.NextButtonListener.class.getName(), target(n.actions[2].actionIntent));
        assertEquals(3, n.extras.getIntArray(NotificationCompat.EXTRA_COMPACT_ACTIONS).length);
        assertEquals(ExampleService.mediaSession.getSessionToken().getToken(),
                n.extras.getParcelable(NotificationCompat.EXTRA_MEDIA_SESSION));
        assertEquals(playerActivity.class.getName(), target(n.contentIntent));
        assertTrue(ExampleService.mediaSession.isActive());

        // Re-posting keeps the same song title in the text.
        ExampleService.updateNotification();
        assertEquals(title, text(posted()));
    }

    @Test
    public void favouritesScreenNotificationOpensFavourites() {
        Song favourite = new Song(R.raw.track_3, "song3", "Favourite song");
        SongPrefs.songCache = new ArrayList<>(Collections.singletonList(favourite));
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).create().get();
        // Creating the favourites screen sets favoriteMode; the tap then routes the notification
        // to FavoriteActivity, and building a player screen clears the mode again.
        assertTrue(MusicManager.getInstance().favoriteMode);
        screen.onSongClicked(favourite);
        runStartedService();
        assertEquals("Favourite song", text(posted()));
        assertEquals(FavoriteActivity.class.getName(), target(posted().contentIntent));

        screen.pause(null);
        // Pausing from the favourites screen gives the toggle the quill_play icon, unlike the
        // ic_play and play icons the player-screen paths set below.
        assertEquals(R.drawable.quill_play, posted().actions[1].getIcon().getResId());

        Robolectric.buildActivity(playerActivity.class).create();
        assertFalse(MusicManager.getInstance().favoriteMode);
    }

    @Test
    public void playPauseButtonTogglesPlayerAndNotification() throws Exception {
        playerActivity screen = Robolectric.buildActivity(playerActivity.class).create().get();
        runStartedService();
        MediaPlayer player = playerActivity.mediaPlayer;
        assertTrue(player.isPlaying());

        posted().actions[1].actionIntent.send();
        // Sending the PendingIntent only queues the broadcast; idling the main looper lets the
        // button's receiver run.
        idle();
        assertFalse(player.isPlaying());
        // The last broadcast is the one the toggle sent, carrying the new play state.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("UPDATE_NOTIFICATION", sent.getAction());
        assertFalse(sent.getBooleanExtra("isPlaying", true));
        assertEquals(R.drawable.ic_play, posted().actions[1].getIcon().getResId());
        PlaybackStateCompat state = ExampleService.mediaSession.getController().getPlaybackState();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state.getState());
        // getActions is a bitmask, so a non-zero AND means skip-to-next is among the advertised
        // actions.
        assertTrue((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0);
        MediaMetadataCompat metadata = session("mMetadata");
        assertEquals(screen.songList.get(screen.currentIndex).title,
                metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(app.getString(R.string.appName), metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertNotNull(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART));

        posted().actions[1].actionIntent.send();
        idle();
        assertTrue(player.isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING,
                ExampleService.mediaSession.getController().getPlaybackState().getState());
        metadata = session("mMetadata");
        // After resuming, the metadata also carries the track length that TestHost.TRACK_MILLIS
        // sets.
        assertEquals(TestHost.TRACK_MILLIS, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));

        screen.pause(null);
        assertEquals(R.drawable.play, posted().actions[1].getIcon().getResId());
    }

    @Test
    public void sessionControlsReachPlayer() {
        Robolectric.buildActivity(playerActivity.class).create();
        runStartedService();
        MusicManager manager = MusicManager.getInstance();
        int index = manager.index;
        // Taken from the session's private field, since Robolectric links no controller to it.
        MediaSessionCompat.Callback callback = session("mCallback");
        assertTrue(callback instanceof MediaSessionCallback);

        callback.onPause();
        idle();
        assertFalse(manager.player.isPlaying());
        callback.onSeekTo(5000);
        idle();
        assertEquals(5000, manager.player.getCurrentPosition());
        // A seek moves the player and the reported playback position together, both to 5000 ms.
        assertEquals(5000, ExampleService.mediaSession.getController().getPlaybackState().getPosition());

        callback.onSkipToNext();
        idle();
        // Skipping next moves the manager's index up by one, e.g. 0 to 1, and broadcasts
        // UPDATE_UI_SONG; skipping back restores it and brings that broadcast's count to 2.
        assertEquals(index + 1, manager.index);
        assertTrue(broadcastActions().contains("UPDATE_UI_SONG"));

        callback.onSkipToPrevious();
        idle();
        assertEquals(index, manager.index);
        assertEquals(2, Collections.frequency(broadcastActions(), "UPDATE_UI_SONG"));
    }

    /** The host's part that Robolectric leaves out: the system hands a controller's key to its session. */
    @Implements(MediaController.class)
    public static final class KeyRoutingController extends ShadowMediaController {
        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent key) {
            // Reads the session from the static at call time, so it works only once the service
            // has created it; the key goes in as an ACTION_MEDIA_BUTTON intent from a caller named
            // "system" with pid and uid 0.
            ReflectionHelpers.callInstanceMethod(ExampleService.mediaSession.getMediaSession(), "dispatchMediaButton",
                    ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, new MediaSessionManager.RemoteUserInfo("system", 0, 0)),
                    ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key)));
            // Reports the key as handled.
            return true;
        }
    }

    @Test
    @Config(shadows = KeyRoutingController.class)
    public void mediaButtonPlayReachesTheSessionAndKeepsTheTitle() {
        playerActivity screen = Robolectric.buildActivity(playerActivity.class).create().get();
        String title = screen.songList.get(screen.currentIndex).title;
        ServiceController<ExampleService> service = runStartedService();
        // Pausing first gives the PLAY key an observable effect.
        playerActivity.mediaPlayer.pause();

        // The system hands the key to the manifest's MediaButtonReceiver, which starts the service with it.
        new MediaButtonReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        // Delivers the intent the receiver started to the already running service as a second
        // start, with start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        idle();
        assertTrue(playerActivity.mediaPlayer.isPlaying());
        assertEquals(title, text(posted()));
    }

    @Test
    public void dismissingNotificationStopsPlayback() throws Exception {
        Robolectric.buildActivity(playerActivity.class).create();
        runStartedService();
        // A title set beforehand shows that the delete intent clears it.
        MusicManager.notificationTitle = "Sleep in 10 min";

        // The delete intent is what fires when the user swipes the notification away; it pauses
        // the player and stops the service.
        posted().deleteIntent.send();
        idle();
        assertNull(MusicManager.notificationTitle);
        assertFalse(playerActivity.mediaPlayer.isPlaying());
        assertEquals(ExampleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutTitleOrPlayer() throws Exception {
        // With no screen and no player, updating posts nothing; a started service then falls back
        // to the app name as text.
        ExampleService.updateNotification();
        assertNull(posted());

        Robolectric.buildService(ExampleService.class, new Intent(app, ExampleService.class)).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.appName), text(posted()));

        posted().actions[1].actionIntent.send();
        idle();
        // The toggle sends no UPDATE_NOTIFICATION broadcast when there is no player.
        assertFalse(broadcastActions().contains("UPDATE_NOTIFICATION"));
        ExampleService.updatePlaybackState(0, false);
        MediaMetadataCompat metadata = session("mMetadata");
        // With no song, the metadata title falls back to "Unknown" and the duration is left out.
        assertEquals("Unknown", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertFalse(metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION));
    }

    @Test
    public void destroyReleasesSessionAndReceiver() {
        ServiceController<ExampleService> controller =
                Robolectric.buildService(ExampleService.class, new Intent(app, ExampleService.class)).create().startCommand(0, 1);
        // Creating the service registers its UPDATE_NOTIFICATION receiver; destroy must unregister
        // it.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("UPDATE_NOTIFICATION")));

        // Captured before destroy so the check reads the same session object the service had.
        MediaSessionCompat session = ExampleService.mediaSession;
        controller.destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("UPDATE_NOTIFICATION")));
        assertTrue(PlaybackServiceTest.<Boolean>session(session, "mDestroyed"));
    }
}
