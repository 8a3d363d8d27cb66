/*
 * Fixed player error with code 1500 and reason NO_AVAILABLE_CONTENT_FOR_DATA_SOURCE, saying that
 * the requested data source type yielded no content.
 */
package com.ixsafen.blazesdk.shared.results;

public final class PlayerNoContentError extends SdkErrorBase {

    public PlayerNoContentError() {
        super(
                1500,
                ErrorDomain.PLAYER,
                ErrorReason.NO_AVAILABLE_CONTENT_FOR_DATA_SOURCE,
                "Player has no content for the specified data source type",
                null
        );
    }
}
