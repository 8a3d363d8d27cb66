// Stand-in for Brightcove's player: an emitter bound to one component, which may listen only for
// the events its @ListensFor annotation names, and whose off() removes only its own listeners.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegisteringEventEmitter implements EventEmitter {
    private final EventEmitter emitter;
    private final Set<String> allowedListenEvents = new LinkedHashSet<>();
    private final List<Object[]> registered = new ArrayList<>();

    private RegisteringEventEmitter(EventEmitter emitter, Class<?> component) {
        this.emitter = emitter;
        ListensFor listensFor = component.getAnnotation(ListensFor.class);
        if (listensFor != null) allowedListenEvents.addAll(Arrays.asList(listensFor.events()));
    }

    public static RegisteringEventEmitter build(EventEmitter emitter, Class<?> component) {
        return new RegisteringEventEmitter(emitter, component);
    }

    public Set<String> getAllowedListenEvents() {
        return allowedListenEvents;
    }

    @Override
    public int on(String eventType, EventListener listener) {
        if (!allowedListenEvents.contains(eventType) && !allowedListenEvents.contains("*")) {
            throw new IllegalArgumentException("Not allowed to listen for " + eventType);
        }
        int token = emitter.on(eventType, listener);
        registered.add(new Object[] { eventType, token });
        return token;
    }

    @Override
    public void off(String eventType, int token) {
        emitter.off(eventType, token);
    }

    @Override
    public void off() {
        for (Object[] entry : registered) {
            emitter.off((String) entry[0], (Integer) entry[1]);
        }
        registered.clear();
    }

    @Override
    public void emit(String eventType) {
        emit(eventType, new java.util.HashMap<>());
    }

    @Override
    public void emit(String eventType, Map<String, Object> properties) {
        emitter.emit(eventType, properties);
    }

    /** Passes an event from the component on through the emitter it is bound to. */
    public static void a(RegisteringEventEmitter emitter, Event event) {
        emitter.emit(event.getType(), event.properties);
    }
}
