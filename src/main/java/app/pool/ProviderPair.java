/*
 * Key–value string pair used as a tracking payload, with a mutable consumed flag that starts as
 * false.
 */
package app.pool;

public final class ProviderPair implements TrackingPayload {
    public boolean consumed = false;
    public final String key;
    public final String value;

    public ProviderPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
