/*
 * A mutable holder: signals maps each signal name to its value, and error holds the last failure's
 * text.
 */
package app.view;

import java.util.HashMap;

/**
 * The ad signals collected so far, by name, and the error of the last collection that failed.
 */
public final class SignalsResult {
    public final HashMap<String, String> signals = new HashMap<>();
    public String error;
}
