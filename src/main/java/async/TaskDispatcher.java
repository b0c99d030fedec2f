/*
 * Creates a dispatcher backed by the supplied executor, which is passed unchanged to
 * BaseDispatcher.
 */
package async;

import java.util.concurrent.Executor;

import pool.BaseDispatcher;

/**
 * A dispatcher that runs its blocks on a background executor.
 */
public final class TaskDispatcher extends BaseDispatcher {
    public TaskDispatcher(Executor executor) {
        super(executor);
    }
}
