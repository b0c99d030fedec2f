/*
 * One CountDownTimer subclass serves two owners, chosen at each callback by the owner's runtime
 * type. A MusicManager gets a once-a-second time display and a pause at the end. Any other owner
 * is treated as an InterstitialAdManager and only has its flag cleared when time runs out.
 */
package handlers;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import ads.InterstitialAdManager;
import app.handlers.MusicManager;

/**
 * Countdown shared by the sleep timer and the interstitial delay. For MusicManager it shows the
 * time left on the title button and pauses the player at the end; for InterstitialAdManager it
 * only marks the delay as over.
 */
public final class SleepCountDown extends CountDownTimer {
    public final Object owner;

    public SleepCountDown(Object owner, long millisInFuture) {
        // Ticks every 1000 ms until millisInFuture has run out.
        super(millisInFuture, 1000L);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner instanceof MusicManager) {
            MusicManager manager = (MusicManager) owner;
            // Truncated to whole seconds: 3,725,000 ms gives 3725 s and the text 01:02:05. Hours
            // are not capped, so 100 hours shows as 100:00:00.
            long seconds = millisUntilFinished / 1000;
            MusicManager.notificationTitle = String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
            if (manager.songChangeCallback != null) {
                manager.songChangeCallback.setButtonText(MusicManager.notificationTitle);
            }
        }
    }

    @Override
    public void onFinish() {
        // Any owner that is not a MusicManager is cast to InterstitialAdManager, so an owner of a
        // third type fails with ClassCastException at the finish.
        if (owner instanceof MusicManager) {
            MusicManager manager = (MusicManager) owner;
            MediaPlayer player = manager.player;
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            // sleepTimer and the title are cleared before runAction, so the callback runs with the
            // timer state already reset.
            manager.sleepTimer = null;
            MusicManager.notificationTitle = null;
            if (manager.songChangeCallback != null) {
                manager.songChangeCallback.runAction();
            }
        } else {
            ((InterstitialAdManager) owner).timerActive = false;
        }
    }
}
