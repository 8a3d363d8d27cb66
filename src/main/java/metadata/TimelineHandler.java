/*
 * Records each ad break start frame as an ad pod on the timeline. The pod starts at the frame's
 * position, and its length is the frame value in milliseconds.
 */
package metadata;

import android.util.Log;

import com.brightcove.player.display.VideoDisplayComponent.TextInformationFrameListener;
import com.brightcove.ssai.timeline.Timeline;

/**
 * Adds each announced ad break to the live timeline.
 */
public class TimelineHandler implements TextInformationFrameListener {

    private final Timeline timeline;

    public TimelineHandler(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public void onTextInformationFrame(long positionMs, String description, String value) {
        if (!FrameKeys.AD_BREAK_START.equals(description)) {
            return;
        }
        try {
            timeline.addAdPod(new Timeline.AdPod(positionMs, Long.parseLong(value.trim())));
        } catch (RuntimeException e) {
            Log.w("TimelineHandler", "Ignoring ad break frame with length: " + value);
        }
    }
}
