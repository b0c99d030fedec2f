/*
 * Self-rescheduling runnables that keep the player screen in step with playback, with the mode
 * choosing the loop. Mode 0 runs on progressHandler and syncs the seek bar, time labels, lyrics
 * and the service's playback state. Any other mode runs on updateHandler and moves only the lyrics
 * while playing. Each pass posts itself again, so a loop keeps running until this runnable is
 * removed from its handler.
 */
package app.handlers;

import android.media.MediaPlayer;
import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;

import app.lyrics.LrcViewHolder;
import app.view.PlayerControlsBinding;
import com.elrizo.arabic.ExampleService;
import com.elrizo.arabic.mywork.LrcView;
import com.elrizo.arabic.playerActivity;

public final class PlayerProgressUpdater implements Runnable {
    public final int mode;
    public final playerActivity activity;

    public PlayerProgressUpdater(playerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MediaPlayer mediaPlayerLocal = activity.mediaPlayer;
                if (mediaPlayerLocal != null) {
                    int duration = mediaPlayerLocal.getDuration();
                    ((SeekBar) ((PlayerControlsBinding) activity.binding.controls).seekBar).setMax(duration);

                    int currentPosition = activity.mediaPlayer.getCurrentPosition();
                    ((SeekBar) ((PlayerControlsBinding) activity.binding.controls).seekBar).setProgress(currentPosition);

                    ((TextView) ((PlayerControlsBinding) activity.binding.controls).currentTimeText).setText(activity.formatTime((long) currentPosition));
                    ((TextView) ((PlayerControlsBinding) activity.binding.controls).totalTimeText).setText(activity.formatTime((long) duration));
                    ((LrcView) ((LrcViewHolder) activity.binding.lyricsLayout).lrcView).updateTime(((SeekBar) ((PlayerControlsBinding) activity.binding.controls).seekBar).getProgress());
                    boolean isPlaying = activity.mediaPlayer.isPlaying();
                    ExampleService.updatePlaybackState((long) currentPosition, isPlaying);
                    ((SeekBar) ((PlayerControlsBinding) activity.binding.controls).seekBar).setOnSeekBarChangeListener(new SeekBarChangeListener(this, 1));
                }

                // Polls every 10 ms on API 26 and above, and every 100 ms below that.
                int updateDelay = Build.VERSION.SDK_INT >= 26 ? 10 : 100;
                activity.progressHandler.postDelayed(this, (long) updateDelay);
                return;
            default:
                MediaPlayer mediaPlayerLocal2 = activity.mediaPlayer;
                if (mediaPlayerLocal2 != null && mediaPlayerLocal2.isPlaying()) {
                    long currentPosition2 = (long) activity.mediaPlayer.getCurrentPosition();
                    ((LrcView) ((LrcViewHolder) activity.binding.lyricsLayout).lrcView).updateTime(currentPosition2);
                }

                // On this lyrics-only pass the delay is 100 ms on API 26 and above and 250 ms
                // below. When there is no player or it is paused, the pass only reschedules.
                int interval = Build.VERSION.SDK_INT >= 26 ? 100 : 250;
                activity.updateHandler.postDelayed(this, (long) interval);
        }
    }
}
