/*
 * Holds one install referrer result. The two plain timestamps are always set, while the
 * server-side timestamps may be null.
 */
package app.referrer

data class InstallReferrerResult(
    val appStore: String?,
    val installBeginTimestampSeconds: Long,
    val installReferrer: String?,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampServerSeconds: Long?,
    val referrerClickTimestampServerSeconds: Long?,
    val isClickThrough: Boolean,
)
