/*
 * Defines sharing error 2101 for a shareable link that could not be created, with a short message,
 * a logger id and a recoverable flag.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

class FailedCreatingLinkError : SdkErrorBase(
    2101,
    ErrorDomain.SHARING,
    ErrorReason.FAILED_CREATING_LINK,
    "Failed to create shareable link due to service or network error",
    null,
), ErrorWithMessage, ErrorWithLogId {
    /**
     * Declared var, so this short text can be reassigned after construction.
     */
    override var message: String = "Failed to create shareable link"
    override val logId: InternalErrorLogId = InternalErrorLogId.FAILED_CREATING_LINK
    override val isRecoverable: Boolean = true
}
