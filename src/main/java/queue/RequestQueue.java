/*
 * A lazily created, process-wide singleton holding the set of requests in flight and an atomic
 * counter for numbering them.
 */
package queue;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import requests.RequestParams;

/**
 * The app-wide register of requests in flight and the counter that numbers them.
 */
public class RequestQueue {
    private static RequestQueue instance;

    /**
     * Backed by a concurrent map, so requests can be added and removed from several threads.
     * Membership uses RequestParams equals, which is not overridden, so matching is by identity.
     */
    public final Set<RequestParams> currentRequests = Collections.newSetFromMap(new ConcurrentHashMap<RequestParams, Boolean>());
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * synchronized so two threads calling this for the first time cannot create two queues.
     */
    public static synchronized RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }
}
