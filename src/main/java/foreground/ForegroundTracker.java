/*
 * Bundles what the foreground work path shares: the processor that runs work, the constraints
 * tracker, and the tracked specs kept twice, once keyed by id and once as a set. It also holds a
 * lock object for callers to synchronize on.
 */
package foreground;

import androidx.work.impl.constraints.WorkConstraintsTracker;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.HashSet;

import work.WorkProcessor;

/**
 * The work running in the foreground service: the specs whose constraints are tracked, by id,
 * and the tracker that watches those constraints.
 */
public final class ForegroundTracker {
    /**
     * HashMap and HashSet are not thread-safe, so code touching trackedSpecsById or trackedSpecs
     * from more than one thread needs to hold this monitor.
     */
    public final Object lock = new Object();
    public final WorkProcessor processor;
    public final HashMap<String, WorkSpec> trackedSpecsById = new HashMap<>();
    public final HashSet<WorkSpec> trackedSpecs = new HashSet<>();
    public final WorkConstraintsTracker constraintsTracker;

    public ForegroundTracker(WorkProcessor processor, WorkConstraintsTracker constraintsTracker) {
        this.processor = processor;
        this.constraintsTracker = constraintsTracker;
    }
}
