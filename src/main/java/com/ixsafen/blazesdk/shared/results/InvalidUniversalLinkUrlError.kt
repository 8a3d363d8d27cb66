/*
 * Defines a universal-link error for a malformed link URL, using code 1700, one below the domain
 * error's 1701 in the same domain.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

public class InvalidUniversalLinkUrlError :
    SdkErrorBase(
        code = 1700,
        domain = ErrorDomain.UNIVERSAL_LINK,
        reason = ErrorReason.INVALID_LINK,
        message = "The provided universal link URL is invalid or malformed",
        null,
    ),
    ErrorWithMessage {
    override val isRetryable: Boolean
        get() = false

    override var shortMessage: String = "Invalid universal link URL"
}
