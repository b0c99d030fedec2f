/*
 * Declares a closeable source that also exposes a Timeout.
 */
package bytes;

import java.io.Closeable;

import okio.Timeout;

public interface Source extends Closeable {

    long k(long byteCount, Buffer sink);

    Timeout timeout();
}
