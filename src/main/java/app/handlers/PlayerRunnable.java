/*
 * Runs one of several jobs on the player screen, chosen by the action code. The jobs are: stop and
 * close playback, load a banner into the banner container, play the current song, or play the
 * Lottie animation.
 */
package app.handlers;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.NotificationDismissedReceiver;
import com.elrizo.arabic.playerActivity;

import app.model.Song;

public final class PlayerRunnable implements Runnable {
    public final int action;
    public final playerActivity activity;

    public PlayerRunnable(playerActivity playeractivity, int i) {
        this.action = i;
        this.activity = playeractivity;
    }

    @Override
    public final void run() {
        playerActivity playeractivity = this.activity;
        switch (this.action) {
            case 0:
                int i = NotificationDismissedReceiver.requestCode;
                playeractivity.StopAndClose(null);
                break;
            case 1:
                playeractivity.bannerAds.loadBanner(playeractivity.bannerContainer);
                break;
            case 2:
                // Plays only when the list is non-empty, so the current song is never read from an
                // empty list.
                if (playeractivity.songList.size() > 0) {
                    playeractivity.playCurrentSong();
                    break;
                }
                break;
            case 3:
                ((LottieAnimationView) playeractivity.binding.animation).playAnimation();
                break;
            case 4:
                ((LottieAnimationView) playeractivity.binding.animation).playAnimation();
                break;
            default:
                String str = ((Song) playeractivity.songList.get(playeractivity.currentIndex)).title;
                break;
        }
    }
}
