/*
 * Immutable bundle of the five objects one HTTP call is handled with. All fields are final and set
 * only by the constructor.
 */
package app.net;

import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnection;

/**
 * What {@link NetworkCallInterceptor} works with for one call: the request, the codec that
 * carries it, and the exchange and connection it runs on.
 */
public final class InterceptorChain {
    public final EventListener eventListener;
    public final HttpExchangeCodec codec;
    public final Request request;
    public final Exchange streamAllocation;
    public final RealConnection connection;

    /**
     * Arguments are stored exactly as given. The constructor makes no null checks, copies nothing,
     * and does not check that connection and streamAllocation belong together.
     */
    public InterceptorChain(EventListener eventListener, HttpExchangeCodec codec, Request request,
            Exchange streamAllocation, RealConnection connection) {
        this.eventListener = eventListener;
        this.codec = codec;
        this.request = request;
        this.streamAllocation = streamAllocation;
        this.connection = connection;
    }
}
