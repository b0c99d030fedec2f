/*
 * Two-method callback for a future's value or its error.
 */
package tasks;

/**
 * Told the outcome of a future: its value, or what made it fail.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
