// Stand-in for the Nielsen App SDK's AppLaunchMeasurementManager: keeps whether the app was last
// reported in the foreground.
package com.nielsen.app.sdk;

import android.content.Context;

public final class AppLaunchMeasurementManager {
    public static volatile boolean inForeground;

    public static void appInForeground(Context context) {
        inForeground = true;
    }

    public static void appInBackground(Context context) {
        inForeground = false;
    }
}
