/*
 * Defines non-recoverable push error 1800 for an unsupported notification extras scheme, the
 * sibling of body error 1801.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class InvalidNotificationExtrasError : SdkErrorBase(
    1800,
    ErrorDomain.PUSH,
    ErrorReason.INVALID_NOTIFICATION_EXTRAS_SCHEME,
    "The notification extra info scheme is invalid or unsupported",
    null,
), ErrorWithMessage {
    override var message: String = "Invalid notification scheme"
    override val isRecoverable: Boolean = false
}
