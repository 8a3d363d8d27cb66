/*
 * Immutable pairing of a boolean flag with a nullable Integer code, used as a tracking payload.
 */
package app.pool;

public final class FlagCodePair implements TrackingPayload {
    public final boolean flag;
    public final Integer code;

    public FlagCodePair(Integer code, boolean flag) {
        this.flag = flag;
        this.code = code;
    }
}
