/*
 * Bundles tracker payloads for sending, together with their timestamps and a user agent. The list
 * constructor puts every payload's values map into one data list under a payload_data schema,
 * never marks the result encoded, and takes the user agent from the last payload. The
 * single-payload constructor keeps one payload and one timestamp as given.
 */
package app.tracker;

import check.Checks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import payload.TrackerPayload;

public final class EventPayload {
  public final String userAgent;
  public final ArrayList timestamps;
  public final TrackerPayload payload;
  public final boolean encoded;

  public EventPayload(ArrayList payloads, ArrayList timestamps) {
    ArrayList dataList = new ArrayList();
    String agent = null;

    TrackerPayload item;
    // The update clause runs after each body, so agent ends as the last payload's "ua" value,
    // which may be null; an empty list leaves it null.
    for(Iterator iterator = payloads.iterator(); iterator.hasNext(); agent = (String)item.values.get("ua")) {
      item = (TrackerPayload)iterator.next();
      dataList.add(item.values);
    }

    TrackerPayload combined = new TrackerPayload();
    HashMap map = new HashMap();
    Checks.checkArgument(true, "schema cannot be empty.");
    map.put("schema", "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4");
    map.put("data", dataList);
    combined.addMap(map);
    this.payload = combined;
    this.timestamps = timestamps;
    this.userAgent = agent;
    this.encoded = false;
  }

  public EventPayload(TrackerPayload payload, long timestamp, boolean encoded) {
    ArrayList list = new ArrayList();
    list.add(Long.valueOf(timestamp));
    this.timestamps = list;
    this.payload = payload;
    this.encoded = encoded;
    this.userAgent = (String)payload.values.get("ua");
  }
}
