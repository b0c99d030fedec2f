/*
 * Single-method interface, so a lambda can be passed wherever it is expected.
 */
package listeners;

/** Told when an ad held by an ad holder has finished loading. */
public interface AdLoadListener {
    void onAdLoaded();
}
