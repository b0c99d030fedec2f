/*
 * Self-rescheduling Runnable that keeps a FavoriteActivity's player UI in step with its
 * MediaPlayer. Action 0 pushes the playback position to the lyrics view and reposts itself on
 * mainHandler. Any other action refreshes the seek bar, time labels, service playback state and
 * lyrics, then reposts itself on progressHandler. Each run reposts unconditionally, so the loop
 * continues until its callbacks are removed from that handler.
 */
package app.handlers;

import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrizo.arabic.ExampleService;
import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.mywork.LrcView;
import app.lyrics.LrcViewHolder;
import app.view.PlayerControlsBinding;

public final class ProgressUpdateRunnable implements Runnable {

    private final int action;
    /**
     * Package-visible so that SeekBarChangeListener action 0 can reach the activity and its player
     * through this runnable.
     */
    final FavoriteActivity activity;


    public ProgressUpdateRunnable(FavoriteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {

            case 0:

                // Lyrics advance only while the player is playing. When the player is paused or
                // null, the runnable still reposts, which keeps the loop alive.
                if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
                    long currentTimeParser;
                    currentTimeParser = activity.mediaPlayer.getCurrentPosition();

                    ((LrcView) ((LrcViewHolder) activity.viewBinding.lyricsLayout).lrcView).updateTime(currentTimeParser);
                }

                // Polls every 100 ms on Android 8.0 (API 26) and above, and every 250 ms on older
                // versions.
                int intervaly = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? 100 : 250;
                activity.mainHandler.postDelayed(this, intervaly);
                break;

            default:

                // A null player skips the whole refresh, but the runnable still reposts below.
                if (activity.mediaPlayer != null) {
                    int totalDuration = activity.mediaPlayer.getDuration();
                    int currentProgress = activity.mediaPlayer.getCurrentPosition();

                    ((SeekBar) ((PlayerControlsBinding) activity.viewBinding.controls).seekBar).setMax(totalDuration);
                    ((SeekBar) ((PlayerControlsBinding) activity.viewBinding.controls).seekBar).setProgress(currentProgress);

                    ((TextView) ((PlayerControlsBinding) activity.viewBinding.controls).currentTimeText).setText(activity.formatTime(currentProgress));
                    ((TextView) ((PlayerControlsBinding) activity.viewBinding.controls).totalTimeText).setText(activity.formatTime(totalDuration));

                    // The seek bar's max is the track duration in milliseconds, so progress and
                    // the seek positions taken from it share that unit.
                    ExampleService.updatePlaybackState(currentProgress, activity.mediaPlayer.isPlaying());
                    ((LrcView) ((LrcViewHolder) activity.viewBinding.lyricsLayout).lrcView).updateTime(currentProgress);

                    ((SeekBar) ((PlayerControlsBinding) activity.viewBinding.controls).seekBar).setOnSeekBarChangeListener(new SeekBarChangeListener(this, 0));


                }

                // Ticks every 10 ms on API 26 and above and every 100 ms below. This is much
                // faster than the action 0 lyrics-only loop.
                int interval = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? 10 : 100;
                activity.progressHandler.postDelayed(this, interval);
                break;
        }

    }
}
