package app.clock;

import app.annotations.TimeAnnotation;

import java.util.concurrent.TimeUnit;

/**
 * An interface for time providing.
 */
public interface Clock2 {

    /**
     * @return the current time in milliseconds, converted from {@link #nowNanos()}
     */
    @TimeAnnotation
    default long now() {
        // Conversion truncates toward zero. For example, 1,999,999 ns gives 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(nowNanos());
    }

    /**
     * @return the current time in nanoseconds
     */
    @TimeAnnotation
    long nowNanos();
}
