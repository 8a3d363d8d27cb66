// Stand-in for Brightcove's player event bus.
package com.brightcove.player.event;

import java.util.Map;

public interface EventEmitter {
    /** Adds a listener for the event type ("*" for all); returns a token for off(type, token). */
    int on(String eventType, EventListener listener);

    void off(String eventType, int token);

    /** Removes every listener added through this emitter. */
    void off();

    void emit(String eventType);

    void emit(String eventType, Map<String, Object> properties);
}
