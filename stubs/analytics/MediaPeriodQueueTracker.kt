// Stands in for ExoPlayer 2's analytics MediaPeriodQueueTracker (renamed): the queued media periods and which one plays, is read and is current.
package analytics

import com.google.android.exoplayer2.Timeline
import com.google.common.collect.ImmutableList
import source.MediaPeriodId

class MediaPeriodQueueTracker {
    var queue: ImmutableList<*> = ImmutableList.of<MediaPeriodId>()
    var playingPeriod: MediaPeriodId? = null
    var readingPeriod: MediaPeriodId? = null
    var currentPeriod: MediaPeriodId? = null
    val period = Timeline.Period()
    /** The timeline the tracked periods were last matched against. */
    var timeline: Timeline = Timeline.EMPTY
        private set

    fun updateTimelines(timeline: Timeline) {
        this.timeline = timeline
    }

    companion object {
        /** The playing period, or the head of the queue while none plays. */
        @JvmStatic
        fun findCurrentPeriod(player: Any?, queue: List<*>, playingPeriod: MediaPeriodId?, period: Timeline.Period): MediaPeriodId? =
            playingPeriod ?: queue.firstOrNull() as MediaPeriodId?
    }
}
