package com.ixsafen.blazesdk.shared.results

/**
 * Outcome handed to the host app: a value, or an error described by domain and reason.
 */
sealed class BlazeResult<out T> {
    data class Success<out T>(val value: T) : BlazeResult<T>()

    data class Error(
        val domain: ErrorDomain? = null,
        val reason: ErrorReason? = null,
        val message: String? = null,
        val cause: Throwable? = null,
        val metadata: Map<String, String>? = null,
    ) : BlazeResult<Nothing>()
}
