package app.logs;

import app.logconfig.LogLevel;

/** Turns a stored level name back into its level; an unknown or null name gives null. */
public final class Converters {
    public LogLevel toLogLevel(String name) {
        if (name == null) {
            return null;
        }
        for (LogLevel level : LogLevel.values()) {
            if (level.name().equals(name)) {
                return level;
            }
        }
        return null;
    }
}
