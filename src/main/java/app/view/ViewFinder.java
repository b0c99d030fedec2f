/*
 * Searches the subtree of each direct child in order and returns the first match. The root itself
 * is never matched, and a root that is not a ViewGroup gives null.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks a view up by id among the direct children of a root view, as view binding does.
 */
public final class ViewFinder {

    public static View findChildById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            // findViewById also checks the child itself, so a direct child carrying the id is
            // found as well as a deeper view.
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
