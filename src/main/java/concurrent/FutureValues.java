/*
 * Reads a completed future's value without blocking. It refuses futures that are not yet done and
 * preserves the thread's interrupt status.
 */
package concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Reads the value of a future that has already completed.
 */
public final class FutureValues {
    private FutureValues() {
    }

    /**
     * Throws IllegalStateException if the future is not done yet, ExecutionException if it
     * failed and CancellationException if it was cancelled. Interrupts are deferred until the
     * value is read.
     */
    public static Object getDone(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    // Because the future is done, get returns or throws at once. An
                    // InterruptedException clears the thread's flag, so the retry succeeds, and
                    // finally sets the flag again even when get throws.
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
