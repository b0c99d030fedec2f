/*
 * Declares an empty final class with no fields or methods.
 */
package com.elrizo.arabic.utils;

public final class PlaceholderUtils {
}
