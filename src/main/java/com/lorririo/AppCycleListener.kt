package com.lorririo

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app's lifecycle listener for tracking: counts started activities, so the app is in the
 * foreground while at least one is started.
 */
class AppCycleListener(val application: MainApplication) : Application.ActivityLifecycleCallbacks {
    var startedActivities = 0
        private set

    val inForeground: Boolean
        get() = startedActivities > 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0) startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
