// Stand-in for the ad-measurement SDK's error logger: logs to logcat.
package com.ixdenor.analytics.mobile.nine;

import android.util.Log;

final class MoatErrorLogger {
    static void logException(Exception e) {
        Log.w("Moat", "SDK error", e);
    }
}
