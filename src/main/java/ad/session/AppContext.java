package ad.session;

/**
 * The SDK's log tag and event-name lists under the name most of the session classes use.
 */
public abstract class AppContext extends TrackingEvents {

    public static String tag() {
        return TAG();
    }

    public static String getLogTag() {
        return TAG();
    }
}
