/*
 * Wraps a load callback so that the executor that ran the load is shut down once the result has
 * been delivered, on success or failure.
 */
package emoji;

import app.view.MetadataBuffer;

import loader.LoaderCallback;

import java.util.concurrent.ThreadPoolExecutor;

/** Forwards to a delegate callback and shuts the executor down afterwards */
public final class ShutdownAfterCallback extends LoaderCallback {
    public final LoaderCallback delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownAfterCallback(LoaderCallback delegate, ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onLoaded(MetadataBuffer buffer) {
        ThreadPoolExecutor executor = this.executor;

        try {
            // The finally block shuts the executor down even if the delegate throws.
            this.delegate.onLoaded(buffer);
        } finally {
            // shutdown lets tasks already queued finish but accepts no new ones, so this executor
            // cannot be reused.
            executor.shutdown();
        }

    }

    @Override
    public final void onFailed(Throwable error) {
        ThreadPoolExecutor executor = this.executor;

        try {
            // Failures follow the same order: the delegate is notified first and the executor is
            // shut down afterwards, even if the delegate throws.
            this.delegate.onFailed(error);
        } finally {
            executor.shutdown();
        }

    }
}
