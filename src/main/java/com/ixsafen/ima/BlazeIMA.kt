package com.ixsafen.ima

import androidx.annotation.Keep

import com.ixsafen.blazesdk.shared.BlazeSDK

import kotlin.jvm.JvmOverloads

/**
 * BlazeIMA is an object used to enable or disable ad support within the Blaze SDK using the IMA (Interactive Media Ads) library.
 *
 * It allows you to enable ads with a customizable delegate or disable ads completely.
 */
@Keep
object BlazeIMA {

    /**
     * Enables ads with the provided optional [BlazeIMADelegate].
     *
     * @param delegate An optional [BlazeIMADelegate] instance that can override specific ad request parameters or handle events.
     */
    @JvmOverloads
    @Keep
    fun enableAds(delegate: BlazeIMADelegate? = null) {
        // A new handler wraps the delegate on every call, and one is registered even when the
        // delegate is null, so ads are enabled either way.
        val handler = ImaHandler(delegate)
        BlazeSDK.setImaHandler(handler)
    }

    /**
     * Disables ads by removing the IMA handler from the Blaze SDK.
     */
    @Keep
    fun disableAds() {
        BlazeSDK.setImaHandler(null)
    }
}
