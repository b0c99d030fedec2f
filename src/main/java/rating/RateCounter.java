/*
 * A single static counter shared across the process, starting at 0.
 */
package rating;

/**
 * Taps on the rating dialog's button since it last closed: 0 asks for a review, 1 opens the store
 * page and closes the dialog.
 */
public final class RateCounter {
    public static int count = 0;
}
