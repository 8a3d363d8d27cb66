/*
 * Defines initialization error 1106 for an application configuration that could not be fetched,
 * with a logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

internal class InvalidAppConfigError : SdkErrorBase(
    1106,
    ErrorDomain.INITIALIZATION,
    ErrorReason.INVALID_APP_CONFIG,
    "Failed to retrieve application configuration during initialization",
    null,
), ErrorWithMessage, ErrorWithLogId {
    override var message: String = "Failed to fetch app configuration"
    override val logId: InternalErrorLogId = InternalErrorLogId.INVALID_APP_CONFIG
    /**
     * Non-recoverable, as is every initialization-domain error shown here.
     */
    override val isRecoverable: Boolean = false
}
