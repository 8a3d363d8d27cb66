/*
 * Mirrors the SDK's previous, current and next content extras in a kept data class for the React
 * Native layer.
 */
package com.ixsafen.rtnblazesdk.ads

import androidx.annotation.Keep
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo

/**
 * Extra info for the previous, current and next content.
 */
@Keep
data class BlazeRTNContentExtraInfo(
    val previous: Map<String, String>?,
    val current: Map<String, String>?,
    val next: Map<String, String>?,
)

/**
 * Assigns each of the three maps straight across, and nulls stay null.
 */
@Keep
fun BlazeContentExtraInfo.toReactNativeModel() =
    BlazeRTNContentExtraInfo(
        previous = previous,
        current = current,
        next = next,
    )
