/*
 * A single shared instance behind a private constructor; toString gives its name as text.
 */
package context;

/**
 * The context of a task that runs on behalf of nothing in particular.
 */
public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public String toString() {
        return "EmptyContext";
    }
}
