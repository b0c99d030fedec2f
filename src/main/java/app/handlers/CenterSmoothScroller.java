package app.handlers;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that centres its target vertically in the RecyclerView. Both action codes behave
 * the same.
 */
public final class CenterSmoothScroller extends LinearSmoothScroller {

    private final int action;
    private final RecyclerView recyclerView;

    public CenterSmoothScroller(Context context, RecyclerView recyclerView, int action) {
        super(context);
        this.action = action;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getVerticalSnapPreference() {
        switch (action) {

            case 0:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        // dy is the target's centre minus the centre of the padded viewport. For example, with
        // height 1000, no padding and a target at top 700 with height 100: 750 − 500 = 250, a 250
        // px scroll over 300 ms.
        switch (this.action) {

            case 0:
                // Calculate the center of the RecyclerView vertically
                int recyclerViewCenterY = (recyclerView.getPaddingTop() + recyclerView.getHeight() - recyclerView.getPaddingBottom()) / 2;

                // Calculate the center of the target view vertically
                int targetViewCenterY = targetView.getTop() + (targetView.getHeight() / 2);

                // Calculate the distance required to center the target view vertically
                int dy = targetViewCenterY - recyclerViewCenterY;

                // Perform the smooth scroll to the target position with custom speed
                action.update(0, dy, 300, new DecelerateInterpolator()); // Adjust the duration and interpolator as needed
                break;
            default:
                // Calculate the center of the RecyclerView vertically
                int recyclerViewCenterY1 = (recyclerView.getPaddingTop() + recyclerView.getHeight() - recyclerView.getPaddingBottom()) / 2;

                // Calculate the center of the target view vertically
                int targetViewCenterY1 = targetView.getTop() + (targetView.getHeight() / 2);

                // Calculate the distance required to center the target view vertically
                int dy1 = targetViewCenterY1 - recyclerViewCenterY1;

                // Perform the smooth scroll to the target position with custom speed
                action.update(0, dy1, 300, new DecelerateInterpolator()); // Adjust the duration and interpolator as needed
                break;
        }

    }
}
