/*
 * Defines player error 1507 for an image asset that failed to load, carrying a logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

class FailedToLoadImageAssetError : SdkErrorBase(
    1507,
    ErrorDomain.PLAYER,
    ErrorReason.FAILED_TO_LOAD_IMAGE_ASSET,
    "Image asset loading failed due to network or decoding error",
    null,
), ErrorWithMessage, ErrorWithLogId {
    override var message: String = "Image loading failed"
    override val logId: InternalErrorLogId = InternalErrorLogId.FAILED_TO_LOAD_IMAGE_ASSET
    /**
     * Recoverable, like the other public player errors, so callers may retry rather than give up.
     */
    override val isRecoverable: Boolean = true
}
