// Stand-in for Brightcove's player model: a video with its source collections (by delivery type)
// (keyed by delivery type name) and free-form properties such as "duration", "durationLong" and "captionSources".
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Video {
    private final Map<String, Object> properties = new HashMap<>();
    private final Map<String, SourceCollection> sourceCollections = new LinkedHashMap<>();

    public static Video createVideo(String url) {
        return createVideo(url, typeOf(url));
    }

    public static Video createVideo(String url, DeliveryType deliveryType) {
        Video video = new Video();
        video.sourceCollections.put(deliveryType.name(),
                new SourceCollection(new Source(url, deliveryType), deliveryType));
        return video;
    }

    private static DeliveryType typeOf(String url) {
        String path = url.split("[?]")[0].toLowerCase(Locale.ROOT);
        if (path.endsWith(".m3u8")) return DeliveryType.HLS;
        if (path.endsWith(".mpd")) return DeliveryType.DASH;
        if (path.endsWith(".mp4")) return DeliveryType.MP4;
        return DeliveryType.UNKNOWN;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<String, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    /** Duration in ms from "duration", or 0 when unset. */
    public int getDuration() {
        Object value = properties.get("duration");
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Duration in ms from "durationLong", falling back to "duration". */
    public long getDurationLong() {
        Object value = properties.get("durationLong");
        return value instanceof Number ? ((Number) value).longValue() : getDuration();
    }
}
