package com.velnodex.util.event;

/**
 * Receives the events of an event source.
 */
public interface EventListener<T> {

    void handle(Event<T> event);
}
