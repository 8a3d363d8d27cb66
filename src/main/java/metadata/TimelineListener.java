/*
 * Only ad break end frames reach the timeline, which gets the frame's position in milliseconds.
 * The frame's value is ignored, as are all other descriptions.
 */
package metadata;

import com.brightcove.player.display.VideoDisplayComponent.TextInformationFrameListener;
import com.brightcove.ssai.timeline.Timeline;

/**
 * Shortens an ad break to where the stream says it ended.
 */
public class TimelineListener implements TextInformationFrameListener {

    private final Timeline timeline;

    public TimelineListener(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public void onTextInformationFrame(long positionMs, String description, String value) {
        if (FrameKeys.AD_BREAK_END.equals(description)) {
            timeline.endAdPodAt(positionMs);
        }
    }
}
