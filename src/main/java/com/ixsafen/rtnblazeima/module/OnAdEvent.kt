/*
 * Turns an SDK ad event into the BlazeIMA.onAdEvent payload for JS, with a camel-case event name
 * under the eventType key.
 */
package com.ixsafen.rtnblazeima.module

import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdInfo
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * Equality covers only eventType and ad, because params is declared in the body rather than the
 * constructor.
 */
data class OnAdEvent(
    val eventType: BlazeIMAHandlerEventType,
    val ad: BlazeImaAdInfo?,
) : ImaEventPayload {

    override fun getEventName() = "BlazeIMA.onAdEvent"

    // Only the event type is sent to JS; the ad info is not serialized.
    private val params: WritableMap =
        Arguments.createMap().apply {
            val typeStr =
                when (eventType) {
                    BlazeIMAHandlerEventType.AD_STARTED -> "adStarted"
                    BlazeIMAHandlerEventType.AD_COMPLETED -> "adCompleted"
                    BlazeIMAHandlerEventType.AD_SKIPPED -> "adSkipped"
                    BlazeIMAHandlerEventType.AD_TAPPED -> "adTapped"
                    BlazeIMAHandlerEventType.AD_CLICKED -> "adClicked"
                    BlazeIMAHandlerEventType.AD_PAUSED -> "adPaused"
                    BlazeIMAHandlerEventType.AD_RESUMED -> "adResumed"
                    BlazeIMAHandlerEventType.AD_FIRST_QUARTILE -> "adFirstQuartile"
                    BlazeIMAHandlerEventType.AD_MIDPOINT -> "adMidpoint"
                    BlazeIMAHandlerEventType.AD_THIRD_QUARTILE -> "adThirdQuartile"
                    BlazeIMAHandlerEventType.ALL_ADS_COMPLETED -> "allAdsCompleted"
                    BlazeIMAHandlerEventType.AD_LOADED -> "adLoaded"
                    BlazeIMAHandlerEventType.AD_REQUESTED -> "adRequested"
                }
            putString("eventType", typeStr)
        }

    /**
     * Returns the map built at construction, the same instance on each call.
     */
    override fun getParams() = params
}
