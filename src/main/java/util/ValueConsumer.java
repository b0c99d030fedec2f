/*
 * A single-method callback interface that accepts one value of any type.
 */
package util;

/**
 * Receives one value.
 */
public interface ValueConsumer {
    void accept(Object value);
}
