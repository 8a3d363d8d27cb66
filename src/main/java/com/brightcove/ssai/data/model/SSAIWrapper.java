package com.brightcove.ssai.data.model;

import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.model.Video;

/**
 * A video prepared for server-side ad insertion, with the VMAP its ads come from. A dynamic
 * (live) wrapper has no VMAP: its ads are learnt during playback.
 */
public class SSAIWrapper {

    private final VMAP vmap;
    private final Video video;
    private final boolean dynamicTimeline;

    private SSAIWrapper(VMAP vmap, Video video, boolean dynamicTimeline) {
        this.vmap = vmap;
        this.video = video;
        this.dynamicTimeline = dynamicTimeline;
    }

    public static SSAIWrapper createWithStaticTimeline(VMAP vmap, Video video) {
        if (vmap == null || video == null) {
            throw new IllegalArgumentException("VMAP and Video must not be null");
        }
        return new SSAIWrapper(vmap, video, false);
    }

    public static SSAIWrapper createWithDynamicTimeline(Video video) {
        if (video == null) {
            throw new IllegalArgumentException("Video must not be null");
        }
        return new SSAIWrapper(null, video, true);
    }

    public VMAP getVMAP() {
        return vmap;
    }

    public Video getVideo() {
        return video;
    }

    public boolean hasDynamicTimeline() {
        return dynamicTimeline;
    }
}
