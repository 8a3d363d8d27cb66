package com.ixsafen.blazesdk.shared.results

/**
 * A catalogue error filled in by calls (message, metadata, cause); build hands the host its result.
 */
abstract class ErrorResultBuilder(code: Int, domain: ErrorDomain, reason: ErrorReason, message: String) :
    SdkErrorBase(code, domain, reason, message, null) {
    var message: String?
        get() = description
        set(value) {
            withMessage(value)
        }

    @JvmName("putMetadata")
    fun setMetadata(values: Map<String, String>) {
        metadata = values
    }

    fun cause(error: Throwable?) {
        cause = error
    }

    fun build(): BlazeResult.Error = toResult()
}

/** A container whose content the server would not give. */
class RemoteErrorResultBuilder :
    ErrorResultBuilder(1402, ErrorDomain.ENTRY_POINT, ErrorReason.FAILED_FETCHING_CONTENT, "Failed to fetch content for the entry point")

/** A container load that threw. */
class ExceptionErrorResultBuilder :
    ErrorResultBuilder(1000, ErrorDomain.GENERAL, ErrorReason.UNEXPECTED, "An unexpected error occurred in the SDK operation")
