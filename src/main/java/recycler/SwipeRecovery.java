/*
 * Per-row animation state: the view holder is fixed, and two flags start false for whoever drives
 * the animation to flip.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One swiped row on its way out (or back): overridden when a newer swipe of the same row
 * replaced it, ended once its animation finished.
 */
public final class SwipeRecovery {
    public final RecyclerView.ViewHolder holder;
    public boolean overridden;
    public boolean ended;

    public SwipeRecovery(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }
}
