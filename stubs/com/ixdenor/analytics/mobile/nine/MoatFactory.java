// Stand-in for the ad-measurement SDK's tracker factory.
package com.ixdenor.analytics.mobile.nine;

public class MoatFactory {
    public static MoatFactory create() {
        return new MoatFactory();
    }

    public ReactiveVideoTracker createCustomTracker(ReactiveVideoTrackerPlugin plugin) {
        return new ReactiveVideoTracker(plugin);
    }
}
