package com.brightcove.iabparser.util;

/**
 * Small checks shared by the parser elements.
 */
public final class Utils {

    private Utils() {}

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
