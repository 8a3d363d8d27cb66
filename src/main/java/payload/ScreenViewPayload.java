/*
 * Builds a map holding a schema and optional data, and renders it as JSON through toString. The
 * first constructor checks the schema and leaves data out when it is null, the second passes an
 * empty map as data, and the third uses a fixed screen schema with a ScreenView's data.
 */
package payload;

import java.util.HashMap;

import org.json.JSONObject;

import bridge.helpers.HandlerUtils;

public class ScreenViewPayload {
    public final HashMap properties;

    public ScreenViewPayload(String schema, Object data) {
        this.properties = new HashMap();
        if (schema == null) {
            throw new NullPointerException("schema cannot be null");
        }
        // true ^ isEmpty() equals !isEmpty(), so only an empty schema fails here; a null one has
        // already thrown.
        HandlerUtils.require(true ^ schema.isEmpty(), "schema cannot be empty.");
        this.properties.put("schema", schema);
        if (data == null) {
            return;
        }
        this.properties.put("data", data);
    }

    public ScreenViewPayload(String schema) {
        this(schema, new HashMap());
    }

    public ScreenViewPayload(ScreenView screenView) {
        HashMap hashMap = new HashMap();
        this.properties = hashMap;
        hashMap.put("schema", "iglu:com.snowplowanalytics.mobile/screen/jsonschema/1-0-0");
        this.properties.put("data", screenView.data);
    }

    @Override
    public final String toString() {
        // A null data argument leaves only the schema key in this JSON.
        return new JSONObject(this.properties).toString();
    }
}
