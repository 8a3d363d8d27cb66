// Stand-in for Bugsnag's client entry point: error reports go to a remote service, so here the client
// only records that it started.
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {
    private static Context context;

    public static void start(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean isStarted() {
        return context != null;
    }
}
