package extensions

import android.app.ActivityManager
import android.content.Context
import com.lorririo.MainApplication
import reporting.CacheEditor

/** Whether the device counts itself as a low-RAM device; false without an application. */
val MainApplication?.isLowMemory: Boolean
    get() = (this?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice ?: false

/** Records a non-fatal error of a tracking or module call in Crashlytics. */
fun MainApplication?.TrackEventsErrors(error: Throwable) {
    CacheEditor.crashlytics()?.recordException(error)
}
