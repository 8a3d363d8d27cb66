package com.brightcove.ssai;

import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.model.Video;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;

/**
 * Preview thumbnails are cued in content time, but the stitched stream plays ads in between, so
 * the video is given the ad breaks (stream start and length, in ms) to shift the cues by.
 */
class PreviewThumbnailUpdater {

    static final String AD_BREAKS = "previewThumbnailAdBreaks";

    void update(Video video, VMAP vmap) {
        final long[][] breaks = TimelineFactory.create(SSAIWrapper.createWithStaticTimeline(vmap, video))
                .getAdPods().stream()
                .map(pod -> new long[]{pod.absoluteStart, pod.duration})
                .toArray(long[][]::new);
        if (breaks.length > 0) {
            video.getProperties().put(AD_BREAKS, breaks);
        } else {
            video.getProperties().remove(AD_BREAKS);
        }
    }
}
