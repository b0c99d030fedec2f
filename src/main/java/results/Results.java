/*
 * A failure wrapper created only through failure(); the private constructor allows no other way
 * in.
 */
package results;

/**
 * The failed outcome of a task, holding its exception; a successful outcome is the value itself.
 */
public final class Results {
    public final Throwable exception;

    private Results(Throwable exception) {
        this.exception = exception;
    }

    public static Results failure(Throwable exception) {
        return new Results(exception);
    }

    @Override
    public String toString() {
        // An IOException with message x prints as Failure(java.io.IOException: x).
        return "Failure(" + exception + ")";
    }
}
