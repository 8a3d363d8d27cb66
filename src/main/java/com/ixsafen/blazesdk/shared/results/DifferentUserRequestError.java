/*
 * Fixed user-management error with code 1610 and reason REQUEST_BELONGS_TO_DIFFERENT_USER, for a
 * request tied to a user other than the one currently authenticated.
 */
package com.ixsafen.blazesdk.shared.results;

public final class DifferentUserRequestError extends SdkErrorBase {

    public DifferentUserRequestError() {
        super(
                1610,
                ErrorDomain.USER_MANAGEMENT,
                ErrorReason.REQUEST_BELONGS_TO_DIFFERENT_USER,
                "The request belongs to a different user than the one currently authenticated",
                null
        );
    }
}
