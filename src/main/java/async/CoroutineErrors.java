/*
 * Forwards an escaped error to the calling thread's uncaught-exception handler; the context
 * argument is not consulted.
 */
package async;

/**
 * Hands an error that escaped a background task to the current thread's uncaught-exception
 * handler, as an uncaught throw would.
 */
public final class CoroutineErrors {
    private CoroutineErrors() {
    }

    public static void handle(Object context, Throwable error) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        // With no handler, the method returns without reporting anything.
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
