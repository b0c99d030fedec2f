/*
 * Mutable request description filled in by callers. None of its maps is created here, so each must
 * be set before the request runs. complete() ties it back to the shared queue singleton.
 */
package requests;

import java.util.HashMap;

import queue.RequestQueue;
import splash.SplashCallback;

/**
 * One HTTP GET request of the request queue: its URL and parameters, the callback told of its
 * outcome, and its place in the queue until complete() is called.
 */
public class RequestParams {
    public String url;
    public HashMap<String, String> headers;
    public HashMap<String, String> queryParams;
    /** Each "{key}" in the URL is replaced by its value. */
    public HashMap<String, String> pathParams;
    /** 4 runs the request on the immediate executor, any other value on the network executor. */
    public int priority;
    /** 2: the answer is read as a JSON object, the only kind the app asks for. */
    public int requestType;
    public int sequenceNumber;
    public SplashCallback splashCallback;
    /** Why the request failed, set before the failure is delivered. */
    public Exception error;
    /** Set once the listener has been told of the outcome, so it is told only once. */
    public boolean notified;

    /**
     * Forwards the stored error as it is. It neither checks nor sets notified, so the once-only
     * rule is up to the caller.
     */
    public void notifyListener(RequestListener listener) {
        listener.onError(error);
    }

    /** Removes the request from the queue's current requests. */
    public void complete() {
        // Removal is by identity, since equals is not overridden; removing a request that was
        // never added does nothing.
        RequestQueue.getInstance().currentRequests.remove(this);
    }
}
