/*
 * Gives read access to one emoji entry, identified by its index, inside a metadata buffer that
 * uses vtable-based table layout. getTable moves a per-thread reader onto the entry, and the other
 * methods read fields through it: a codepoint vector at slot 16 and an id at slot 4. The reader is
 * reused for each call, so a caller must finish reading before the next getTable call on the same
 * thread.
 */
package emoji;

import app.view.MetadataBuffer;

import metadata.MetadataItem;
import metadata.MetadataList;

import java.nio.ByteBuffer;

public final class EmojiMetadata {
    /**
     * One reader per thread, shared by every EmojiMetadata instance; each getTable call
     * repositions it, so its earlier position is lost.
     */
    public static final ThreadLocal threadLocalReader = new ThreadLocal();
    public final MetadataBuffer buffer;
    public final int index;

    public volatile int cachedOffset = 0;

    public EmojiMetadata(MetadataBuffer buffer, int index) {
        this.buffer = buffer;
        this.index = index;
    }


    /**
     * Positions the per-thread reader on this emoji's entry in the metadata list
     */
    public final MetadataItem getTable() {
        ThreadLocal readers = threadLocalReader;
        MetadataItem item = (MetadataItem) readers.get();
        if (item == null) {
            item = new MetadataItem();
            readers.set(item);
        }

        MetadataList list = (MetadataList) this.buffer.metadataList;

        // Slot 6 of the list holds the vector of entries; an offset of 0 means that field is
        // absent.
        int listOffset = list.offset(6);
        if (listOffset != 0) {
            int vectorPos = listOffset + list.position;
            int vectorStart = ((ByteBuffer) list.buffer).getInt(vectorPos) + vectorPos;
            // The 4 skips the vector's length prefix and each element is a 4-byte offset; for
            // index 3, entryPos = vectorStart + 4 + 12 = vectorStart + 16.
            int entryPos = this.index * 4 + vectorStart + 4;
            int tablePos = ((ByteBuffer) list.buffer).getInt(entryPos);
            // Stored offsets are relative to where they are read, so the entry's table position is
            // the offset plus entryPos.
            tablePos += entryPos;
            ByteBuffer byteBuffer = (ByteBuffer) list.buffer;
            item.buffer = byteBuffer;
            if (byteBuffer != null) {
                item.position = tablePos;
                // The table begins with a signed offset back to its vtable, whose first short
                // gives the vtable size.
                int vtableStart = tablePos - byteBuffer.getInt(tablePos);
                item.vtableStart = vtableStart;
                item.vtableSize = ((ByteBuffer) item.buffer).getShort(vtableStart);
            } else {
                item.position = 0;
                item.vtableStart = 0;
                item.vtableSize = 0;
            }
        }

        return item;
    }

    /**
     * Number of codepoints representing this single emoji
     */
    public final int getCodepointCount() {
        MetadataItem t = getTable();
        // Slot 16 points to a vector whose first int is its element count.
        int o = t.offset(16);
        if (o != 0) {
            int o1 = o + t.position;
            int o2 = o1 + ((ByteBuffer) t.buffer).getInt(o1);
            return ((ByteBuffer) t.buffer).getInt(o2);
        } else {
            return 0;
        }
    }

    /**
     * The individual codepoint at the specified position
     */
    public final int getCodepoint(int position) {
        MetadataItem t = getTable();
        int o = t.offset(16);
        if (o != 0) {
            int o1 = o + t.position;
            int o2 = ((ByteBuffer) t.buffer).getInt(o1) + o1;
            // Elements are 4-byte ints that follow the length prefix, so position 2 is read at
            // vector start + 4 + 8.
            int o3 = ((ByteBuffer) t.buffer).getInt(position * 4 + o2 + 4);
            return o3;
        } else {
            return 0;
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append(", id:");
        MetadataItem t = getTable();
        int o = t.offset(4);
        int id = o != 0 ? ((ByteBuffer) t.buffer).getInt(o + t.position) : 0;
        builder.append(Integer.toHexString(id));
        builder.append(", codepoints:");
        int codepointCount = getCodepointCount();

        for (int i = 0; i < codepointCount; ++i) {
            builder.append(Integer.toHexString(getCodepoint(i)));
            builder.append(" ");
        }

        return builder.toString();
    }
}
