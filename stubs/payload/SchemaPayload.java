// Stands in for the Snowplow tracker's self-describing JSON: data under the schema that describes it.
package payload;

public class SchemaPayload {
    public final String schema;

    public SchemaPayload(String schema) {
        this.schema = schema;
    }
}
