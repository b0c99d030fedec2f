/*
 * Two-outcome callback; both success and failure arrive as strings.
 */
package signals;

/**
 * Receives the collected ad signals as one JSON object string, or the reason none were collected.
 */
public interface SignalsCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
