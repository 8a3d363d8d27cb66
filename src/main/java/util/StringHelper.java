package util;

/** Joins two strings onto a builder and returns the builder's whole text. */
public final class StringHelper {
    private StringHelper() {}

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
