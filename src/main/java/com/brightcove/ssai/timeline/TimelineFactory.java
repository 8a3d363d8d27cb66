package com.brightcove.ssai.timeline;

import com.brightcove.iabparser.vast.VastAd;
import com.brightcove.iabparser.vmap.AdBreak;
import com.brightcove.ssai.data.model.SSAIWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the timeline of a wrapper: from the VMAP's breaks for a static one, empty for a dynamic
 * (live) one.
 */
public final class TimelineFactory {

    private TimelineFactory() {}

    public static Timeline create(SSAIWrapper wrapper) {
        long contentLength = wrapper.getVideo().getDurationLong();
        if (wrapper.hasDynamicTimeline()) {
            return new Timeline(new ArrayList<>(), contentLength);
        }
        List<Timeline.AdPod> pods = new ArrayList<>();
        long adTimeBefore = 0;
        for (AdBreak adBreak : wrapper.getVMAP().getAdBreakList()) {
            long offset = "end".equals(adBreak.getTimeOffset()) ? contentLength : adBreak.getTimeOffsetMs();
            if (offset < 0) {
                // Positional and percentage offsets give no time in a stitched stream.
                continue;
            }
            long duration = 0;
            for (VastAd ad : adBreak.getAds()) {
                if (ad.getDuration() > 0) {
                    duration += ad.getDuration();
                }
            }
            if (duration > 0) {
                pods.add(new Timeline.AdPod(offset + adTimeBefore, duration));
                adTimeBefore += duration;
            }
        }
        return new Timeline(pods, contentLength + adTimeBefore);
    }
}
