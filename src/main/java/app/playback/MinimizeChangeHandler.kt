/*
 * Forwards each player minimize or maximize change to the ContainerHolder. The change carries the
 * player type, an optional feed id and the minimized flag.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import app.video.transition.ContainerHolder

internal class MinimizeChangeHandler(
    private val holder: ContainerHolder
) : (BlazePlayerType, String?, Boolean) -> Unit {
    override fun invoke(
        type: BlazePlayerType,
        feedId: String?,
        minimized: Boolean
    ) {
        holder.onPlayerMinimizedMaximizeChange(type, feedId, minimized)
    }
}
