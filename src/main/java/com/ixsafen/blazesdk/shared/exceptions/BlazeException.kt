package com.ixsafen.blazesdk.shared.exceptions

/**
 * Base of the exceptions the SDK throws itself.
 */
open class BlazeException(message: String?, cause: Throwable?) : Exception(message, cause) {
    /** The request was made for a user other than the current one; a is the reason. */
    class a_2(@JvmField val a: String?) : BlazeException(a, null)

    /** A user management call failed; a is the reason. */
    class b_2(@JvmField val a: String?) : BlazeException(a, null)
}
