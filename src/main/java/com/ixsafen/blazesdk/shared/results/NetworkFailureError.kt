/*
 * Defines non-recoverable initialization error 1101 for a failed network connection, distinct from
 * 1105, which covers a missing connection.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class NetworkFailureError : SdkErrorBase(
    1101,
    ErrorDomain.INITIALIZATION,
    ErrorReason.NETWORK_FAILURE,
    "Failed to establish network connection during SDK initialization",
    null,
), ErrorWithMessage {
    override var message: String = "Network failure during initialization"
    override val isRecoverable: Boolean = false
}
