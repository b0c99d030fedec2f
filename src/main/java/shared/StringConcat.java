/*
 * A static helper over string concatenation.
 */
package shared;

/** Joins two strings; a null part reads "null", as with the + operator. */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, Object second) {
        // second goes through String.valueOf, so any object's toString is used.
        return first + second;
    }
}
