// Stands in for React Native's feature flag for edge-to-edge layout (renamed): off unless set.
package app.config;

public final class EventBuilder {
    public static boolean enabled;
}
