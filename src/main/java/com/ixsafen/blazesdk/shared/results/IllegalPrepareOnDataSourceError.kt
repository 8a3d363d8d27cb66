/*
 * Defines content-preparation error 1200, raised for a prepare request on a data source type that
 * does not allow it.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class IllegalPrepareOnDataSourceError : SdkErrorBase(
    1200,
    ErrorDomain.CONTENT_PREPARATION,
    ErrorReason.ILLEGAL_PREPARE_ON_DATA_SOURCE_TYPE,
    "Preparing is not supported when using this data source type.",
    null,
), ErrorWithMessage {
    /**
     * Repeats the description given to the base and adds guidance to play the content directly
     * instead.
     */
    override var message: String = "Preparing is not supported when using this data source type." +
        " You need to proceed to play the content directly, or contact support to discuss upgrade options."
    override val isRecoverable: Boolean = false
}
