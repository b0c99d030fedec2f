/*
 * Drives NetworkCallInterceptor over OkHttp's Http1ExchangeCodec, with okio buffers standing in
 * for the socket. toServer collects everything the request writes, and fromServer is loaded with
 * raw response text before each call. call builds a fresh connection, exchange and app-side Codec
 * for every request and passes an InterceptorChain to the interceptor. Response bodies pass
 * through TimeoutSource; the tests expect the bytes read to be copied into cached and failures to
 * show up in the aborts count.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import app.stream.TimeoutSource;
import okhttp3.Address;
import okhttp3.Authenticator;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.internal.http1.Http1ExchangeCodec;
import okio.Buffer;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

import org.junit.Test;

/** Requests go into one in-memory buffer and responses come from another: no network. */
public class NetTest {
    /**
     * Receives the request line, headers and body the codec writes; tests read it back to check
     * what was sent.
     */
    private final Buffer toServer = new Buffer();
    /**
     * Every call reads from this same buffer, so responses written in one go are consumed one call
     * at a time, in order.
     */
    private final Buffer fromServer = new Buffer();
    /**
     * One sink shared by every CacheRequest that cacheRequest makes.
     */
    private final Buffer cached = new Buffer();
    /**
     * Counts abort calls across all cache requests; JUnit makes a new instance for each test, so
     * every test starts at 0.
     */
    private int aborts;
    /**
     * The Codec of the latest call, kept so a test can check its finished flag afterwards.
     */
    private Codec codec;

    @Test
    public void postIsWrittenAndResponseReadBackThroughTheCodec() throws Exception {
        // Content-Length 5 makes the body exactly hello, with nothing left over in fromServer.
        fromServer.writeUtf8("HTTP/1.1 200 OK\r\nContent-Length: 5\r\nConnection: close\r\n\r\nhello");
        Request request = new Request.Builder().url("http://example.test/songs")
                .post(RequestBody.create(MediaType.get("text/plain"), "hi")).build();

        Response response = call(request);

        assertEquals(200, response.code());
        // string reads the body to its end, so the whole body has passed through TimeoutSource
        // before cached is checked.
        assertEquals("hello", response.body().string());
        assertEquals("hello", cached.readUtf8());
        String sent = toServer.readUtf8();
        // The request line carries only the path, /songs, not the full URL.
        assertTrue(sent, sent.startsWith("POST /songs HTTP/1.1\r\n"));
        // The blank line ends the headers, and the two-byte body hi follows it directly.
        assertTrue(sent, sent.endsWith("\r\n\r\nhi"));
        // Shows that the interceptor called finishRequest after writing the body.
        assertTrue(codec.finished);
    }

    @Test
    public void interimContinueIsSkippedAndA204WithABodyIsRefused() throws Exception {
        // Without an Expect header, the 100 Continue is read and dropped, and the 200 after it
        // becomes the response.
        fromServer.writeUtf8("HTTP/1.1 100 Continue\r\n\r\nHTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n");
        assertEquals(200, call(new Request.Builder().url("http://example.test/").build()).code());

        // Asked to wait for the 100, the request stays open, and the body follows it.
        fromServer.writeUtf8("HTTP/1.1 100 Continue\r\n\r\nHTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n");
        // Cleared so that the check below covers only the second request's bytes.
        toServer.clear();
        assertEquals(200, call(new Request.Builder().url("http://example.test/").header("Expect", "100-continue")
                .post(RequestBody.create(MediaType.get("text/plain"), "hi")).build()).code());
        assertTrue(toServer.readUtf8().endsWith("\r\n\r\nhi"));

        // A 204 may not carry a body, so a Content-Length of 3 is refused; the message text is
        // compared exactly.
        fromServer.writeUtf8("HTTP/1.1 204 No Content\r\nContent-Length: 3\r\n\r\nabc");
        try {
            call(new Request.Builder().url("http://example.test/").build());
            fail();
        } catch (ProtocolException expected) {
            assertEquals("HTTP 204 had non-zero Content-Length: 3", expected.getMessage());
        }
    }

    @Test
    public void aBodyThatFailsOrNeverEndsAbortsTheCache() throws Exception {
        // Fails on every read, simulating a connection reset partway through a body.
        Source failing = new Source() {
            @Override public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("reset");
            }
            @Override public Timeout timeout() {
                return Timeout.NONE;
            }
            @Override public void close() {
            }
        };
        TimeoutSource source = new TimeoutSource(Okio.buffer(failing), cacheRequest(), cached);
        try {
            // The one-byte read reaches the failing source, and its IOException surfaces with its
            // message intact.
            source.read(new Buffer(), 1);
            fail();
        } catch (Exception expected) {
            assertEquals("reset", expected.getMessage());
        }
        source.close();
        assertTrue(source.closed);
        // By the time close returns, exactly one abort has been counted for the failed body.
        assertEquals(1, aborts);

