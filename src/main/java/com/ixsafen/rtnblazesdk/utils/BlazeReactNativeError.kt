/*
 * Flattens a BlazeResult.Error into plain nullable string fields that Gson can write as JSON for
 * React Native callers.
 */
package com.ixsafen.rtnblazesdk.utils

import androidx.annotation.Keep
import com.ixsafen.blazesdk.shared.results.BlazeResult

@Keep
data class BlazeReactNativeError(
    val domain: String?,
    val reason: String?,
    val message: String?,
    val metadata: Map<String, String>?,
    val underlyingError: String?
) {
    companion object {
        /**
         * Domain and reason become their name strings, and the cause is kept only as its message,
         * so a missing cause gives a null underlyingError.
         */
        fun fromError(error: BlazeResult.Error): BlazeReactNativeError = BlazeReactNativeError(
            domain = error.domain?.name,
            reason = error.reason?.name,
            message = error.message,
            metadata = error.metadata,
            underlyingError = error.cause?.message,
        )
    }
}
