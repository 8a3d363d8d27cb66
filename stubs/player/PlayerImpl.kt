// Stands in for ExoPlayer 2's player implementation (renamed): the timeline it plays.
package player

import com.google.android.exoplayer2.Timeline

open class PlayerImpl(private val timeline: Timeline = Timeline.EMPTY) {
    fun currentTimeline(): Timeline = timeline
}
