/*
 * Failure-only callback; a lambda can implement it.
 */
package requests;

/**
 * Told when a queued request fails; a successful answer is applied by TaskRunnable kind 22.
 */
public interface RequestListener {
    void onError(Exception error);
}
