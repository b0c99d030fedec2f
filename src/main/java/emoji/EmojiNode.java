/*
 * Holds one tree position's metadata and no links to other nodes.
 */
package emoji;

/** A node of the emoji codepoint tree; metadata describes the emoji that ends at this node. */
public final class EmojiNode {
    public EmojiMetadata metadata;
}
