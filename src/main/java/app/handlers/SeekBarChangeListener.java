/*
 * Seek bar listener that moves playback when the user drags, in one of two players chosen by the
 * action code. Action 0 treats owner as a ProgressUpdateRunnable and seeks the player of its
 * FavoriteActivity. Any other action seeks the static playerActivity.mediaPlayer and reaches the
 * lyrics view through a PlayerProgressUpdater owner. In both cases the lyrics time is moved to the
 * new position.
 */
package app.handlers;

import android.widget.SeekBar;

import com.elrizo.arabic.mywork.LrcView;
import com.elrizo.arabic.playerActivity;
import app.lyrics.LrcViewHolder;

public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final int action;
    /**
     * Typed only as Runnable. Each branch casts it to the concrete type it needs.
     */
    private final Runnable owner;

    public SeekBarChangeListener(Runnable owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (action) {

            case 0:
                ProgressUpdateRunnable runnable = (ProgressUpdateRunnable) owner;
                // The fromUser check stops the progress loop's own setProgress calls from causing
                // a seek back to the same position on every tick.
                if (runnable.activity.mediaPlayer != null && fromUser) {
                    runnable.activity.mediaPlayer.seekTo(progress);
                    ((LrcView) ((LrcViewHolder) runnable.activity.viewBinding.lyricsLayout).lrcView).updateTime(progress);
                }
                break;

            default:

                // The default branch requires owner to be a PlayerProgressUpdater. The cast
                // happens only when a user drag reaches the lyrics update.
                if (playerActivity.mediaPlayer != null && fromUser) {

                    playerActivity.mediaPlayer.seekTo(progress);
                    ((LrcView) ((LrcViewHolder) ((PlayerProgressUpdater) owner).activity.binding.lyricsLayout).lrcView).updateTime(seekBar.getProgress());
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starting a drag does not stop the progress loop. Only onProgressChanged acts.
        switch (action) {

            case 0:
                break;

            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (action) {

            case 0:
                break;


            default:
                break;
        }
    }
}
