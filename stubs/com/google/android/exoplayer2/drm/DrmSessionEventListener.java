// Stands in for ExoPlayer 2's DrmSessionEventListener: the same listener and dispatcher as drm.* under their own name.
package com.google.android.exoplayer2.drm;

import drm.DrmEventDispatcher;
import drm.DrmEventListener;
import source.MediaPeriodId;

public interface DrmSessionEventListener extends DrmEventListener {

    class EventDispatcher extends DrmEventDispatcher {
        public EventDispatcher(int windowIndex, MediaPeriodId mediaPeriodId) {
            super(windowIndex, mediaPeriodId);
        }

        /** Delivers a DRM session error to one listener. */
        public static void e(EventDispatcher dispatcher, DrmSessionEventListener listener, Exception error) {
            listener.onDrmError(dispatcher.windowIndex, dispatcher.mediaPeriodId, error);
        }
    }
}
