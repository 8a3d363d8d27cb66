/*
 * Wraps one BlazeRTNContentExtraInfo in two nested data classes, both kept from shrinking so their
 * field names survive.
 */
package com.ixsafen.rtnblazeima.module

import androidx.annotation.Keep

import com.ixsafen.rtnblazesdk.ads.BlazeRTNContentExtraInfo

@Keep
internal data class RTNBlazeIMAAdRequestParams(
    val requestDataInfo: RequestDataInfo,
) {
    @Keep
    data class RequestDataInfo(
        val extraInfo: BlazeRTNContentExtraInfo,
    )
}
