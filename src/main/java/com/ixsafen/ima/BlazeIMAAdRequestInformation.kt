package com.ixsafen.ima

import androidx.annotation.Keep

import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo

import annotations.PingCallback

/**
 * Data class representing information needed to create or customize an IMA ad request.
 *
 * @property contentExtraInfo Extra information about the content as key-value pairs.
 * @property extraInfo Extra information for the ad request.
 */
@Keep
data class BlazeIMAAdRequestInformation(
    @property:PingCallback val contentExtraInfo: Map<String, String>,
    val extraInfo: BlazeContentExtraInfo
)
