/*
 * Forwards each first-frame-rendered event, with its optional string, to the ContainerHolder.
 */
package app.playback

import app.video.transition.ContainerHolder

internal class FirstFrameHandler(
    private val holder: ContainerHolder
) : (String?) -> Unit {
    override fun invoke(main: String?) {
        holder.onPlayerFirstFrameRendered(main)
    }
}
