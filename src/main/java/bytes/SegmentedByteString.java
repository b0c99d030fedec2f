/*
 * Presents the first byteCount bytes of a Buffer as an immutable byte string without copying them:
 * the constructor keeps each segment's data array and a directory of offsets, and q maps a logical
 * position to a segment index. getByte, rangeEquals, k, write and hashCode work on the segments in
 * place, while toByteString copies them into one contiguous array, to which h, o, m, n and
 * toString delegate.
 */
package bytes;

import java.util.Arrays;

import okhttp3.internal.Util;

/**
 * An immutable byte string backed by the segments of a {@link Buffer}.
 */
public final class SegmentedByteString extends ByteString {

    /**
     * Data arrays of the used segments in buffer order, held by reference; each may hold bytes
     * outside the slice this string uses.
     */
    public final transient byte[][] segments;
    /**
     * First half: each segment's cumulative end offset within this string; second half: its start
     * pos in its array. Segments of 3 and 5 bytes at pos 10 and 0 give [3, 8, 10, 0].
     */
    public final transient int[] directory;

    public SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        int offset = 0;
        int segmentCount = 0;
        // This pass only counts segments up to byteCount; an empty segment would make a zero-width
        // directory entry, so it aborts.
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos");
            }
            offset += (s.limit - s.pos);
            segmentCount++;
        }

        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];

        offset = 0;
        segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += (s.limit - s.pos);
            // Clamping lets the last segment be used partially and makes the final end offset
            // equal byteCount, which size() returns.
            if (offset > byteCount) {
                offset = byteCount;
            }
            directory[segmentCount] = offset;
            directory[segments.length + segmentCount] = s.pos;
            s.shared = true;
            segmentCount++;
        }
    }

    @Override
    public String h() {
        return toByteString().h();
    }

    @Override
    public String a() {
        throw new NullPointerException();
    }

    @Override
    public String o() {
        return toByteString().o();
    }

    @Override
    public ByteString m() {
        return toByteString().m();
    }

    @Override
    public ByteString n() {
        return toByteString().n();
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int segment = q(pos);
        // With [3, 8, 10, 0], pos 5 falls in segment 1 with segmentOffset 3 and start 0, so it
        // reads index 2 of that array.
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        return segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        for (int index = q(offset); byteCount > 0; index++) {
            int segmentOffset = index == 0 ? 0 : directory[index - 1];
            int segmentSize = directory[index] - segmentOffset;
            byte[] segment = segments[index];
            int segmentPos = offset - segmentOffset + directory[segments.length + index];
            // Takes what remains of this segment from offset, capped by byteCount: with segments
            // of 3 and 5 bytes, offset 2 and byteCount 4 compare 1 byte, then 3.
            int toCompare = Math.min(byteCount, segmentOffset + segmentSize - offset);
            for (int i = 0; i < toCompare; i++) {
                if (segment[i + segmentPos] != other[i + otherOffset]) {
                    return false;
                }
            }
            offset += toCompare;
            otherOffset += toCompare;
            byteCount -= toCompare;
        }
        return true;
    }

    // Compares the first byteCount bytes of this string with those of prefix.
    @Override
    public boolean k(ByteString prefix, int byteCount) {
        if (size() - byteCount < 0) {
            return false;
        }
        int offset = 0;
        for (int index = q(0); byteCount > 0; index++) {
            int segmentOffset = index == 0 ? 0 : directory[index - 1];
            int segmentSize = directory[index] - segmentOffset;
            int segmentPos = offset - segmentOffset + directory[segments.length + index];
            int toCompare = Math.min(byteCount, segmentOffset + segmentSize - offset);
            // Each slice of this string is checked with prefix.rangeEquals, so prefix reads its
            // own bytes while this side supplies an array range.
            if (!prefix.rangeEquals(offset, segments[index], segmentPos, toCompare)) {
                return false;
            }
            offset += toCompare;
            byteCount -= toCompare;
        }
        return true;
    }

    @Override
    public void write(Buffer buffer) {
        int offset = 0;
        for (int i = 0, segmentCount = segments.length; i < segmentCount; i++) {
            int pos = directory[segmentCount + i];
            int limit = directory[i];
            byte[] data = segments[i];
            Segment newSegment = new Segment(data, pos, pos + (limit - offset));
            // An empty buffer gets a one-segment ring pointing at itself; otherwise the segment
            // goes to push on the tail, head.prev. Each new segment reuses this string's array.
            if (buffer.head == null) {
                newSegment.prev = newSegment;
                newSegment.next = newSegment;
                buffer.head = newSegment;
            } else {
                buffer.head.prev.push(newSegment);
            }
            offset = limit;
        }
        buffer.size += offset;
    }

    public ByteString toByteString() {
        byte[] bytes = new byte[size()];
        for (int i = 0, segmentCount = segments.length, offset = 0; i < segmentCount; i++) {
            int pos = directory[segmentCount + i];
            int limit = directory[i];
            System.arraycopy(segments[i], pos, bytes, offset, limit - offset);
            offset = limit;
        }
        return new ByteString(bytes);
    }

    /**
     * Returns the index of the segment that contains the byte at {@code offset}.
     */
    public int q(int offset) {
        // Searching for offset + 1 finds the first segment ending past offset: with ends [3, 8],
        // offset 2 matches index 0, while offset 3 misses with insertion point 1, recovered by ~i.
        int i = Arrays.binarySearch(directory, 0, segments.length, offset + 1);
        return i < 0 ? ~i : i;
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    @Override
    public int hashCode() {
        // Zero marks an uncomputed hash, so a true hash of zero is recomputed on each call.
        int h = hashCode;
        if (h != 0) {
            return h;
        }
        h = 1;
        for (int i = 0, segmentsCount = segments.length, offset = 0; i < segmentsCount; i++) {
            byte[] segment = segments[i];
            int pos = directory[segmentsCount + i];
            int limit = directory[i];
            // Feeds every byte in order into 31 * h + b from 1, the same formula Arrays.hashCode
            // uses over one contiguous array.
            for (int j = pos, segmentSize = limit - offset + pos; j < segmentSize; j++) {
                h = 31 * h + segment[j];
            }
            offset = limit;
        }
        return hashCode = h;
    }

    @Override
    public boolean equals(Object o) {
        // Equal size plus a full-length k gives byte-for-byte equality however either side is
        // segmented.
        return o == this || o instanceof ByteString
                && ((ByteString) o).size() == size()
                && k((ByteString) o, size());
    }
}
