// Stand-in for the ad-measurement SDK's custom video tracker: measurement is a remote ad service, so the
// tracker keeps the ad it tracks and the events dispatched to it.
package com.ixdenor.analytics.mobile.nine;

import android.app.Activity;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReactiveVideoTracker {
    public final ReactiveVideoTrackerPlugin plugin;
    public Activity activity;
    public Map<String, String> adMetadata;
    public Integer duration;
    public View view;
    public boolean tracking;
    public final List<MoatAdEvent> events = new ArrayList<>();

    ReactiveVideoTracker(ReactiveVideoTrackerPlugin plugin) {
        this.plugin = plugin;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean trackVideoAd(Map<String, String> adMetadata, Integer duration, View view) {
        this.adMetadata = adMetadata;
        this.duration = duration;
        this.view = view;
        tracking = true;
        return true;
    }

    public void dispatchEvent(MoatAdEvent event) {
        if (tracking) events.add(event);
    }

    public void stopTracking() {
        tracking = false;
    }
}
