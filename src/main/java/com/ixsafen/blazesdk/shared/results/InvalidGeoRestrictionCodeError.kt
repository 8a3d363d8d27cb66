/*
 * Defines initialization error 1104 for an invalid or unsupported geo code, with a logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithLogId
import app.error.ErrorWithMessage
import com.ixsafen.blazesdk.logger.InternalErrorLogId

internal class InvalidGeoRestrictionCodeError : SdkErrorBase(
    1104,
    ErrorDomain.INITIALIZATION,
    ErrorReason.INVALID_GEO_RESTRICTION_CODE,
    "The provided geo code is invalid or not supported",
    null,
), ErrorWithMessage, ErrorWithLogId {
    override var message: String = "Invalid geo code provided"
    /**
     * The log id is named INVALID_GEO_CODE, not after the class or its reason.
     */
    override val logId: InternalErrorLogId = InternalErrorLogId.INVALID_GEO_CODE
    override val isRecoverable: Boolean = false
}
