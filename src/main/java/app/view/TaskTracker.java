/*
 * Pairs the pending set with a lock object; HashSet is not synchronized, so code that touches
 * pending from several threads must hold lock.
 */
package app.view;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;

/**
 * The task completion sources still waiting for their task; each leaves pending when its task
 * completes.
 */
public final class TaskTracker {
    public final Object lock = new Object();
    public final HashSet<TaskCompletionSource> pending = new HashSet<>();
}
