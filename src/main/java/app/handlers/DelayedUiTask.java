/*
 * Runnable holding one deferred step for a FavoriteActivity, chosen by the action code. Code 0
 * starts the playing animation, 2 loads a banner into the activity's banner container, and 3
 * starts playback. Any code not matched by a case stops and closes the player.
 */
package app.handlers;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.FavoriteActivity;
import app.model.Song;

public final class DelayedUiTask implements Runnable {

    private final int action;
    private final FavoriteActivity activity;


    public DelayedUiTask(FavoriteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {


            case 0:
                ((LottieAnimationView) activity.viewBinding.playingAnimation).playAnimation();
                break;

            case 1:
                String title = ((Song) activity.songList.get(activity.currentIndex)).title;
                break;


            case 2:
                activity.bannerAdManager.loadBanner(activity.bannerContainer);
                break;


            case 3:
                // This guard keeps playMusic from running on an empty song list.
                if (activity.songList.size() > 0) {
                    activity.playMusic();
                }
                break;


            // Any unrecognized code, including negative values, reaches StopAndClose. The View
            // argument is null because no click triggered this call.
            default:
                activity.StopAndClose(null);
                break;
        }
    }
}
