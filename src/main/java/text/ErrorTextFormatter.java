package text;

/**
 * Joins a prefix, a value and a closing character, as in "\n</" + tag + '>'.
 */
public final class ErrorTextFormatter {
    private ErrorTextFormatter() {}

    public static String format(String prefix, char suffix, Object value) {
        return prefix + value + suffix;
    }
}
