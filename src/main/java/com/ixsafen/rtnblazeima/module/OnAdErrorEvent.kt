package com.ixsafen.rtnblazeima.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

data class OnAdErrorEvent(
    val errorMessage: String,
) : ImaEventPayload {

    override val eventName = "BlazeIMA.onAdError"

    /**
     * Built once when the event is created from errorMessage.
     */
    override val params: WritableMap =
        Arguments.createMap().apply {
            putString("errorMessage", errorMessage)
        }
}
