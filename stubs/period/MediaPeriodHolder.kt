// Stands in for ExoPlayer 2's ProgressiveMediaPeriod (renamed): its seek map, duration, live flag, data type
// and the source-info callback.
package period

import seeking.ViewUtils

class MediaPeriodHolder(@JvmField val callback: Listener) {
    interface Listener {
        fun onSourceInfoRefreshed(durationUs: Long, isSeekable: Boolean, isLive: Boolean)
    }

    @JvmField var seekMap: ViewUtils? = null
    @JvmField var pendingSeekMap: Any? = null
    @JvmField var durationUs = 0L
    @JvmField var isUnknownDuration = false
    @JvmField var isDynamic = false
    @JvmField var loadState = 0
    @JvmField var prepared = false

    fun finishPrepare() { prepared = true }
}
