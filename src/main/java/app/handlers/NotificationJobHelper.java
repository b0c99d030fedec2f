/*
 * Static helpers, each wrapping a single platform call for notification channels, job constraints,
 * audio focus requests or receiver registration. Callers pass in the object to configure or query
 * and get the result back. Every receiver registration here uses RECEIVER_NOT_EXPORTED, which
 * limits delivery to broadcasts from this app or the system.
 */
package app.handlers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.playerActivity;

public abstract class NotificationJobHelper {

    public static void doNothing() {
    }

    /**
     * With a null receiver nothing is registered; the call only returns the current sticky
     * broadcast matching the filter, or null when there is none.
     */
    public static Intent registerStickyReceiver(Context context, IntentFilter intentFilter) {
        return context.registerReceiver(null, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }


    public static NotificationChannel createExampleServiceChannel() {
        return new NotificationChannel("exampleServiceChannel", "Example Service Channel", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * The channel id is fixed; the caller supplies only the visible name, and the channel is
     * created at high importance.
     */
    public static NotificationChannel createAvailabilityChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Returns null when no channel with this id exists on the manager.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Uses the same id as getOfflineChannel, so a channel built here can be fetched there once it
     * has been registered with a manager.
     */
    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static void disableBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static void disableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(false);
    }

    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean requires) {
        builder.setRequiresStorageNotLow(requires);
    }

    public static void setBatteryNotLowRequired(JobInfo.Builder builder, boolean requires) {
        builder.setRequiresBatteryNotLow(requires);
    }

    /**
     * Asks for AUDIOFOCUS_GAIN, a request of indefinite length. The builder is returned unbuilt so
     * callers can add attributes and a listener.
     */
    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static AudioFocusRequest.Builder disallowPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    public static void registerFavoriteReceiver(FavoriteActivity activity, FavoriteReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerPlayerReceiver(playerActivity activity, PlayerBroadcastReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter,
                Context.RECEIVER_NOT_EXPORTED);
    }
}
