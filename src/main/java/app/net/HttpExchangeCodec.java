package app.net;

import R3.E_2;
import R3.H_2;
import R3.I_2;

import X3.B_2;

import bytes.w_2;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * The interceptor calls these in order: write headers, optional body, flush, read headers, open
 * body.
 */
public interface HttpExchangeCodec {

    void cancel();

    void writeRequestHeaders(E_2 request) throws IOException;

    void flushRequest();

    void finishRequest();

    /**
     * true is passed only while waiting on 100-continue. A null result tells the caller to send
     * the body.
     */
    H_2 readResponseHeaders(boolean expectContinue) throws B_2, ProtocolException;

    ResponseBody openResponseBody(I_2 response);

    w_2 createRequestBody(E_2 request, long contentLength);
}
