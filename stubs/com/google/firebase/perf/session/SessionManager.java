// Stands in for Firebase Performance's SessionManager: the app context and session its gauges are collected for.
package com.google.firebase.perf.session;

import android.content.Context;

public class SessionManager {
    public Context appContext;
    public PerfSession gaugeSession;

    /** Starts gauge collection for the session in the app context. */
    public static void a(SessionManager manager, Context context, PerfSession session) {
        manager.appContext = context;
        manager.gaugeSession = session;
    }
}
