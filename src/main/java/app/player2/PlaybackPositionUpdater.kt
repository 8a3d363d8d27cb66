package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

class PlaybackPositionUpdater(
    private val fragment: VideosPlayerView,
) {

    suspend fun update(range: Pair<Long, Long>) {
        // The pair holds the elapsed position first and the total duration second.
        val elapsed = range.first
        val totalDuration = range.second

        val player = fragment.binding
        if (fragment.isPagerAttached()) {
            // Progress is reported for the pager's current page, and a null adapter skips the update.
            fragment.adapter?.prepareAdjacentPlayers(player.viewPager.currentItem, elapsed, totalDuration)
        }
    }
}
