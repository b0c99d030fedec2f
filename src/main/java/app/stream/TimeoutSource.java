package app.stream;

import R3.d_2;
import S3.c_2;
import bytes.e_2;
import bytes.g_2;
import bytes.r;
import bytes.x_2;
import bytes.z_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class TimeoutSource implements x_2 {

    public boolean closed;

    public final g_2 source;

    public final d_2 closeCallback;

    public final r buffer;

    public TimeoutSource(g_2 source, d_2 closeCallback, r buffer) {
        this.source = source;
        this.closeCallback = closeCallback;
        this.buffer = buffer;
    }

    @Override
    public final z_2 a() {
        return this.source.a();
    }

    @Override
    public final void close() throws IOException {
        // The closed flag limits the callback and the buffer close to once across close() and
        // reads. After end of stream, close() skips the 100 ms call.
        if (!this.closed) {
            boolean r;
            try {
                r = c_2.r(this, 100, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // The discard call may throw an IOException it does not declare.
                if (!(e instanceof IOException)) {
                    throw e;
                }
                r = false;
            }
            // A false result or an IOException marks this closed and fires the callback. Other
            // exceptions propagate before the source is closed.
            if (!r) {
                this.closed = true;
                this.closeCallback.a();
            }
        }
        // The wrapped source is closed on every call, even when already marked closed.
        this.source.close();
    }

    // Reads up to 8192 bytes from the source and copies what was read into the buffer.
    @Override
    public final long k(long byteCount, e_2 sink) {
        long result = -1L;
        try {
            long k;
            try {
                // byteCount is ignored, and each call asks for 8192 bytes.
                k = source.k(8192, sink);
            } catch (Exception e) {
                if (e instanceof IOException && !this.closed) {
                    this.closed = true;
                    this.closeCallback.a();
                }
                throw e;
            }
            if (k == -1L) {
                if (!this.closed) {
                    this.closed = true;
                    this.buffer.close();
                }
            } else {
                long j = sink.m;
                r streamBuffer = this.buffer;
                // This copies the last k bytes of the sink. For example, with sink.m at 10000 and
                // k at 8192, the copy starts at offset 1808.
                sink.o(streamBuffer.l, j - k, k);
                streamBuffer.b();
                result = k;
            }
        } catch (Throwable t) {
            // Throwables pass through unchanged; this only avoids declaring checked ones.
            throw sneakyThrow(t);
        }
        return result;

    }

    // Rethrows checked exceptions that the overridden method does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
