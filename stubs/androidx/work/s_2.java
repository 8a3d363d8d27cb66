// Stands in for WorkManager's Logger (renamed): the tag every WorkManager log line carries, and the
// shared logger (d) whose debug lines (a) go to logcat.
package androidx.work;

public abstract class s_2 {
    private static final s_2 LOGGER = new s_2() { };

    public static s_2 d() {
        return LOGGER;
    }

    public void a(String tag, String message) {
        android.util.Log.d(f(tag), message);
    }

    private static final int MAX_TAG_LENGTH = 23;
    private static final String TAG_PREFIX = "WM-";

    /** "WM-" before the tag, cut to the 23 characters a log tag may hold. */
    public static String f(String tag) {
        StringBuilder sb = new StringBuilder(MAX_TAG_LENGTH);
        sb.append(TAG_PREFIX);
        int room = MAX_TAG_LENGTH - TAG_PREFIX.length();
        sb.append(tag.length() > room ? tag.substring(0, room) : tag);
        return sb.toString();
    }
}
