/*
 * Defines non-recoverable initialization error 1105 for a missing internet connection at setup
 * time.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class NoInternetConnectionError : SdkErrorBase(
    1105,
    ErrorDomain.INITIALIZATION,
    ErrorReason.NO_INTERNET_CONNECTION,
    "SDK Initialization operation requires an internet connection which is not available",
    null,
), ErrorWithMessage {
    override var message: String = "No internet connection"
    override val isRecoverable: Boolean = false
}
