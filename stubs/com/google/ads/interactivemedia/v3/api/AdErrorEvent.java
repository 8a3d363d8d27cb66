// Stands in for the Google IMA SDK's ad error event and its listener.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    AdError getError();
}
