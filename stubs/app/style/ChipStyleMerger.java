// Stands in for Room's SQL text helper (renamed ChipStyleMerger): appends "?" placeholders.
package app.style;

public final class ChipStyleMerger {
    private ChipStyleMerger() {
    }

    /** Appends count comma-separated "?". */
    public static void appendPlaceholders(int count, StringBuilder builder) {
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
    }
}
