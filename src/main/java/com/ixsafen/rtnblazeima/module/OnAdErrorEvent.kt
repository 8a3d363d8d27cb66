/*
 * Carries an ad error message to JS as the BlazeIMA.onAdError event, under the errorMessage key.
 */
package com.ixsafen.rtnblazeima.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class OnAdErrorEvent(
    val errorMessage: String,
) : ImaEventPayload {

    override fun getEventName() = "BlazeIMA.onAdError"

    /**
     * Built once at construction, so every getParams call returns this same map.
     */
    private val params: WritableMap =
        Arguments.createMap().apply {
            putString("errorMessage", errorMessage)
        }

    override fun getParams() = params
}
