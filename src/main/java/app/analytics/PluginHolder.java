/*
 * Wraps a single Plugin reference in a holder whose field cannot be reassigned.
 */
package app.analytics;

public final class PluginHolder {
    public final Plugin plugin;

    public PluginHolder(Plugin plugin) {
        this.plugin = plugin;
    }
}
