/*
 * Defines entry-point error 1402 for content that could not be fetched, carrying a logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

internal class FailedFetchingContentError : SdkErrorBase(
    1402,
    ErrorDomain.ENTRY_POINT,
    ErrorReason.FAILED_FETCHING_CONTENT,
    "Failed to fetch content for the entry point",
    null,
), ErrorWithMessage, ErrorWithLogId {
    override var message: String = "Failed to fetch content"
    override val logId: InternalErrorLogId = InternalErrorLogId.FAILED_FETCHING_CONTENT
    /**
     * Unlike the player asset-loading errors, this entry-point failure is flagged non-recoverable.
     */
    override val isRecoverable: Boolean = false
}
