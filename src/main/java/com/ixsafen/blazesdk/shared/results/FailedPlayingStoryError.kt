/*
 * Defines non-recoverable entry-point error 1403 for story content that failed to play, without a
 * logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class FailedPlayingStoryError : SdkErrorBase(
    1403,
    ErrorDomain.ENTRY_POINT,
    ErrorReason.FAILED_PLAYING_STORY,
    "Failed to play the story content",
    null,
), ErrorWithMessage {
    override var message: String = "Failed to play story"
    override val isRecoverable: Boolean = false
}
