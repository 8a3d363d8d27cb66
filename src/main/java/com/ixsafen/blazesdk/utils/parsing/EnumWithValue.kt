package com.ixsafen.blazesdk.utils.parsing

/**
 * An enum whose wire form is [value] rather than its constant name.
 */
interface EnumWithValue {
    val value: String
}
