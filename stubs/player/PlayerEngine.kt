// Stands in for ExoPlayer 2's player internals (renamed): the engine with its analytics collector, which tracks the media period queue of a player.
package player

import analytics.MediaPeriodQueueTracker

class PlayerEngine(val analyticsCollector: AnalyticsCollector)

class AnalyticsCollector(val player: Any?) {
    val queueTracker = MediaPeriodQueueTracker()
}
