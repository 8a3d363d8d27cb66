package ad.session;

/**
 * What the parsers need from the session they fill: breaks are aligned against the session's
 * previous break.
 */
public interface AdContext {
    void snapToPreviousBreak(AdBreak currentBreak);
}
