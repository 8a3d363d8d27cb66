// Stand-in for Brightcove's player utilities: video edits.
package com.brightcove.player.util;

import com.brightcove.player.model.Video;

public final class VideoUtil {
    private VideoUtil() {}

    /** Drops the sidecar caption tracks listed under "captionSources". */
    public static void removeSidecarClosedCaptionSources(Video video) {
        video.getProperties().remove("captionSources");
    }
}
