/*
 * Contract for matching a text range against emoji metadata, with a result.
 */
package emoji;

public interface EmojiMatcher {
    boolean matches(CharSequence text, int start, int end, EmojiMetadata metadata);

    Object getResult();
}
