/*
 * Gives music playback its foreground presence: onCreate builds a MediaSessionCompat and registers
 * for UPDATE_NOTIFICATION broadcasts, onStartCommand posts a media-style notification with
 * previous, play/pause and next actions, and onDestroy releases the session. State is shared
 * through static fields, so the static helpers updateNotification, setTitle and
 * updatePlaybackState can be called from elsewhere and return quietly while the fields they check
 * are null. The nested receivers handle the notification buttons by driving the MusicManager
 * player, pushing the new state to the session and broadcasting UPDATE_NOTIFICATION and, for
 * skips, UPDATE_UI_SONG within the app's own package.
 */
package com.elrizo.arabic;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import app.handlers.MusicManager;
import app.handlers.NotificationJobHelper;

import app.model.Song;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ExampleService extends Service {
    /**
     * Set in onCreate; updateNotification needs it together with notificationBuilder and instance.
     */
    public static NotificationManager notificationManager;
    /**
     * Text shown in the notification: the app name at first, then the songTitle extra of each
     * start that is not a media-button intent.
     */
    public static String songTitle;
    /**
     * Rebuilt on each onStartCommand; it targets switchButtonListener.
     */
    public static PendingIntent playPauseIntent;
    /**
     * Assigned in onCreate and cleared in onDestroy; updateNotification and updatePlaybackState
     * return early while it is null, and the latter uses it for strings and resources.
     */
    public static ExampleService instance;

    // MediaSession الرسمي
    public static MediaSessionCompat mediaSession;

    /**
     * Registered in onCreate for the UPDATE_NOTIFICATION action and unregistered in onDestroy.
     */
    public final PlaybackNotificationReceiver updateReceiver = new PlaybackNotificationReceiver(this);

    /**
     * Stored at the end of onStartCommand and cleared in onDestroy, so updateNotification only
     * works between those points.
     */
    public static NotificationCompat.Builder notificationBuilder;

    /**
     * Reposts under id 1, the id startForeground uses, so it replaces the running notification
     * instead of adding one; it does nothing until onStartCommand has stored a builder, and any
     * exception is only logged.
     */
    public static void updateNotification() {
        if (notificationBuilder != null && notificationManager != null && instance != null) {
            try {
                String title = songTitle;

                NotificationCompat.BigTextStyle mNotificationStyle = new NotificationCompat.BigTextStyle();
                mNotificationStyle.bigText(title);

                notificationBuilder.setStyle(mNotificationStyle);

                // An empty sub-text clears any sub-text line set earlier on this shared builder.
                notificationBuilder.setSubText("");

                notificationBuilder.setContentText(title);

                // ⭐ إجبار النظام على إعادة رسم الإشعار
                notificationManager.notify(1, notificationBuilder.build());

            } catch (Exception e) {
                Log.e("ExampleService", "فشل تحديث الإشعار: " + e.getMessage());
            }
        }
    }

    /**
     * The new metadata carries only the title, so it replaces the artist, artwork and duration set
     * by updatePlaybackState until that method runs again.
     */
    public static void setTitle(String title) {
        MediaSessionCompat session = mediaSession;
        if (session == null) return;

        // Title
        // Throws if the title key is registered for a value type other than the one accepted for
        // text.
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title).build();

        session.setMetadata(metadata);
    }

    /**
     * position is in milliseconds as MediaPlayer reports it; the state carries elapsedRealtime as
     * its update time and speed 1 while playing or 0 when paused, from which session controllers
     * extrapolate the position. Returns early while the session or instance is null, and any
     * failure is only logged.
     */
    public static void updatePlaybackState(long position, boolean isPlaying) {

        if (mediaSession == null || instance == null) return;

        try {

            MusicManager m = MusicManager.getInstance();
            MediaPlayer player = m.player;

            // -----------------------------------------
            // الحصول على مدة الأغنية بأمان
            // -----------------------------------------
            long duration = -1;

            // getDuration is read only while playing or after some progress, and an
            // IllegalStateException from a player in the wrong state leaves duration at -1.
            if (player != null) {
                try {
                    if (player.isPlaying() || position > 0) {
                        duration = player.getDuration();
                    }
                } catch (IllegalStateException e) {
                    Log.w("ExampleService", "MediaPlayer not ready for getDuration()");
                }
            }

            // The same six actions as the initial state in onCreate, so controllers keep offering
            // play, pause, skip and seek.
            long actions =
                    PlaybackStateCompat.ACTION_PLAY
                            | PlaybackStateCompat.ACTION_PAUSE
                            | PlaybackStateCompat.ACTION_PLAY_PAUSE
                            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            | PlaybackStateCompat.ACTION_SEEK_TO;

            // -----------------------------------------
            // إعداد PlaybackState
            // -----------------------------------------
            PlaybackStateCompat state;

            state = new PlaybackStateCompat.Builder().setState(
                    isPlaying ? PlaybackStateCompat.STATE_PLAYING
                            : PlaybackStateCompat.STATE_PAUSED,
                    position,
                    isPlaying ? 1 : 0,
                    SystemClock.elapsedRealtime()
            ).setActions(actions).build();

            mediaSession.setPlaybackState(state);

            // -----------------------------------------
            // Metadata (اسم الأغنية + الرسام + الغلاف + المدة)
            // -----------------------------------------
            Song current = MusicManager.getInstance().getCurrentSong();

            // Title falls back from the song title to its file name, then to Unknown when there is
            // no current song.
            String title = "Unknown";
            if (current != null) {
                if (current.title != null) title = current.title;
                else if (current.fileName != null) title = current.fileName;
            }

            // The app name stands in the artist field.
            String artist = instance.getString(R.string.appName);

            MediaMetadataCompat.Builder metaBuilder = new MediaMetadataCompat.Builder();

            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);

            // Artwork Bitmap
            Bitmap art = BitmapFactory.decodeResource(
                    instance.getResources(),
                    R.drawable.background_icon
            );
            // The artwork is decoded again from the resource on every call.
            metaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art);

            // إضافة المدة إذا كانت صالحة
            if (duration > 0) {
                // getDuration yields -1 when no duration is available, so 0 or -1 is left out
                // rather than published.
                metaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
            }

            mediaSession.setMetadata(metaBuilder.build());

        } catch (Exception e) {
            Log.e("ExampleService", "updateSessionState error", e);
        }
    }


    @Override
    public final void onCreate() {
        super.onCreate();

        try {
            // An exception in this block is only logged; if it happens before instance is
            // assigned, the static helpers that check instance stay inert even though the session
            // below is still created.
            songTitle = getString(R.string.appName);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            instance = this;

            IntentFilter filter = new IntentFilter("UPDATE_NOTIFICATION");
            // From API 33 registration goes through NotificationJobHelper; below that the plain
            // registerReceiver overload is used.
            if (Build.VERSION.SDK_INT >= 33)
                NotificationJobHelper.registerReceiverCompat(this,updateReceiver,filter);
            else registerReceiver(updateReceiver, filter);
        } catch (Exception e) {
            Log.e("ExampleService", "Error occurred during onCreate", e);
        }
        // ربط MediaButtonReceiver
        Intent mbIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mbIntent.setPackage(getPackageName());
        // Looks up the app's own manifest receivers for ACTION_MEDIA_BUTTON; only a single match
        // is used, and zero or several leave mbComponent null.
        List<ResolveInfo> receivers = getPackageManager().queryBroadcastReceivers(mbIntent, 0);
        ComponentName mbComponent;
        if (receivers.size() == 1) {
            ActivityInfo activityInfo = receivers.get(0).activityInfo;
            mbComponent = new ComponentName(activityInfo.packageName, activityInfo.name);
        } else {
            if (receivers.size() > 1) {
                Log.w("MediaButtonReceiver",
                        "More than one BroadcastReceiver that handles android.intent.action.MEDIA_BUTTON was found, returning null.");
            }
            mbComponent = null;
        }
        if (mbComponent == null) {
            Log.w("MediaSessionCompat", "Couldn't find a unique registered media button receiver in the given context.");
        }

        PendingIntent mbPending = null;
        if (mbComponent != null) {
            Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
            i.setComponent(mbComponent);
            // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is passed
            // there and no flags below 31.
            mbPending = PendingIntent.getBroadcast(
                    this,
                    0,
                    i,
                    Build.VERSION.SDK_INT >= 31
                            ? PendingIntent.FLAG_MUTABLE
                            : 0
            );
        }

        // Stored in the static field so the static helpers and the MediaStyle built in
        // onStartCommand can reach the session.
        MediaSessionCompat session = new MediaSessionCompat(this, "PlayerSession", mbComponent, mbPending);
        mediaSession = session;

        // ================================
        // FLAG_HANDLES_MEDIA_BUTTONS | FLAG_HANDLES_TRANSPORT_CONTROLS
        // ================================
        mediaSession.setFlags(3);

        // ================================
        // Callback
        // ================================
        mediaSession.setCallback(
                new MediaSessionCallback(this),
                new Handler()
        );

        // ================================
        // PlaybackStateCompat جديد
        // ================================

        long pos = SystemClock.elapsedRealtime();

        // Starts paused at position 0 so controllers show an idle player until updatePlaybackState
        // reports otherwise.
        PlaybackStateCompat state = new PlaybackStateCompat.Builder().setState(
                PlaybackStateCompat.STATE_PAUSED,
                0,
                1f,
                pos
        ).setActions(
                PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_SEEK_TO
                        | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        ).build();

        mediaSession.setPlaybackState(state);

        // ================================
        // تفعيل الجلسة
        // ================================
        mediaSession.setActive(true);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The statics let go of this service: the static calls do nothing until a new one starts.
        instance = null;
        notificationBuilder = null;

        try {

            // Releasing the session and clearing its static reference makes updatePlaybackState
            // and setTitle return early from now on.
            if (mediaSession != null) {

                mediaSession.release();
                mediaSession = null;

            }

            // Throws IllegalArgumentException if the receiver was never registered, for example
            // when onCreate failed before registering it; the catch below absorbs that.
            unregisterReceiver(updateReceiver);

        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // The intent is null when the system restarts the sticky service, and a media-button
        // intent goes to the session's callback; in both cases the previous songTitle is kept.
        if (intent != null && MediaButtonReceiver.handleIntent(mediaSession, intent) == null) {

            String title = intent.getStringExtra("songTitle");

            // A start without the extra resets the text to the app name rather than keeping the
            // previous title.
            songTitle = (title != null) ? title : getString(R.string.appName);

        }

        // Tapping the notification reopens the favorites screen or the player screen, depending on
        // MusicManager's favoriteMode at the time of this start.
        Class<?> activityClass =
                MusicManager.getInstance().favoriteMode
                        ? FavoriteActivity.class
                        : playerActivity.class;

        Intent activityIntent =
                new Intent(this, activityClass);

        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity at the top of the
        // task instead of stacking a new one.
        activityIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
        );

        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        activityIntent,
                        PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_UPDATE_CURRENT
                );

        // The three button broadcasts use distinct request codes 21, 22 and 23 and each targets
        // its own nested receiver; FLAG_UPDATE_CURRENT updates a matching PendingIntent already
        // held by the system.
        playPauseIntent =
                PendingIntent.getBroadcast(
                        this,
                        22,
                        new Intent(this, switchButtonListener.class),
                        PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_UPDATE_CURRENT
                );

        PendingIntent prevIntent =
                PendingIntent.getBroadcast(
                        this,
                        21,
                        new Intent(this, PrevButtonListener.class),
                        PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_UPDATE_CURRENT
                );

        PendingIntent nextIntent =
                PendingIntent.getBroadcast(
                        this,
                        23,
                        new Intent(this, NextButtonListener.class),
                        PendingIntent.FLAG_IMMUTABLE |
                                PendingIntent.FLAG_UPDATE_CURRENT
                );

        // The builder is local and replaces the static one only after it is fully configured
        // below; on API 26 and above the channel id must name a channel already registered with
        // the system for the notification to show.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this,
                "exampleServiceChannel"
        );

        notificationBuilder
                .setContentTitle(getString(R.string.notificationTitle));

        notificationBuilder
                .setContentText(songTitle);

        notificationBuilder
                .setSmallIcon(
                R.drawable.notification_icon);

        notificationBuilder
                .setLargeIcon(
                        BitmapFactory.decodeResource(
                                getResources(),
                                R.drawable.background_icon
                        )
                );

        notificationBuilder
                .setContentIntent(pendingIntent);
        // Swiping the notification away reaches NotificationDismissedReceiver.
        notificationBuilder.setDeleteIntent(PendingIntent.getBroadcast(this, NotificationDismissedReceiver.requestCode,
                new Intent(this, NotificationDismissedReceiver.class), PendingIntent.FLAG_IMMUTABLE));

        // HIGH priority
        notificationBuilder.setPriority(
                1);

        // -1 is DEFAULT_ALL, requesting the default sound, vibration and lights.
        notificationBuilder
                .setDefaults(-1);

        // FLAG_AUTO_CANCEL
        notificationBuilder
                .setAutoCancel(
                        false
                );

        notificationBuilder
                .addAction(
                        R.drawable.ic_previous,
                        getString(R.string.Previous),
                        prevIntent
                );

        notificationBuilder
                .addAction(
                        R.drawable.ic_switch,
                        getString(R.string.Play),
                        playPauseIntent
                );

        notificationBuilder
                .addAction(
                        R.drawable.ic_next,
                        getString(R.string.Next),
                        nextIntent
                );

        MediaStyle mNotificationStyle = new MediaStyle();
        // Indices follow the addAction order above, so previous, play/pause and next all appear in
        // the compact view.
        mNotificationStyle.setShowActionsInCompactView(0, 1, 2);
        // Linking the session token ties the notification to this media session; onCreate assigns
        // mediaSession before any start command arrives.
        mNotificationStyle.setMediaSession(mediaSession.getSessionToken());

        notificationBuilder.setStyle(mNotificationStyle);

        notificationBuilder
                .setSound(null);

        notificationBuilder
                .setColor(getResources()
                .getColor(R.color.PrimaryColor));
        // Published only now so updateNotification never sees a half-built builder; later calls to
        // it change and repost this same object.
        ExampleService.notificationBuilder = notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Promotes the service to the foreground with notification id 1, which
            // updateNotification reuses.
            startForeground(1, notificationBuilder.build());
        } else {
            // The notification permission exists from API 33; where it is refused nothing is
            // posted and the service returns START_NOT_STICKY (2). Otherwise it returns
            // START_STICKY (1) below.
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this,
                    "android.permission.POST_NOTIFICATIONS") != 0) {
                return 2;
            }
            // Below API 26 the notification is just posted under id 1 without foreground
            // promotion.
            NotificationManagerCompat.from(this).notify(1, notificationBuilder.build());
        }
        return 1;
    }

    // ====================== Button Listeners ======================

    public static class switchButtonListener extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            MediaPlayer player = MusicManager.getInstance().player;
            if (player == null) return;

            try {

                // After pause or start the state is read back from the player, so the session
                // reports what the player actually did rather than the intended toggle.
                if (player.isPlaying()) {

                    player.pause();

                    boolean playing = player.isPlaying();

                    updatePlaybackState(
                            player.getCurrentPosition(),
                            playing
                    );

                } else {

                    player.start();

                    boolean playing = player.isPlaying();

                    updatePlaybackState(
                            player.getCurrentPosition(),
                            playing
                    );

                }

                // The extra carries the player's state after the toggle; setPackage keeps the
                // broadcast inside this app, where updateReceiver listens for this action.
                Intent activityIntent =
                        new Intent("UPDATE_NOTIFICATION");

                activityIntent.putExtra(
                        "isPlaying",
                        player.isPlaying()
                );

                activityIntent.setPackage(
                        context.getPackageName()
                );

                context.sendBroadcast(activityIntent);

            } catch (Exception e) {

                Log.e(
                        "switchButton",
                        "Error toggling play/pause",
                        e
                );

            }
        }
    }
    public static class PrevButtonListener extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            // The player is read after the skip, so the position and playing flag reflect
            // whichever player MusicManager holds afterwards, or 0 and false if none.
            MusicManager.getInstance().playPreviousSong(context);

            MediaPlayer player = MusicManager.getInstance().player;

            boolean playing = player != null && player.isPlaying();

            updatePlaybackState(
                    player != null ? player.getCurrentPosition() : 0,
                    playing
            );

            // UPDATE_UI_SONG and UPDATE_NOTIFICATION go out in that order, both limited to this
            // package; isPlaying is sent as true without consulting the player.
            Intent activityIntent =
                    new Intent("UPDATE_UI_SONG");

            activityIntent.setPackage(
                    context.getPackageName()
            );

            context.sendBroadcast(activityIntent);

            Intent notifIntent =
                    new Intent("UPDATE_NOTIFICATION");

            notifIntent.putExtra("isPlaying", true);

            notifIntent.setPackage(
                    context.getPackageName()
            );

            context.sendBroadcast(notifIntent);
        }
    }
    public static class NextButtonListener extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Mirrors PrevButtonListener with playNextSong in place of playPreviousSong.
            MusicManager.getInstance().playNextSong(context);

            MediaPlayer player = MusicManager.getInstance().player;

            boolean playing = player != null && player.isPlaying();

            updatePlaybackState(
                    player != null ? player.getCurrentPosition() : 0,
                    playing
            );

            Intent activityIntent =
                    new Intent("UPDATE_UI_SONG");

            activityIntent.setPackage(
                    context.getPackageName()
            );

            context.sendBroadcast(activityIntent);

            Intent notifIntent =
                    new Intent("UPDATE_NOTIFICATION");

            notifIntent.putExtra("isPlaying", true);

            notifIntent.setPackage(
                    context.getPackageName()
            );

            context.sendBroadcast(notifIntent);
        }
    }

    // ====================== Binding ======================

    @Override
    public final IBinder onBind(Intent intent) {

        // Binding is not supported; the service is used only through start commands.
        return null;

    }
}
