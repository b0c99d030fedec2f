/*
 * Reacts to audio focus changes for the favorites player by driving a FavoriteActivity's
 * mediaPlayer, control icon, playing animation and notification. Only the first matching focus
 * code is handled, and each early branch returns after it runs. Transient loss pauses the player,
 * ducking lowers its volume, gain restores volume and resumes playback, and permanent loss pauses.
 * Any exception raised while handling is caught and logged rather than passed back to the
 * AudioManager.
 */
package app.handlers;

import android.media.AudioManager;
import android.util.Log;
import android.widget.ImageButton;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.R;
import app.view.PlayerControlsBinding;

public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

    private final FavoriteActivity activity;

    public AudioFocusHandler(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        try {

            if (activity.mediaPlayer != null) {
                // Transient loss pauses only if the player is playing, so the icon, animation and
                // notification are not switched for a player that is already stopped.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                        ((ImageButton) ((PlayerControlsBinding) activity.viewBinding.controls).pauseButton).setImageResource(R.drawable.ic_play);

                        ((LottieAnimationView) activity.viewBinding.playingAnimation).pauseAnimation();
                        activity.updateNotification(false);

                    }
                    Log.d("playerActivity", "onAudioFocusChange: media transient ad can duck");
                    return;
                }

                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {

                    // Ducking keeps playback running at 20% on both channels. The AUDIOFOCUS_GAIN
                    // branch below restores the volume.
                    activity.mediaPlayer.setVolume(0.2f, 0.2f);
                    return;
                }


                // Gain is ignored while the static FavoriteActivity.isPaused is true, so a player
                // the activity marked as paused stays paused when focus returns.
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN && !FavoriteActivity.isPaused) {

                    // Back from ducking: full volume, or none while muted.
                    activity.mediaPlayer.setVolume(activity.isMuted ? 0f : 1f, activity.isMuted ? 0f : 1f);
                    if (!activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.start();
                        ((ImageButton) ((PlayerControlsBinding) activity.viewBinding.controls).pauseButton).setImageResource(R.drawable.ic_pause);

                        // The animation restart is posted 100 ms later on mainHandler through
                        // DelayedUiTask action 0, instead of being run inline here.
                        activity.mainHandler.postDelayed(new DelayedUiTask(activity, 0), 100);
                        activity.updateNotification(true);
                    }

                    Log.d("playerActivity", "onAudioFocusChange: media is gain");
                    return;
                }

                // Unlike transient loss, permanent loss pauses and updates the UI without first
                // checking isPlaying.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {

                    activity.mediaPlayer.pause();
                    ((ImageButton) ((PlayerControlsBinding) activity.viewBinding.controls).pauseButton).setImageResource(R.drawable.ic_play);

                    ((LottieAnimationView) activity.viewBinding.playingAnimation).pauseAnimation();
                    Log.d("playerActivity", "onAudioFocusChange: media is loss");


                    activity.updateNotification(false);
                }

            } else {
                Log.e("playerActivity", "MediaPlayer is null");
            }
        } catch (Exception e) {
            Log.e("playerActivity", "Error handling audio focus change", e);
        }

    }
}
