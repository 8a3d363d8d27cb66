package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.a_2

class PlaybackPositionUpdater(
    private val fragment: a_2,
) {

    suspend fun update(range: Pair<Long, Long>) {
        // The pair holds the elapsed position first and the total duration second.
        val elapsed = range.first
        val totalDuration = range.second

        val player = fragment.p
        if (fragment.E()) {
            // Progress is reported for the pager's current page, and a null x skips the update.
            fragment.x?.updateProgress(player.viewPager.currentItem, elapsed, totalDuration)
        }
    }
}
