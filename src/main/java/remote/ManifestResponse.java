package remote;

/**
 * The session endpoints read from a proxied stream's manifest: where to play, where to poll for
 * ad data, where to report a pause, and the live watchdog timeout.
 */
public final class ManifestResponse {
    public String playbackUrl;
    public String analyticsUrl;
    public String pauseUrl;
    public int watchdogTimeout = 2700; // the live session's default, where the playlist names none
}
