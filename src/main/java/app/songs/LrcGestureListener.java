/*
 * Routes touch gestures on a lyrics view back to that view. When the view has lyrics, a touch-down
 * cancels its posted hideTimelineRunnable. Fling, scroll and confirmed tap return the result of
 * the SimpleOnGestureListener base class.
 */
package app.songs;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elrizo.arabic.mywork.LrcView;

public final class LrcGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LrcView lrcView;

    public LrcGestureListener(LrcView lrcView) {
        this.lrcView = lrcView;
    }

    /**
     * Returns false whether or not lyrics are loaded. removeCallbacks only drops a hide that was
     * already posted and does nothing if none is pending.
     */
    public final boolean onDown(MotionEvent motionEvent) {
        LrcView lrcView = this.lrcView;
        if (!lrcView.hasLyrics()) {
            return false;
        }
        lrcView.removeCallbacks(lrcView.hideTimelineRunnable);
        return false;
    }

    /**
     * The result comes from SimpleOnGestureListener, which returns false.
     */
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        LrcView lrcView = this.lrcView;
        if (lrcView.hasLyrics()) {
            lrcView.getClass();
        }
        return super.onFling(motionEvent, motionEvent2, f, f2);
    }

    /**
     * As with fling, the base class result is returned unchanged.
     */
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        LrcView lrcView = this.lrcView;
        if (lrcView.hasLyrics()) {
            lrcView.getClass();
        }
        return super.onScroll(motionEvent, motionEvent2, f, f2);
    }

    /**
     * The base class decides the return value after the view is checked.
     */
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        LrcView lrcView = this.lrcView;
        if (lrcView.hasLyrics()) {
            lrcView.getClass();
        }
        lrcView.getClass();
        return super.onSingleTapConfirmed(motionEvent);
    }
}
