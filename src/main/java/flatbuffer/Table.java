/*
 * Reads field offsets from a flatbuffer vtable whose location sits in plain public fields that
 * must be filled in before offset is called.
 */
package flatbuffer;

import java.nio.ByteBuffer;

/**
 * A flatbuffer table: position is where the table starts in buffer, and its vtable (at
 * vtableStart, vtableSize bytes long) holds each field's offset from position.
 */
public class Table {
    public ByteBuffer buffer;
    public int position;
    public int vtableStart;
    public int vtableSize;

    /** The offset of the field at vtableOffset from position, or 0 when the field is absent. */
    public int offset(int vtableOffset) {
        // A slot past the vtable's end means the field was not written, so 0 is returned. For
        // example, with vtableSize 8, slot 6 reads the short at vtableStart+6 and slot 10 gives 0.
        return vtableOffset < vtableSize ? buffer.getShort(vtableStart + vtableOffset) : 0;
    }
}
