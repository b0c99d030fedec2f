/*
 * Reacts to audio focus changes by acting on the static media player and the activity's playback
 * controls together. A loss pauses playback, switches the button to the play icon, pauses the
 * animation and updates the notification. A duckable loss only lowers the volume, and regaining
 * focus restores the volume and resumes. Nothing happens while the player is null, and any
 * exception is logged instead of thrown.
 */
package app.handlers;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageButton;

import app.view.PlayerControlsBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.R;
import com.elrizo.arabic.playerActivity;

public final class PlayerAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final playerActivity activity;

    public PlayerAudioFocusListener(playerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        playerActivity current = playerActivity.current;
        playerActivity activity = this.activity;
        try {
            MediaPlayer mediaPlayerLocal = playerActivity.mediaPlayer;
            if (mediaPlayerLocal != null) {
                // A transient loss pauses only when something is playing, so a repeated loss does
                // no extra UI work; the permanent-loss branch below pauses without that check.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    if (mediaPlayerLocal.isPlaying()) {
                        playerActivity.mediaPlayer.pause();
                        ((ImageButton) ((PlayerControlsBinding) activity.binding.controls).playButton).setImageResource(R.drawable.ic_play);
                        ((LottieAnimationView) activity.binding.animation).pauseAnimation();
                        activity.updateNotification(false);
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    // Ducks both channels to 20 percent instead of pausing; the gain branch below
                    // raises the volume again.
                    mediaPlayerLocal.setVolume(0.2F, 0.2F);
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && !playerActivity.isPaused) {
                    // Back from ducking: full volume, or none while muted.
                    mediaPlayerLocal.setVolume(activity.isMuted ? 0f : 1f, activity.isMuted ? 0f : 1f);
                    // Resume only when playback was not paused by the user
                    if (!mediaPlayerLocal.isPlaying()) {
                        playerActivity.mediaPlayer.start();
                        ((ImageButton) ((PlayerControlsBinding) activity.binding.controls).playButton).setImageResource(R.drawable.ic_pause);
                        // After resuming, a PlayerRunnable in mode 3 is posted on updateHandler
                        // with a 100 ms delay.
                        activity.updateHandler.postDelayed(new PlayerRunnable(activity, 3), 100L);
                        activity.updateNotification(true);
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    mediaPlayerLocal.pause();
                    ((ImageButton) ((PlayerControlsBinding) activity.binding.controls).playButton).setImageResource(R.drawable.ic_play);
                    ((LottieAnimationView) activity.binding.animation).pauseAnimation();
                    activity.updateNotification(false);
                }
            }
        } catch (Exception e) {
            Log.e("playerActivity", "Error handling audio focus change", e);
        }
    }
}
