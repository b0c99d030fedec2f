/*
 * Receives the result of an emoji metadata load. On success it stores the buffer, builds a
 * processor from it, marks the compat state as loaded and hands the queued init callbacks to the
 * main handler; a failure is forwarded to the compat state.
 */
package emoji;

import android.os.Build;

import app.view.MetadataBuffer;

import callbacks.CallbackDispatcher;

import codepoints.CodepointSets;

import loader.LoaderCallback;

import shared.EmojiProcessor;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

/** Our loader success/failure callback */
public final class EmojiLoadCallback extends LoaderCallback {
    public final EmojiInitState stateHolder;

    public EmojiLoadCallback(EmojiInitState stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public final void onLoaded(MetadataBuffer buffer) {
        EmojiInitState initState = this.stateHolder;
        initState.source = buffer;
        EmojiCompatState compatState = initState.state;
        // API 34 and newer take their codepoint sets from EmojiSets; older releases use the
        // CodepointSets defaults.
        initState.processor = new EmojiProcessor(initState.source, compatState.spanFactory, compatState.glyphChecker, 34 <= Build.VERSION.SDK_INT ? EmojiSets.getCodepointSets() : CodepointSets.defaultSets());
        initState = this.stateHolder;
        compatState = initState.state;
        ArrayList readyCallbacks = new ArrayList();
        ((ReadWriteLock) compatState.initLock).writeLock().lock();

        // Under the write lock, setting loadState and draining the queue happen as one step for
        // anyone else holding the lock.
        try {
            compatState.loadState = 1;
            readyCallbacks.addAll(compatState.initCallbacks);
            compatState.initCallbacks.clear();
        } finally {
            ((ReadWriteLock) compatState.initLock).writeLock().unlock();
        }
        // Posting happens after the unlock, so the callbacks run later on the handler's thread
        // rather than under the lock.
        compatState.mainHandler.post(new CallbackDispatcher(readyCallbacks, compatState.loadState, null));
    }

    @Override
    public final void onFailed(Throwable error) {
        this.stateHolder.state.onLoadFailed(error);
    }
}
