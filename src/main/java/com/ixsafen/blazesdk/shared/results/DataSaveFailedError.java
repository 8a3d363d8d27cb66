/*
 * Fixed storage error with code 2000, domain DATA_STORAGE and reason FAILED_TO_SAVE_DATA, which
 * also exposes a log id through ErrorWithLogId.
 */
package com.ixsafen.blazesdk.shared.results;

import com.ixsafen.blazesdk.logger.InternalErrorLogId;

import app.error.ErrorWithLogId;

public final class DataSaveFailedError extends SdkErrorBase implements ErrorWithLogId {
    public final InternalErrorLogId logId = InternalErrorLogId.FAILED_TO_SAVE_DATA;

    public DataSaveFailedError() {
        super(
                2000,
                ErrorDomain.DATA_STORAGE,
                ErrorReason.FAILED_TO_SAVE_DATA,
                "Storage operation failed to save data due to disk or permission error",
                null
        );
    }

    /**
     * Returns the FAILED_TO_SAVE_DATA log id, which is set when the field is initialized, so every
     * instance gives the same value.
     */
    @Override
    public final InternalErrorLogId getLogId() {
        return logId;
    }
}
