/*
 * Defines non-recoverable initialization error 1102 for a repeat attempt to initialize an SDK that
 * is already initialized.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class SdkAlreadyInitializedError : SdkErrorBase(
    1102,
    ErrorDomain.INITIALIZATION,
    ErrorReason.SDK_ALREADY_INITIALIZED,
    "Attempted to initialize SDK when it's already been initialized",
    null,
), ErrorWithMessage {
    override var message: String = "SDK already initialized"
    override val isRecoverable: Boolean = false
}
