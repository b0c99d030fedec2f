/*
 * Read-only accessors for a list's two inner edges, child lookup by index, and a child's decorated
 * start and end, all as int positions.
 */
package app.view;

import android.view.View;

/**
 * The parts of a list's layout that a bounds check reads: the list's inner edges and each child's
 * decorated edges, along the scrolling axis.
 */
public interface LayoutHelper {
    int getStartAfterPadding();

    int getEndAfterPadding();

    View getChildAt(int index);

    int getDecoratedStart(View child);

    int getDecoratedEnd(View child);
}
