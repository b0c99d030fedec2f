/*
 * Holds two immutable identifiers for one ad, a placement and a query, both set once by the
 * constructor.
 */
package ads;

/** Identifies one ad of the SCAR adapter: its placement and the query it was loaded for. */
public final class AdMetadata {
    public final String placementId;
    public final String queryId;

    public AdMetadata(String placementId, String queryId) {
        this.placementId = placementId;
        this.queryId = queryId;
    }
}
