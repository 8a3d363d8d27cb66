/*
 * Sends each overlay state to the adapter for the pager's current page, updating visibility first
 * and then showing the overlay; nothing happens without an attached pager and an adapter.
 */
package app.player2

import overlay.VideosOverlayState
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView

suspend fun VideosPlayerView.collectPlayerState(event: VideosOverlayState){
    if(isPagerAttached()){
        val binding = binding
        val adapter = adapter
        if(adapter != null){
            val currentItem = binding.pager.currentItem
            adapter.updateOverlayVisibility(currentItem, event)
            adapter.showVideosOverlay(currentItem, event)
        }
    }

}
