// Stands in for the measurement SDK's activity callbacks (renamed): counts started activities.
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import dotmetrics.DotmetricsState

class ActivityCallbacks(val kind: Int) : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
        DotmetricsState.activityCount.incrementAndGet()
    }

    override fun onActivityStopped(activity: Activity) {
        DotmetricsState.activityCount.decrementAndGet()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
