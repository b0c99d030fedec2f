/*
 * Passes an emoji loader to the loader configuration superclass and keeps one static config helper
 * shared by every instance.
 */
package emoji;

import androidx.emoji2.text.DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper;

import core.LoaderConfig;

public final class EmojiSpanHolder extends LoaderConfig {

    public static final DefaultEmojiCompatConfigHelper pool = new DefaultEmojiCompatConfigHelper();

    public EmojiSpanHolder(EmojiLoader loader) {
        super(loader);
    }
}
