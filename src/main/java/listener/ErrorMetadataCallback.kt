package listener

import com.bugsnag.android.Event
import com.bugsnag.android.OnErrorCallback
import kotlin.jvm.internal.Ref

/**
 * Adds what was known of the failing advert ([adInfo], kind 1) to the Bugsnag event of [error].
 */
class ErrorMetadataCallback(
    private val adInfo: Ref.ObjectRef<String>,
    private val error: Throwable,
    private val kind: Int
) : OnErrorCallback {
    override fun onError(event: Event): Boolean {
        event.addMetadata("advert", "info", adInfo.element)
        event.addMetadata("advert", "message", error.message)
        return true
    }
}
