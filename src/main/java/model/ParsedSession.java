package model;

import ad.session.PodItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One parsed poll reply (session JSON or VMAP): its three break lists, the stream item, the break
 * actions and the pods and avails by id. Two results are equal when their raw replies are, so an
 * unchanged reply is recognised and skipped.
 */
public final class ParsedSession {
    public final ArrayList<ad.session.AdBreak> breaks;
    public final ArrayList queuedBreaks;
    public final ArrayList removedBreaks;
    public final Object session;
    public final List actions;
    public final byte[] raw;
    public HashMap<String, ad.session.Pod> pods;
    public ArrayList avails;
    public boolean serverSide;

    public ParsedSession(ArrayList breaks, ArrayList queuedBreaks, ArrayList removedBreaks, Object session,
            List actions, byte[] raw) {
        this.breaks = breaks;
        this.queuedBreaks = queuedBreaks;
        this.removedBreaks = removedBreaks;
        this.session = session;
        this.actions = actions;
        this.raw = raw;
    }

    /** Marks the result as applied by a server-side (true) or client-side (false) session. */
    public void markHandled(boolean serverSide) {
        this.serverSide = serverSide;
    }

    /** The stream's program date-time, when the reply carried one. */
    public Date getFirstDateTime() {
        return session instanceof PodItem ? (Date) ((PodItem) session).context : null;
    }

    public Date getPeriodStart() {
        return session instanceof PodItem && ((PodItem) session).ads instanceof Date ? (Date) ((PodItem) session).ads : null;
    }

    public Date getPeriodEnd() {
        return session instanceof PodItem && ((PodItem) session).trackingEvents instanceof Date
                ? (Date) ((PodItem) session).trackingEvents : null;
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
