/*
 * General-domain error with code 1000 and reason UNEXPECTED that also implements ErrorWithLogId.
 */
package com.ixsafen.blazesdk.shared.results;

import com.ixsafen.blazesdk.logger.InternalErrorLogId;

import app.error.ErrorWithLogId;

public final class UnexpectedError extends SdkErrorBase implements ErrorWithLogId {
    public final InternalErrorLogId logId = InternalErrorLogId.UNEXPECTED;

    public UnexpectedError() {
        super(
                1000,
                ErrorDomain.GENERAL,
                ErrorReason.UNEXPECTED,
                "An unexpected error occurred in the SDK operation",
                null
        );
    }

    /**
     * The log id is fixed when the field is initialized, so every instance returns UNEXPECTED.
     */
    @Override
    public final InternalErrorLogId getLogId() {
        return logId;
    }
}
