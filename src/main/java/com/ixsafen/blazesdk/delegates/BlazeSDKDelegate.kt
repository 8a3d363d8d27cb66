package com.ixsafen.blazesdk.delegates

import androidx.annotation.Keep
import com.ixsafen.blazesdk.analytics.models.BlazeAnalyticsEvent
import com.ixsafen.blazesdk.shared.results.BlazeResult

/**
 * Keep stops code shrinking from removing or renaming this interface. Both methods have empty
 * default bodies, so an implementer overrides only the callbacks it needs.
 */
@Keep
interface BlazeSDKDelegate {
    /**
     * Notifies the delegate of an event triggered by the BlazeSDK.
     *
     * This method is invoked whenever a significant event occurs within the SDK,
     * allowing the application to respond accordingly or log the event for analytics purposes.
     * For example, analytics events are delivered to this method.
     *
     * @param eventData The analytics event associated with the triggered event.
     */
    fun onEventTriggered(eventData: BlazeAnalyticsEvent) {
        // Optional method body
    }

    /**
     * Notifies the delegate of an error thrown by the Blaze SDK at any time.
     *
     * This method is invoked with an error result, allowing the delegate to handle the error appropriately.
     *
     * @param error The error result that indicates the type/message of the error that occurred.
     */
    fun onErrorThrown(error: BlazeResult.Error) {
        // Optional method body
    }
}
