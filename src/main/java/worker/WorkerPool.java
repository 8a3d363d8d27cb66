package worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The problems a session's parsers post while a response is read (one event each); the poll
 * handler clears entries before a parse and reports them after it.
 */
public final class WorkerPool {
    public final int kind;
    public final List entries = Collections.synchronizedList(new ArrayList());

    public WorkerPool(int kind) {
        this.kind = kind;
    }

    public void post(Object event) {
        entries.add(event);
    }
}
