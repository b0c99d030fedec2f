/*
 * Wraps any Executor behind a dispatch call that takes a context argument but passes only the
 * block on.
 */
package pool;

import java.util.concurrent.Executor;

/**
 * Runs blocks of work on an executor. The context says on whose behalf a block runs (a
 * LimitedTaskRunner, a SuspendedTask); this dispatcher runs every block the same way.
 */
public class BaseDispatcher {
    private final Executor executor;

    public BaseDispatcher(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(Object context, Runnable block) {
        // The block runs wherever and whenever the executor runs it; dispatch adds no ordering or
        // error handling of its own.
        executor.execute(block);
    }
}
