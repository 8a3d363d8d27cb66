// Stands in for ExoPlayer 2's MediaSourceEventListener: hears about a source's loads; its dispatcher
// hands each event to a listener with the dispatcher's window and period.
package com.google.android.exoplayer2.source;

import source.MediaPeriodId;

public interface MediaSourceEventListener {
    void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    class EventDispatcher {
        public final int windowIndex;
        public final MediaPeriodId mediaPeriodId;

        public EventDispatcher(int windowIndex, MediaPeriodId mediaPeriodId) {
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
        }

        /** Delivers a downstream format change to one listener. */
        public static void e(EventDispatcher dispatcher, MediaSourceEventListener listener, MediaLoadData data) {
            listener.onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId, data);
        }
    }
}
