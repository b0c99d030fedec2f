package app.net;

import bytes.i_2;
import bytes.w_2;

/**
 * Adds no behaviour, so writes pass straight through to the codec sink.
 */
public final class RequestBodyForwardingSink extends i_2 {
    public RequestBodyForwardingSink(w_2 sink) {
        super(sink);
    }
}
