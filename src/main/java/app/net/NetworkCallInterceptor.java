package app.net;

import C0.b_2;

import O0.a_2;

import R3.E_2;
import R3.G_2;
import R3.H_2;
import R3.I_2;
import R3.L_2;
import R3.w_2;

import bytes.o_2;
import bytes.r;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.logging.Logger;

/**
 * Writes the request and reads the response over the codec. Nothing else in the chain is called.
 */
public final class NetworkCallInterceptor implements w_2 {
    @Override // R3.w_2
    public final I_2 a(InterceptorChain chain) throws IOException {
        // This one start time is stamped on both the first and any re-read response builder.
        long currentTimeMillis = System.currentTimeMillis();
        chain.eventListener.getClass();
        HttpExchangeCodec httpExchangeCodec = chain.codec;
        E_2 request = chain.request;
        httpExchangeCodec.writeRequestHeaders(request);
        boolean closeConnection = true;
        boolean permitsBody = a_2.C(request.b);
        b_2 streamAllocation = chain.streamAllocation;
        H_2 responseBuilder = null;
        if (permitsBody) {
            G_2 requestBody = request.d;
            if (requestBody != null) {
                // With Expect: 100-continue, headers go out first and the server's reply is
                // awaited before the body. A non-null builder means the server already answered,
                // so the body is never sent.
                if ("100-continue".equalsIgnoreCase(request.c.c("Expect"))) {
                    httpExchangeCodec.finishRequest();
                    responseBuilder = httpExchangeCodec.readResponseHeaders(true);
                }
                if (responseBuilder == null) {
                    RequestBodyForwardingSink requestBodyForwardingSink = new RequestBodyForwardingSink(httpExchangeCodec.createRequestBody(request, requestBody.a()));
                    Logger logger = o_2.a;
                    r bufferedSink = new r(requestBodyForwardingSink);
                    requestBody.d(bufferedSink);
                    // Closing the buffered sink pushes the remaining buffered bytes into the
                    // codec's body sink.
                    bufferedSink.close();
                } else {
                    if (chain.connection.h == null) {
                        streamAllocation.e();
                    }
                }
            }
        }
        // Flushes even when no body was written, so the headers reach the server.
        httpExchangeCodec.flushRequest();
        if (responseBuilder == null) {
            responseBuilder = httpExchangeCodec.readResponseHeaders(false);
        }
        responseBuilder.a = request;
        responseBuilder.e = streamAllocation.a().f;
        responseBuilder.k = currentTimeMillis;
        responseBuilder.l = System.currentTimeMillis();
        I_2 response = responseBuilder.a();
        int code = response.n;
        // An interim 100 response is dropped and the headers are read again. Only one 100 is
        // skipped.
        if (code == 100) {
            H_2 readResponseHeaders = httpExchangeCodec.readResponseHeaders(false);
            readResponseHeaders.a = request;
            readResponseHeaders.e = streamAllocation.a().f;
            readResponseHeaders.k = currentTimeMillis;
            readResponseHeaders.l = System.currentTimeMillis();
            response = readResponseHeaders.a();
            code = response.n;
        }
        H_2 builder = response.t();
        builder.g = httpExchangeCodec.openResponseBody(response);
        I_2 finalResponse = builder.a();
        // Connection: close on either the request or the response, compared case-insensitively,
        // keeps closeConnection true.
        boolean equalsIgnoreCase = "close".equalsIgnoreCase(finalResponse.l.c.c("Connection"));
        String closeToken = "close";
        if (!equalsIgnoreCase && !closeToken.equalsIgnoreCase(finalResponse.o("Connection"))) {
            closeConnection = false;
        }
        if (closeConnection) {
            streamAllocation.e();
        }

        // 204 and 205 must carry no body. For example, a 204 with length 12 throws. A length of
        // zero or less passes.
        if (code == 204 || code == 205) {
            L_2 responseBody = finalResponse.r;
            if (responseBody.b() > 0) {
                throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + responseBody.b());
            }
        }
        return finalResponse;
    }
}
