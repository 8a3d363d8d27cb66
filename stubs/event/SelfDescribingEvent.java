// Stands in for the Snowplow tracker's self-describing event: an event whose data names its schema.
package event;

import payload.SchemaPayload;

public class SelfDescribingEvent extends SnowplowEvent {
    public final SchemaPayload payload;

    public SelfDescribingEvent(SchemaPayload payload) {
        this.payload = payload;
    }
}
