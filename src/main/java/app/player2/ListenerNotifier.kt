/*
 * Function object that, given a view holder, shows its player overlay for the stored overlay
 * state; both kind branches pass true.
 */
package app.player2

import overlay.VideosOverlayState

internal class ListenerNotifier (private val item: VideosOverlayState, private val kind: Int) :Function1<VideoPlayerViewHolder, Unit> {
    override fun invoke(viewHolder: VideoPlayerViewHolder) {
        when(kind){
            0-> viewHolder.updatePlayerOverlayVisibility(item, true)
            else->viewHolder.updatePlayerOverlayVisibility(item, true)
        }
    }
}
