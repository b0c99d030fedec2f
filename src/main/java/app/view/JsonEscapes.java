/*
 * Lookup table built once in a static initializer and indexed by char values below 128.
 */
package app.view;

/**
 * How each ASCII character is written inside a JSON string: null where it is written as is,
 * otherwise its escape (control characters as \\u00XX, quote and backslash escaped).
 */
public final class JsonEscapes {
    public static final String[] replacements = new String[128];

    static {
        for (int i = 0; i <= 0x1f; i++) {
            // Example: i = 10 gives a backslash, a u and 000a. The assignments after the loop
            // replace that entry, and those for tab, backspace, form feed and carriage return,
            // with short escapes.
            replacements[i] = String.format("\\u%04x", i);
        }
        // Quote and backslash lie above 0x1f, so the loop leaves them null and they are set here.
        replacements['"'] = "\\\"";
        replacements['\\'] = "\\\\";
        replacements['\t'] = "\\t";
        replacements['\b'] = "\\b";
        replacements['\n'] = "\\n";
        replacements['\r'] = "\\r";
        replacements['\f'] = "\\f";
    }

    private JsonEscapes() {
    }
}
