/*
 * Defines player error 1506 for an expired asset; it is public, recoverable and has no logger id.
 */
package com.ixsafen.blazesdk.shared.results

import app.error.ErrorWithMessage

class ExpiredAssetError : SdkErrorBase(
    1506,
    ErrorDomain.PLAYER,
    ErrorReason.EXPIRED_ASSET,
    "The requested asset has expired and is no longer available",
    null,
), ErrorWithMessage {
    override var message: String = "Asset has expired"
    override val isRecoverable: Boolean = true
}
