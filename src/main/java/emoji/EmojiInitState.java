package emoji;

import app.view.MetadataBuffer;

import shared.EmojiProcessor;

/** Holds the loaded metadata and the processor built from it for an {@link EmojiCompatState} */
public final class EmojiInitState {
    public final EmojiCompatState state;
    /**
     * Volatile, so values written by the loader thread are seen by other threads without a lock.
     */
    public volatile MetadataBuffer source;
    public volatile EmojiProcessor processor;

    public EmojiInitState(EmojiCompatState state) {
        this.state = state;
    }
}
