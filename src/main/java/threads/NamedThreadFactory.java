/*
 * Every thread it makes gets the same fixed name; the factory sets nothing else on the thread.
 */
package threads;

import java.util.concurrent.ThreadFactory;

/** Makes threads that carry the given name. */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
