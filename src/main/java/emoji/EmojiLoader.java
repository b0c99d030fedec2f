/*
 * Contract for starting an emoji metadata load that reports to a callback.
 */
package emoji;

import loader.LoaderCallback;

public interface EmojiLoader {
    void load(LoaderCallback emojiLoadCallback);
}
