// Stand-in for the ad-measurement SDK's no-op fallback, used when its implementation cannot be created.
package com.ixdenor.analytics.mobile.nine;

import android.app.Application;

final class MoatNoOpHolder {
    static final class NoOpMoatAnalytics extends MoatAnalytics {
        @Override
        public void start(Application application) {
        }

        @Override
        public void start(MoatOptions moatOptions, Application application) {
        }

        @Override
        public void prepareNativeDisplayTracking(String uid) {
        }
    }
}
