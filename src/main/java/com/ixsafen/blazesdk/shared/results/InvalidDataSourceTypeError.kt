/*
 * Defines non-recoverable entry-point error 1401 for a data source type that the entry point does
 * not accept.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class InvalidDataSourceTypeError : SdkErrorBase(
    1401,
    ErrorDomain.ENTRY_POINT,
    ErrorReason.INVALID_DATA_SOURCE_TYPE_PROVIDED,
    "The specified data source type is invalid for entry point",
    null,
), ErrorWithMessage {
    override var message: String = "Invalid data source type"
    override val isRecoverable: Boolean = false
}
