package com.ixsafen.ima

import androidx.annotation.Keep

import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdInfo
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings

/**
 * Every member has a default body, so an implementation overrides only the hooks it needs. The
 * three suspend hooks may wait on other work before they answer.
 */
@Keep
interface BlazeIMADelegate {

    /**
     * Called to provide additional query parameters to be added to the ad tag URL for a given ad request.
     *
     * @param requestData The request data required to create or customize the ad request.
     * @return A [Map] containing additional query parameters as key-value pairs.
     */
    suspend fun additionalIMATagQueryParams(requestData: BlazeIMAAdRequestInformation): Map<String, String> {
        // An empty map adds no query parameters to the ad tag URL.
        return emptyMap()
    }

    /**
     * Called to provide the complete ad tag URL for a given ad request.
     *
     * This function allows you to entirely override the ad tag URL for a given ad request.
     *
     * @param requestData The request data required to create or customize the ad request URL.
     * @return A string representing the full ad tag URL, or `null` if the default URL should be used.
     */
    suspend fun overrideAdTagUrl(requestData: BlazeIMAAdRequestInformation): String? {
        // Returning null keeps the default ad tag URL for this request.
        return null
    }

    /**
     * Called to provide custom [ImaSdkSettings] for the given ad request.
     *
     * @param requestData The request data of the ad request.
     * @return Custom [ImaSdkSettings], or `null`.
     */
    suspend fun customIMASettings(requestData: BlazeIMAAdRequestInformation): ImaSdkSettings? {
        // Returning null supplies no custom settings for this request.
        return null
    }

    /**
     * Callback invoked when an IMA ad event occurs.
     *
     * @param eventType The type of the IMA ad event.
     * @param adInfo The associated ad information, if any.
     */
    fun onIMAAdEvent(eventType: BlazeIMAHandlerEventType, adInfo: BlazeImaAdInfo?) {}

    /**
     * Callback invoked when an IMA ad error occurs.
     *
     * @param errMsg A message describing the error.
     */
    fun onIMAAdError(errMsg: String) {}
}
