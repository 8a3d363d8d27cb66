/*
 * Implements the SDK's IMA delegate by handing each callback to the React Native module. The three
 * suspend methods use the module's answer when it is non-null and otherwise fall back to the
 * interface default. The error and event callbacks are passed on unchanged.
 */
package com.ixsafen.rtnblazeima.module

import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdInfo
import com.ixsafen.ima.BlazeIMAAdRequestInformation
import com.ixsafen.ima.BlazeIMADelegate
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings

/**
 * Adapter that forwards SDK delegate callbacks to [BlazeIMASdkModule],
 * falling back to the delegate's default implementations when the module returns null.
 */
internal class ImaDelegateForwarder(private val sdkModule: BlazeIMASdkModule) : BlazeIMADelegate {

    /**
     * Only a null from the module triggers the default; an empty map is non-null and so replaces
     * the default params.
     */
    override suspend fun additionalIMATagQueryParams(
        adRequestInformation: BlazeIMAAdRequestInformation,
    ): Map<String, String> =
        sdkModule.additionalIMATagQueryParams(adRequestInformation)
            ?: super.additionalIMATagQueryParams(adRequestInformation)

    /**
     * A null from the module falls through to the default, which may itself return null to the
     * SDK.
     */
    override suspend fun customIMASettings(
        adRequestInformation: BlazeIMAAdRequestInformation,
    ): ImaSdkSettings? =
        sdkModule.customIMASettings(adRequestInformation)
            ?: super.customIMASettings(adRequestInformation)

    /**
     * Error and event callbacks return nothing, so there is no default to fall back on.
     */
    override fun onIMAAdError(errMsg: String) {
        sdkModule.onAdError(errMsg)
    }

    override fun onIMAAdEvent(
        eventType: BlazeIMAHandlerEventType,
        info: BlazeImaAdInfo?,
    ) {
        sdkModule.onAdEvent(eventType, info)
    }

    override suspend fun overrideAdTagUrl(
        adRequestInformation: BlazeIMAAdRequestInformation,
    ): String? =
        sdkModule.overrideAdTagUrl(adRequestInformation)
            ?: super.overrideAdTagUrl(adRequestInformation)
}