        // Closing early discards the rest for at most 100 ms; an endless body is given up on.
        Timeout timeout = new Timeout();
        Source endless = new Source() {
            @Override public long read(Buffer sink, long byteCount) throws IOException {
                // Throws once a deadline set on this Timeout has passed, which is the only way
                // this source ever stops.
                timeout.throwIfReached();
                sink.writeByte('a');
                return 1;
            }
            @Override public Timeout timeout() {
                return timeout;
            }
            @Override public void close() {
            }
        };
        TimeoutSource slow = new TimeoutSource(Okio.buffer(endless), cacheRequest(), new Buffer());
        // Closing without reading leaves the endless body unread, so close has to discard it or
        // give up on it.
        slow.close();
        assertTrue(slow.closed);
        // The first source's abort is still counted, so more than 1 means this source added at
        // least one more.
        assertTrue(aborts > 1);
    }

    private Response call(Request request) throws IOException {
        // A plain-HTTP address: no SSL factory, hostname verifier, pinner or proxy, HTTP/1.1 only
        // and the cleartext spec.
        Address address = new Address("example.test", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null,
                null, Authenticator.NONE, null, Collections.singletonList(Protocol.HTTP_1_1),
                Collections.singletonList(ConnectionSpec.CLEARTEXT), ProxySelector.getDefault());
        // createUnresolved avoids a DNS lookup for the made-up host.
        Route route = new Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("example.test", 80));
        // The connection is never connected; all traffic goes through the buffers given to the
        // codec.
        RealConnection connection = new RealConnection(new RealConnectionPool(1, 1, TimeUnit.MINUTES), route);
        // A Buffer serves as both the source and the sink, so the codec reads fromServer and
        // writes toServer.
        Http1ExchangeCodec http1 = new Http1ExchangeCodec(new OkHttpClient(), connection, fromServer, toServer);
        Exchange exchange = new Exchange(null, null, EventListener.NONE, null, http1);
        // Kept in the field so the test can check finished after the call returns.
        codec = new Codec(http1);
        return new NetworkCallInterceptor().a(new InterceptorChain(EventListener.NONE, codec, request,
                exchange, connection));
    }

    /**
     * Each call returns a new CacheRequest, but they all share cached and the aborts counter, so
     * counts add up within one test.
     */
    private CacheRequest cacheRequest() {
        return new CacheRequest() {
            @Override public Sink body() {
                return cached;
            }
            @Override public void abort() {
                aborts++;
            }
        };
    }

    /**
     * The app's codec interface over OkHttp's HTTP/1.1 codec; the body is copied to a cache. As a
     * stream does, a finished request takes no body.
     */
    private final class Codec implements HttpExchangeCodec {
        private final Http1ExchangeCodec http1;
        /**
         * Set by finishRequest; once it is true, createRequestBody throws.
         */
        boolean finished;

        Codec(Http1ExchangeCodec http1) {
            this.http1 = http1;
        }

        @Override public void cancel() {
            http1.cancel();
        }
        @Override public void writeRequestHeaders(Request request) throws IOException {
            http1.writeRequestHeaders(request);
        }
        @Override public void flushRequest() {
            try {
                http1.flushRequest();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        @Override public void finishRequest() {
            // Set before the flush, so the flag holds even if the flush fails.
            finished = true;
            flushRequest();
        }
        @Override public Response.Builder readResponseHeaders(boolean expectContinue) throws IOException {
            // With expectContinue true, OkHttp's codec returns null on a 100 response, leaving the
            // caller to send the body.
            return http1.readResponseHeaders(expectContinue);
        }
        @Override public ResponseBody openResponseBody(Response response) {
            // Taken from the headers, so the first test's body reports a length of 5.
            long length = http1.reportedContentLength(response);
            // Wrapped with a fresh cache request and the shared cached sink, so every response
            // body in these tests is copied there as it is read.
            Source body = new TimeoutSource(Okio.buffer(http1.openResponseBodySource(response)), cacheRequest(), cached);
            // The content type is left null; only the length and the wrapped source matter to
            // these tests.
            return new RealResponseBody(null, length, Okio.buffer(body));
        }
        @Override public Sink createRequestBody(Request request, long contentLength) {
            if (finished) {
                throw new IllegalStateException("request already finished");
            }
            try {
                return http1.createRequestBody(request, contentLength);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }
}
