// Stands in for ExoPlayer's DRM session event dispatcher (renamed): the window and period its events are for.
package drm;

import source.MediaPeriodId;

public class DrmEventDispatcher {
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    public DrmEventDispatcher(int windowIndex, MediaPeriodId mediaPeriodId) {
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
