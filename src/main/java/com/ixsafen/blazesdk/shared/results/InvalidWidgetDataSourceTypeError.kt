/*
 * Defines a widget error for an invalid data source type, handing SdkErrorBase code 1301 in the
 * widget domain along with its reason and message.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

public class InvalidWidgetDataSourceTypeError :
    SdkErrorBase(
        code = 1301,
        domain = ErrorDomain.WIDGET,
        reason = ErrorReason.INVALID_DATA_SOURCE_TYPE_PROVIDED,
        message = "The specified data source type is invalid for widget",
        null,
    ),
    ErrorWithMessage {
    override val isRetryable: Boolean
        get() = false

    override var shortMessage: String = "Invalid data source type"
}
