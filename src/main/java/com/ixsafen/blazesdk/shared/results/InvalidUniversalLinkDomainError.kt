/*
 * Defines a universal-link error for an unsupported content domain, giving SdkErrorBase code 1701,
 * its domain, reason and message.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

public class InvalidUniversalLinkDomainError :
    SdkErrorBase(
        code = 1701,
        domain = ErrorDomain.UNIVERSAL_LINK,
        reason = ErrorReason.INVALID_DOMAIN,
        message = "Universal link content domain is invalid or not supported",
        null,
    ),
    ErrorWithMessage {
    /**
     * Returns false on every call, so this error is not marked retryable.
     */
    override val isRetryable: Boolean
        get() = false

    override var shortMessage: String = "Invalid universal link domain"
}
