package metadata;

/**
 * Descriptions of the live stream's text information frames the orchestrator acts on.
 */
public final class FrameKeys {
    private FrameKeys() {}

    /** An ad break starts at the frame's position; the value is its planned length in ms. */
    public static final String AD_BREAK_START = "AD_BREAK_START";
    /** The ad break playing at the frame's position ends there. */
    public static final String AD_BREAK_END = "AD_BREAK_END";
    public static final String TRACKING_CONFIG = "TRACKING_CONFIG";
    public static final String AD_OVERLAY_CONFIG = "AD_OVERLAY_CONFIG";
}
