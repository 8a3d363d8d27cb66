/*
 * Fixed user-management error with code 1607 and reason FAILED_UPDATING_USER, for a user
 * information update that a service error stopped.
 */
package com.ixsafen.blazesdk.shared.results;

public final class UserUpdateFailedError extends SdkErrorBase {

    public UserUpdateFailedError() {
        super(
                1607,
                ErrorDomain.USER_MANAGEMENT,
                ErrorReason.FAILED_UPDATING_USER,
                "Failed to update user information due to service error",
                null
        );
    }
}
