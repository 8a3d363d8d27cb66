package ad.session;

/**
 * The SDK's log tag and event-name lists under the name most of the session classes use.
 */
public abstract class AppContext extends TrackingEvents {

    public static String tag() {
        return TAG();
    }

    /** Loads the class, so its static set-up has run. */
    public static void touch() {
    }

    public static String getLogTag() {
        return TAG();
    }
}
