/*
 * Fixed storage error with code 2001, domain DATA_STORAGE and reason FAILED_TO_RETRIEVE_DATA, plus
 * a disk or permission message that is the same for every instance.
 */
package com.ixsafen.blazesdk.shared.results;

public final class DataRetrieveFailedError extends SdkErrorBase {

    public DataRetrieveFailedError() {
        super(
                2001,
                ErrorDomain.DATA_STORAGE,
                ErrorReason.FAILED_TO_RETRIEVE_DATA,
                "Storage operation failed to retrieve data due to disk or permission error",
                null
        );
    }
}
