/*
 * Passes every write straight through to the wrapped codec sink, unchanged.
 */
package app.net;

import okio.ForwardingSink;
import okio.Sink;

public final class RequestBodyForwardingSink extends ForwardingSink {
    public RequestBodyForwardingSink(Sink sink) {
        super(sink);
    }
}
