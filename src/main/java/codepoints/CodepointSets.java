/*
 * Looks up the platform's emoji consistency set through reflection, so the code still loads on
 * older platforms where that class is absent.
 */
package codepoints;

import java.util.Collections;
import java.util.Set;

/** The codepoint sequences the platform asks to leave unreplaced. */
public final class CodepointSets {
    private CodepointSets() {
    }

    /**
     * The platform's emoji consistency set (android.text.EmojiConsistency, API 34), found by
     * reflection; empty where the platform has none.
     */
    @SuppressWarnings("unchecked")
    public static Set<int[]> defaultSets() {
        try {
            Object set = Class.forName("android.text.EmojiConsistency")
                    .getMethod("getEmojiConsistencySet").invoke(null);
            // A null result from the platform is treated like a missing class; the empty fallback
            // returned in both cases is immutable.
            return set != null ? (Set<int[]>) set : Collections.emptySet();
        } catch (ReflectiveOperationException e) {
            return Collections.emptySet();
        }
    }
}
