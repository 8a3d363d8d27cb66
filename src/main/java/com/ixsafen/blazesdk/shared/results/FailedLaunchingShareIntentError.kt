/*
 * Defines sharing error 2100 for a share intent that could not be launched, with a logger id and a
 * recoverable flag.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

/**
 * Code 2100 sits beside 2101, the link-creation failure, in the same sharing domain.
 */
class FailedLaunchingShareIntentError : SdkErrorBase(
    2100,
    ErrorDomain.SHARING,
    ErrorReason.FAILED_LAUNCHING_SHARE_INTENT,
    "Failed to launch share intent due to system or application error",
    null,
), ErrorWithMessage, ErrorWithLogId {
    override var message: String = "Failed to launch share dialog"
    override val logId: InternalErrorLogId = InternalErrorLogId.FAILED_LAUNCHING_SHARE_INTENT
    override val isRecoverable: Boolean = true
}
