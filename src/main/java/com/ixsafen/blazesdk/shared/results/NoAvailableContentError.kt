/*
 * Defines non-recoverable entry-point error 1400 for when the chosen data source type returns no
 * content.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class NoAvailableContentError : SdkErrorBase(
    1400,
    ErrorDomain.ENTRY_POINT,
    ErrorReason.NO_AVAILABLE_CONTENT_FOR_DATA_SOURCE,
    "Entry point found no results for the specified data source type",
    null,
), ErrorWithMessage {
    override var message: String = "No results for the specified data source"
    override val isRecoverable: Boolean = false
}
