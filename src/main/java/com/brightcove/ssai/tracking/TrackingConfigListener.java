package com.brightcove.ssai.tracking;

/**
 * Told of each tracking configuration a live stream announces; the payload is passed as read
 * from the stream.
 */
public interface TrackingConfigListener {
    void onTrackingConfig(String config);
}
