/*
 * Defines public player error 1505 for a missing connection; it is recoverable, unlike
 * initialization error 1105.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

class PlayerNoInternetConnectionError : SdkErrorBase(
    1505,
    ErrorDomain.PLAYER,
    ErrorReason.NO_INTERNET_CONNECTION,
    "Player operation requires an internet connection which is not available",
    null,
), ErrorWithMessage {
    override var message: String = "No internet connection"
    override val isRecoverable: Boolean = true
}
