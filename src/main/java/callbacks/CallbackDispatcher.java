/*
 * Runs as a Runnable and reports a single load outcome to every callback, in list order.
 */
package callbacks;

import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.List;

/** Tells each callback the outcome of the emoji load: load state 1 is success, anything else failure. */
public final class CallbackDispatcher implements Runnable {
    public final List<EmojiCompat.InitCallback> callbacks;
    public final int loadState;
    public final Throwable error;

    public CallbackDispatcher(List<EmojiCompat.InitCallback> callbacks, int loadState, Throwable error) {
        // The list is copied now, so callbacks added to or removed from the source list after
        // construction do not affect this run.
        this.callbacks = new ArrayList<>(callbacks);
        this.loadState = loadState;
        this.error = error;
    }

    @Override
    public void run() {
        for (EmojiCompat.InitCallback callback : callbacks) {
            if (loadState == 1) {
                callback.onInitialized();
            } else {
                // error is passed on exactly as given.
                callback.onFailed(error);
            }
        }
    }
}
