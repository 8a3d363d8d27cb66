/*
 * Base for request handlers: subclasses implement handle, accepts reports whether the handler is
 * ready, and getState folds the supported, paused and ready flags into one code. flush clears the
 * ready and paused flags, then walks the events list. For each AdSession entry it applies that
 * session's timeout settings, and for each other entry it flushes the entry's queue.
 */
package app.events;

import app.analytics.AdSession;
import app.analytics.TypedHolder;
import app.cache.EmojiProcessor;
import requests.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseEventHandler {
    public boolean paused;
    public final boolean supported;
    public boolean ready;
    public final ArrayList events;

    public BaseEventHandler() {
        this.events = new ArrayList();
        this.ready = true;
        this.supported = true;
        this.paused = false;
    }

    public abstract void handle(HttpRequest event);

    public boolean accepts(HttpRequest event) {
        return this.ready;
    }

    /**
     * Checks run in priority order, so a paused handler returns 3 even when ready is true; 1 comes
     * back only when supported, not paused and not ready.
     */
    public int getState() {
        if (!this.supported) {
            return 2;
        }
        if (this.paused) {
            return 3;
        }
        if (this.ready) {
            return 0;
        }
        return 1;
    }

    public final void flush() {
        this.ready = false;
        this.paused = false;
        Iterator it = this.events.iterator();
        while (it.hasNext()) {
            TypedHolder holder = (TypedHolder) it.next();
            switch (holder.kind) {
                case 0:
                    AdSession session = (AdSession) holder.value;
                    session.account.getClass();
                    // Config values are in seconds and the timers take milliseconds, so a
                    // pingSeconds of 5 becomes a timeout of 5000; a null value fails on unboxing.
                    int pingSeconds = (Integer) session.config.timeouts.pingSeconds;
                    int pingTimeout = pingSeconds * 1000;
                    session.pingTimer.timeout = pingTimeout;
                    session.account.getClass();
                    int beatSeconds = (Integer) session.config.timeouts.beatSeconds;
                    int beatTimeout = beatSeconds * 1000;
                    session.beatTimer.timeout = beatTimeout;
                    break;
                // Any kind other than 0 is cast to EmojiProcessor, and a value of another type
                // fails with ClassCastException.
                default:
                    ((EmojiProcessor) holder.value).flushQueue();
            }
        }
    }
}
