/*
 * Defines non-recoverable container error 1903, used when a content container was given no
 * ViewModel store owner.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

internal class ViewModelStoreOwnerNotProvidedError : SdkErrorBase(
    1903,
    ErrorDomain.CONTAINER,
    ErrorReason.VIEW_MODEL_STORE_OWNER_NOT_PROVIDED,
    "ViewModel store owner was not provided for the content container",
    null,
), ErrorWithMessage {
    override var message: String = "ViewModel store owner was not provided for content container"
    override val isRecoverable: Boolean = false
}
