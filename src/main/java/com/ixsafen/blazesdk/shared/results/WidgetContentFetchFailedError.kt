/*
 * Defines a widget content-fetch error with code 1302 that also implements ErrorWithLogId, so it
 * carries an internal log identifier beside its message.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

public class WidgetContentFetchFailedError :
    SdkErrorBase(
        code = 1302,
        domain = ErrorDomain.WIDGET,
        reason = ErrorReason.FAILED_FETCHING_CONTENT,
        message = "Failed to fetch content for the widget",
        null,
    ),
    ErrorWithMessage,
    ErrorWithLogId {
    override val isRetryable: Boolean
        get() = false

    override var shortMessage: String = "Failed to fetch content for the widget"
    /**
     * Declared nullable, yet always set to FAILED_FETCHING_CONTENT, the same name as the error's
     * reason.
     */
    override val logId: InternalErrorLogId? = InternalErrorLogId.FAILED_FETCHING_CONTENT
}
