package metadata;

import flatbuffer.Table;

/** The root table of the emoji metadata: field slot 6 holds the vector of {@link MetadataItem}s. */
public final class MetadataList extends Table {
}
