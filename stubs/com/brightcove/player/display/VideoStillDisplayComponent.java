// Stands in for Brightcove's poster-image display: a component listening for the still-image
// events, whose listeners can be removed by event name.
package com.brightcove.player.display;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;

import java.util.HashMap;
import java.util.Map;

public class VideoStillDisplayComponent {
    private final EventEmitter emitter;
    private final Map<String, Integer> tokens = new HashMap<>();

    public VideoStillDisplayComponent(EventEmitter emitter) {
        this.emitter = emitter;
        EventListener ignore = event -> { };
        for (String type : new String[] {"setVideoStill", "didSetVideoStill", "didRemoveVideoStill", "removeVideoStill"}) {
            tokens.put(type, emitter.on(type, ignore));
        }
    }

    public void removeListener(String eventType) {
        Integer token = tokens.remove(eventType);
        if (token != null) emitter.off(eventType, token);
    }
}
