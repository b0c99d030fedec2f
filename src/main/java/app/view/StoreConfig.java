/*
 * Exposes one shared default configuration, created once when the class loads.
 */
package app.view;

/**
 * The limits a Store keeps to; the app only ever asks for the default ones.
 */
public final class StoreConfig {
    public static final StoreConfig DEFAULT = new StoreConfig();
}
