/*
 * Callback interface for one interstitial's life: loading, showing, closing and impressions.
 */
package interstitial;

/** Receives the load and full-screen events of an interstitial ad as codes and texts. */
public interface InterstitialAdListener {
    void onAdLoaded();

    /**
     * code and error describe why the load failed; onAdFailedToShow carries the same pair for a
     * failed show.
     */
    void onAdFailedToLoad(int code, String error);

    void onAdOpened();

    void onAdClosed();

    void onAdFailedToShow(int code, String error);

    void onAdImpression();
}
