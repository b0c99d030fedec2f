/*
 * Starts an emoji metadata load on a single background thread. It builds a one-thread pool that
 * lets its worker time out when idle and hands this loader, the callback and the pool to a task.
 */
package emoji;

import android.content.Context;

import loader.LoaderCallback;

import tasks.DismissRunnable;

import threads.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A loader that uses a {@link ThreadPoolExecutor} */
public final class EmojiExecutorLoader implements EmojiLoader {
    public final Context context;

    public EmojiExecutorLoader(Context context, int mode) {
        // Mode 1 keeps the given context; any other value stores the application context instead.
        switch (mode) {
            case 1:
                this.context = context;
                break;
            default:
                this.context = context.getApplicationContext();
        }
    }

    @Override
    public void load(LoaderCallback callback) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer");
        // Core size 0 with a maximum of 1 and an unbounded queue means at most one worker runs,
        // ending after 15 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new DismissRunnable(this, callback, executor, 9));
    }
}
