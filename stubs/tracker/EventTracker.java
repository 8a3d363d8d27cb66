// Stands in for the Snowplow tracker's notification centre: data is posted under a name for the
// tracker that observes it; no tracker runs here, so a post reaches no one.
package tracker;

import java.util.Map;

public final class EventTracker {
    private EventTracker() {}

    public static void post(String name, Map<String, Object> data) {}
}
