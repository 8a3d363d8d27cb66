package com.ixsafen.blazesdk.shared.exceptions

/**
 * Base of the exceptions the SDK throws itself.
 */
open class BlazeException(message: String?, cause: Throwable?) : Exception(message, cause)
