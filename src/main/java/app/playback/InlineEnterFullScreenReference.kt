/*
 * Adapts the inline delegate to a two-argument function: each call forwards the player type and
 * nullable string unchanged to onPlayerDidEnterFullScreen.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.BlazePlayerInInlineDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

import kotlin.jvm.functions.Function2

class InlineEnterFullScreenReference(
    private val delegate: BlazePlayerInInlineDelegate,
) : Function2<BlazePlayerType, String?, Unit> {
    override fun invoke(
        p1: BlazePlayerType,
        p2: String?,
    ) {
        delegate.onPlayerDidEnterFullScreen(p1, p2)
    }
}
