/*
 * Declares the steps of one HTTP exchange: write request headers and a body sink, then flush and
 * finish the request, read the response headers, open the response body, or cancel.
 */
package app.net;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Sink;

import java.io.IOException;

public interface HttpExchangeCodec {

    void cancel();

    void writeRequestHeaders(Request request) throws IOException;

    void flushRequest();

    void finishRequest();

    Response.Builder readResponseHeaders(boolean expectContinue) throws IOException;

    ResponseBody openResponseBody(Response response);

    Sink createRequestBody(Request request, long contentLength);
}
