/*
 * Wraps each task in a TaskRunnable together with this factory, then hands it to a new,
 * default-named thread.
 */
package util;

import java.util.concurrent.ThreadFactory;

import tasks.TaskRunnable;

/**
 * Makes threads for background work; each runs its task at background priority.
 */
public final class BackgroundThreads implements ThreadFactory {
    @Override
    public Thread newThread(Runnable task) {
        return new Thread(new TaskRunnable(23, task, this));
    }
}
