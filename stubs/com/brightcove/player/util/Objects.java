// Stand-in for Brightcove's player utilities: null checks with a message.
package com.brightcove.player.util;

public final class Objects {
    private Objects() {}

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
