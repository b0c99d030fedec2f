/*
 * Supplier of millisecond timestamps whose clock is chosen once, at construction, by an int.
 */
package app.view;

import android.os.SystemClock;

import java.util.function.Supplier;

/**
 * Supplies the time in milliseconds from one of two clocks: index 16 the wall clock, any other
 * index the time since boot.
 */
public final class IndexedProvider implements Supplier<Long> {
    private final int index;

    public IndexedProvider(int index) {
        this.index = index;
    }

    @Override
    public Long get() {
        // elapsedRealtime keeps counting through deep sleep and is not affected when the wall
        // clock is changed.
        return index == 16 ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }
}
