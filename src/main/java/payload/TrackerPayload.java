package payload;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The key/value map of one tracked event, as sent to the collector.
 */
public class TrackerPayload {
  public final HashMap<String, Object> values = new HashMap<>();

  /** Empty or null values are left out. */
  public void add(String key, Object value) {
    if (value == null || (value instanceof String && ((String) value).isEmpty())) {
      return;
    }
    values.put(key, value);
  }

  public void addMap(Map map) {
    if (map == null) {
      return;
    }
    for (Object entry : map.entrySet()) {
      Map.Entry e = (Map.Entry) entry;
      add((String) e.getKey(), e.getValue());
    }
  }

  /** The map as JSON: base64 (URL-safe, no padding) under encodedKey, or plain under plainKey. */
  public void addJson(Map map, boolean base64, String encodedKey, String plainKey) {
    if (map == null) {
      return;
    }
    String json = new JSONObject(map).toString();
    if (base64) {
      add(encodedKey, Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
    } else {
      add(plainKey, json);
    }
  }

  @Override
  public String toString() {
    return new JSONObject(values).toString();
  }
}
