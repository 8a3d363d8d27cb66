/*
 * Turns ad break start and end frames into the orchestrator's ad break events. The frame's
 * description picks the event type, and the frame's position goes along as the playhead position.
 */
package metadata;

import com.brightcove.player.display.VideoDisplayComponent.TextInformationFrameListener;
import com.brightcove.player.event.EventType;
import com.brightcove.ssai.live.LiveVideoOrchestrator;

import java.util.HashMap;
import java.util.Map;

/**
 * Emits ad break start and end on the orchestrator's event bus, with the stream position.
 */
public class EventListener implements TextInformationFrameListener {

    private final LiveVideoOrchestrator orchestrator;

    public EventListener(LiveVideoOrchestrator orchestrator) {
        this.orchestrator = orchestrator;
    }

    @Override
    public void onTextInformationFrame(long positionMs, String description, String value) {
        String type;
        if (FrameKeys.AD_BREAK_START.equals(description)) {
            type = EventType.AD_BREAK_STARTED;
        } else if (FrameKeys.AD_BREAK_END.equals(description)) {
            type = EventType.AD_BREAK_COMPLETED;
        } else {
            // Frames with any other description emit nothing, and their value is never read.
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        // The position is boxed as a Long and stays in milliseconds, as the frame gives it.
        properties.put("playheadPosition", positionMs);
        orchestrator.getEventEmitter().emit(type, properties);
    }
}
