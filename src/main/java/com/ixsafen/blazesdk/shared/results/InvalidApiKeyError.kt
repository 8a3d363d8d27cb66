/*
 * Defines non-recoverable initialization error 1100 for an invalid or malformed API key, with no
 * logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class InvalidApiKeyError : SdkErrorBase(
    1100,
    ErrorDomain.INITIALIZATION,
    ErrorReason.INVALID_API_KEY,
    "The provided API key is invalid or malformed",
    null,
),
    ErrorWithMessage {
    override var message: String = "Invalid API key provided"
    override val isRecoverable: Boolean = false
}
