package com.ixsafen.blazesdk.shared.results

/**
 * Code 1403: failed to fetch videos for the inline player; carries the remote cause and message.
 */
class VideosFetchError : SdkErrorBase(
    1403,
    ErrorDomain.ENTRY_POINT,
    ErrorReason.FAILED_FETCHING_CONTENT,
    "Failed to fetch videos for the inline player",
    null,
)
