package app.clock;

import app.annotations.TimeAnnotation;

/**
 * An interface for nanosecond time providing.
 */
public interface PreciseClock extends Clock2 {

    /**
     * @return the current time in nanoseconds
     */
    @Override
    @TimeAnnotation
    long nowNanos();
}
