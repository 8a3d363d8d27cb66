package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One session poll reply as parsed: its linear, queued and removed breaks, the stream entry (whose
 * context, ads and trackingEvents hold the first, start and end program date-times once set), the
 * actions or early-return markers, and the raw reply, by which two replies compare equal.
 */
public final class ParsedSession {
    public final List breaks;
    public final List queuedBreaks;
    public final List removedBreaks;
    public final Object streamInfo;
    public final List actions;
    public final byte[] raw;
    public Map pods;
    public List avails = new ArrayList();
    public boolean handled;

    public ParsedSession(List breaks, List queuedBreaks, List removedBreaks, Object streamInfo, List actions, byte[] raw) {
        this.breaks = breaks;
        this.queuedBreaks = queuedBreaks;
        this.removedBreaks = removedBreaks;
        this.streamInfo = streamInfo;
        this.actions = actions;
        this.raw = raw;
    }

    /** Marks the reply as applied, by a server-side (true) or live (false) session. */
    public void markHandled(boolean serverSide) {
        handled = serverSide;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ParsedSession && Arrays.equals(raw, ((ParsedSession) other).raw);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(raw);
    }
}
