/*
 * Carries everything one centred smooth scroll needs, so it can be posted now and run later on the
 * list's thread. The layout manager drives the scroll; the scroller decides where the row stops.
 */
package scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.CenterSmoothScroller;

/**
 * Posted to a song list: smoothly scrolls so the row at position ends up centred. action is passed
 * on to CenterSmoothScroller.
 */
public final class ScrollToPositionRunnable implements Runnable {
    public final Context context;
    public final RecyclerView recyclerView;
    public final int position;
    public final LinearLayoutManager layoutManager;
    public final int action;

    public ScrollToPositionRunnable(Context context, RecyclerView recyclerView, int position,
                                    LinearLayoutManager layoutManager, int action) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.position = position;
        this.layoutManager = layoutManager;
        this.action = action;
    }

    @Override
    public void run() {
        // A new scroller is built on every run, because a RecyclerView smooth scroller serves only
        // a single scroll.
        CenterSmoothScroller scroller = new CenterSmoothScroller(context, recyclerView, action);
        scroller.setTargetPosition(position);
        // startSmoothScroll stops any smooth scroll already running, so the latest posted runnable
        // wins.
        layoutManager.startSmoothScroll(scroller);
    }
}
