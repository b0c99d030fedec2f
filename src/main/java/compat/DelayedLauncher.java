/*
 * Holds one view and, when run, clears whatever animation is set on it; the task argument is not
 * kept.
 */
package compat;

import android.view.View;

/**
 * Posted by the menu once its button's attention animation has run for a while: stops that
 * animation. The menu passes 6 as its task number; this is the only task.
 */
public final class DelayedLauncher implements Runnable {
    public final View view;

    public DelayedLauncher(View view, int task) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clearAnimation();
    }
}
