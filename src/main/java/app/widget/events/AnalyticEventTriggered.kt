/*
 * Wraps a BlazeAnalyticsEvent as an AnalyticsEvent2 named Blaze.onEventTriggered, sending the
 * whole event as a JSON string.
 */
package app.widget.events

import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class AnalyticEventTriggered(
    val eventData: BlazeAnalyticsEvent,
) : AnalyticsEvent2 {

    override val eventName: String
        get() = "Blaze.onEventTriggered"

    /**
     * params is built once at construction and, being a body property, is ignored by data-class
     * equals.
     */
    override val params: WritableMap =
        Arguments.createMap().apply {
            putString("eventData", eventData.asJsonString)
        }
}
