// Stand-in for Brightcove's player event bus: delivers events to listeners synchronously, in the
// order they were added.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventEmitterImpl implements EventEmitter {
    private final Map<String, Map<Integer, EventListener>> listeners = new HashMap<>();
    private int nextToken = 1;

    @Override
    public synchronized int on(String eventType, EventListener listener) {
        int token = nextToken++;
        Map<Integer, EventListener> forType = listeners.get(eventType);
        if (forType == null) {
            forType = new LinkedHashMap<>();
            listeners.put(eventType, forType);
        }
        forType.put(token, listener);
        return token;
    }

    @Override
    public synchronized void off(String eventType, int token) {
        Map<Integer, EventListener> forType = listeners.get(eventType);
        if (forType != null) {
            forType.remove(token);
        }
    }

    @Override
    public synchronized void off() {
        listeners.clear();
    }

    @Override
    public void emit(String eventType) {
        emit(eventType, new HashMap<>());
    }

    @Override
    public void emit(String eventType, Map<String, Object> properties) {
        Event event = new Event(eventType, properties);
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            Map<Integer, EventListener> forType = listeners.get(eventType);
            if (forType != null) targets.addAll(forType.values());
            Map<Integer, EventListener> all = listeners.get("*");
            if (all != null) targets.addAll(all.values());
        }
        for (EventListener listener : targets) {
            listener.processEvent(event);
        }
    }

    /** Emits one event of the type with its properties. */
    @SuppressWarnings("unchecked")
    public static void a(EventEmitterImpl emitter, String eventType, Map<?, ?> properties) {
        emitter.emit(eventType, (Map<String, Object>) properties);
    }
}
