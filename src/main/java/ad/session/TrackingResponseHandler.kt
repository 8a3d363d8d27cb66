/*
 * Handles the HTTP result of firing the tracking URLs for one event. A result type of 1 with a 2xx
 * status code counts as success and triggers no further action. Any other outcome reaches every
 * analytics observer of the session that owns the bridge, each receiving a new TrackingErrors
 * object. An exception from one observer is logged and does not stop the remaining observers.
 */
package ad.session

import app.branch.BranchSessionManager
import app.interop.MultiAdapter
import bridge.helpers.HandlerUtils
import http.TrackingResponse
import app.player4.AnalyticsObserver
import app.player4.AnalyticsObserver as DefaultAnalyticsObserver
import java.util.concurrent.CopyOnWriteArraySet

class TrackingResponseHandler(
    val bridge : BranchSessionManager,
    pushFunction: String,
    val event: TrackingEvent
) : ResultCallback {

    override fun onResult(v: MultiAdapter) {
        val response = v.delegate as TrackingResponse

        val result = response.resultType
        val resp_code = response.statusCode

        // For example, result 1 with status 204 is a success, while result 1 with status 302, or
        // any other result type with status 200, goes to the error branch.
        if (result == 1 && resp_code >= 200 && resp_code < 300) {
            val tag = TrackingEvents.logTag()
            val eventName = event.eventName
        }
        else {
            val tag = TrackingEvents.logTag()
            val eventName = event.eventName
            if (result != 1) {
                HelperFuncs.toErrorCode(result)
            }
            val trackingErrors = TrackingErrors()
            val session = (bridge.jsonStore as MultiplexListener).target as AbstractSession

            // Iterating a CopyOnWriteArraySet walks a snapshot, so observers added or removed
            // during the loop do not disturb it.
            for (observer in session.analytics.editor as CopyOnWriteArraySet<AnalyticsObserver>) {
                try {
                    (observer as DefaultAnalyticsObserver).trackingUrlsError(trackingErrors, session)
                } catch (e: Exception) {
                    HandlerUtils.logError(TrackingEvents.logTag(), "Exception caught from analytic observer", e)
                }
            }
        }
    }
}
