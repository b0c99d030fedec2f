/*
 * Holds the emoji metadata loader given at construction, in a final field.
 */
package core;

import emoji.EmojiLoader;

/** Emoji setup: the loader that fetches the emoji metadata. */
public class LoaderConfig {
    public final EmojiLoader metadataLoader;

    public LoaderConfig(EmojiLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
