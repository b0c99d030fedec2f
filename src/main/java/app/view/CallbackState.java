/*
 * Pooled holder of one view holder's pre- and post-layout info plus flags, obtained through obtain
 * because the constructor is private.
 */
package app.view;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The animation info kept for one view holder during a layout: pre is where it was before the
 * layout, post where it is after, and flags says which of them are set (4 pre, 8 post, 1 the
 * holder disappeared). Entries are pooled.
 */
public final class CallbackState {
    /**
     * The pool keeps at most 20 released entries, and acquire returns null when the pool is empty.
     */
    public static final Pools.SimplePool<CallbackState> pool = new Pools.SimplePool<>(20);

    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo pre;
    public RecyclerView.ItemAnimator.ItemHolderInfo post;

    private CallbackState() {
    }

    public static CallbackState obtain() {
        CallbackState state = pool.acquire();
        // A reused entry comes back with whatever flags, pre and post it held when it was
        // released; this method does not reset them.
        return state == null ? new CallbackState() : state;
    }
}
