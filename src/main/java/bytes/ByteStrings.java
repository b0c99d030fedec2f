/*
 * Concatenates byte strings by writing each into a fresh Buffer, in order, and then draining that
 * buffer into one new array. An empty parts array yields an empty string.
 */
package bytes;

import java.io.EOFException;

/** Helpers over several {@link ByteString}s. */
public final class ByteStrings {
    private ByteStrings() {
    }

    /** Concatenates the strings, in order, into one. */
    public static ByteString join(ByteString[] parts) throws EOFException {
        Buffer buffer = new Buffer();
        for (ByteString part : parts) {
            part.write(buffer);
        }
        return new ByteString(buffer.readByteArray());
    }
}
