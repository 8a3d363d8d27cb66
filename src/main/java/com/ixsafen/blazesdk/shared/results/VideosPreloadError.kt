package com.ixsafen.blazesdk.shared.results

/**
 * Code 1201: failed to preload videos for the data source; carries the remote cause and message.
 */
class VideosPreloadError : SdkErrorBase(
    1201,
    ErrorDomain.CONTENT_PREPARATION,
    ErrorReason.FAILED_FETCHING_CONTENT,
    "Failed to preload videos for the data source",
    null,
)
