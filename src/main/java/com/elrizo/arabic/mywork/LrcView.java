/*
 * Keeps lyrics as two parallel lists, start times and texts, and tracks which line is current.
 * updateTime moves that index, and onDraw draws only that line, or the empty label, at the view's
 * centre. Touches go first to the gesture detector. The hide runnable clears the timeline flag and
 * redraws. lineTimes must be in ascending order, because updateTime stops at the first time later
 * than the position.
 */
package com.elrizo.arabic.mywork;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.elrizo.arabic.R;

import app.songs.LrcGestureListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows timed lyrics: the line whose start time was last reached is drawn centred. Without lyrics
 * it draws its empty label instead. Touches go to LrcGestureListener.
 */
public class LrcView extends View {
    /**
     * Parallel to lineTexts: entry i is the start time, in milliseconds, of line i.
     */
    public final List<Long> lineTimes = new ArrayList<>();
    public final List<String> lineTexts = new ArrayList<>();
    /**
     * -1 means no line has started yet, so onDraw draws nothing while lyrics are loaded.
     */
    public int currentLine = -1;
    public boolean timelineShown;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Shown while no lyrics are loaded. */
    public String label;
    public final GestureDetector gestureDetector;

    /** Hides the timeline shown while the user drags the lyrics. */
    public final Runnable hideTimelineRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasLyrics() && timelineShown) {
                timelineShown = false;
                invalidate();
            }
        }
    };

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16 times scaledDensity is 16sp in pixels, so the text size follows the user's font
        // scale.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        label = context.getString(R.string.lrc_label);
        gestureDetector = new GestureDetector(context, new LrcGestureListener(this));
    }

    public boolean hasLyrics() {
        return !lineTexts.isEmpty();
    }

    /** Moves the highlight to the line playing at the given time in milliseconds. */
    public void updateTime(long time) {
        if (!hasLyrics()) {
            return;
        }
        int line = -1;
        for (int i = 0; i < lineTimes.size() && lineTimes.get(i) <= time; i++) {
            line = i;
        }
        // Redraws only when the line changes, so frequent position updates cause no redraw between
        // line boundaries.
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasLyrics()) {
            canvas.drawText(label, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // The bound check keeps a stale index from failing when lineTexts has been refilled with
        // fewer lines.
        if (currentLine >= 0 && currentLine < lineTexts.size()) {
            canvas.drawText(lineTexts.get(currentLine), getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the default handling runs only when the detector
        // reports the event as unconsumed.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
