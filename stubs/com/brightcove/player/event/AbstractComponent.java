// Stand-in for Brightcove's player component base: holds an emitter restricted to the events the
// component's annotations declare.
package com.brightcove.player.event;

public abstract class AbstractComponent {
    protected final EventEmitter eventEmitter;

    protected AbstractComponent(EventEmitter emitter, Class<?> component) {
        this.eventEmitter = RegisteringEventEmitter.build(emitter, component);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    protected int addListener(String eventType, EventListener listener) {
        return eventEmitter.on(eventType, listener);
    }
}
