package app.player2

import app.overlay.VideosOverlayState

/**
 * As a Function1, it can be passed wherever a (VideoViewHolder) -> Unit is expected.
 */
class ListenerNotifier (private val item: VideosOverlayState, private val kind: Int) :Function1<VideoViewHolder, Unit> {
    override fun invoke(viewHolder: VideoViewHolder) {
        when(kind){
            0-> viewHolder.updateOverlayVisibility(item, true)
            else->viewHolder.updateOverlayVisibility(item, true)
        }
    }
}
