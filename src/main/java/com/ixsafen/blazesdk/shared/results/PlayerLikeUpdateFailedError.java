/*
 * Fixed player error with code 1504 and reason FAILED_TO_UPDATE_LIKE, describing a like status
 * that could not be updated.
 */
package com.ixsafen.blazesdk.shared.results;

public final class PlayerLikeUpdateFailedError extends SdkErrorBase {

    public PlayerLikeUpdateFailedError() {
        super(
                1504,
                ErrorDomain.PLAYER,
                ErrorReason.FAILED_TO_UPDATE_LIKE,
                "Player failed to update the like status",
                null
        );
    }
}
