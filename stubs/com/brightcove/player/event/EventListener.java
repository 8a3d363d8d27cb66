// Stand-in for Brightcove's player event listener.
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}
