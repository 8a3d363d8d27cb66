/*
 * Holds one static AtomicInteger, starting at 1, shared by every caller.
 */
package analytics.dispatch;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class IdGenerator {
    public static final AtomicInteger nextId = new AtomicInteger(1);
}
