package com.velnodex.util;

import android.util.Log;

/**
 * Log of the SDK. Debug lines carry a category bit (1, 2, 16, 64, 128, 256, 2048...) and are
 * written only when that bit is set in the debug flags; errors are always written.
 */
public final class YoLog {

    private static int sDebugFlags = 0;

    private YoLog() {
    }

    public static void setDebugFlags(int flags) {
        sDebugFlags = flags;
    }

    public static void d(int category, String tag, String message) {
        if ((sDebugFlags & category) != 0) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
