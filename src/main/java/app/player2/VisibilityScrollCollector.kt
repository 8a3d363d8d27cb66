/*
 * When the view turns visible while the player is resumed, hides the preview image on the current
 * pager page, and otherwise does nothing.
 */
package app.player2

import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

class VisibilityScrollCollector(
    private val fragment: VideosPlayerView
) {
    suspend operator fun invoke(visible: Boolean) {
        if (!fragment.isPlayerResumed || !visible) return

        val currentPosition = fragment.binding.viewPager.currentItem
        fragment.adapter?.hidePreviewImageAt(currentPosition)
    }
}
