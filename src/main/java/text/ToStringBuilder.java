/*
 * Formats a class name followed by the values held in a linked chain of CallbackHolder links.
 * Callers grow the chain through the public tail field, and toString walks the chain from the
 * first link after head.
 */
package text;

import app.view.CallbackHolder;

/**
 * Builds "ClassName{value, value}" from a chain of CallbackHolder values; tail is the last link,
 * new values are appended after it.
 */
public final class ToStringBuilder {
    private final String className;
    /**
     * head is an empty sentinel that is never printed, which is why the loop starts at head.next.
     */
    private final CallbackHolder head = new CallbackHolder();
    /**
     * Starts out equal to head, so a builder with nothing added prints ClassName{}.
     */
    public CallbackHolder tail = head;

    public ToStringBuilder(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        // Empty for the first value and ", " after it, so links holding 1 and null give Name{1,
        // null}.
        String separator = "";
        for (CallbackHolder holder = head.next; holder != null; holder = holder.next) {
            builder.append(separator).append(holder.value);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
