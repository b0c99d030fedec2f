/*
 * Immutable wrapper holding one MetadataList reference, set once by the constructor.
 */
package app.view;

import metadata.MetadataList;

/** The emoji metadata loaded from the emoji font. */
public final class MetadataBuffer {
    public final MetadataList metadataList;

    public MetadataBuffer(MetadataList metadataList) {
        this.metadataList = metadataList;
    }
}
