package callbacks

import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import com.bugsnag.android.Severity
import com.facebook.react.bridge.BaseJavaModule

/**
 * Adds the failure behind a push-token report, and the module that asked for the token, to the
 * Bugsnag event, and marks it an error.
 */
class PushTokenErrorCallback(
    private val module: BaseJavaModule,
    private val cause: Throwable,
    private val kind: Int,
) : OnErrorCallback {
    override fun onError(event: Event): Boolean {
        event.addMetadata(module.name, "cause", cause.toString())
        event.severity = Severity.ERROR
        return true
    }
}
