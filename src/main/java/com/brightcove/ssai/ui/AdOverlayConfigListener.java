package com.brightcove.ssai.ui;

/**
 * Told of each ad overlay configuration a live stream announces; the payload is passed as read
 * from the stream.
 */
public interface AdOverlayConfigListener {
    void onAdOverlayConfig(String config);
}
