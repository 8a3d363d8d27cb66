// Stands in for Glide's load Option: a named option with the value it takes when the options do not set it.
package load;

public final class Option<T> {
    public final String key;
    public final T defaultValue;

    private Option(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static <T> Option<T> memory(String key, T defaultValue) {
        return new Option<>(key, defaultValue);
    }
}
