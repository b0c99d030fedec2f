/*
 * Holds up to 8192 bytes, with pos and limit marking the unread bytes, and links to its neighbours
 * to form a circular doubly linked list. push and pop keep both directions of the ring consistent.
 * A segment that is alone in its ring points to itself in both directions.
 */
package bytes;

/**
 * A slice of a byte array. A {@link Buffer} links its segments into a circular list.
 */
public final class Segment {
    public static final int SIZE = 8192;

    public final byte[] data;
    /** The next byte to read. */
    public int pos;
    /** The first byte free to write. */
    public int limit;
    /** True when another segment or byte string uses the same array. */
    public boolean shared;
    /** True when this segment owns its array and may append to it. */
    public boolean owner;
    public Segment next;
    public Segment prev;

    public Segment() {
        this.data = new byte[SIZE];
        this.owner = true;
    }

    /** A read-only view of bytes from pos to limit of an array owned elsewhere. */
    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = true;
    }

    /** Unlinks this segment and returns its successor, or null if it was the only one. */
    public Segment pop() {
        // The successor is taken before unlinking, because next is cleared below. A lone segment
        // has next == this, so it yields null.
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /** Links segment after this one and returns it. */
    public Segment push(Segment segment) {
        // Requires this segment to already be in a ring, since next must be non-null.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
