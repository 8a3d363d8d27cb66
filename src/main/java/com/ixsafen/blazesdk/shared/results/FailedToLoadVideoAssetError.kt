/*
 * Defines player error 1508 for a video asset that failed to load, carrying a logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

class FailedToLoadVideoAssetError : SdkErrorBase(
    1508,
    ErrorDomain.PLAYER,
    ErrorReason.FAILED_TO_LOAD_VIDEO_ASSET,
    "Video asset loading failed due to network or decoding error",
    null,
), ErrorWithMessage, ErrorWithLogId {
    override var message: String = "Video loading failed"
    override val logId: InternalErrorLogId = InternalErrorLogId.FAILED_TO_LOAD_VIDEO_ASSET
    /**
     * Recoverable, matching the image counterpart 1507 in the same player domain.
     */
    override val isRecoverable: Boolean = true
}
