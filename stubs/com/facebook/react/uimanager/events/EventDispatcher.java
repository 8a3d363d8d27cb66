// Stands in for React Native's com.facebook.react.uimanager.events.EventDispatcher. With no JavaScript
// here, dispatched events go to the registered listeners.
package com.facebook.react.uimanager.events;

public interface EventDispatcher {
    void dispatchEvent(Event event);

    void addListener(EventDispatcherListener listener);

    void removeListener(EventDispatcherListener listener);
}
