/*
 * An immutable bundle of what emoji processing reads, all set in the constructor.
 */
package shared;

import android.text.style.ReplacementSpan;

import androidx.emoji2.text.EmojiCompat;

import app.view.MetadataBuffer;

import emoji.EmojiMetadata;

import java.util.Set;
import java.util.function.Function;

/** What emoji processing works from: the loaded metadata, the span maker and the glyph check. */
public final class EmojiProcessor {
    /**
     * The loaded metadata that codepoint sequences are matched against.
     */
    public final MetadataBuffer metadata;
    public final Function<EmojiMetadata, ReplacementSpan> spanFactory;
    /**
     * Tells whether the device can already draw a codepoint sequence itself.
     */
    public final EmojiCompat.GlyphChecker glyphChecker;

    public EmojiProcessor(MetadataBuffer metadata, Function<EmojiMetadata, ReplacementSpan> spanFactory,
            EmojiCompat.GlyphChecker glyphChecker, Set<int[]> exclusions) {
        this.metadata = metadata;
        this.spanFactory = spanFactory;
        this.glyphChecker = glyphChecker;
    }
}
