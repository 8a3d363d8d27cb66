// Stands in for the Snowplow tracker's event base: an event may carry the time it happened, which
// is then sent in place of the time it is tracked.
package event;

public abstract class SnowplowEvent {
    public Long timestamp;
}
