/*
 * Queues every task in FIFO order, and running counts the workers that have been dispatched.
 * execute starts a worker only while fewer than parallelism workers exist, and nextTask releases a
 * slot when it finds the queue empty.
 */
package dispatch;

import java.util.ArrayDeque;

import pool.BaseDispatcher;
import tasks.TaskRunnable;

/**
 * Runs the tasks given to it on a dispatcher, at most parallelism of them at a time; the rest
 * wait in order.
 */
public final class LimitedTaskRunner {
    public final BaseDispatcher dispatcher;
    private final int parallelism;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int running;

    public LimitedTaskRunner(BaseDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            // With parallelism 2, for example, three quick calls start two workers and leave the
            // third task queued for whichever worker asks next.
            if (running >= parallelism) {
                return;
            }
            running++;
        }
        // The task taken here may not be the one just added. If another worker emptied the queue
        // in the meantime, nextTask returns null and has already given back this slot.
        Runnable first = nextTask();
        if (first != null) {
            dispatcher.dispatch(this, new TaskRunnable(7, first, this));
        }
    }

    /**
     * The next waiting task, or null when none is left (the calling worker then stops).
     */
    public Runnable nextTask() {
        synchronized (queue) {
            Runnable next = queue.poll();
            if (next == null) {
                running--;
            }
            return next;
        }
    }
}
