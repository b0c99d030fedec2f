/*
 * Holds one backup banner as an image address and click address pair.
 */
package ads;

public final class AdEntry {
    public String imageUrl;
    public String clickUrl;
}
