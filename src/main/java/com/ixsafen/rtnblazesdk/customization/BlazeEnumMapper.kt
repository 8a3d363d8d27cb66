package com.ixsafen.rtnblazesdk.customization

/**
 * An enum sent over the bridge by its raw string value; T is the SDK type the value maps to.
 */
interface BlazeEnumMapper<T> {
    val rawValue: String
}
