/*
 * Pairs any value with an integer kind that readers use to decide how to treat it.
 */
package app.analytics;

public final class TypedHolder {
    public final int kind;
    public final Object value;

    public TypedHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }
}
