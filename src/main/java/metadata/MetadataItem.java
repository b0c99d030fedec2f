package metadata;

import flatbuffer.Table;

/** One emoji's table in the emoji metadata: id at field slot 4, style flag at 6, codepoints at 16. */
public final class MetadataItem extends Table {
}
