/*
 * Declares a closeable, flushable destination that also exposes a Timeout.
 */
package bytes;

import java.io.Closeable;
import java.io.Flushable;

import okio.Timeout;

public interface Sink extends Closeable, Flushable {

    void r(long byteCount, Buffer source);

    @Override void flush();

    Timeout timeout();

    @Override void close();
}
