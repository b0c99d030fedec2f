/*
 * Runs on the rotation Timer's background thread and posts a DispatchRunnable to the manager's
 * mainHandler, so the work of each tick leaves the Timer thread.
 */
package ads;

import java.util.TimerTask;

import runnables.DispatchRunnable;

public final class RotatingAdTask extends TimerTask {
    public final BannerAdsManager manager;

    public RotatingAdTask(BannerAdsManager bannerAdsManager) {
        this.manager = bannerAdsManager;
    }

    @Override
    public final void run() {
        this.manager.mainHandler.post(new DispatchRunnable(this, 8));
    }
}
