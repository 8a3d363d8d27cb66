/*
 * Collects the tracking event names used for ads and breaks as string constants, grouped into
 * arrays by kind. It also holds a fixed, unmodifiable map from alternate event names to canonical
 * ones, and a stack-based log tag helper that other classes call. The arrays and map are filled
 * once at class load.
 */
package ad.session;

import text.StringUtils;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class TrackingEvents {
    /**
     * USER_AGENT uses the http.agent system property when it is set, and otherwise a fixed
     * fallback string.
     */
    public static final String
            USER_AGENT = System.getProperty("http.agent") != null ? System.getProperty("http.agent") : "Velnodex SDK/3.0"
            , EVENT_MUTE = "mute", EVENT_UNMUTE = "unmute"
            , EVENT_PAUSE = "pause", EVENT_REWIND = "rewind", EVENT_RESUME = "resume"
            , EVENT_PLAYER_EXPAND = "playerExpand", EVENT_PLAYER_COLLAPSE = "playerCollapse"
            , EVENT_AD_EXPAND = "adExpand", EVENT_AD_COLLAPSE = "adCollapse"
            , EVENT_OVERLAY_VIEW_DURATION = "overlayViewDuration", EVENT_MINIMIZE = "minimize"
            , EVENT_ACCEPT_INVITATION = "acceptInvitation", EVENT_CLOSE_LINEAR = "closeLinear"
            , EVENT_CLOSE = "close", EVENT_SKIP = "skip"
            , EVENT_INTERACTIVE_START = "interactiveStart"
            , EVENT_BREAK_START = "breakStart", EVENT_BREAK_END = "breakEnd";

    public static final String[] TRACKING_EVENTS = {
            "loaded"
            , "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"
            , "progress"
            , EVENT_MUTE, EVENT_UNMUTE
            , EVENT_PAUSE, EVENT_RESUME, EVENT_REWIND
            , EVENT_PLAYER_EXPAND, EVENT_PLAYER_COLLAPSE, EVENT_CLOSE_LINEAR
            , EVENT_SKIP
            , "otherAdInteraction"
    }, CREATIVE_VIEW_EVENTS = {"creativeView"}, VERIFICATION_EVENTS = {"verificationNotExecuted"}, INTERACTIVE_EVENTS = {EVENT_INTERACTIVE_START}, BREAK_EVENTS = {EVENT_BREAK_START, EVENT_BREAK_END}
            , AD_EVENTS = {
            "creativeView"
            , EVENT_MUTE, EVENT_UNMUTE
            , EVENT_PAUSE, EVENT_RESUME, EVENT_REWIND, EVENT_SKIP
            , EVENT_PLAYER_EXPAND, EVENT_PLAYER_COLLAPSE, EVENT_AD_EXPAND
            , EVENT_AD_COLLAPSE, EVENT_MINIMIZE, EVENT_OVERLAY_VIEW_DURATION
            , EVENT_ACCEPT_INVITATION, EVENT_CLOSE, "otherAdInteraction"
    };

    public static final Map EVENT_ALIASES;
    public static final String[] QUARTILE_EVENTS;

    static {
        // Each alias maps an alternate event name to the name it stands for, for example
        // fullscreen to playerExpand.
        Map.Entry[] aliases = {
                new AbstractMap.SimpleEntry<>("creativeView", "start"),
                new AbstractMap.SimpleEntry<>("fullscreen", "playerExpand"),
                new AbstractMap.SimpleEntry<>("exitFullscreen", "playerCollapse"),
                new AbstractMap.SimpleEntry<>("expand", "playerExpand"),
                new AbstractMap.SimpleEntry<>("collapse", "playerCollapse")
        };
        HashMap map = new HashMap<>(5);
        // The bound of 5 must match the aliases array length. A sixth entry would be silently
        // skipped, and fewer entries would throw ArrayIndexOutOfBoundsException during class
        // initialization.
        for (int index = 0; index < 5; index++) {
            Map.Entry alias = aliases[index];
            Object key = alias.getKey();
            Objects.requireNonNull(key);
            Object value = alias.getValue();
            Objects.requireNonNull(value);
            // put returns the previous value, so a non-null result means a repeated key, and the
            // exception then fails class initialization.
            if (map.put(key, value) != null) {
                throw new IllegalArgumentException(StringUtils.concat(key, "duplicate key: "));
            }
        }
        EVENT_ALIASES = Collections.unmodifiableMap(map);
        QUARTILE_EVENTS = new String[]{"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "progress"};
    }

    public static String logTag() {
        return TAG();
    }

    /**
     * Element 0 of the trace is TAG itself and element 1 is its caller, so element 2 names the
     * caller's caller. When TAG is reached through logTag, the tag therefore points at whoever
     * called logTag.
     */
    public static String TAG() {StackTraceElement[] temp = new Throwable().fillInStackTrace().getStackTrace();return "YoAdManagement:" + temp[2].getFileName() + ":" + temp[2].getMethodName() + ":" + temp[2].getLineNumber();}

}
