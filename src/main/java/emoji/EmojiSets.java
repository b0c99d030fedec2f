package emoji;

import codepoints.CodepointSets;

import java.util.Set;

/** Codepoint sets passed to the emoji processor on API 34 and newer */
public abstract class EmojiSets {
    /**
     * Returns the same defaults that EmojiLoadCallback uses below API 34.
     */
    public static Set<int[]> getCodepointSets() {
        return CodepointSets.defaultSets();
    }
}
