/*
 * Two fixed-size pools of three and two threads, created with the object; tasks beyond those
 * counts wait in each pool's unbounded queue rather than being refused.
 */
package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for requests: immediateExecutor for priority 4, networkExecutor for the rest.
 */
public class ExecutorPools {
    public final ExecutorService networkExecutor = Executors.newFixedThreadPool(3);
    public final ExecutorService immediateExecutor = Executors.newFixedThreadPool(2);
}
