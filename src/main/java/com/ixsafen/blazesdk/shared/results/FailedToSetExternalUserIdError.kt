/*
 * Defines a user-management SDK error whose code 1609, reason and message are fixed and passed
 * positionally to SdkErrorBase, with a trailing null.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

public class FailedToSetExternalUserIdError :
    SdkErrorBase(
        code = 1609,
        domain = ErrorDomain.USER_MANAGEMENT,
        reason = ErrorReason.FAILED_TO_SET_EXTERNAL_USER_ID,
        message = "Failed to set external user ID due to service error",
        null,
    ),
    ErrorWithMessage {
    override val isRetryable: Boolean
        get() = false

    /**
     * Declared var, so callers may replace this summary after construction.
     */
    override var shortMessage: String = "Failed to set external user ID"
}
