/*
 * Plain holder with no methods: two maps from work id to WorkRunner and a lock object, all public
 * and final.
 */
package work;

import java.util.HashMap;

/**
 * The workers running now, by work id: those promoted to a foreground service and the others.
 */
public final class WorkProcessor {
    public final Object lock = new Object();
    public final HashMap<String, WorkRunner> foregroundWorkers = new HashMap<>();
    public final HashMap<String, WorkRunner> enqueuedWorkers = new HashMap<>();
}
