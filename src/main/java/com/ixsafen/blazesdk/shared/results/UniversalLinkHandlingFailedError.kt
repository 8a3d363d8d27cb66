/*
 * Defines a universal-link error for a failed handling attempt, using code 1702 next to 1700 and
 * 1701 in the same domain.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

public class UniversalLinkHandlingFailedError :
    SdkErrorBase(
        code = 1702,
        domain = ErrorDomain.UNIVERSAL_LINK,
        reason = ErrorReason.FAILED_HANDLING_UNIVERSAL_LINK,
        message = "Failed to handle the universal link due to service error",
        null,
    ),
    ErrorWithMessage {
    override val isRetryable: Boolean
        get() = false

    /**
     * Shorter than the base message and leaves out the service-error cause.
     */
    override var shortMessage: String = "Failed to handle universal link"
}
