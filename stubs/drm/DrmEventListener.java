// Stands in for ExoPlayer's DRM session event listener (renamed): hears DRM session errors.
package drm;

import source.MediaPeriodId;

public interface DrmEventListener {
    void onDrmError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);
}
