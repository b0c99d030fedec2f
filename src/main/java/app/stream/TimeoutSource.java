/*
 * Wraps a source so that every byte read is also written into a cache sink. Reaching the end of
 * the stream closes that sink, which completes it. A read error or an unfinished close aborts the
 * CacheRequest instead, and the closed flag lets only one of these outcomes happen.
 */
package app.stream;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class TimeoutSource implements Source {

    public boolean closed;

    public final BufferedSource source;

    public final CacheRequest closeCallback;

    public final BufferedSink buffer;

    public TimeoutSource(BufferedSource source, CacheRequest closeCallback, BufferedSink buffer) {
        this.source = source;
        this.closeCallback = closeCallback;
        this.buffer = buffer;
    }

    @Override
    public final Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public final void close() throws IOException {
        if (!this.closed) {
            boolean r;
            try {
                // Tries to drain the rest within 100 ms. Reaching the end this way runs read's
                // end-of-stream path, which sets closed and closes the sink, so the abort here
                // runs only when draining fails.
                r = Util.discard(this, 100, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // The discard call may throw an IOException it does not declare.
                if (!(e instanceof IOException)) {
                    throw e;
                }
                r = false;
            }
            if (!r) {
                this.closed = true;
                this.closeCallback.abort();
            }
        }
        this.source.close();
    }

    // Reads up to byteCount bytes from the source and copies what was read into the buffer.
    @Override
    public final long read(Buffer sink, long byteCount) {
        long result = -1L;
        try {
            long k;
            try {
                k = source.read(sink, byteCount);
            } catch (Exception e) {
                if (e instanceof IOException && !this.closed) {
                    this.closed = true;
                    this.closeCallback.abort();
                }
                throw e;
            }
            if (k == -1L) {
                if (!this.closed) {
                    this.closed = true;
                    this.buffer.close();
                }
            } else {
                long j = sink.size();
                BufferedSink streamBuffer = this.buffer;
                // Copies only the bytes this call appended. For example, if the sink held 10 bytes
                // and 4 were read, its size is 14 and the copy covers offsets 10 to 13.
                sink.copyTo(streamBuffer.buffer(), j - k, k);
                // Pushes only full segments downstream and keeps a partial tail buffered until the
                // sink is closed.
                streamBuffer.emitCompleteSegments();
                result = k;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return result;

    }

    // Rethrows checked exceptions that the overridden method does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure leaves this cast unchecked at runtime, so a checked throwable passes through
        // unchanged.
        throw (T) thrown;
    }
}
