/*
 * Sends one HTTP request over the chain's codec and builds the Response from the reply. Headers
 * are written first. A body is streamed through a buffered sink only when the method permits one,
 * the request has one, and no early answer came back to Expect: 100-continue. After the request is
 * finished, the response headers are read, read a second time past an interim 100, and stamped
 * with the request, handshake and send/receive times. The codec's body stream is then attached.
 * Connection: close on either side stops new exchanges on the connection, and a 204 or 205 with a
 * positive body length fails.
 */
package app.net;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.http.HttpMethod;

import okio.BufferedSink;
import okio.Okio;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.logging.Logger;

public final class NetworkCallInterceptor {
    /**
     * The send time is taken before any header is written. Each receive time is taken right after
     * its header read.
     */
    public final Response a(InterceptorChain chain) throws IOException {
        long currentTimeMillis = System.currentTimeMillis();
        chain.eventListener.getClass();
        HttpExchangeCodec httpExchangeCodec = chain.codec;
        Request request = chain.request;
        httpExchangeCodec.writeRequestHeaders(request);
        // Starts true and is cleared only when neither the request nor the response carries
        // Connection: close.
        boolean closeConnection = true;
        // Methods that permit no body, such as GET and HEAD, skip the whole body step even if a
        // body is attached.
        boolean permitsBody = HttpMethod.permitsRequestBody(request.method());
        Exchange streamAllocation = chain.streamAllocation;
        Response.Builder responseBuilder = null;
        if (permitsBody) {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                // With Expect: 100-continue, headers go out first (flushed; the request stays open
                // for the body) and the server's reply is awaited before the body. A non-null
                // builder means the server already answered, so the body is never sent.
                if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
                    httpExchangeCodec.flushRequest();
                    responseBuilder = httpExchangeCodec.readResponseHeaders(true);
                }
                if (responseBuilder == null) {
                    // The codec sink is wrapped and then buffered. Closing the buffered sink
                    // afterwards flushes the remaining bytes into the codec sink and closes it.
                    // contentLength is -1 when the length is unknown.
                    RequestBodyForwardingSink requestBodyForwardingSink = new RequestBodyForwardingSink(httpExchangeCodec.createRequestBody(request, requestBody.contentLength()));
                    Logger logger = Logger.getLogger(Okio.class.getName());
                    BufferedSink bufferedSink = Okio.buffer(requestBodyForwardingSink);
                    requestBody.writeTo(bufferedSink);
                    bufferedSink.close();
                } else {
                    // The body was skipped here. A connection that is not multiplexed gets no
                    // further exchanges, while a multiplexed one stays open to other streams.
                    if (!chain.connection.isMultiplexed()) {
                        streamAllocation.noNewExchangesOnConnection();
                    }
                }
            }
        }
        // Finishes the request even when no body was written, so it reaches the server whole.
        httpExchangeCodec.finishRequest();
        // With no early answer to 100-continue, the response headers are read only now, after the
        // full request.
        if (responseBuilder == null) {
            responseBuilder = httpExchangeCodec.readResponseHeaders(false);
        }
        responseBuilder.request(request);
        responseBuilder.handshake(streamAllocation.connection().handshake());
        responseBuilder.sentRequestAtMillis(currentTimeMillis);
        responseBuilder.receivedResponseAtMillis(System.currentTimeMillis());
        Response response = responseBuilder.build();
        int code = response.code();
        // 100 Continue is an interim status and the real response headers follow, so they are read
        // and stamped again and replace the interim response.
        if (code == 100) {
            Response.Builder readResponseHeaders = httpExchangeCodec.readResponseHeaders(false);
            readResponseHeaders.request(request);
            readResponseHeaders.handshake(streamAllocation.connection().handshake());
            readResponseHeaders.sentRequestAtMillis(currentTimeMillis);
            readResponseHeaders.receivedResponseAtMillis(System.currentTimeMillis());
            response = readResponseHeaders.build();
            code = response.code();
        }
        // The body stream is opened for the final, non-100 response and attached to a copy of it.
        Response.Builder builder = response.newBuilder();
        builder.body(httpExchangeCodec.openResponseBody(response));
        Response finalResponse = builder.build();
        // Example: Connection: close on the request, or on the response, ends reuse.
        // closeConnection is cleared only when both lack it.
        boolean equalsIgnoreCase = "close".equalsIgnoreCase(finalResponse.request().header("Connection"));
        String closeToken = "close";
        if (!equalsIgnoreCase && !closeToken.equalsIgnoreCase(finalResponse.header("Connection"))) {
            closeConnection = false;
        }
        if (closeConnection) {
            streamAllocation.noNewExchangesOnConnection();
        }

        // 204 and 205 responses carry no body. A declared length above zero raises
        // ProtocolException, while 0 or -1 (unknown) passes.
        if (code == 204 || code == 205) {
            ResponseBody responseBody = finalResponse.body();
            if (responseBody.contentLength() > 0) {
                throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + responseBody.contentLength());
            }
        }
        return finalResponse;
    }
}
