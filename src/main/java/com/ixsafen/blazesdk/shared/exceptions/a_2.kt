package com.ixsafen.blazesdk.shared.exceptions

/** The SDK was used before it had an application. */
object a_2 {
    @JvmField
    val a: BlazeException = BlazeException("The SDK has no application yet", null)
}
