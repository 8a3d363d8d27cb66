// Stand-in for the ad-measurement SDK's custom tracker plugin, named by the partner code.
package com.ixdenor.analytics.mobile.nine;

public class ReactiveVideoTrackerPlugin {
    public final String partnerCode;

    public ReactiveVideoTrackerPlugin(String partnerCode) {
        this.partnerCode = partnerCode;
    }
}
