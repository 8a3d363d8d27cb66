// Stands in for React Native's com.facebook.react.uimanager.DisplayMetricsHolder (screen/window metrics cache).
package com.facebook.react.uimanager;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayMetricsHolder {
    private static DisplayMetrics screenDisplayMetrics;

    /** Filled from the system resources the first time it is read. */
    public static DisplayMetrics getScreenDisplayMetrics() {
        if (screenDisplayMetrics == null) {
            screenDisplayMetrics = new DisplayMetrics();
            screenDisplayMetrics.setTo(Resources.getSystem().getDisplayMetrics());
        }
        return screenDisplayMetrics;
    }

    public static void setScreenDisplayMetrics(DisplayMetrics metrics) {
        screenDisplayMetrics = metrics;
    }
}
