/*
 * Holds two timeouts converted once to nanoseconds: 20 milliseconds, which is 20,000,000, and 3
 * seconds, which is 3,000,000,000 and is widened to float.
 */
package app.shake;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {
    public static final float LONG_TIMEOUT_NANOS;
    public static final long SHORT_TIMEOUT_NANOS;

    static {
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        SHORT_TIMEOUT_NANOS = timeUnit.convert(20L, TimeUnit.MILLISECONDS);
        LONG_TIMEOUT_NANOS = timeUnit.convert(3L, TimeUnit.SECONDS);
    }
}
