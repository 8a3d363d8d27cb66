// Stands in for the Google IMA SDK's ad event: its type, listener and the ad it is about.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType {
        LOADED, ALL_ADS_COMPLETED, CLICKED, COMPLETED, PAUSED, RESUMED, SKIPPED, STARTED, TAPPED,
        FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    AdEventType getType();

    Ad getAd();
}
