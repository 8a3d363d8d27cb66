// Stand-in for Brightcove's player event: a type name and its properties.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    public static final String VIDEO = "video";
    public static final String VIDEO_DURATION = "duration";
    public static final String MIN_POSITION = "minPosition";
    public static final String PLAYHEAD_POSITION = "playheadPosition";

    public final Map<String, Object> properties;
    private final String type;

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties == null ? new HashMap<>() : properties;
    }

    public String getType() {
        return type;
    }

    /** The property as an int, or -1 when absent or not a number. */
    public int getIntegerProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    public <T> T getProperty(String key, Class<T> type) {
        return type.cast(properties.get(key));
    }

    @Override
    public String toString() {
        return "Event{" + type + ", " + properties + "}";
    }
}
