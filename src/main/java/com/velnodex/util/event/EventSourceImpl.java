package com.velnodex.util.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds listeners and hands each notified payload to all of them, on the notifying thread.
 */
public class EventSourceImpl<T> {

    private final List<EventListener<T>> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(EventListener<T> listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean hasListeners() {
        return !mListeners.isEmpty();
    }

    public void notify(T payload) {
        Event<T> event = new Event<>(payload);
        for (EventListener<T> listener : mListeners) {
            listener.handle(event);
        }
    }
}
