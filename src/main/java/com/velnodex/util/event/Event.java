package com.velnodex.util.event;

/**
 * An event carrying one payload to the listeners of an event source.
 */
public class Event<T> {

    private final T mPayload;

    public Event(T payload) {
        mPayload = payload;
    }

    public T getPayload() {
        return mPayload;
    }
}
