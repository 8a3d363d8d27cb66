// Stands in for Room's SQL text helper (renamed ErrorTextFormatter): starts a builder.
package app.text;

public final class ErrorTextFormatter {
    private ErrorTextFormatter() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
