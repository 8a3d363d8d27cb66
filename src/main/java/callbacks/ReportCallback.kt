package callbacks

import com.neolane.android.v1.NeolaneException
import logging.ErrorReporter
import push.neolane.NeolaneCallback
import java.io.IOException

/**
 * Outcome of one Campaign tracking report for a push message (kind 0: received, else opened):
 * logged, a failure with the message and delivery ids.
 */
class ReportCallback(
    @JvmField val messageId: String,
    @JvmField val deliveryId: String,
    @JvmField val kind: Int,
) : NeolaneCallback {
    private val what get() = if (kind == 0) "receipt" else "open"

    override fun onComplete(str: String?, obj: Any?) {
        ErrorReporter.tag("Push Notification").info("Campaign $what reported, _mId = $messageId, _dId = $deliveryId")
    }

    override fun onIOException(iOException: IOException, obj: Any?) = failed(iOException)

    override fun onNeolaneException(neolaneException: NeolaneException, obj: Any?) = failed(neolaneException)

    private fun failed(error: Exception) {
        ErrorReporter.tag("Push Notification").errorWithMessage(error, "Campaign $what report failed, _mId = $messageId, _dId = $deliveryId")
    }
}
