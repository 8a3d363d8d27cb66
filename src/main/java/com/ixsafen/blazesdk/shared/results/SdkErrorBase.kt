package com.ixsafen.blazesdk.shared.results

/**
 * An entry of the SDK error catalogue: a fixed code, domain and reason with a description. The
 * cause and metadata are filled in where the error is raised; toResult hands it to the host.
 */
abstract class SdkErrorBase(
    val code: Int,
    val domain: ErrorDomain,
    val reason: ErrorReason,
    message: String,
    var cause: Throwable?,
) {
    var description: String = message
    var metadata: Map<String, String>? = null

    /**
     * Replaces the description with a more specific one; a null message keeps the catalogue text.
     */
    fun withMessage(message: String?): SdkErrorBase {
        if (message != null) description = message
        return this
    }

    fun toResult(): BlazeResult.Error =
        BlazeResult.Error(domain = domain, reason = reason, message = description, cause = cause, metadata = metadata)

    override fun toString(): String = "${javaClass.simpleName}(code=$code, domain=$domain, reason=$reason, description=$description)"
}
