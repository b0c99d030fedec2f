/*
 * Shared emoji load state guarded by a read-write lock. When a load fails, the state changes under
 * the write lock and every waiting init callback is taken out of the list. Those callbacks are
 * then handed to a dispatcher posted on the main looper. The span factory and glyph checker are
 * fixed at construction.
 */
package emoji;

import android.os.Handler;
import android.os.Looper;
import android.text.style.ReplacementSpan;

import androidx.emoji2.text.EmojiCompat;

import callbacks.CallbackDispatcher;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** The shared emoji state: the load state and the callbacks waiting for the metadata. */
public final class EmojiCompatState {
    /** Makes the span that draws an emoji. */
    public final Function<EmojiMetadata, ReplacementSpan> spanFactory;
    public final EmojiCompat.GlyphChecker glyphChecker;
    /**
     * Guards loadState and initCallbacks; onLoadFailed takes the write lock so both change
     * together and no reader sees one changed without the other.
     */
    public final ReadWriteLock initLock = new ReentrantReadWriteLock();
    /** 0 while loading, 1 once loaded, 2 after a failure. */
    public int loadState;
    public final ArrayList<EmojiCompat.InitCallback> initCallbacks = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, whatever
     * thread reports the failure.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EmojiCompatState(Function<EmojiMetadata, ReplacementSpan> spanFactory,
            EmojiCompat.GlyphChecker glyphChecker) {
        this.spanFactory = spanFactory;
        this.glyphChecker = glyphChecker;
    }

    /** Marks the load failed and tells the waiting callbacks on the main thread. */
    public void onLoadFailed(Throwable error) {
        // The callbacks are copied out and the list cleared under the lock, then dispatched after
        // unlocking. No callback runs while the lock is held, and a later failure finds the list
        // empty, so none is told twice.
        ArrayList<EmojiCompat.InitCallback> failedCallbacks = new ArrayList<>();
        initLock.writeLock().lock();
        try {
            loadState = 2;
            failedCallbacks.addAll(initCallbacks);
            initCallbacks.clear();
        } finally {
            initLock.writeLock().unlock();
        }
        mainHandler.post(new CallbackDispatcher(failedCallbacks, loadState, error));
    }
}
