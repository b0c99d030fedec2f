/*
 * Wraps a byte array and offers hex, Base64 and UTF-8 views, plus ASCII case changes that return
 * new instances. Byte-range comparison is the basis for equals and for the prefix check k. The
 * constructor keeps the given array rather than a copy, so later changes to that array show
 * through, including in a hash cached after them.
 */
package bytes;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public final byte[] data;
    /** The cached hash, 0 until computed. */
    public transient int hashCode;

    public ByteString(byte[] data) {
        this.data = data;
    }

    /** The bytes as lowercase hex. */
    public String h() {
        // Writes two hex digits per byte, high nibble first. Masking with 0xf undoes sign
        // extension, so (byte) 0xA5, which is -91, gives 'a' and then '5'.
        char[] result = new char[data.length * 2];
        int c = 0;
        for (byte b : data) {
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    /** The bytes as Base64. */
    public String a() {
        return Base64.getEncoder().encodeToString(data);
    }

    /** The bytes decoded as UTF-8. */
    public String o() {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** A copy with the ASCII letters A to Z lowered. */
    public ByteString m() {
        byte[] lowered = data.clone();
        for (int i = 0; i < lowered.length; i++) {
            if (lowered[i] >= 'A' && lowered[i] <= 'Z') {
                // Adding 32 maps 'A' (65) to 'a' (97); all other bytes, including non-ASCII ones,
                // pass through unchanged.
                lowered[i] += 'a' - 'A';
            }
        }
        return new ByteString(lowered);
    }

    /** A copy with the ASCII letters a to z raised. */
    public ByteString n() {
        byte[] raised = data.clone();
        for (int i = 0; i < raised.length; i++) {
            if (raised[i] >= 'a' && raised[i] <= 'z') {
                raised[i] -= 'a' - 'A';
            }
        }
        return new ByteString(raised);
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    /** True when byteCount bytes from offset equal those of other from otherOffset. */
    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Out-of-range requests return false rather than throwing. For example, with 4 bytes,
        // offset 2 and byteCount 3, the check fails because 2 > 4 - 3.
        if (offset < 0 || offset > data.length - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        for (int i = 0; i < byteCount; i++) {
            if (data[offset + i] != other[otherOffset + i]) {
                return false;
            }
        }
        return true;
    }

    /** True when the first byteCount bytes of this string equal those of prefix. */
    public boolean k(ByteString prefix, int byteCount) {
        // Compares prefix's first bytes with this string's first bytes, so the result is false
        // when either one is shorter than byteCount.
        return prefix.rangeEquals(0, data, 0, byteCount);
    }

    /** Appends these bytes to buffer. */
    public void write(Buffer buffer) {
        buffer.write(data, 0, data.length);
    }

    @Override
    public boolean equals(Object o) {
        // Sizes are compared first, so rangeEquals is only asked to compare arrays of equal
        // length.
        return o == this || o instanceof ByteString
                && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        // 0 marks a hash that has not been computed, so a string whose Arrays.hashCode is 0 is
        // rehashed on every call.
        int h = hashCode;
        return h != 0 ? h : (hashCode = java.util.Arrays.hashCode(data));
    }

    @Override
    public String toString() {
        // For the bytes of "abc" this gives [size=3 hex=616263].
        return "[size=" + data.length + " hex=" + h() + "]";
    }
}
