package numbers;

/**
 * Number parsing for ad payloads: plain integers and "HH:MM:SS(.mmm)" times, with a fallback value.
 */
public final class Clamp {
    private Clamp() {}

    /** A "HH:MM:SS(.mmm)" time or a plain number of milliseconds, in milliseconds; fallback when unparsable. */
    public static long parseTime(long fallback, String value) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        String text = value.trim();
        try {
            if (!text.contains(":")) {
                return (long) Double.parseDouble(text);
            }
            String[] parts = text.split(":");
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A payload time or count read as {@link #parseTime} reads it, in an int. */
    public static int parseOrDefault(int fallback, String value) {
        return (int) parseTime(fallback, value);
    }

    public static Integer parseIntOrNull(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
