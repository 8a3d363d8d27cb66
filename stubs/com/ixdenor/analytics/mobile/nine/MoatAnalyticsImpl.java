// Stand-in for the ad-measurement SDK's implementation: measurement is a remote ad service, so here it
// only records that it started, with which options, and which native display ads were prepared.
package com.ixdenor.analytics.mobile.nine;

import android.app.Application;
import java.util.ArrayList;
import java.util.List;

class MoatAnalyticsImpl extends MoatAnalytics {
    Application application;
    MoatOptions options;
    final List<String> preparedNativeDisplays = new ArrayList<>();

    @Override
    public void start(Application application) {
        start(new MoatOptions(), application);
    }

    @Override
    public void start(MoatOptions moatOptions, Application application) {
        this.options = moatOptions;
        this.application = application;
    }

    @Override
    public void prepareNativeDisplayTracking(String uid) {
        preparedNativeDisplays.add(uid);
    }
}
