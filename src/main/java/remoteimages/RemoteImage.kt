/*
 * Value pairing an optional resource id with an optional URL; either or both may be null.
 */
package remoteimages

data class RemoteImage(
    val resourceId: Int?,
    val resourceUrl: String?,
)
