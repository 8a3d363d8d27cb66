package com.ixsafen.blazesdk.logger

/**
 * Identifies an error in the SDK's own error log.
 */
enum class InternalErrorLogId {
    UNEXPECTED,
    APPLICATION_NOT_INITIALIZED,
    INVALID_APP_CONFIG,
    INVALID_GEO_CODE,
    FAILED_FETCHING_CONTENT,
    FAILED_TO_LOAD_IMAGE_ASSET,
    FAILED_TO_LOAD_VIDEO_ASSET,
    FAILED_TO_SAVE_DATA,
    FAILED_CREATING_LINK,
    FAILED_LAUNCHING_SHARE_INTENT,
}
