/*
 * Holds the scheduler that delayed work goes to, plus a log tag.
 */
package scheduling;

import androidx.work.Logger;
import androidx.work.impl.Scheduler;

/**
 * Hands work whose delay has passed to the scheduler that runs it.
 */
public final class DelayedScheduler {
    /**
     * tagWithPrefix adds WorkManager's shared prefix, so these logs sort with the library's own.
     */
    public static final String TAG = Logger.tagWithPrefix("DelayedScheduler");

    public final Scheduler scheduler;

    public DelayedScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
