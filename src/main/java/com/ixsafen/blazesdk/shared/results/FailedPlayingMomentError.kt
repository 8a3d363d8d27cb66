/*
 * Defines non-recoverable entry-point error 1404 for moment content that failed to play, without a
 * logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class FailedPlayingMomentError : SdkErrorBase(
    1404,
    ErrorDomain.ENTRY_POINT,
    ErrorReason.FAILED_PLAYING_MOMENT,
    "Failed to play the moment content",
    null,
), ErrorWithMessage {
    override var message: String = "Failed to play moment"
    override val isRecoverable: Boolean = false
}
