/*
 * Stores the caller's kind. onShowComplete is a no-op, so reporting completion has no further
 * effect here.
 */
package callbacks;

/**
 * Told when an app open ad has finished, whether it was shown, dismissed, failed or skipped. The
 * kind names the caller; the application's foreground ad (kind 23) has nothing to continue, because
 * the user simply returns to the activity that was in front.
 */
public final class AdShowCallback {
    public final int kind;

    public AdShowCallback(int kind) {
        this.kind = kind;
    }

    public final void onShowComplete() {
        // Nothing waits on the foreground ad: the activity behind it carries on by itself.
    }
}
