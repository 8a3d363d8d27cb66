package app.dependencies

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Utility object to track the most recent [Activity] across the app.
 *
 * Listens to activity lifecycle callbacks to maintain the latest active [Activity] in a [WeakReference].
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Held weakly so the tracked activity can still be collected. It is null before any activity
     * is created and after the tracked one is destroyed.
     */
    var currentActivityRef: WeakReference<Activity>? = null

    /**
     * Returns the currently active [Activity], or `null` if none is available.
     */
    fun getCurrentActivity(): Activity? = currentActivityRef?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Created, started and resumed each replace the reference, so the last of these callbacks
        // wins.
        currentActivityRef = WeakReference(activity)
        getCurrentActivity()
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        getCurrentActivity()
    }

    /**
     * Stopping does not clear the reference. A stopped activity stays current until another starts
     * or it is destroyed.
     */
    override fun onActivityStopped(activity: Activity) {
        getCurrentActivity()
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        getCurrentActivity()
    }

    override fun onActivityPaused(activity: Activity) {
        getCurrentActivity()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Only the tracked activity clears the reference. Destroying an older activity leaves the
        // newer one in place.
        if (currentActivityRef?.get() == activity) {
            getCurrentActivity()
            currentActivityRef = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        getCurrentActivity()
    }
}
