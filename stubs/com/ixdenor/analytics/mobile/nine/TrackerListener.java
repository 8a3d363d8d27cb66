// Stand-in for the ad-measurement SDK's tracker listener.
package com.ixdenor.analytics.mobile.nine;

public interface TrackerListener {
    void onTrackingStarted(String message);

    void onTrackingStopped(String message);
}
