package com.ixsafen.blazesdk.shared.results

/** A content container found nothing it could show; its metadata names the container. */
class ContainerError : SdkErrorBase(
    1900,
    ErrorDomain.CONTAINER,
    ErrorReason.NO_AVAILABLE_CONTENT_FOR_DATA_SOURCE,
    "The content container has no content to show",
    null,
)
