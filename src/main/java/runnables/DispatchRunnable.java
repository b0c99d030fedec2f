/*
 * Holds the rotating task and a kind number for posting to the main thread.
 */
package runnables;

import ads.BannerAdsManager;
import ads.RotatingAdTask;

/** Runs one step of the backup banner rotation on the main thread: the next backup ad goes into the kept container. kind names the caller (8: the rotation task). */
public final class DispatchRunnable implements Runnable {
    public final RotatingAdTask task;
    public final int kind;

    public DispatchRunnable(RotatingAdTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BannerAdsManager manager = this.task.manager;
        // The container is read from the manager when this runs, so a container swapped after
        // posting is the one that gets used.
        manager.showBackupAd(manager.bannerContainer);
    }
}
