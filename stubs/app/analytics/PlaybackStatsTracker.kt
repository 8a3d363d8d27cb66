// Stands in for Media3's PlaybackStatsListener (renamed): the format, error and frame totals of a playback.
package app.analytics

import androidx.media3.common.PlaybackException
import androidx.media3.common.b_2

class PlaybackStatsTracker {
    @JvmField var mediaFormat: b_2? = null
    @JvmField var playbackError: PlaybackException? = null
    @JvmField var droppedFrameCount: Long = 0
    @JvmField var renderedFrameCount: Long = 0
}
