// Stand-in for Bugsnag's client entry point: error reports go to a remote service, so here the client
// records that it started and keeps each notified event that its callback lets through.
package com.bugsnag.android;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Bugsnag {
    private static Context context;
    public static final List<Event> sentEvents = Collections.synchronizedList(new ArrayList<>());

    public static void start(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static boolean isStarted() {
        return context != null;
    }

    public static void notify(Throwable exception, OnErrorCallback onError) {
        Event event = new Event(exception);
        if (onError == null || onError.onError(event)) sentEvents.add(event);
    }
}
