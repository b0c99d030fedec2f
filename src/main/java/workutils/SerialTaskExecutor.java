/*
 * Queues commands in a deque and starts them on the wrapped executor. A new command starts
 * straight away only when no task is active. Each command is wrapped in a TaskRunnable that is
 * given this executor.
 */
package workutils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import tasks.TaskRunnable;

/**
 * Runs the tasks given to it one after another, in order, on an underlying executor.
 */
public final class SerialTaskExecutor implements Executor {
    public final Object lock = new Object();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    /**
     * Set while a task runs and null otherwise; execute looks at it to decide whether to start
     * work or only queue.
     */
    private Runnable active;

    public SerialTaskExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (lock) {
            tasks.add(new TaskRunnable(19, this, command));
            // While a task is active, a second command just waits in tasks, which keeps the
            // commands from running at the same time.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    /**
     * Starts the next waiting task; callers hold lock.
     */
    public void scheduleNext() {
        // poll returns null on an empty deque, which leaves active null so the next execute starts
        // work again.
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
