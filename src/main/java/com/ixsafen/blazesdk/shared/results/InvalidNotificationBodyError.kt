/*
 * Defines non-recoverable push error 1801 for an unsupported notification body scheme, the sibling
 * of extras error 1800.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class InvalidNotificationBodyError : SdkErrorBase(
    1801,
    ErrorDomain.PUSH,
    ErrorReason.INVALID_NOTIFICATION_BODY_SCHEME,
    "The notification body scheme is invalid or unsupported",
    null,
), ErrorWithMessage {
    override var message: String = "Invalid notification body"
    override val isRecoverable: Boolean = false
}
