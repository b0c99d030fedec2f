/*
 * Appends bytes by filling the tail segment and linking a new 8192-byte segment each time the tail
 * fills. readByteArray drains everything in one pass, unlinking each segment once it has been
 * read. size always equals the total number of bytes between pos and limit across all segments.
 * head is null exactly when the buffer holds no segments. Nothing here is synchronized.
 */
package bytes;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * A queue of bytes in memory, held in a circular list of {@link Segment}s: writes append at the
 * tail, reads take from the head.
 */
public final class Buffer {
    public Segment head;
    public long size;

    public Buffer writeByte(int b) {
        Segment tail = writableSegment(1);
        // limit points at the first free byte, so the byte is stored there and limit moves on by
        // one.
        tail.data[tail.limit++] = (byte) b;
        size += 1;
        return this;
    }

    /** Appends the chars of string from beginIndex to endIndex, encoded as UTF-8. */
    public Buffer writeChars(int beginIndex, int endIndex, String string) {
        byte[] bytes = string.substring(beginIndex, endIndex).getBytes(StandardCharsets.UTF_8);
        return write(bytes, 0, bytes.length);
    }

    public Buffer write(byte[] source, int offset, int byteCount) {
        int limit = offset + byteCount;
        while (offset < limit) {
            Segment tail = writableSegment(1);
            // Copies as much as the tail has room for. For example, 10000 bytes written into an
            // empty buffer fill one segment with 8192 bytes and a second with 1808.
            int toCopy = Math.min(limit - offset, Segment.SIZE - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            offset += toCopy;
            tail.limit += toCopy;
        }
        size += byteCount;
        return this;
    }

    /** The bytes stay in this buffer until read, so there is nowhere further to push them. */
    public void flush() {
    }

    /** Removes all bytes from this buffer and returns them. */
    public byte[] readByteArray() throws EOFException {
        byte[] result = new byte[(int) size];
        int offset = 0;
        while (offset < result.length) {
            Segment s = head;
            // Reached only when size says more bytes remain than the linked segments actually
            // hold.
            if (s == null) {
                throw new EOFException();
            }
            int toCopy = Math.min(result.length - offset, s.limit - s.pos);
            System.arraycopy(s.data, s.pos, result, offset, toCopy);
            s.pos += toCopy;
            offset += toCopy;
            size -= toCopy;
            // An emptied segment is unlinked. When it was the last one, pop returns null and head
            // becomes null.
            if (s.pos == s.limit) {
                head = s.pop();
            }
        }
        return result;
    }

    /** Returns a tail segment with room for minimumCapacity bytes, adding one if needed. */
    private Segment writableSegment(int minimumCapacity) {
        if (head == null) {
            head = new Segment();
            head.next = head;
            head.prev = head;
            return head;
        }
        Segment tail = head.prev;
        // A segment that is not the owner views an array owned elsewhere, so it is never appended
        // to; a fresh segment is linked after it instead.
        if (tail.limit + minimumCapacity > Segment.SIZE || !tail.owner) {
            tail = tail.push(new Segment());
        }
        return tail;
    }
}
