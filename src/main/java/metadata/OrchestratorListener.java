/*
 * Routes tracking and ad overlay configuration frames to the matching listener lists held on the
 * orchestrator, and hands each listener the frame's raw value. The position is unused, and other
 * descriptions are ignored.
 */
package metadata;

import com.brightcove.player.display.VideoDisplayComponent.TextInformationFrameListener;
import com.brightcove.ssai.live.LiveVideoOrchestrator;
import com.brightcove.ssai.tracking.TrackingConfigListener;
import com.brightcove.ssai.ui.AdOverlayConfigListener;

import java.util.ArrayList;

/**
 * Passes tracking and ad overlay configurations to the orchestrator's listeners.
 */
public class OrchestratorListener implements TextInformationFrameListener {

    private final LiveVideoOrchestrator orchestrator;

    public OrchestratorListener(LiveVideoOrchestrator orchestrator) {
        this.orchestrator = orchestrator;
    }

    @Override
    public void onTextInformationFrame(long positionMs, String description, String value) {
        // Copies, so a listener may remove itself while being told.
        if (FrameKeys.TRACKING_CONFIG.equals(description)) {
            // The loop works on a snapshot, so a listener added during the loop is not told until
            // the next frame.
            for (TrackingConfigListener listener : new ArrayList<>(orchestrator.trackingConfigListeners)) {
                listener.onTrackingConfig(value);
            }
        } else if (FrameKeys.AD_OVERLAY_CONFIG.equals(description)) {
            for (AdOverlayConfigListener listener : new ArrayList<>(orchestrator.adOverlayConfigListeners)) {
                // The overlay listeners follow the same snapshot rule.
                listener.onAdOverlayConfig(value);
            }
        }
    }
}
