/*
 * Delivers at most one result to a consumer. resumeWith, cancel and resumeIn all pass through
 * claim, so whichever call comes first wins and later calls are ignored. Normal resumption hands
 * the consumer and the value to the dispatcher as a task, while resumeIn can run the consumer
 * directly on the caller's thread. Cancellation arrives as a failed Results value that wraps a
 * CancellationException.
 */
package async;

import java.util.concurrent.CancellationException;

import pool.BaseDispatcher;
import results.Results;
import tasks.TaskRunnable;
import util.ValueConsumer;

/**
 * Work waiting for a value. It resumes once: the value (a Results for a failure or
 * cancellation) goes to its consumer on its dispatcher.
 */
public final class SuspendedTask {
    private final BaseDispatcher dispatcher;
    private final ValueConsumer consumer;
    /**
     * Guarded by this object's monitor through claim; once it is true it is never reset.
     */
    private boolean resumed;

    public SuspendedTask(BaseDispatcher dispatcher, ValueConsumer consumer) {
        this.dispatcher = dispatcher;
        this.consumer = consumer;
    }

    /**
     * Synchronized so that two threads resuming at once cannot both see false and deliver twice.
     */
    private synchronized boolean claim() {
        if (resumed) {
            return false;
        }
        resumed = true;
        return true;
    }

    public void resumeWith(Object result) {
        if (claim()) {
            dispatcher.dispatch(this, new TaskRunnable(9, consumer, result));
        }
    }

    public void cancel(Throwable cause) {
        // A cause that is already a CancellationException is reused. Any other cause is wrapped:
        // an IOException, for example, becomes a CancellationException whose message is that
        // exception's toString and whose cause is the original.
        CancellationException cancellation = cause instanceof CancellationException
                ? (CancellationException) cause : new CancellationException(String.valueOf(cause));
        if (cancellation != cause) {
            cancellation.initCause(cause);
        }
        resumeWith(Results.failure(cancellation));
    }

    /**
     * Resumes without a value. Called from a block already running on the given dispatcher: when
     * that is this task's own dispatcher the consumer runs at once, on the calling thread.
     */
    public void resumeIn(BaseDispatcher caller) {
        if (caller != dispatcher) {
            resumeWith(null);
        } else if (claim()) {
            consumer.accept(null);
        }
    }
}
