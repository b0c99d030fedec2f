/*
 * Builds a SegmentedByteString over a Buffer that spans two segments, then checks that reads,
 * comparisons, hashing and copying give the same results as a flat ByteString of the same bytes.
 * The string is one byte shorter than the buffer, so the trailing o is excluded throughout.
 */
package bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class BytesTest {

    @Test
    public void segmentedByteStringReadsAndConvertsAcrossSegments() throws Exception {
        // Two segments: a full one of 'a's and a second holding "Hello".
        byte[] bytes = new byte[Segment.SIZE + 5];
        Arrays.fill(bytes, (byte) 'a');
        System.arraycopy("Hello".getBytes(StandardCharsets.UTF_8), 0, bytes, Segment.SIZE, 5);
        Buffer buffer = new Buffer();
        buffer.write(bytes, 0, bytes.length);

        // Covering bytes.length minus 1 keeps all of the first segment and Hell from the second.
        SegmentedByteString string = new SegmentedByteString(buffer, bytes.length - 1);
        byte[] expected = Arrays.copyOf(bytes, bytes.length - 1);
        assertEquals(2, string.segments.length);
        assertEquals(expected.length, string.size());
        // Index Segment.SIZE is the first byte of the second segment.
        assertEquals('H', string.getByte(Segment.SIZE));
        // Starting at Segment.SIZE minus 2, the range takes aa from the first segment and He from
        // the second.
        assertTrue(string.rangeEquals(Segment.SIZE - 2, "aaHe".getBytes(StandardCharsets.UTF_8), 0, 4));
        assertFalse(string.rangeEquals(Segment.SIZE - 2, "aaHx".getBytes(StandardCharsets.UTF_8), 0, 4));
        assertTrue(string.k(new ByteString(bytes), expected.length));
        assertEquals(new ByteString(expected), string);
        // Not equal, because the full array is one byte longer.
        assertFalse(string.equals(new ByteString(bytes)));
        // The hash matches Arrays.hashCode of the same bytes, as for a flat byte string.
        assertEquals(Arrays.hashCode(expected), string.hashCode());
        assertTrue(string.o().endsWith("aHell"));
        assertTrue(string.n().o().endsWith("AHELL"));
        assertEquals(new ByteString(expected).h(), string.h());
        assertArrayEquals(expected, string.toByteString().data);

        Buffer copy = new Buffer();
        // Writes all size() bytes into copy, crossing the segment boundary.
        string.write(copy);
        assertArrayEquals(expected, copy.readByteArray());
    }
}
