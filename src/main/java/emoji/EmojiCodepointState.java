package emoji;

import flatbuffer.Table;

import java.nio.ByteBuffer;

/** Represent the current emoji selection state */
public final class EmojiCodepointState {

    public final EmojiNode root;
    public EmojiNode cursor;
    public EmojiNode pending;
    public int offset;
    /**
     * State 1 is the starting value, and reset() returns to it.
     */
    public int state = 1;
    /** The last codepoint seen */
    public int lastCodepoint;

    public EmojiCodepointState(EmojiNode root) {
        this.root = root;
        this.cursor = root;
    }

    /**
     * Clear so the process can start over
     */
    public final void reset() {
        // reset() leaves pending and lastCodepoint unchanged.
        this.state = 1;
        this.cursor = this.root;
        this.offset = 0;
    }

    /**
     * True when the current metadata has its flag at field slot 6 set,
     * or the last codepoint was the variation selector U+FE0F.
     */
    public final boolean isEmojiVariationSequence() {
        Table table = this.cursor.metadata.getTable();
        // An offset of 0 means the field is absent, so the flag counts as unset and only the
        // codepoint check is left.
        int fieldOffset = table.offset(6);
        if (fieldOffset != 0 && ((ByteBuffer) table.buffer).get(fieldOffset + table.position) != 0) {
            return true;
        } else {
            return this.lastCodepoint == 65039;
        }
    }
}
