/*
 * Defines initialization error 1103, for an SDK operation attempted before initialization; it is
 * non-recoverable and carries a logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

internal class ApplicationNotInitializedError : SdkErrorBase(
    1103,
    ErrorDomain.INITIALIZATION,
    ErrorReason.APPLICATION_NOT_INITIALIZED,
    "SDK operation attempted before proper initialization",
    null,
), ErrorWithMessage, ErrorWithLogId {
    override var message: String = "SDK initialization required"
    /**
     * Ties this error to its entry in the logger's internal error id set.
     */
    override val logId: InternalErrorLogId = InternalErrorLogId.APPLICATION_NOT_INITIALIZED
    override val isRecoverable: Boolean = false
}
