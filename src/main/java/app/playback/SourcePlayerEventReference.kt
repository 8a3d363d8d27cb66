/*
 * Lets the source delegate serve as a Kotlin function value taking a player type, nullable string
 * and event; each invocation forwards all three to onPlayerEventTriggered unchanged.
 */
package app.playback

import com.ixsafen.blazesdk.delegates.BlazePlayerSourceDelegate
import com.ixsafen.blazesdk.delegates.models.BlazePlayerEvent
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType

class SourcePlayerEventReference(
    private val delegate: BlazePlayerSourceDelegate,
) : (BlazePlayerType, String?, BlazePlayerEvent) -> Unit {
    override fun invoke(
        p1: BlazePlayerType,
        p2: String?,
        p3: BlazePlayerEvent,
    ) {
        delegate.onPlayerEventTriggered(p1, p2, p3)
    }
}
