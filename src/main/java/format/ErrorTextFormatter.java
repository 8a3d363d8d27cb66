package format;

/**
 * Builders for assembled text.
 */
public final class ErrorTextFormatter {
    private ErrorTextFormatter() {}

    /** A builder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
