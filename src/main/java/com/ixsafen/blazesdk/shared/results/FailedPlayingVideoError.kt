/*
 * Defines non-recoverable entry-point error 1405 for video content that failed to play, without a
 * logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class FailedPlayingVideoError : SdkErrorBase(
    1405,
    ErrorDomain.ENTRY_POINT,
    ErrorReason.FAILED_PLAYING_VIDEO,
    "Failed to play the video content",
    null,
), ErrorWithMessage {
    override var message: String = "Failed to play video"
    override val isRecoverable: Boolean = false
}
