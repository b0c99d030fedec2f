/*
 * Plain state holder for swipe-to-delete on one list. The callback is fixed, the list reference
 * can be replaced, and recoveries is a mutable list of animations in progress.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.handlers.SwipeDeleteCallback;

/**
 * The swipe state of the favourites list: the list it watches, the swipe callback, and the
 * recover animations (SwipeRecovery) still moving rows back into place.
 */
public final class SwipeHelper {
    public RecyclerView recyclerView;
    public final ArrayList<SwipeRecovery> recoveries = new ArrayList<>();
    public final SwipeDeleteCallback callback;

    public SwipeHelper(RecyclerView recyclerView, SwipeDeleteCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }
}
